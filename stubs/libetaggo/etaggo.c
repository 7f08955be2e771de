/*
 * Stand-in for the missing native library libetaggo (stubs/, named in the README).
 *
 * Every native method of com.torvovo.etaggo.util.Utility sends its arguments as one request through
 * the app's own Utility.HttpPostUrlencoded(url, param, header), so the pinned-certificate code runs,
 * and returns the reply body, or what HttpPostUrlencoded returns on failure.
 *
 * Request: POST https://apim.parking.example/<method name>, body a JSON object whose keys are the
 * Java parameter names: strings, numbers and booleans as they are, String[] and byte[] as arrays,
 * a Map as an object (a CharSequence value such as an Editable as its text). A String argument that
 * starts with "Bearer " is sent as the Authorization header instead of in the body.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define BASE_URL "https://apim.parking.example/"

typedef struct {
    JNIEnv *env;
    jclass utility;
    jobject body;   /* org.json.JSONObject */
    jobject header; /* java.util.HashMap, or NULL while no Authorization is set */
} Request;

static Request begin(JNIEnv *env, jclass utility)
{
    Request r = { env, utility, NULL, NULL };
    jclass json = (*env)->FindClass(env, "org/json/JSONObject");
    if (json != NULL)
        r.body = (*env)->NewObject(env, json, (*env)->GetMethodID(env, json, "<init>", "()V"));
    return r;
}

/* Turns a Java value into what a JSONObject holds: a Map into a JSONObject, a CharSequence into a
 * String, anything else through JSONObject.wrap (arrays become JSONArrays). */
static jobject to_json(JNIEnv *env, jobject value)
{
    jclass json = (*env)->FindClass(env, "org/json/JSONObject");
    jclass text = (*env)->FindClass(env, "java/lang/CharSequence");
    jclass map = (*env)->FindClass(env, "java/util/Map");
    if (value == NULL || json == NULL || text == NULL || map == NULL)
        return NULL;
    if ((*env)->IsInstanceOf(env, value, text))
        return (*env)->CallObjectMethod(env, value,
                (*env)->GetMethodID(env, text, "toString", "()Ljava/lang/String;"));
    if (!(*env)->IsInstanceOf(env, value, map))
        return (*env)->CallStaticObjectMethod(env, json,
                (*env)->GetStaticMethodID(env, json, "wrap", "(Ljava/lang/Object;)Ljava/lang/Object;"), value);

    jobject object = (*env)->NewObject(env, json, (*env)->GetMethodID(env, json, "<init>", "()V"));
    jmethodID put = (*env)->GetMethodID(env, json, "put", "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;");
    jclass entry = (*env)->FindClass(env, "java/util/Map$Entry");
    jclass iterable = (*env)->FindClass(env, "java/lang/Iterable");
    jclass iterator = (*env)->FindClass(env, "java/util/Iterator");
    jobject entries = (*env)->CallObjectMethod(env, value,
            (*env)->GetMethodID(env, map, "entrySet", "()Ljava/util/Set;"));
    jobject it = (*env)->CallObjectMethod(env, entries,
            (*env)->GetMethodID(env, iterable, "iterator", "()Ljava/util/Iterator;"));
    jmethodID has_next = (*env)->GetMethodID(env, iterator, "hasNext", "()Z");
    jmethodID next = (*env)->GetMethodID(env, iterator, "next", "()Ljava/lang/Object;");
    jmethodID get_key = (*env)->GetMethodID(env, entry, "getKey", "()Ljava/lang/Object;");
    jmethodID get_value = (*env)->GetMethodID(env, entry, "getValue", "()Ljava/lang/Object;");
    while (!(*env)->ExceptionCheck(env) && (*env)->CallBooleanMethod(env, it, has_next)) {
        jobject e = (*env)->CallObjectMethod(env, it, next);
        jobject key = (*env)->CallObjectMethod(env, e, get_key);
        jobject item = to_json(env, (*env)->CallObjectMethod(env, e, get_value));
        if (key != NULL && !(*env)->ExceptionCheck(env))
            (*env)->CallObjectMethod(env, object, put, key, item);
        (*env)->DeleteLocalRef(env, item);
        (*env)->DeleteLocalRef(env, key);
        (*env)->DeleteLocalRef(env, e);
    }
    return object;
}

static void put_object(Request *r, const char *name, jobject value)
{
    JNIEnv *env = r->env;
    if (r->body == NULL || (*env)->ExceptionCheck(env))
        return;
    jclass json = (*env)->GetObjectClass(env, r->body);
    jobject item = to_json(env, value);
    (*env)->CallObjectMethod(env, r->body,
            (*env)->GetMethodID(env, json, "put", "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;"),
            (*env)->NewStringUTF(env, name), item);
}

static void put_string(Request *r, const char *name, jstring value)
{
    JNIEnv *env = r->env;
    if (value != NULL && r->header == NULL && !(*env)->ExceptionCheck(env)) {
        const char *text = (*env)->GetStringUTFChars(env, value, NULL);
        int bearer = text != NULL && strncmp(text, "Bearer ", 7) == 0;
        if (text != NULL)
            (*env)->ReleaseStringUTFChars(env, value, text);
        if (bearer) {
            jclass hash_map = (*env)->FindClass(env, "java/util/HashMap");
            r->header = (*env)->NewObject(env, hash_map, (*env)->GetMethodID(env, hash_map, "<init>", "()V"));
            (*env)->CallObjectMethod(env, r->header,
                    (*env)->GetMethodID(env, hash_map, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"),
                    (*env)->NewStringUTF(env, "Authorization"), value);
            return;
        }
    }
    put_object(r, name, value);
}

/* Numbers and booleans go in boxed, through the same put as everything else. */
static void put_boxed(Request *r, const char *name, const char *box, const char *signature, jvalue value)
{
    JNIEnv *env = r->env;
    if ((*env)->ExceptionCheck(env))
        return;
    jclass cls = (*env)->FindClass(env, box);
    jobject boxed = (*env)->CallStaticObjectMethodA(env, cls, (*env)->GetStaticMethodID(env, cls, "valueOf", signature), &value);
    put_object(r, name, boxed);
}

static void put_int(Request *r, const char *name, jint value)
{
    jvalue v = { .i = value };
    put_boxed(r, name, "java/lang/Integer", "(I)Ljava/lang/Integer;", v);
}

static void put_double(Request *r, const char *name, jdouble value)
{
    jvalue v = { .d = value };
    put_boxed(r, name, "java/lang/Double", "(D)Ljava/lang/Double;", v);
}

static void put_boolean(Request *r, const char *name, jboolean value)
{
    jvalue v = { .z = value };
    put_boxed(r, name, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", v);
}

/* Posts the request to BASE_URL + method through Utility.HttpPostUrlencoded and returns its result. */
static jstring send(Request *r, const char *method)
{
    JNIEnv *env = r->env;
    if (r->body == NULL || (*env)->ExceptionCheck(env))
        return NULL;
    char url[256];
    snprintf(url, sizeof url, "%s%s", BASE_URL, method);
    jclass json = (*env)->GetObjectClass(env, r->body);
    jobject param = (*env)->CallObjectMethod(env, r->body,
            (*env)->GetMethodID(env, json, "toString", "()Ljava/lang/String;"));
    jmethodID post = (*env)->GetStaticMethodID(env, r->utility, "HttpPostUrlencoded",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)Ljava/lang/String;");
    if (post == NULL)
        return NULL;
    return (jstring) (*env)->CallStaticObjectMethod(env, r->utility, post, (*env)->NewStringUTF(env, url), param, r->header);
}

/* For cctv, the one method that returns bytes: the reply body as UTF-8. */
static jbyteArray send_for_bytes(Request *r, const char *method)
{
    JNIEnv *env = r->env;
    jstring reply = send(r, method);
    if (reply == NULL)
        return NULL;
    jsize length = (*env)->GetStringUTFLength(env, reply);
    const char *text = (*env)->GetStringUTFChars(env, reply, NULL);
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    if (text != NULL && bytes != NULL)
        (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) text);
    if (text != NULL)
        (*env)->ReleaseStringUTFChars(env, reply, text);
    return bytes;
}

/* One function per native method, in the order Utility declares them. No method name holds a '_'
 * (which JNI would write as "_1") and none is overloaded, so every name takes the short form. */

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getToken(JNIEnv *env, jclass utility, jstring appID, jstring sn)
{
    Request r = begin(env, utility);
    put_string(&r, "appID", appID);
    put_string(&r, "sn", sn);
    return send(&r, "getToken");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getMemToken(JNIEnv *env, jclass utility, jstring memberID, jint expired)
{
    Request r = begin(env, utility);
    put_string(&r, "memberID", memberID);
    put_int(&r, "expired", expired);
    return send(&r, "getMemToken");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_validateAuthToken(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "validateAuthToken");
}

JNIEXPORT jbyteArray JNICALL Java_com_torvovo_etaggo_util_Utility_cctv(JNIEnv *env, jclass utility, jstring cctv, jbyteArray param)
{
    Request r = begin(env, utility);
    put_string(&r, "cctv", cctv);
    put_object(&r, "param", param);
    return send_for_bytes(&r, "cctv");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getWeatherInfo(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getWeatherInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getSegmentInfo(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getSegmentInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getHappyGoCoupon(JNIEnv *env, jclass utility, jstring Token, jstring RedeemData, jint RedeemTimes)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "RedeemData", RedeemData);
    put_int(&r, "RedeemTimes", RedeemTimes);
    return send(&r, "getHappyGoCoupon");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getGreetInfo(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "getGreetInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getBindingCreditCardUrl(JNIEnv *env, jclass utility, jstring token, jobject param)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_object(&r, "param", param);
    return send(&r, "getBindingCreditCardUrl");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getRechargeEtcUrl(JNIEnv *env, jclass utility, jstring token, jobject param)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_object(&r, "param", param);
    return send(&r, "getRechargeEtcUrl");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_redeemCoupon(JNIEnv *env, jclass utility, jstring Token, jstring MemberId, jstring CouponId, jstring Memo, jstring CouponCode)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "MemberId", MemberId);
    put_string(&r, "CouponId", CouponId);
    put_string(&r, "Memo", Memo);
    put_string(&r, "CouponCode", CouponCode);
    return send(&r, "redeemCoupon");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_redeemInfoCoupon(JNIEnv *env, jclass utility, jstring Token, jstring MemberId, jstring CouponId)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "MemberId", MemberId);
    put_string(&r, "CouponId", CouponId);
    return send(&r, "redeemInfoCoupon");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_happyGoBinding(JNIEnv *env, jclass utility, jstring Token, jstring Id, jstring Name, jstring Mobile, jstring Birthday, jstring DeviceId, jstring eMail, jstring MemberId)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "Id", Id);
    put_string(&r, "Name", Name);
    put_string(&r, "Mobile", Mobile);
    put_string(&r, "Birthday", Birthday);
    put_string(&r, "DeviceId", DeviceId);
    put_string(&r, "eMail", eMail);
    put_string(&r, "MemberId", MemberId);
    return send(&r, "happyGoBinding");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_geteTagCard(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "geteTagCard");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCouponInfoByNo(JNIEnv *env, jclass utility, jstring token, jstring couponNo)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "couponNo", couponNo);
    return send(&r, "getCouponInfoByNo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCouponInfoById(JNIEnv *env, jclass utility, jstring token, jstring couponId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "couponId", couponId);
    return send(&r, "getCouponInfoById");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_verificationCodeBinding(JNIEnv *env, jclass utility, jstring Token, jstring Phone, jstring Passwd)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "Phone", Phone);
    put_string(&r, "Passwd", Passwd);
    return send(&r, "verificationCodeBinding");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_applyEvPlugCharge(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "applyEvPlugCharge");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_closeEvPlugCharge(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "closeEvPlugCharge");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_verificationCodeEmail(JNIEnv *env, jclass utility, jstring Token, jstring eMail)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "eMail", eMail);
    return send(&r, "verificationCodeEmail");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsInsuranceCathay(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsInsuranceCathay");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsInsuranceFubon(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsInsuranceFubon");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsInsuranceTmnewa(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsInsuranceTmnewa");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsVersion(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsVersion");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsAnnouncement(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsAnnouncement");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getEvReceipt(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getEvReceipt");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getInspectionSite(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getInspectionSite");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCarWash(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCarWash");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getRepairEvent(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getRepairEvent");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getRepairCommon(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getRepairCommon");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getNcSearchConditions(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "getNcSearchConditions");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getNcSearchKeywords(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getNcSearchKeywords");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getNcBrands(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "getNcBrands");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getNcBrandSearch(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getNcBrandSearch");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCarModelDetail(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCarModelDetail");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCarModelSaletrend(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCarModelSaletrend");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getSpotlights(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "getSpotlights");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_searchNearbySegment(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "searchNearbySegment");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_pmpTransaction(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "pmpTransaction");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getEncrypt(JNIEnv *env, jclass utility, jstring data, jstring cardNumber, jstring signature)
{
    Request r = begin(env, utility);
    put_string(&r, "data", data);
    put_string(&r, "cardNumber", cardNumber);
    put_string(&r, "signature", signature);
    return send(&r, "getEncrypt");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryEvChargingStatus(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "queryEvChargingStatus");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryEvChargResult(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "queryEvChargResult");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryEvStationsInfo(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "queryEvStationsInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getYouBikeStations(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getYouBikeStations");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getYouBikeStationInfo(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getYouBikeStationInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_startEvCharging(JNIEnv *env, jclass utility, jstring Token, jstring chargerID, jint bealTime)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "chargerID", chargerID);
    put_int(&r, "bealTime", bealTime);
    return send(&r, "startEvCharging");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_endEvCharging(JNIEnv *env, jclass utility, jstring Token, jstring transID)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "transID", transID);
    return send(&r, "endEvCharging");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getStore(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "getStore");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getStoreRewardAdd(JNIEnv *env, jclass utility, jstring Token, jstring storeId, jstring storeOrderNo, jstring TXN_Amt)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "storeId", storeId);
    put_string(&r, "storeOrderNo", storeOrderNo);
    put_string(&r, "TXN_Amt", TXN_Amt);
    return send(&r, "getStoreRewardAdd");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getStoreType(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "getStoreType");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getShareCarStations(JNIEnv *env, jclass utility, jdouble lo, jdouble la, jint cd, jboolean availability)
{
    Request r = begin(env, utility);
    put_double(&r, "lo", lo);
    put_double(&r, "la", la);
    put_int(&r, "cd", cd);
    put_boolean(&r, "availability", availability);
    return send(&r, "getShareCarStations");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getShareCarStationCar(JNIEnv *env, jclass utility, jstring stationId, jstring memberId, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "stationId", stationId);
    put_string(&r, "memberId", memberId);
    put_string(&r, "token", token);
    return send(&r, "getShareCarStationCar");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getMonthlyRate(JNIEnv *env, jclass utility, jstring Token, jint rateType)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_int(&r, "rateType", rateType);
    return send(&r, "getMonthlyRate");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getMonthlyPaymentMethod(JNIEnv *env, jclass utility, jstring Token, jstring rateType)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "rateType", rateType);
    return send(&r, "getMonthlyPaymentMethod");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getBankeeCarStatus(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "getBankeeCarStatus");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_updateBankeeCarStatus(JNIEnv *env, jclass utility, jstring Token, jobjectArray car, jobjectArray type, jobjectArray id)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_object(&r, "car", car);
    put_object(&r, "type", type);
    put_object(&r, "id", id);
    return send(&r, "updateBankeeCarStatus");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberGetBindingCarInfo(JNIEnv *env, jclass utility, jstring Token, jobject param)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_object(&r, "param", param);
    return send(&r, "memberGetBindingCarInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberUpdateBindingCarInfo(JNIEnv *env, jclass utility, jstring Token, jstring MemberID_S, jstring CarNo_S, jstring Token_S, jstring BuyDate_S, jstring CarName_S, jstring Engine_S, jstring Color_S, jstring Owner_S, jstring PlateName_S, jint Switch_I)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "MemberID_S", MemberID_S);
    put_string(&r, "CarNo_S", CarNo_S);
    put_string(&r, "Token_S", Token_S);
    put_string(&r, "BuyDate_S", BuyDate_S);
    put_string(&r, "CarName_S", CarName_S);
    put_string(&r, "Engine_S", Engine_S);
    put_string(&r, "Color_S", Color_S);
    put_string(&r, "Owner_S", Owner_S);
    put_string(&r, "PlateName_S", PlateName_S);
    put_int(&r, "Switch_I", Switch_I);
    return send(&r, "memberUpdateBindingCarInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCouponList(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "getCouponList");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberLogin(JNIEnv *env, jclass utility, jstring account, jstring password)
{
    Request r = begin(env, utility);
    put_string(&r, "account", account);
    put_string(&r, "password", password);
    return send(&r, "memberLogin");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberGetInfo(JNIEnv *env, jclass utility, jstring memberId)
{
    Request r = begin(env, utility);
    put_string(&r, "memberId", memberId);
    return send(&r, "memberGetInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_happyGoRedeem(JNIEnv *env, jclass utility, jstring Token, jstring RedeemData, jint RedeemTimes, jstring MemberId, jstring Memo)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "RedeemData", RedeemData);
    put_int(&r, "RedeemTimes", RedeemTimes);
    put_string(&r, "MemberId", MemberId);
    put_string(&r, "Memo", Memo);
    return send(&r, "happyGoRedeem");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_happyGoDiscount(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "happyGoDiscount");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_happyGoRemainPoint(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "happyGoRemainPoint");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_happyGoSelMobileMember(JNIEnv *env, jclass utility, jstring Token, jstring Status, jstring MembyCard)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    put_string(&r, "Status", Status);
    put_string(&r, "MembyCard", MembyCard);
    return send(&r, "happyGoSelMobileMember");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_happyGoTxRecord(JNIEnv *env, jclass utility, jstring token, jstring taxId, jstring mobileNumber, jstring year)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "taxId", taxId);
    put_string(&r, "mobileNumber", mobileNumber);
    put_string(&r, "year", year);
    return send(&r, "happyGoTxRecord");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberfindUserInfo(JNIEnv *env, jclass utility, jstring phone, jstring cvc)
{
    Request r = begin(env, utility);
    put_string(&r, "phone", phone);
    put_string(&r, "cvc", cvc);
    return send(&r, "memberfindUserInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryCarCoinDiscountRate(JNIEnv *env, jclass utility, jstring token, jstring MemberId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "MemberId", MemberId);
    return send(&r, "queryCarCoinDiscountRate");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryCarDetail(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "queryCarDetail");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryOilPrice(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "queryOilPrice");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCarInfo(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "getCarInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryCarDetailForHome(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "queryCarDetailForHome");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getMemberSettingSound(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "getMemberSettingSound");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getMessageblocked(JNIEnv *env, jclass utility, jstring Token)
{
    Request r = begin(env, utility);
    put_string(&r, "Token", Token);
    return send(&r, "getMessageblocked");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_RoadpaySubscribeBinding(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo, jstring county)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    put_string(&r, "county", county);
    return send(&r, "RoadpaySubscribeBinding");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_RoadpaySubscribeDelete(JNIEnv *env, jclass utility, jint subscribeId)
{
    Request r = begin(env, utility);
    put_int(&r, "subscribeId", subscribeId);
    return send(&r, "RoadpaySubscribeDelete");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_ThirdpartyMemberLogin(JNIEnv *env, jclass utility, jstring thirdPartyId, jstring accessToken, jint type, jstring deviceId, jstring appVersion)
{
    Request r = begin(env, utility);
    put_string(&r, "thirdPartyId", thirdPartyId);
    put_string(&r, "accessToken", accessToken);
    put_int(&r, "type", type);
    put_string(&r, "deviceId", deviceId);
    put_string(&r, "appVersion", appVersion);
    return send(&r, "ThirdpartyMemberLogin");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_applyAutoDebit(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    return send(&r, "applyAutoDebit");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_applyBankeeAccount(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo, jstring account)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    put_string(&r, "account", account);
    return send(&r, "applyBankeeAccount");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_bindingThirdParty(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring thirdPartyId, jint type, jstring accessToken, jstring email)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "thirdPartyId", thirdPartyId);
    put_int(&r, "type", type);
    put_string(&r, "accessToken", accessToken);
    put_string(&r, "email", email);
    return send(&r, "bindingThirdParty");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_checkBankeeAccount(JNIEnv *env, jclass utility, jstring token, jstring memberId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    return send(&r, "checkBankeeAccount");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_clickCoupon(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring couponId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "couponId", couponId);
    return send(&r, "clickCoupon");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_clickMessage(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring messageId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "messageId", messageId);
    return send(&r, "clickMessage");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_createShortUrl(JNIEnv *env, jclass utility, jstring token, jstring url, jstring type)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "url", url);
    put_string(&r, "type", type);
    return send(&r, "createShortUrl");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_deleteDisabilities(JNIEnv *env, jclass utility, jstring token, jstring memberId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    return send(&r, "deleteDisabilities");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_disabilitiesUpload(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring name, jstring id, jstring carNo, jstring cardNo, jstring expireDate, jstring frontImage, jstring backImage, jstring permitImage, jboolean isUpdate)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "name", name);
    put_string(&r, "id", id);
    put_string(&r, "carNo", carNo);
    put_string(&r, "cardNo", cardNo);
    put_string(&r, "expireDate", expireDate);
    put_string(&r, "frontImage", frontImage);
    put_string(&r, "backImage", backImage);
    put_string(&r, "permitImage", permitImage);
    put_boolean(&r, "isUpdate", isUpdate);
    return send(&r, "disabilitiesUpload");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_disabilitiesUploadNoParkingPermit(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring name, jstring id, jstring carNo, jstring cardNo, jboolean isUpdate)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "name", name);
    put_string(&r, "id", id);
    put_string(&r, "carNo", carNo);
    put_string(&r, "cardNo", cardNo);
    put_boolean(&r, "isUpdate", isUpdate);
    return send(&r, "disabilitiesUploadNoParkingPermit");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkAccountQuery(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "epkAccountQuery");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkApply(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo, jstring carType)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    put_string(&r, "carType", carType);
    return send(&r, "epkApply");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkEVEin(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo, jstring ein)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    put_string(&r, "ein", ein);
    return send(&r, "epkEVEin");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkEin(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo, jstring ein)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    put_string(&r, "ein", ein);
    return send(&r, "epkEin");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkParkSpace(JNIEnv *env, jclass utility, jobjectArray parkIds)
{
    Request r = begin(env, utility);
    put_object(&r, "parkIds", parkIds);
    return send(&r, "epkParkSpace");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkReceipt(JNIEnv *env, jclass utility, jstring token, jstring receiptId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "receiptId", receiptId);
    return send(&r, "epkReceipt");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkReceiptInfo(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "epkReceiptInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkReserveVerify(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "epkReserveVerify");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkTransExport(JNIEnv *env, jclass utility, jstring carNo, jstring fromDate, jstring toDate, jstring token, jobjectArray cars, jobjectArray invoices)
{
    Request r = begin(env, utility);
    put_string(&r, "carNo", carNo);
    put_string(&r, "fromDate", fromDate);
    put_string(&r, "toDate", toDate);
    put_string(&r, "token", token);
    put_object(&r, "cars", cars);
    put_object(&r, "invoices", invoices);
    return send(&r, "epkTransExport");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkTransaction(JNIEnv *env, jclass utility, jstring token, jstring carNo)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    return send(&r, "epkTransaction");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_epkTransactionFilter(JNIEnv *env, jclass utility, jstring token, jstring carNo, jstring fromDate, jstring toDate, jstring status, jstring type)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    put_string(&r, "fromDate", fromDate);
    put_string(&r, "toDate", toDate);
    put_string(&r, "status", status);
    put_string(&r, "type", type);
    return send(&r, "epkTransactionFilter");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_extendedPassword(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "extendedPassword");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_fubonInsuranceApply(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring name, jstring id, jstring birthday, jstring mobile, jstring email, jstring address, jstring carNo, jstring insuranceId, jobjectArray items, jobjectArray amounts)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "name", name);
    put_string(&r, "id", id);
    put_string(&r, "birthday", birthday);
    put_string(&r, "mobile", mobile);
    put_string(&r, "email", email);
    put_string(&r, "address", address);
    put_string(&r, "carNo", carNo);
    put_string(&r, "insuranceId", insuranceId);
    put_object(&r, "items", items);
    put_object(&r, "amounts", amounts);
    return send(&r, "fubonInsuranceApply");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_fubonInsuranceApplyPersonal(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring name, jstring id, jstring birthday, jstring mobile, jstring email, jstring address, jstring carNo, jstring insuranceId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "name", name);
    put_string(&r, "id", id);
    put_string(&r, "birthday", birthday);
    put_string(&r, "mobile", mobile);
    put_string(&r, "email", email);
    put_string(&r, "address", address);
    put_string(&r, "carNo", carNo);
    put_string(&r, "insuranceId", insuranceId);
    return send(&r, "fubonInsuranceApplyPersonal");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_fubonInsuranceMemberApply(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "fubonInsuranceMemberApply");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_fubonInsuranceMemberApplyByInsuranceId(JNIEnv *env, jclass utility, jstring token, jstring insuranceId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "insuranceId", insuranceId);
    return send(&r, "fubonInsuranceMemberApplyByInsuranceId");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_fubonInsuranceMemberBinding(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "fubonInsuranceMemberBinding");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getApplyBank(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "getApplyBank");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCarHint(JNIEnv *env, jclass utility, jstring token, jobject param)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_object(&r, "param", param);
    return send(&r, "getCarHint");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCarInsurance(JNIEnv *env, jclass utility, jstring token, jobject param)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_object(&r, "param", param);
    return send(&r, "getCarInsurance");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCathayApplyUrl(JNIEnv *env, jclass utility, jstring token, jstring carNo)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    return send(&r, "getCathayApplyUrl");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsAd(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsAd");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsAutoDebit(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsAutoDebit");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsBank(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsBank");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsNewCarSetting(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsNewCarSetting");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsShareCarInfo(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsShareCarInfo");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsStoreAd(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsStoreAd");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsTravelEvent(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsTravelEvent");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsTravelNews(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsTravelNews");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsTravelService(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsTravelService");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCmsTravelSetting(JNIEnv *env, jclass utility, jobject param)
{
    Request r = begin(env, utility);
    put_object(&r, "param", param);
    return send(&r, "getCmsTravelSetting");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getCouponListByNoLogin(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "getCouponListByNoLogin");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getFreeCoupon(JNIEnv *env, jclass utility, jstring token, jstring couponId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "couponId", couponId);
    return send(&r, "getFreeCoupon");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getMyCouponList(JNIEnv *env, jclass utility, jstring token, jstring memberId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    return send(&r, "getMyCouponList");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getRecommendCarModel(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "getRecommendCarModel");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getRecommendCarModelNoLogin(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "getRecommendCarModelNoLogin");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_getVoiceAssistant(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "getVoiceAssistant");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberAddComment(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring comment)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "comment", comment);
    return send(&r, "memberAddComment");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberBindingCar(JNIEnv *env, jclass utility, jstring token, jstring carNo, jstring ownerId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    put_string(&r, "ownerId", ownerId);
    return send(&r, "memberBindingCar");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberBindingStatus(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "memberBindingStatus");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberCreditCardList(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "memberCreditCardList");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberDeleteLocation(JNIEnv *env, jclass utility, jstring token, jint locationId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_int(&r, "locationId", locationId);
    return send(&r, "memberDeleteLocation");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberDisable(JNIEnv *env, jclass utility, jstring token, jstring reason)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "reason", reason);
    return send(&r, "memberDisable");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberEmailUpdate(JNIEnv *env, jclass utility, jstring token, jstring email)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "email", email);
    return send(&r, "memberEmailUpdate");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberForgotPWD(JNIEnv *env, jclass utility, jstring token, jstring account, jstring id, jstring mobile, jstring birthday)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "account", account);
    put_string(&r, "id", id);
    put_string(&r, "mobile", mobile);
    put_string(&r, "birthday", birthday);
    return send(&r, "memberForgotPWD");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberGetBindingCars(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "memberGetBindingCars");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberGetLocation(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "memberGetLocation");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberIdUpdate(JNIEnv *env, jclass utility, jstring token, jstring id)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "id", id);
    return send(&r, "memberIdUpdate");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberLogout(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "memberLogout");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberMobileUpdate(JNIEnv *env, jclass utility, jstring token, jstring mobile)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "mobile", mobile);
    return send(&r, "memberMobileUpdate");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberMobiledevice(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring deviceId, jstring pushToken, jstring os, jstring appVersion)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "deviceId", deviceId);
    put_string(&r, "pushToken", pushToken);
    put_string(&r, "os", os);
    put_string(&r, "appVersion", appVersion);
    return send(&r, "memberMobiledevice");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberPasswordEdit(JNIEnv *env, jclass utility, jstring token, jstring oldPassword, jstring newPassword)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "oldPassword", oldPassword);
    put_string(&r, "newPassword", newPassword);
    return send(&r, "memberPasswordEdit");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberPasswordStatus(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "memberPasswordStatus");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberPasswordUpdate(JNIEnv *env, jclass utility, jstring token, jstring password)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "password", password);
    return send(&r, "memberPasswordUpdate");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberPhotoDelete(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "memberPhotoDelete");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberPhotoUpdate(JNIEnv *env, jclass utility, jstring token, jstring photo)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "photo", photo);
    return send(&r, "memberPhotoUpdate");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberRegister(JNIEnv *env, jclass utility, jstring token, jstring account, jstring password, jstring name, jstring mobile, jstring email)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "account", account);
    put_string(&r, "password", password);
    put_string(&r, "name", name);
    put_string(&r, "mobile", mobile);
    put_string(&r, "email", email);
    return send(&r, "memberRegister");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberSaveLocation(JNIEnv *env, jclass utility, jstring token, jfloat lat, jfloat lng, jstring name, jstring address)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_double(&r, "lat", lat);
    put_double(&r, "lng", lng);
    put_string(&r, "name", name);
    put_string(&r, "address", address);
    return send(&r, "memberSaveLocation");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberUnBindingCar(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo, jstring reason)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    put_string(&r, "reason", reason);
    return send(&r, "memberUnBindingCar");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberUnBindingCreditCard(JNIEnv *env, jclass utility, jstring token, jstring cardId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "cardId", cardId);
    return send(&r, "memberUnBindingCreditCard");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberUpdate(JNIEnv *env, jclass utility, jstring token, jstring name, jstring gender, jstring birthday, jstring email, jstring address, jstring city, jstring area, jstring nickname)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "name", name);
    put_string(&r, "gender", gender);
    put_string(&r, "birthday", birthday);
    put_string(&r, "email", email);
    put_string(&r, "address", address);
    put_string(&r, "city", city);
    put_string(&r, "area", area);
    put_string(&r, "nickname", nickname);
    return send(&r, "memberUpdate");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberUpdateDevice(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring deviceId, jstring pushToken, jstring os, jstring osVersion, jstring appVersion)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "deviceId", deviceId);
    put_string(&r, "pushToken", pushToken);
    put_string(&r, "os", os);
    put_string(&r, "osVersion", osVersion);
    put_string(&r, "appVersion", appVersion);
    return send(&r, "memberUpdateDevice");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_memberUpdateLocation(JNIEnv *env, jclass utility, jstring token, jint locationId, jstring name)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_int(&r, "locationId", locationId);
    put_string(&r, "name", name);
    return send(&r, "memberUpdateLocation");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_otpSend(JNIEnv *env, jclass utility, jstring token, jstring mobile, jstring type, jstring memberId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "mobile", mobile);
    put_string(&r, "type", type);
    put_string(&r, "memberId", memberId);
    return send(&r, "otpSend");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_otpVerify(JNIEnv *env, jclass utility, jstring token, jstring otp)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "otp", otp);
    return send(&r, "otpVerify");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_pmpTransactionFilter(JNIEnv *env, jclass utility, jstring token, jstring fromDate, jstring toDate)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "fromDate", fromDate);
    put_string(&r, "toDate", toDate);
    return send(&r, "pmpTransactionFilter");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryBalance(JNIEnv *env, jclass utility, jstring token, jint year, jint month)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_int(&r, "year", year);
    put_int(&r, "month", month);
    return send(&r, "queryBalance");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryBlackList(JNIEnv *env, jclass utility, jstring token, jstring carNo, jstring type)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    put_string(&r, "type", type);
    return send(&r, "queryBlackList");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryCarCoinBalance(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "queryCarCoinBalance");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryCarCoinHistory(JNIEnv *env, jclass utility, jstring token, jstring fromDate, jstring toDate)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "fromDate", fromDate);
    put_string(&r, "toDate", toDate);
    return send(&r, "queryCarCoinHistory");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryCarOwner(JNIEnv *env, jclass utility, jstring token, jstring carNo)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    return send(&r, "queryCarOwner");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryDebitDetail(JNIEnv *env, jclass utility, jstring token, jstring carNo, jstring date)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    put_string(&r, "date", date);
    return send(&r, "queryDebitDetail");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryETagGoKeyValue(JNIEnv *env, jclass utility, jstring token, jstring key)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "key", key);
    return send(&r, "queryETagGoKeyValue");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryEpkBill(JNIEnv *env, jclass utility, jstring token, jstring carNo, jstring carType, jint page)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    put_string(&r, "carType", carType);
    put_int(&r, "page", page);
    return send(&r, "queryEpkBill");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryEpkBillArrears(JNIEnv *env, jclass utility, jstring token, jint page)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_int(&r, "page", page);
    return send(&r, "queryEpkBillArrears");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryGasStation(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "queryGasStation");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryMessageList(JNIEnv *env, jclass utility, jstring token)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    return send(&r, "queryMessageList");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryMsgListByNoLogin(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "queryMsgListByNoLogin");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryParkSummary(JNIEnv *env, jclass utility, jobjectArray parkIds)
{
    Request r = begin(env, utility);
    put_object(&r, "parkIds", parkIds);
    return send(&r, "queryParkSummary");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryRatingDetail(JNIEnv *env, jclass utility, jstring token, jstring carNo, jstring date)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    put_string(&r, "date", date);
    return send(&r, "queryRatingDetail");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryRatingYM(JNIEnv *env, jclass utility, jstring token, jstring carNo, jint year, jint month)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    put_int(&r, "year", year);
    put_int(&r, "month", month);
    return send(&r, "queryRatingYM");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryRoadpayCounty(JNIEnv *env, jclass utility, jint countyId)
{
    Request r = begin(env, utility);
    put_int(&r, "countyId", countyId);
    return send(&r, "queryRoadpayCounty");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryRoadpaySubscribe(JNIEnv *env, jclass utility, jstring token, jstring memberId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    return send(&r, "queryRoadpaySubscribe");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryServiceStatus(JNIEnv *env, jclass utility, jstring token, jstring serviceId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "serviceId", serviceId);
    return send(&r, "queryServiceStatus");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_queryTransactionDetail(JNIEnv *env, jclass utility, jstring token, jstring carNo, jstring fromDate, jstring toDate)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    put_string(&r, "fromDate", fromDate);
    put_string(&r, "toDate", toDate);
    return send(&r, "queryTransactionDetail");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_reApolyReceipt(JNIEnv *env, jclass utility, jstring token, jstring receiptId, jstring carrierType, jstring carrierId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "receiptId", receiptId);
    put_string(&r, "carrierType", carrierType);
    put_string(&r, "carrierId", carrierId);
    return send(&r, "reApolyReceipt");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_redeemCarCoin(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring amount)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "amount", amount);
    return send(&r, "redeemCarCoin");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_redeemCoinToETC(JNIEnv *env, jclass utility, jstring token, jstring memberId, jint amount, jstring carNo, jstring memo)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_int(&r, "amount", amount);
    put_string(&r, "carNo", carNo);
    put_string(&r, "memo", memo);
    return send(&r, "redeemCoinToETC");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_redeemJkosToETC(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo, jint amount, jstring memo)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    put_int(&r, "amount", amount);
    put_string(&r, "memo", memo);
    return send(&r, "redeemJkosToETC");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_registerRoadSideService(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo, jstring location, jobjectArray services)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    put_string(&r, "location", location);
    put_object(&r, "services", services);
    return send(&r, "registerRoadSideService");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_repairBooking(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo, jstring storeId, jstring date, jint period, jstring item, jstring memo)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    put_string(&r, "storeId", storeId);
    put_string(&r, "date", date);
    put_int(&r, "period", period);
    put_string(&r, "item", item);
    put_string(&r, "memo", memo);
    return send(&r, "repairBooking");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_repairBookingCancel(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring bookingId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "bookingId", bookingId);
    return send(&r, "repairBookingCancel");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_systemCityarea(JNIEnv *env, jclass utility)
{
    Request r = begin(env, utility);
    return send(&r, "systemCityarea");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_thirdPartyBinding(JNIEnv *env, jclass utility, jstring token, jstring thirdPartyId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "thirdPartyId", thirdPartyId);
    return send(&r, "thirdPartyBinding");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_updateCarInsurance(JNIEnv *env, jclass utility, jstring token, jstring carNo, jstring company, jstring expireDate)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "carNo", carNo);
    put_string(&r, "company", company);
    put_string(&r, "expireDate", expireDate);
    return send(&r, "updateCarInsurance");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_updateETagGoKeyValue(JNIEnv *env, jclass utility, jstring token, jstring key, jstring value)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "key", key);
    put_string(&r, "value", value);
    return send(&r, "updateETagGoKeyValue");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_updateEpkPushStatus(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring carNo, jstring type, jstring status)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "carNo", carNo);
    put_string(&r, "type", type);
    put_string(&r, "status", status);
    return send(&r, "updateEpkPushStatus");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_updateEvReceiptEin(JNIEnv *env, jclass utility, jstring token, jstring ein)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "ein", ein);
    return send(&r, "updateEvReceiptEin");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_updateMemberSettingSound(JNIEnv *env, jclass utility, jstring token, jstring memberId, jint sound)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_int(&r, "sound", sound);
    return send(&r, "updateMemberSettingSound");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_updateMessageStatus(JNIEnv *env, jclass utility, jstring token, jobjectArray messageIds, jobjectArray statuses)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_object(&r, "messageIds", messageIds);
    put_object(&r, "statuses", statuses);
    return send(&r, "updateMessageStatus");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_updateMessageblocked(JNIEnv *env, jclass utility, jstring token, jstring memberId, jstring type, jstring blocked)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "memberId", memberId);
    put_string(&r, "type", type);
    put_string(&r, "blocked", blocked);
    return send(&r, "updateMessageblocked");
}

JNIEXPORT jstring JNICALL Java_com_torvovo_etaggo_util_Utility_usedCoupon(JNIEnv *env, jclass utility, jstring token, jstring couponId)
{
    Request r = begin(env, utility);
    put_string(&r, "token", token);
    put_string(&r, "couponId", couponId);
    return send(&r, "usedCoupon");
}
