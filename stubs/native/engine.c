/*
 * Stand-in for the game engine, the native library that the Java side loads as
 * native_android-9_arm5. The engine itself is not rebuilt: every native method that the Java
 * side declares only reports its name and arguments through android.util.Log.i under the tag
 * "engine", as name(arg, arg).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *format, ...)
{
	char message[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(message, sizeof(message), format, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "engine");
	jstring text = (*env)->NewStringUTF(env, message);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

static void reportString(JNIEnv *env, const char *name, jstring value)
{
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	report(env, "%s(%s)", name, chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

#define BOOL(b) ((b) ? "true" : "false")

/* A native method of CLASS named NAME with no arguments. */
#define NO_ARGS(CLASS, NAME) \
	JNIEXPORT void JNICALL Java_com_lorriria_##CLASS##_##NAME(JNIEnv *env, jobject self) \
	{ report(env, #NAME "()"); }

/* A native method of CLASS named NAME with one String argument. */
#define STRING_ARG(CLASS, NAME) \
	JNIEXPORT void JNICALL Java_com_lorriria_##CLASS##_##NAME(JNIEnv *env, jobject self, jstring value) \
	{ reportString(env, #NAME, value); }

/* A native method of CLASS named NAME with one boolean argument. */
#define BOOLEAN_ARG(CLASS, NAME) \
	JNIEXPORT void JNICALL Java_com_lorriria_##CLASS##_##NAME(JNIEnv *env, jobject self, jboolean value) \
	{ report(env, #NAME "(%s)", BOOL(value)); }

/* A native method of CLASS named NAME with one int argument. */
#define INT_ARG(CLASS, NAME) \
	JNIEXPORT void JNICALL Java_com_lorriria_##CLASS##_##NAME(JNIEnv *env, jobject self, jint value) \
	{ report(env, #NAME "(%d)", value); }

/* A native method of CLASS named NAME with three float arguments. */
#define THREE_FLOATS(CLASS, NAME) \
	JNIEXPORT void JNICALL Java_com_lorriria_##CLASS##_##NAME(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) \
	{ report(env, #NAME "(%.2f, %.2f, %.2f)", x, y, z); }

NO_ARGS(LorririaApplication, sendRefToNative)

THREE_FLOATS(LorririaActivity, nativeOnAccelerometerSensorChanged)
THREE_FLOATS(LorririaActivity, nativeOnOrientationSensorChanged)
INT_ARG(LorririaActivity, nativeOnAccuracyChanged)
NO_ARGS(LorririaActivity, nativeOnCreate)
NO_ARGS(LorririaActivity, nativeOnResume)
NO_ARGS(LorririaActivity, nativeOnStop)
NO_ARGS(LorririaActivity, nativeOnStart)
NO_ARGS(LorririaActivity, nativeOnRestart)
NO_ARGS(LorririaActivity, nativeOnPause)
NO_ARGS(LorririaActivity, nativeOnDestroy)
BOOLEAN_ARG(LorririaActivity, nativeOnWindowFocusChanged)
NO_ARGS(LorririaActivity, nativeOnLowMemory)
BOOLEAN_ARG(LorririaActivity, SetNativeKeyboardVisibilityFlag)
STRING_ARG(LorririaActivity, setGameName)
BOOLEAN_ARG(LorririaActivity, sendOrientation)
NO_ARGS(LorririaActivity, sendRefToNative)

JNIEXPORT void JNICALL Java_com_lorriria_LorririaActivity_sendNativeKeyEvent(JNIEnv *env, jobject self, jint keyCode, jint keyAction, jint metaState)
{
	report(env, "sendNativeKeyEvent(%d, %d, %d)", keyCode, keyAction, metaState);
}

JNIEXPORT void JNICALL Java_com_lorriria_LorririaActivity_sendNativeMotionEvent(JNIEnv *env, jobject self, jint pid, jint action, jfloat x, jfloat y)
{
	report(env, "sendNativeMotionEvent(%d, %d, %.2f, %.2f)", pid, action, x, y);
}

NO_ARGS(Ev31GLView, nativeOnSurfaceCreated)
NO_ARGS(Ev31GLView, nativeOnDrawFrame)

JNIEXPORT void JNICALL Java_com_lorriria_Ev31GLView_nativeOnSurfaceChanged(JNIEnv *env, jobject self, jint width, jint height)
{
	report(env, "nativeOnSurfaceChanged(%d, %d)", width, height);
}

STRING_ARG(GoogleSignActivity, nativeOnSetBestScoreString)
STRING_ARG(GoogleSignActivity, nativeOnSetScoreString)
STRING_ARG(GoogleSignActivity, nativeOnSetAchievementString)
NO_ARGS(GoogleSignActivity, nativeOnTryLoginAgain)
NO_ARGS(GoogleSignActivity, nativeOnConnected)
NO_ARGS(GoogleSignActivity, nativeOnStartConnecting)

INT_ARG(GoogleSignImpl, nativeOnNetworkTime)

NO_ARGS(RevmobImpl, nativeOnRevmobDone)
