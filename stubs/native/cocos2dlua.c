/*
 * Stand-in for the game's native library libcocos2dlua.so (the Cocos2d-x game is not served).
 * It implements MQHelper's Native* methods: a key=value config store, the platform id, and one
 * printed line (through System.out) per call the game would receive from the host.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ITEMS 128

static char *keys[MAX_ITEMS];
static char *values[MAX_ITEMS];
static int count = 0;

static void println(JNIEnv *env, const char *line) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass stream = (*env)->GetObjectClass(env, out);
    jmethodID method = (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, method, text);
}

static void report(JNIEnv *env, const char *name, int argc, jstring arg1, jstring arg2) {
    const char *a = arg1 ? (*env)->GetStringUTFChars(env, arg1, NULL) : NULL;
    const char *b = arg2 ? (*env)->GetStringUTFChars(env, arg2, NULL) : NULL;
    size_t size = strlen(name) + (a ? strlen(a) : 4) + (b ? strlen(b) : 4) + 32;
    char *line = malloc(size);
    if (argc == 2) {
        snprintf(line, size, "[native] %s(%s, %s)", name, a ? a : "null", b ? b : "null");
    } else if (argc == 1) {
        snprintf(line, size, "[native] %s(%s)", name, a ? a : "null");
    } else {
        snprintf(line, size, "[native] %s()", name);
    }
    println(env, line);
    free(line);
    if (a) (*env)->ReleaseStringUTFChars(env, arg1, a);
    if (b) (*env)->ReleaseStringUTFChars(env, arg2, b);
}

static void putItem(const char *key, size_t keyLength, const char *value, size_t valueLength) {
    int i;
    for (i = 0; i < count; i++) {
        if (strlen(keys[i]) == keyLength && strncmp(keys[i], key, keyLength) == 0) {
            free(values[i]);
            values[i] = strndup(value, valueLength);
            return;
        }
    }
    if (count < MAX_ITEMS) {
        keys[count] = strndup(key, keyLength);
        values[count] = strndup(value, valueLength);
        count++;
    }
}

JNIEXPORT void JNICALL Java_com_soldanex_sdk_MQHelper_NativeSetPlatformID(JNIEnv *env, jclass cls, jstring id) {
    report(env, "NativeSetPlatformID", 1, id, NULL);
}

JNIEXPORT jstring JNICALL Java_com_soldanex_sdk_MQHelper_NativeGetConfigItem(JNIEnv *env, jclass cls, jstring key) {
    const char *name = (*env)->GetStringUTFChars(env, key, NULL);
    const char *found = "";
    int i;
    for (i = 0; i < count; i++) {
        if (strcmp(keys[i], name) == 0) {
            found = values[i];
            break;
        }
    }
    (*env)->ReleaseStringUTFChars(env, key, name);
    return (*env)->NewStringUTF(env, found);
}

/* Items are "key=value" separated by '|'; the value runs to the next '|'. */
JNIEXPORT void JNICALL Java_com_soldanex_sdk_MQHelper_NativeSetConfigItems(JNIEnv *env, jclass cls, jstring items) {
    const char *text = (*env)->GetStringUTFChars(env, items, NULL);
    const char *item = text;
    while (*item) {
        const char *end = strchr(item, '|');
        const char *equals;
        if (!end) end = item + strlen(item);
        equals = memchr(item, '=', end - item);
        if (equals && equals > item) {
            putItem(item, equals - item, equals + 1, end - equals - 1);
        }
        item = *end ? end + 1 : end;
    }
    (*env)->ReleaseStringUTFChars(env, items, text);
    report(env, "NativeSetConfigItems", 1, items, NULL);
}

JNIEXPORT void JNICALL Java_com_soldanex_sdk_MQHelper_NativeDump(JNIEnv *env, jclass cls, jstring msg) {
    report(env, "NativeDump", 1, msg, NULL);
}

JNIEXPORT void JNICALL Java_com_soldanex_sdk_MQHelper_NativeLoginEnd(JNIEnv *env, jclass cls, jstring result) {
    report(env, "NativeLoginEnd", 1, result, NULL);
}

JNIEXPORT void JNICALL Java_com_soldanex_sdk_MQHelper_NativeLogoutEnd(JNIEnv *env, jclass cls, jstring result) {
    report(env, "NativeLogoutEnd", 1, result, NULL);
}

JNIEXPORT void JNICALL Java_com_soldanex_sdk_MQHelper_NativeShareEnd(JNIEnv *env, jclass cls, jstring result) {
    report(env, "NativeShareEnd", 1, result, NULL);
}

JNIEXPORT void JNICALL Java_com_soldanex_sdk_MQHelper_NativeRechargeEnd(JNIEnv *env, jclass cls, jstring result) {
    report(env, "NativeRechargeEnd", 1, result, NULL);
}

JNIEXPORT void JNICALL Java_com_soldanex_sdk_MQHelper_NativeDestroy(JNIEnv *env, jclass cls) {
    report(env, "NativeDestroy", 0, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_soldanex_sdk_MQHelper_NativeOnLowMemory(JNIEnv *env, jclass cls) {
    report(env, "NativeOnLowMemory", 0, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_soldanex_sdk_MQHelper_NativeInvokeEnd(JNIEnv *env, jclass cls, jstring method, jstring value) {
    report(env, "NativeInvokeEnd", 2, method, value);
}
