/*
 * Stand-in for the native Rbt library (rbt64.dll and jrbt64.dll), which is Windows-only
 * outside code that cannot be had here. It is not a database engine: it implements the JNI
 * functions that rabbit.rbt.Rbt declares native, answers the library version the Java side
 * expects (Rbt.VERSION), and answers every database operation with the trial refusal status
 * ETRIALDATE (902), because the trial period (Rbt.TRIAL_DATE 2010-09-30) ended long ago and
 * this copy is not registered. Operations that return an array or object return null.
 *
 * The build (pom.xml) compiles it into target/native as librbt64.dll.so and copies that to
 * libjrbt64.dll.so, the names that Rbt's System.loadLibrary fallback looks for on Linux.
 */
#include <jni.h>

#define VERSION    1.1F  /* Rbt.VERSION */
#define ETRIALDATE 902   /* RbtStatus.ETRIALDATE */

#define REFUSE(name, args) \
	JNIEXPORT jint JNICALL Java_rabbit_rbt_Rbt__1N##name args { return ETRIALDATE; }
#define REFUSE_NULL(type, name, args) \
	JNIEXPORT type JNICALL Java_rabbit_rbt_Rbt__1N##name args { return NULL; }

JNIEXPORT jfloat JNICALL Java_rabbit_rbt_Rbt__1NgetVersion(JNIEnv *env, jclass cls)
{
	return VERSION;
}

REFUSE(checkName, (JNIEnv *env, jclass cls, jbyteArray name))
REFUSE(checkRbt, (JNIEnv *env, jclass cls, jintArray kind, jbyteArray path))
REFUSE(checkItemInfo, (JNIEnv *env, jclass cls, jobject itemInfo))
REFUSE(create, (JNIEnv *env, jclass cls, jbyteArray name, jbyteArray ddir, jbyteArray idir,
	jint type, jint pageN, jint bsize, jobjectArray itemInfos, jint memSize, jbyteArray desc))
REFUSE(erase, (JNIEnv *env, jclass cls, jbyteArray name, jbyteArray ddir, jbyteArray idir))
REFUSE(createIndex, (JNIEnv *env, jclass cls, jbyteArray name, jbyteArray ddir, jbyteArray idir,
	jint itemIndex, jint attr, jint crcType, jint memSize, jobject compareInfo))
REFUSE(eraseIndex, (JNIEnv *env, jclass cls, jbyteArray name, jbyteArray ddir, jbyteArray idir,
	jint itemIndex, jint crcType, jint memSize))
REFUSE(open, (JNIEnv *env, jobject self, jbyteArray name, jbyteArray ddir, jbyteArray idir,
	jboolean isModify, jint type, jint memSize, jobject compareInfo))
REFUSE(close, (JNIEnv *env, jobject self))
REFUSE(resetItem, (JNIEnv *env, jobject self, jobjectArray items, jint index))
REFUSE(resetItems, (JNIEnv *env, jobject self, jobjectArray items))
REFUSE_NULL(jobjectArray, getItemInfo, (JNIEnv *env, jobject self))
REFUSE(setDupType, (JNIEnv *env, jobject self, jint keyIndex, jint dupType))
REFUSE(itemNameToIndex, (JNIEnv *env, jobject self, jbyteArray name))
REFUSE_NULL(jbyteArray, itemIndexToName, (JNIEnv *env, jobject self, jint index))
REFUSE(keyNameToIndex, (JNIEnv *env, jobject self, jbyteArray name))
REFUSE_NULL(jbyteArray, keyIndexToName, (JNIEnv *env, jobject self, jint index))
REFUSE(itemToKeyIndex, (JNIEnv *env, jobject self, jint index))
REFUSE(keyToItemIndex, (JNIEnv *env, jobject self, jint index))
REFUSE(get, (JNIEnv *env, jobject self, jint index, jboolean isData))
REFUSE(getCur, (JNIEnv *env, jobject self, jint index, jboolean isData))
REFUSE(getFirst, (JNIEnv *env, jobject self, jint index, jboolean isData))
REFUSE(getLast, (JNIEnv *env, jobject self, jint index, jboolean isData))
REFUSE(getNext, (JNIEnv *env, jobject self, jint index, jboolean isData))
REFUSE(getPrev, (JNIEnv *env, jobject self, jint index, jboolean isData))
REFUSE(add, (JNIEnv *env, jobject self))
REFUSE(replace, (JNIEnv *env, jobject self, jint index))
REFUSE(delete, (JNIEnv *env, jobject self))
REFUSE(flush, (JNIEnv *env, jobject self))
REFUSE(getDescription, (JNIEnv *env, jobject self, jobjectArray description))
REFUSE(putDescription, (JNIEnv *env, jobject self, jbyteArray description))
REFUSE(eraseDescription, (JNIEnv *env, jobject self))
