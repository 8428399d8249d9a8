/* Stand-in for the native key library "aes" that com.alsania.utils.Utils loads: getKey() hands the program the
 * key of its request and config cipher (com.alsania.crypto, DES over the key's first 8 bytes of text), so the key
 * is 8 ASCII characters. It is this build's own key, not the product's. */
#include <jni.h>

static const char KEY[] = "LocalKy8";

JNIEXPORT jstring JNICALL Java_com_alsania_utils_Utils_getKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, KEY);
}
