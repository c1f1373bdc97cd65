/* Stand-in for the native game (libcocos2dcpp): it only receives the rewarded video's amount. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_dordeza_pong_JavaCallCppHelper_onAdColonyV4VCReward(JNIEnv *env,
		jclass clazz, jint amount) {
	fprintf(stderr, "cocos2dcpp: onAdColonyV4VCReward(%d)\n", (int) amount);
	fflush(stderr);
}
