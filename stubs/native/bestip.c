/* Stand-in for the address-picking library "bestip" that com.alsania.utils.LiveShowVideoIP loads: getHostIP(host)
 * resolves the host name with the system resolver and returns its first address as text, or null when it has
 * none. */
#include <jni.h>
#include <netdb.h>
#include <string.h>
#include <sys/socket.h>
#include <arpa/inet.h>

JNIEXPORT jstring JNICALL Java_com_alsania_utils_LiveShowVideoIP_getHostIP(JNIEnv *env, jclass cls, jstring host) {
    if (host == NULL) {
        return NULL;
    }
    const char *name = (*env)->GetStringUTFChars(env, host, NULL);
    if (name == NULL) {
        return NULL;
    }
    struct addrinfo hints;
    struct addrinfo *result = NULL;
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    int rc = getaddrinfo(name, NULL, &hints, &result);
    (*env)->ReleaseStringUTFChars(env, host, name);
    if (rc != 0 || result == NULL) {
        return NULL;
    }
    char text[INET6_ADDRSTRLEN] = "";
    const char *ok = NULL;
    if (result->ai_family == AF_INET) {
        ok = inet_ntop(AF_INET, &((struct sockaddr_in *) result->ai_addr)->sin_addr, text, sizeof(text));
    } else if (result->ai_family == AF_INET6) {
        ok = inet_ntop(AF_INET6, &((struct sockaddr_in6 *) result->ai_addr)->sin6_addr, text, sizeof(text));
    }
    freeaddrinfo(result);
    return ok == NULL ? NULL : (*env)->NewStringUTF(env, text);
}
