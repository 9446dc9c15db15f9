/*
 * Stand-in for the missing native config library libpbconfig, written for this project.
 * PbConf's natives return the settings that point the app at the backend stand-in (stubs/server):
 * the Java system property pbconfig.baseUrl / pbconfig.apiKey / pbconfig.apiSec, else the
 * environment variable PBCONFIG_BASE_URL / PBCONFIG_API_KEY / PBCONFIG_API_SEC, else null.
 * It decodes nothing. Built by tools/build-native.sh into target/native/libpbconfig.so.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        return NULL;
    }
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) {
        return NULL;
    }
    jstring name = (*env)->NewStringUTF(env, property);
    if (name == NULL) {
        return NULL;
    }
    jobject value = (*env)->CallStaticObjectMethod(env, system, getProperty, name);
    if ((*env)->ExceptionCheck(env) || value != NULL) {
        return (jstring) value;
    }
    const char *fromEnv = getenv(variable);
    return fromEnv != NULL ? (*env)->NewStringUTF(env, fromEnv) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_elrinix_app_podcast_PbConf_baseUrl(JNIEnv *env, jclass cls, jint v) {
    return setting(env, "pbconfig.baseUrl", "PBCONFIG_BASE_URL");
}

JNIEXPORT jstring JNICALL Java_com_elrinix_app_podcast_PbConf_apiKey(JNIEnv *env, jclass cls, jint v) {
    return setting(env, "pbconfig.apiKey", "PBCONFIG_API_KEY");
}

JNIEXPORT jstring JNICALL Java_com_elrinix_app_podcast_PbConf_apiSec(JNIEnv *env, jclass cls, jint v) {
    return setting(env, "pbconfig.apiSec", "PBCONFIG_API_SEC");
}
