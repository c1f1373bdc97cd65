package com.jirbo.adcolony;

/** Stand-in for the AdColony SDK's reward listener. */
public interface AdColonyV4VCListener {
	void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
