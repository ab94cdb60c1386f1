/*
 * Stand-in for the game's native library (libcocos2dlua.so: the cocos2d-x engine and the game's
 * C++/Lua side, not rebuilt). It implements every native method of Platform, ImageCrop and
 * HeroUsdkController: each call prints its name and arguments on System.out, and the getters
 * answer from their arguments.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static int sdkLogin = 0;

static void say(JNIEnv *env, const char *fmt, ...) {
    char buf[8192];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass stream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V");
    jstring line = (*env)->NewStringUTF(env, buf);
    (*env)->CallVoidMethod(env, out, println, line);
}

/* Borrowed UTF-8 chars of a Java string ("null" for null); release with done(). */
static const char *str(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void done(JNIEnv *env, jstring s, const char *c) {
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void say1(JNIEnv *env, const char *name, jstring a) {
    const char *ca = str(env, a);
    say(env, "[native] %s(%s)", name, ca);
    done(env, a, ca);
}

/* ---- HeroUsdkController ---- */

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_HeroUsdkController_onLoginSucceed(JNIEnv *env, jclass c,
        jstring openId, jstring token, jstring account, jstring entity, jstring sign) {
    const char *a = str(env, openId), *b = str(env, token), *d = str(env, account),
               *e = str(env, entity), *f = str(env, sign);
    say(env, "[native] onLoginSucceed(%s, %s, %s, %s, %s)", a, b, d, e, f);
    done(env, openId, a); done(env, token, b); done(env, account, d); done(env, entity, e); done(env, sign, f);
    sdkLogin = 1;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_HeroUsdkController_onLoginFailed(JNIEnv *env, jclass c, jstring msg) {
    say1(env, "onLoginFailed", msg);
    sdkLogin = 0;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_HeroUsdkController_onKickOut(JNIEnv *env, jclass c, jstring msg) {
    say1(env, "onKickOut", msg);
    sdkLogin = 0;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_HeroUsdkController_onLoginCancel(JNIEnv *env, jclass c) {
    say(env, "[native] onLoginCancel()");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_HeroUsdkController_onSwitchAccoutSucceed(JNIEnv *env, jclass c) {
    say(env, "[native] onSwitchAccoutSucceed()");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_HeroUsdkController_onLogoutSucceed(JNIEnv *env, jclass c) {
    say(env, "[native] onLogoutSucceed()");
    sdkLogin = 0;
}

/* The product's name is its id, and its price the digits the id holds ("0" when none). */
JNIEXPORT jstring JNICALL Java_org_cocos2dx_lua_HeroUsdkController_getProductInfo(JNIEnv *env, jclass c, jstring id) {
    const char *cid = str(env, id);
    char digits[64] = "", json[1024];
    size_t n = 0;
    for (const char *p = cid; *p && n < sizeof digits - 1; p++) {
        if (*p >= '0' && *p <= '9') digits[n++] = *p;
    }
    digits[n] = 0;
    snprintf(json, sizeof json, "{\"product_id\":\"%s\",\"product_name\":\"%s\",\"product_price\":\"%s\"}",
             cid, cid, n ? digits : "0");
    say(env, "[native] getProductInfo(%s) = %s", cid, json);
    done(env, id, cid);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_HeroUsdkController_onNotifyRed(JNIEnv *env, jclass c, jstring name, jboolean red) {
    const char *cn = str(env, name);
    say(env, "[native] onNotifyRed(%s, %s)", cn, red ? "true" : "false");
    done(env, name, cn);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_HeroUsdkController_onShowErrorMsgByIndex(JNIEnv *env, jclass c, jint index) {
    say(env, "[native] onShowErrorMsgByIndex(%d)", (int) index);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_HeroUsdkController_onBackgroundMusicOpen(JNIEnv *env, jclass c, jboolean open) {
    say(env, "[native] onBackgroundMusicOpen(%s)", open ? "true" : "false");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_HeroUsdkController_onAfterClickProtocol(JNIEnv *env, jclass c) {
    say(env, "[native] onAfterClickProtocol()");
}

/* True between a login reported to the game and the next logout, kick-out or failed login. */
JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lua_HeroUsdkController_isSdkLogin(JNIEnv *env, jclass c) {
    say(env, "[native] isSdkLogin() = %s", sdkLogin ? "true" : "false");
    return sdkLogin ? JNI_TRUE : JNI_FALSE;
}

/* ---- ImageCrop ---- */

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ImageCrop_onImageSaved(JNIEnv *env, jclass c, jstring path) {
    say1(env, "onImageSaved", path);
}

/* ---- Platform ---- */

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lua_Platform_getRunTimeInfo(JNIEnv *env, jclass c) {
    char json[128];
    snprintf(json, sizeof json, "{\"pid\":%d,\"login\":%d}", (int) getpid(), sdkLogin);
    say(env, "[native] getRunTimeInfo() = %s", json);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_Platform_pushDataJavaToCPlus(JNIEnv *env, jclass c, jint type, jstring data) {
    const char *cd = str(env, data);
    say(env, "[native] pushDataJavaToCPlus(%d, %s)", (int) type, cd);
    done(env, data, cd);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_Platform_systemInfo(JNIEnv *env, jclass c,
        jstring k1, jstring k2, jstring k3, jstring k4, jstring k5, jstring k6, jstring k7, jstring k8,
        jobject k9, jstring k10, jstring k11) {
    jstring keys[10] = {k1, k2, k3, k4, k5, k6, k7, k8, k10, k11};
    const char *v[10];
    for (int i = 0; i < 10; i++) v[i] = str(env, keys[i]);
    int flag = 0;
    if (k9) {
        jclass boolClass = (*env)->GetObjectClass(env, k9);
        flag = (*env)->CallBooleanMethod(env, k9, (*env)->GetMethodID(env, boolClass, "booleanValue", "()Z"));
    }
    say(env, "[native] systemInfo(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s)", v[0], v[1], v[2], v[3],
        v[4], v[5], v[6], v[7], k9 ? (flag ? "true" : "false") : "null", v[8], v[9]);
    for (int i = 0; i < 10; i++) done(env, keys[i], v[i]);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_Platform_txerrorcodefromjava(JNIEnv *env, jclass c, jint code) {
    say(env, "[native] txerrorcodefromjava(%d)", (int) code);
}
