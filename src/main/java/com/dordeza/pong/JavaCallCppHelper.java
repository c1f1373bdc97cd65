/*
 * Declares the native method through which Java passes a reward amount to C++.
 */
package com.dordeza.pong;

public class JavaCallCppHelper {

	/**
	 * 用作java层次回调，切勿随意修改或删除！！！
	 * 
	 * @param amount
	 */
	public static native void onAdColonyV4VCReward(int amount);
}
