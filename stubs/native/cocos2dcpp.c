/* Stand-in for the Cocos2d-x engine library "cocos2dcpp" that org.cocos2dx.lib.Cocos2dxActivity loads: the
 * engine calls declared native in com.alsania.ui.show.AudioShowActivity. The game engine is not rebuilt, so each
 * call is taken and does nothing. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_nativeStartAnimation(JNIEnv *env, jclass cls, jstring animJson) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_setGmPKLayout(JNIEnv *env, jobject self, jstring config) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_appToCocoMaximize(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_playSVGAAnimationFinish(JNIEnv *env, jobject self, jstring tag) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_playPlatFormAnimationFinish(JNIEnv *env, jobject self, jstring tag) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_appToCocosVoiceQueryText(JNIEnv *env, jobject self, jstring text) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_nativeSetGiftGameAppType(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_appToCocoXMPPState(JNIEnv *env, jobject self, jint connectState, jint resState) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_toSendRequestCallback(JNIEnv *env, jobject self, jstring response) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_releaseRootLayer(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_initSmallHostGm(JNIEnv *env, jobject self, jstring initBundle) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_hideRootWebView(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_releaseSmallHostGm(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_removeAnimation(JNIEnv *env, jobject self, jint tag) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_removeGmLayer(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_appToCocoXmppMessage(JNIEnv *env, jobject self, jstring message) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_appToCocoSetRoomType(JNIEnv *env, jobject self, jint roomType) {
}

JNIEXPORT void JNICALL Java_com_alsania_ui_show_AudioShowActivity_nativeStopAnimation(JNIEnv *env, jobject self) {
}
