/*
 * Stand-in for libxteditcontroller-jni, the native side of XTEditSignalClient (the edit proxy's
 * signalling) and XTEditMediaClient (the media server's stream). No proxy or media server is
 * reached: this library plays both. It keeps the observers it is given and answers each call
 * through them, synchronously on the calling thread, from the call's own arguments:
 *   connect(url)              onConnectionToProxyOpened, or onConnectionToProxyFailed for a url
 *                             without host or port
 *   startSession              onStartAppInProgress(ERR_START_APP_ACCEPTED), then onStartApp(host
 *                             and port of the url, a new session id)
 *   joinSession,              onSessionStarted(host and port of the url, the session, the caller
 *   reconnectSession          as the only participant); an empty session id: onError(50599)
 *   getIMEList                onIMEListAcquired(the installed IMEs, the active one)
 *   selectIME                 onIMEChanged, or onError(51501) for an IME not installed
 *   sendClientScreenSize      onScreenSizeChanged, or onError(50601) for a size not above 0
 *   leaveSession              onLeaveSession(0), then onConnectionToProxyClosed
 *   nativeConnect             -1 for a missing argument, else 0 after onAddStream (a MediaStream
 *                             with one VideoTrack of the client's screen size) and OnGetNetworkState
 *   nativeGetWebRTCStatistic  OnGetRTCStats and OnGetNetworkState
 *   nativeDisconnect          onRemoveStream, when a stream was added
 * Input (keys, mouse) is taken without an answer, as the proxy takes it. A Java exception thrown
 * by a callback ends the call and reaches the Java caller.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define FIELD 512

/* error codes, as XTEditError names them */
#define ERR_DISCONNECT_TO_PROXY 0x01
#define ERR_START_APP_ACCEPTED 50101
#define ERR_SESSION_EXPIRED 50599
#define ERR_CHANGE_CLIENT_SIZE_UNSUPPORTED_SIZE 50601
#define ERR_CHANGE_IME_UNKNOWN_IME 51501

/* ImeType codes: SOUGOU, WUBI, AMERICA */
static const jint installed_imes[] = {256, 512, 1024};
#define IME_COUNT ((jsize) (sizeof(installed_imes) / sizeof(installed_imes[0])))

/* XTEditMediaClient.NetState.EXCELLENT and NONE */
#define NET_EXCELLENT 4
#define NET_NONE 0

#define DEFAULT_VIDEO_WIDTH 1280
#define DEFAULT_VIDEO_HEIGHT 720

#define SIGNAL_OBSERVER "com/pelveno/xteditcontroller/XTEditSignalClient$Observer"
#define MEDIA_OBSERVER "com/pelveno/xteditcontroller/XTEditMediaClient$Observer"
#define STR "Ljava/lang/String;"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* the proxy side */
static jobject signal_observer;
static int connected;
static char proxy_host[FIELD];
static int proxy_port;
static char session_id[FIELD];
static char session_host[FIELD];   /* userId of the participant who started the session */
static char user_id[FIELD];
static char user_name[FIELD];
static char client_id[FIELD];
static jint active_ime = 1024;
static jint screen_width;
static jint screen_height;
static long session_count;

/* the media side */
static jobject media_observer;
static jlong observer_handle;
static jlong room_handle;
static int stream_added;
static jobject decoder_context;

/* ------------------------------------------------------------------ helpers */

/* Copies a Java string into buf; "" for null. */
static void copy_string(JNIEnv *env, jstring s, char *buf)
{
    const char *chars;

    buf[0] = '\0';
    if (s == NULL)
        return;
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL)
        return;
    snprintf(buf, FIELD, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

static int is_empty(JNIEnv *env, jstring s)
{
    return s == NULL || (*env)->GetStringUTFLength(env, s) == 0;
}

/* The method of the observer interface, or NULL with NoSuchMethodError pending. */
static jmethodID observer_method(JNIEnv *env, const char *iface, const char *name,
                                 const char *sig)
{
    jclass cls = (*env)->FindClass(env, iface);
    jmethodID id;

    if (cls == NULL)
        return NULL;
    id = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    return id;
}

/* Calls a void method of the observer; 0 when it threw or can't be called. */
static int call(JNIEnv *env, jobject observer, const char *iface, const char *name,
                const char *sig, ...)
{
    jmethodID id;
    va_list args;

    if (observer == NULL || (*env)->ExceptionCheck(env))
        return 0;
    id = observer_method(env, iface, name, sig);
    if (id == NULL)
        return 0;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, observer, id, args);
    va_end(args);
    return !(*env)->ExceptionCheck(env);
}

#define SIGNAL(env, name, sig, ...) call(env, signal_observer, SIGNAL_OBSERVER, name, sig, ##__VA_ARGS__)
#define MEDIA(env, name, sig, ...) call(env, media_observer, MEDIA_OBSERVER, name, sig, ##__VA_ARGS__)

static jstring new_string(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s);
}

static jobject new_object(JNIEnv *env, const char *class_name, const char *sig, ...)
{
    jclass cls = (*env)->FindClass(env, class_name);
    jmethodID ctor;
    jobject obj = NULL;
    va_list args;

    if (cls == NULL)
        return NULL;
    ctor = (*env)->GetMethodID(env, cls, "<init>", sig);
    if (ctor != NULL) {
        va_start(args, sig);
        obj = (*env)->NewObjectV(env, cls, ctor, args);
        va_end(args);
    }
    (*env)->DeleteLocalRef(env, cls);
    return obj;
}

static void replace_global(JNIEnv *env, jobject *ref, jobject obj)
{
    if (*ref != NULL)
        (*env)->DeleteGlobalRef(env, *ref);
    *ref = obj != NULL ? (*env)->NewGlobalRef(env, obj) : NULL;
}

/*
 * Parses scheme://host:port[/...] into proxy_host and proxy_port; 0 when the url has no host
 * or no port from 1 to 65535.
 */
static int parse_url(const char *url)
{
    const char *host = strstr(url, "://");
    const char *colon;
    char *end;
    long port;
    size_t host_len;

    host = host != NULL ? host + 3 : url;
    colon = strchr(host, ':');
    if (colon == NULL || colon == host)
        return 0;
    host_len = (size_t) (colon - host);
    if (host_len >= FIELD || memchr(host, '/', host_len) != NULL)
        return 0;
    port = strtol(colon + 1, &end, 10);
    if (end == colon + 1 || (*end != '\0' && *end != '/') || port < 1 || port > 65535)
        return 0;
    memcpy(proxy_host, host, host_len);
    proxy_host[host_len] = '\0';
    proxy_port = (int) port;
    return 1;
}

/* Answers onSessionStarted for the session now in session_id, the caller its only participant. */
static void session_started(JNIEnv *env)
{
    jclass cls;
    jobjectArray participants;
    jobject caller;

    caller = new_object(env, "com/pelveno/xteditcontroller/EditParticipant", "(" STR STR STR ")V",
                        new_string(env, client_id), new_string(env, user_id),
                        new_string(env, user_name));
    if (caller == NULL)
        return;
    cls = (*env)->GetObjectClass(env, caller);
    participants = (*env)->NewObjectArray(env, 1, cls, caller);
    if (participants == NULL)
        return;
    SIGNAL(env, "onSessionStarted", "(" STR "I" STR STR STR
           "[Lcom/pelveno/xteditcontroller/EditParticipant;)V",
           new_string(env, proxy_host), (jint) proxy_port, new_string(env, session_id),
           new_string(env, session_host), new_string(env, session_host), participants);
}

/* 0 after answering onError(ERR_DISCONNECT_TO_PROXY) when no connection is open. */
static int check_connected(JNIEnv *env)
{
    if (connected)
        return 1;
    SIGNAL(env, "onError", "(I)V", (jint) ERR_DISCONNECT_TO_PROXY);
    return 0;
}

#define SIGNAL_FN(ret, name) JNIEXPORT ret JNICALL Java_com_pelveno_xteditcontroller_XTEditSignalClient_##name
#define MEDIA_FN(ret, name) JNIEXPORT ret JNICALL Java_com_pelveno_xteditcontroller_XTEditMediaClient_##name

/* ------------------------------------------------------------------ XTEditSignalClient */

SIGNAL_FN(void, init)(JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    pthread_mutex_lock(&lock);
    connected = 0;
    pthread_mutex_unlock(&lock);
}

SIGNAL_FN(void, setObserver)(JNIEnv *env, jclass cls, jobject observer)
{
    (void) cls;
    pthread_mutex_lock(&lock);
    replace_global(env, &signal_observer, observer);
    pthread_mutex_unlock(&lock);
}

SIGNAL_FN(void, connect)(JNIEnv *env, jclass cls, jstring signal_url)
{
    char url[FIELD];

    (void) cls;
    copy_string(env, signal_url, url);
    pthread_mutex_lock(&lock);
    connected = parse_url(url);
    if (connected)
        SIGNAL(env, "onConnectionToProxyOpened", "()V");
    else
        SIGNAL(env, "onConnectionToProxyFailed", "()V");
    pthread_mutex_unlock(&lock);
}

/* Closed by the client itself: no answer. */
SIGNAL_FN(void, disconnect)(JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    pthread_mutex_lock(&lock);
    connected = 0;
    pthread_mutex_unlock(&lock);
}

/* Forgets the observer; a later session starts with init and setObserver again. */
SIGNAL_FN(void, destroy)(JNIEnv *env, jclass cls)
{
    (void) cls;
    pthread_mutex_lock(&lock);
    connected = 0;
    replace_global(env, &signal_observer, NULL);
    pthread_mutex_unlock(&lock);
}

SIGNAL_FN(void, startSession)(JNIEnv *env, jclass cls, jstring user, jstring name,
                              jstring token, jstring app, jstring file, jstring file_name,
                              jstring client)
{
    (void) cls; (void) token; (void) app; (void) file; (void) file_name;
    pthread_mutex_lock(&lock);
    if (check_connected(env)
            && SIGNAL(env, "onStartAppInProgress", "(I)V", (jint) ERR_START_APP_ACCEPTED)) {
        copy_string(env, user, user_id);
        copy_string(env, name, user_name);
        copy_string(env, client, client_id);
        /* a new id: the time in seconds and a count, so no two runs give the same one */
        snprintf(session_id, FIELD, "%ld%03ld", (long) time(NULL), ++session_count % 1000);
        snprintf(session_host, FIELD, "%s", user_id);
        SIGNAL(env, "onStartApp", "(" STR "I" STR ")V", new_string(env, proxy_host),
               (jint) proxy_port, new_string(env, session_id));
    }
    pthread_mutex_unlock(&lock);
}

SIGNAL_FN(void, joinSession)(JNIEnv *env, jclass cls, jstring session, jstring token,
                             jstring user, jstring name, jstring client)
{
    char id[FIELD];

    (void) cls; (void) token;
    pthread_mutex_lock(&lock);
    if (check_connected(env)) {
        if (is_empty(env, session)) {
            SIGNAL(env, "onError", "(I)V", (jint) ERR_SESSION_EXPIRED);
        } else {
            copy_string(env, session, id);
            copy_string(env, user, user_id);
            copy_string(env, name, user_name);
            copy_string(env, client, client_id);
            /* a session started here keeps its host; one started elsewhere is hosted by the
             * caller, the only participant known here */
            if (strcmp(id, session_id) != 0)
                snprintf(session_host, FIELD, "%s", user_id);
            snprintf(session_id, FIELD, "%s", id);
            session_started(env);
        }
    }
    pthread_mutex_unlock(&lock);
}

SIGNAL_FN(void, reconnectSession)(JNIEnv *env, jclass cls, jstring client, jstring user,
                                  jstring token, jstring session)
{
    char id[FIELD];
    char uid[FIELD];

    (void) cls; (void) token;
    pthread_mutex_lock(&lock);
    if (check_connected(env)) {
        if (is_empty(env, session)) {
            SIGNAL(env, "onError", "(I)V", (jint) ERR_SESSION_EXPIRED);
        } else {
            copy_string(env, session, id);
            copy_string(env, user, uid);
            /* the name is the one the user joined with, or the id for a user not seen here */
            if (strcmp(uid, user_id) != 0)
                snprintf(user_name, FIELD, "%s", uid);
            if (strcmp(id, session_id) != 0)
                snprintf(session_host, FIELD, "%s", uid);
            snprintf(user_id, FIELD, "%s", uid);
            snprintf(session_id, FIELD, "%s", id);
            copy_string(env, client, client_id);
            session_started(env);
        }
    }
    pthread_mutex_unlock(&lock);
}

SIGNAL_FN(void, leaveSession)(JNIEnv *env, jclass cls, jboolean is_app_closed)
{
    (void) cls; (void) is_app_closed;
    pthread_mutex_lock(&lock);
    connected = 0;
    if (SIGNAL(env, "onLeaveSession", "(I)V", (jint) 0))
        SIGNAL(env, "onConnectionToProxyClosed", "()V");
    pthread_mutex_unlock(&lock);
}

SIGNAL_FN(void, getIMEList)(JNIEnv *env, jclass cls, jstring client, jstring user)
{
    jintArray list;

    (void) cls; (void) client; (void) user;
    pthread_mutex_lock(&lock);
    if (check_connected(env)) {
        list = (*env)->NewIntArray(env, IME_COUNT);
        if (list != NULL) {
            (*env)->SetIntArrayRegion(env, list, 0, IME_COUNT, installed_imes);
            SIGNAL(env, "onIMEListAcquired", "([II)V", list, active_ime);
        }
    }
    pthread_mutex_unlock(&lock);
}

SIGNAL_FN(void, selectIME)(JNIEnv *env, jclass cls, jint ime_type)
{
    jsize i;

    (void) cls;
    pthread_mutex_lock(&lock);
    if (check_connected(env)) {
        for (i = 0; i < IME_COUNT && installed_imes[i] != ime_type; i++)
            ;
        if (i < IME_COUNT) {
            active_ime = ime_type;
            SIGNAL(env, "onIMEChanged", "(I)V", ime_type);
        } else {
            SIGNAL(env, "onError", "(I)V", (jint) ERR_CHANGE_IME_UNKNOWN_IME);
        }
    }
    pthread_mutex_unlock(&lock);
}

SIGNAL_FN(void, sendClientScreenSize)(JNIEnv *env, jclass cls, jint x, jint y)
{
    (void) cls;
    pthread_mutex_lock(&lock);
    if (check_connected(env)) {
        if (x > 0 && y > 0) {
            screen_width = x;
            screen_height = y;
            SIGNAL(env, "onScreenSizeChanged", "(II)V", x, y);
        } else {
            SIGNAL(env, "onError", "(I)V", (jint) ERR_CHANGE_CLIENT_SIZE_UNSUPPORTED_SIZE);
        }
    }
    pthread_mutex_unlock(&lock);
}

SIGNAL_FN(void, sendKeyBoardEvent)(JNIEnv *env, jclass cls, jint scan_code, jboolean press)
{
    (void) env; (void) cls; (void) scan_code; (void) press;
}

SIGNAL_FN(void, sendMouseEvent)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint event)
{
    (void) env; (void) cls; (void) x; (void) y; (void) event;
}

/* ------------------------------------------------------------------ XTEditMediaClient */

MEDIA_FN(jlong, nativeCreateErizoObserver)(JNIEnv *env, jclass cls, jobject observer)
{
    jlong handle = 0;

    (void) cls;
    pthread_mutex_lock(&lock);
    replace_global(env, &media_observer, observer);
    if (media_observer != NULL)
        handle = ++observer_handle;
    pthread_mutex_unlock(&lock);
    return handle;
}

/* A room for the current observer; 0 for any other handle. */
MEDIA_FN(jlong, nativeCreateRoom)(JNIEnv *env, jclass cls, jlong observer_ref)
{
    jlong room = 0;

    (void) env; (void) cls;
    pthread_mutex_lock(&lock);
    if (observer_ref != 0 && observer_ref == observer_handle && media_observer != NULL)
        room = room_handle = observer_ref;
    pthread_mutex_unlock(&lock);
    return room;
}

MEDIA_FN(jint, nativeConnect)(JNIEnv *env, jclass cls, jstring user, jstring token,
                              jstring session, jstring session_mgr_url, jstring socket_io_server)
{
    jobject stream;
    jobject track;
    jint ret = -1;

    (void) cls;
    pthread_mutex_lock(&lock);
    if (!is_empty(env, user) && !is_empty(env, token) && !is_empty(env, session)
            && !is_empty(env, session_mgr_url) && !is_empty(env, socket_io_server)
            && media_observer != NULL && room_handle != 0) {
        stream = new_object(env, "org/webrtc/MediaStream", "()V");
        track = new_object(env, "org/webrtc/VideoTrack", "(II)V",
                           screen_width > 0 ? screen_width : DEFAULT_VIDEO_WIDTH,
                           screen_height > 0 ? screen_height : DEFAULT_VIDEO_HEIGHT);
        if (stream != NULL && track != NULL) {
            jclass stream_class = (*env)->GetObjectClass(env, stream);
            jmethodID add = (*env)->GetMethodID(env, stream_class, "addTrack",
                                                "(Lorg/webrtc/VideoTrack;)Z");
            if (add != NULL) {
                (*env)->CallBooleanMethod(env, stream, add, track);
                stream_added = 1;
                if (!(*env)->ExceptionCheck(env)
                        && MEDIA(env, "onAddStream", "(Lorg/webrtc/MediaStream;)V", stream)
                        && MEDIA(env, "OnGetNetworkState", "(I)V", (jint) NET_EXCELLENT))
                    ret = 0;
            }
        }
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

MEDIA_FN(void, nativeDisconnect)(JNIEnv *env, jclass cls)
{
    (void) cls;
    pthread_mutex_lock(&lock);
    if (stream_added) {
        stream_added = 0;
        MEDIA(env, "onRemoveStream", "()V");
    }
    room_handle = 0;
    pthread_mutex_unlock(&lock);
}

MEDIA_FN(void, nativeGetWebRTCStatistic)(JNIEnv *env, jclass cls)
{
    jclass report_class;
    jobjectArray reports;
    jobject report;
    struct timespec now;

    (void) cls;
    pthread_mutex_lock(&lock);
    report_class = (*env)->FindClass(env, "org/webrtc/StatsReport");
    if (report_class != NULL) {
        reports = (*env)->NewObjectArray(env, stream_added ? 1 : 0, report_class, NULL);
        if (reports != NULL && stream_added) {
            clock_gettime(CLOCK_REALTIME, &now);
            report = new_object(env, "org/webrtc/StatsReport", "(" STR STR "D)V",
                                new_string(env, "video_recv"), new_string(env, "ssrc"),
                                (jdouble) now.tv_sec * 1000.0 + now.tv_nsec / 1000000);
            if (report != NULL)
                (*env)->SetObjectArrayElement(env, reports, 0, report);
        }
        if (reports != NULL
                && MEDIA(env, "OnGetRTCStats", "([Lorg/webrtc/StatsReport;)V", reports))
            MEDIA(env, "OnGetNetworkState", "(I)V", (jint) (stream_added ? NET_EXCELLENT : NET_NONE));
    }
    pthread_mutex_unlock(&lock);
}

/* Holds the renderer's EGL context until reset; frames need no decoding here. */
MEDIA_FN(void, nativeSetExternalDecoderFactory)(JNIEnv *env, jclass cls, jobject egl_context)
{
    (void) cls;
    pthread_mutex_lock(&lock);
    replace_global(env, &decoder_context, egl_context);
    pthread_mutex_unlock(&lock);
}

MEDIA_FN(void, nativeResetExternalDecoderFactory)(JNIEnv *env, jclass cls)
{
    (void) cls;
    pthread_mutex_lock(&lock);
    replace_global(env, &decoder_context, NULL);
    pthread_mutex_unlock(&lock);
}
