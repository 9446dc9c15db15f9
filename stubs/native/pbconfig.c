/*
 * Stand-in for the missing native config library libpbconfig, written for this project.
 * PbConf's natives return the settings that point the app at the backend stand-in (stubs/server):
 * the Java system property pbconfig.baseUrl / pbconfig.apiKey / pbconfig.apiSec, else the
 * environment variable PBCONFIG_BASE_URL / PBCONFIG_API_KEY / PBCONFIG_API_SEC, else null.
 * It decodes nothing. Built by tools/build-native.sh into target/native/libpbconfig.so.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <limits.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

/*
 * The JVM binds a library file to one class loader, and Robolectric loads the app's classes in
 * one class loader per sandbox. tools/build-native.sh therefore puts the library on
 * java.library.path as lib/libpbconfig.so, where lib is a link to slots/0; each load moves the
 * link on to a new slot that holds another hard link of the file, so that the next class loader
 * loads it under another name. Outside that layout this does nothing.
 */
static void next_slot(void) {
    Dl_info info;
    if (!dladdr((void *) next_slot, &info) || info.dli_fname == NULL) {
        return;
    }
    char base[PATH_MAX], dir[PATH_MAX + 16], target[64], path[PATH_MAX + 64], tmp[PATH_MAX + 32];
    snprintf(base, sizeof base, "%s", info.dli_fname);
    char *slots = strstr(base, "/slots/");
    if (slots == NULL) {
        return;
    }
    *slots = '\0';
    snprintf(dir, sizeof dir, "%s/lib", base);
    ssize_t n = readlink(dir, target, sizeof target - 1);
    if (n <= 0) {
        return;
    }
    target[n] = '\0';
    int slot;
    if (sscanf(target, "slots/%d", &slot) != 1) {
        return;
    }
    snprintf(path, sizeof path, "%s/slots/%d", base, slot + 1);
    mkdir(path, 0755);
    snprintf(path, sizeof path, "%s/slots/%d/libpbconfig.so", base, slot + 1);
    char real[PATH_MAX + 32];
    snprintf(real, sizeof real, "%s/libpbconfig.so", base);
    if (access(path, F_OK) != 0 && link(real, path) != 0) {
        return;
    }
    snprintf(target, sizeof target, "slots/%d", slot + 1);
    snprintf(tmp, sizeof tmp, "%s/lib.%d", base, (int) getpid());
    unlink(tmp);
    if (symlink(target, tmp) == 0 && rename(tmp, dir) != 0) {
        unlink(tmp);
    }
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    next_slot();
    return JNI_VERSION_1_6;
}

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
