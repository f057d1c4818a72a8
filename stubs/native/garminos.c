/* Plain stand-in for the native map/route engine library, which can't be had here. */
#include <jni.h>

/* It takes every call at any time, draws nothing and keeps no map data. After OSNative.init() it
 * reports, like the engine, that it is up. Natives are named as javah would name them. */

#define OS(name) Java_com_garmin_android_gal_service_OSNative_##name
#define SVC(name) Java_com_garmin_android_gal_service_GarminOsService_##name
#define GAL_JNI(name) Java_com_garmin_android_gal_jni_##name
#define OBJS(name) Java_com_garmin_android_gal_objs_##name
#define BILLING(name) Java_com_garmin_android_apps_garminnavi_billing_InAppPurchaseManager_##name

/* A native that takes its arguments and has nothing to give back (self is the class for statics). */
#define ACCEPT(name, ...) \
  JNIEXPORT void JNICALL name(JNIEnv *env, jobject self, ##__VA_ARGS__) {}
/* A native that answers a fixed value of the given type. */
#define ANSWER(type, value, name, ...) \
  JNIEXPORT type JNICALL name(JNIEnv *env, jobject self, ##__VA_ARGS__) { return value; }

#define FAILED(x) (!(x) || (*env)->ExceptionCheck(env))

/* A new object of the named class made with its no-argument constructor, or NULL. */
static jobject make(JNIEnv *env, const char *class_name) {
  jclass cls = (*env)->FindClass(env, class_name);
  if (FAILED(cls)) return NULL;
  jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
  return FAILED(init) ? NULL : (*env)->NewObject(env, cls, init);
}

/* Calls a void method of obj taking one argument of the given signature, e.g. "(J)V". */
static void call(JNIEnv *env, jobject obj, const char *name, const char *sig, jvalue arg) {
  jclass cls = (*env)->GetObjectClass(env, obj);
  jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
  if (!FAILED(method)) (*env)->CallVoidMethodA(env, obj, method, &arg);
}

/* Sends an engine event of the named Event.Type to GalEventManager.handleNotification. */
static void report(JNIEnv *env, const char *type_name) {
  jclass type = (*env)->FindClass(env, "com/garmin/android/gal/objs/Event$Type");
  if (FAILED(type)) return;
  jfieldID field = (*env)->GetStaticFieldID(env, type, type_name, "Lcom/garmin/android/gal/objs/Event$Type;");
  if (FAILED(field)) return;
  jobject value = (*env)->GetStaticObjectField(env, type, field);
  jmethodID ordinal = (*env)->GetMethodID(env, type, "ordinal", "()I");
  if (FAILED(value) || FAILED(ordinal)) return;
  jint type_ordinal = (*env)->CallIntMethod(env, value, ordinal);
  if ((*env)->ExceptionCheck(env)) return;
  jclass event_class = (*env)->FindClass(env, "com/garmin/android/gal/objs/Event");
  if (FAILED(event_class)) return;
  jmethodID event_init = (*env)->GetMethodID(env, event_class, "<init>",
      "(II[Lcom/garmin/android/gal/objs/GalObjectInterface;Ljava/lang/String;Lcom/garmin/android/gal/objs/GalObject;)V");
  if (FAILED(event_init)) return;
  jobject event = (*env)->NewObject(env, event_class, event_init, type_ordinal, (jint) -1, NULL,
      (*env)->NewStringUTF(env, ""), NULL);
  if (FAILED(event)) return;
  jclass manager = (*env)->FindClass(env, "com/garmin/android/gal/jni/GalEventManager");
  if (FAILED(manager)) return;
  jmethodID handle = (*env)->GetStaticMethodID(env, manager, "handleNotification", "(Lcom/garmin/android/gal/objs/Event;)V");
  if (!FAILED(handle)) (*env)->CallStaticVoidMethod(env, manager, handle, event);
}

/* Engine start-up and input */
JNIEXPORT jint JNICALL OS(init)(JNIEnv *env, jclass cls) {
  static const char *up[] = {"TYPE_GAL_INIT_DONE", "TYPE_LCL_INIT_DONE", "TYPE_INIT_SETUP_COMPLETE"};
  for (int i = 0; i < 3 && !(*env)->ExceptionCheck(env); i++) {
    (*env)->PushLocalFrame(env, 16);
    report(env, up[i]);
    (*env)->PopLocalFrame(env, NULL);
  }
  return 0;
}
ACCEPT(OS(handleKeyEvent), jint button, jboolean down)
ACCEPT(OS(onBackNative), jboolean mount)
ACCEPT(OS(powerDownGarminOS))
ACCEPT(OS(registerForEvent), jint event_type)
ACCEPT(OS(deregisterForEvent), jint event_type)
ACCEPT(OS(enterBackground), jboolean backgrounding)
ACCEPT(OS(notifyLocationServiceEnabled))
ACCEPT(OS(onTouch), jint action, jint pointer_count, jintArray xs, jintArray ys)

/* Keyboard: input is not taken up and no keyboard page is ever shown. */
ANSWER(jboolean, JNI_FALSE, GAL_JNI(GarminOsKeyboardUtils_sendInputToNative), jstring input, jint logical_key, jint special_key)
ANSWER(jboolean, JNI_FALSE, GAL_JNI(GarminOsKeyboardUtils_isKeyboardPageOnTop))

/* Location and connection state */
ACCEPT(GAL_JNI(GarminOsLocationManager_onLocationChanged), jobject location)
ACCEPT(GAL_JNI(GarminOsLocationManager_onGpsStatusChanged), jint count, jintArray prns, jfloatArray snrs,
    jfloatArray elevations, jfloatArray azimuths, jintArray ephemerides)
ACCEPT(GAL_JNI(GarminOsLocationManager_pushLastKnownLocation), jobject location)
ACCEPT(GAL_JNI(ConnectedServicesManager__1onServiceStateChanged), jint state)

/* Engine service */
ACCEPT(SVC(nativeImportGpxFileToGarminOs), jstring file)
ACCEPT(SVC(nativeNotifySettingChange), jstring setting, jstring value)
ACCEPT(SVC(nativeSetOverrideSpeed), jfloat velocity)
ACCEPT(SVC(nativeStopNavigating), jboolean enabled)
ACCEPT(SVC(nativeSetSdlConnected), jboolean connected)
ACCEPT(SVC(nativeSetGpsSimulatorEnabled), jboolean enabled)
ACCEPT(SVC(nativeShowExternalPoi), jstring description, jobject position)
ACCEPT(SVC(nativeSetSdlFuelRange), jfloat range)
ACCEPT(SVC(nativeSetSdlVehicleTypeInfo), jstring make, jstring model, jstring year, jstring trim)
ACCEPT(SVC(nativeSetSdlLowFuelWarning), jboolean low)
ACCEPT(SVC(nativeSetSdlVideoState), jint state)
ACCEPT(SVC(nativeSetSdlDeviceId), jstring id)
ACCEPT(SVC(nativeSetTunnelState), jboolean in_tunnel)
ACCEPT(SVC(nativeSetLocale), jstring name, jstring country)
ACCEPT(SVC(nativeSetTimeZoneOfst), jint offset)
ACCEPT(SVC(nativeMapSurfaceCreated), jobject map, jobject surface)
ACCEPT(SVC(nativeMapSurfaceDestroyed), jobject map)
ACCEPT(SVC(nativeMapSurfaceChanged), jobject map, jobject surface, jint width, jint height)
/* No fix, not navigating, default theme, no map drawn. */
ANSWER(jobject, NULL, SVC(nativeGetCurrentPosition))
ANSWER(jint, 0, SVC(nativeGetNavState))
ANSWER(jboolean, JNI_FALSE, SVC(nativeGetTrackNavState))
ANSWER(jint, 0, SVC(nativeSetTheme), jstring theme_directory)
ANSWER(jfloat, 0, SVC(nativeGetMapMetersPerPixel), jobject map)
ANSWER(jint, 0, SVC(nativeGetMapZoom), jobject map)
/* The map executes nothing: the command comes back as it was given. */
ANSWER(jobject, command, SVC(nativeMapExecuteCommand), jobject map, jobject command)

/* No destination: a MapPoint at (0, 0), which MapPoint counts as no valid position. */
JNIEXPORT jobject JNICALL SVC(nativeGetDestinationPoint)(JNIEnv *env, jobject self) {
  jobject point = make(env, "com/garmin/android/gal/objs/MapPoint");
  jobject position = point ? make(env, "com/garmin/android/gal/objs/SemiCirclePosition") : NULL;
  if (position) call(env, point, "setPosn", "(Lcom/garmin/android/gal/objs/SemiCirclePosition;)V", (jvalue) {.l = position});
  return point;
}

/* A Map with a handle of its own, so that two created maps are not equal. */
JNIEXPORT jobject JNICALL SVC(nativeMapManagerCreateMap)(JNIEnv *env, jobject self, jobject state) {
  static jlong last_handle;
  jobject map = make(env, "com/garmin/android/gal/objs/Map");
  if (map) call(env, map, "setState", "(J)V", (jvalue) {.j = __atomic_add_fetch(&last_handle, 1, __ATOMIC_RELAXED)});
  return map;
}

/* Map, AsyncResultIterator: nothing is held behind a handle, and a result set is empty. */
JNIEXPORT void JNICALL OBJS(Map_destroyNativeState)(JNIEnv *env, jobject self) {
  call(env, self, "setState", "(J)V", (jvalue) {.j = 0});
}
ACCEPT(OBJS(AsyncResultIterator_cancel))
ACCEPT(OBJS(AsyncResultIterator_nativeFinalize))
ANSWER(jobject, NULL, OBJS(AsyncResultIterator_next))

/* Billing answers are taken and unlock nothing. */
ACCEPT(BILLING(nativeOnSkuDetailsResponse), jobject sku_details)
ACCEPT(BILLING(nativeOnPurchaseHistoryResponse), jobject purchases)
ACCEPT(BILLING(nativeOnPurchasesUpdatedResponse), jint status, jobject purchases, jstring error)
