/* Stand-in for the device-identifier (OAID) security library "msaoaidsec" that com.alsania.ui.ShowSelfApp loads:
 * the program calls none of its functions, so it only loads. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
