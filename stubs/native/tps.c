/*
 * Stand-in for the native test paper scanner library (libtps) that com.prinorex.TestPaperScanner
 * loads. The real library straightens and cleans the photographed page; this one does no image
 * work: scan answers with the path it was given, so the photo is used as taken.
 * Built by the Maven build with gcc for this machine's own architecture.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_prinorex_TestPaperScanner_scan(JNIEnv *env, jobject thiz, jstring path, jobject context)
{
	return path;
}
