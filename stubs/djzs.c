/* Stands in for the game's native engine: each native method of JavaJniLibs only reports its
 * name and argument as one line on Java's System.out. */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *line) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
			"(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static void reportInt(JNIEnv *env, const char *name, jint value) {
	char line[64];
	snprintf(line, sizeof line, "%s %d", name, value);
	report(env, line);
}

JNIEXPORT void JNICALL Java_com_ixraro_djzs_JavaJniLibs_nativeIsCopyRes(JNIEnv *env, jclass cls,
		jint isCopy) {
	reportInt(env, "nativeIsCopyRes", isCopy);
}

JNIEXPORT void JNICALL Java_com_ixraro_djzs_JavaJniLibs_nativeCopyAssetResCompleted(JNIEnv *env,
		jclass cls) {
	report(env, "nativeCopyAssetResCompleted");
}

JNIEXPORT void JNICALL Java_com_ixraro_djzs_JavaJniLibs_nativeSetWritePath(JNIEnv *env, jclass cls,
		jstring path) {
	const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
	char line[4096];
	snprintf(line, sizeof line, "nativeSetWritePath %s", chars);
	(*env)->ReleaseStringUTFChars(env, path, chars);
	report(env, line);
}

JNIEXPORT void JNICALL Java_com_ixraro_djzs_JavaJniLibs_nativeCopyAssetResRate(JNIEnv *env,
		jclass cls, jint rate) {
	reportInt(env, "nativeCopyAssetResRate", rate);
}
