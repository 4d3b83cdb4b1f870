/*
 * Stand-in for libfun_melibs, the native library that com.tornedex.meowutil.JniUtils loads.
 * zmTosn(value, context) answers a keyed digest of value: the MD5 hex of value plus a key,
 * computed through java.security.MessageDigest. The backend stand-in (stubs/server) checks
 * mio_sign with the same call.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static const char *KEY = "meow-stand-in-key";

JNIEXPORT jstring JNICALL
Java_com_tornedex_meowutil_JniUtils_zmTosn(JNIEnv *env, jclass cls, jstring value, jobject context)
{
	const char *in = value ? (*env)->GetStringUTFChars(env, value, NULL) : "";
	size_t n = strlen(in) + strlen(KEY);
	char buf[n + 1];
	strcpy(buf, in);
	strcat(buf, KEY);
	if (value)
		(*env)->ReleaseStringUTFChars(env, value, in);

	jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
	jmethodID getInstance = (*env)->GetStaticMethodID(env, md, "getInstance",
			"(Ljava/lang/String;)Ljava/security/MessageDigest;");
	jmethodID digest = (*env)->GetMethodID(env, md, "digest", "([B)[B");
	jobject alg = (*env)->CallStaticObjectMethod(env, md, getInstance, (*env)->NewStringUTF(env, "MD5"));
	if ((*env)->ExceptionCheck(env))
		return NULL;
	jbyteArray bytes = (*env)->NewByteArray(env, (jsize) n);
	(*env)->SetByteArrayRegion(env, bytes, 0, (jsize) n, (const jbyte *) buf);
	jbyteArray out = (jbyteArray) (*env)->CallObjectMethod(env, alg, digest, bytes);
	if ((*env)->ExceptionCheck(env))
		return NULL;

	jbyte sum[16];
	(*env)->GetByteArrayRegion(env, out, 0, 16, sum);
	char hex[33];
	for (int i = 0; i < 16; i++)
		sprintf(hex + 2 * i, "%02x", (unsigned char) sum[i]);
	return (*env)->NewStringUTF(env, hex);
}
