package com.jirbo.adcolony;

/**
 * Stand-in for the AdColony SDK's rewarded video: on a configured zone it starts, finishes and
 * rewards at once; on any other zone the reward fails.
 */
public class AdColonyV4VCAd extends AdColonyAd {

	static final int REWARD_AMOUNT = 10;

	private final String zoneId;
	private AdColonyAdListener listener;

	public AdColonyV4VCAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public int getAvailableViews() {
		return AdColony.zones.contains(zoneId) ? 1 : 0;
	}

	public void show() {
		boolean ready = getAvailableViews() > 0;
		if (ready && listener != null) {
			listener.onAdColonyAdStarted(this);
			listener.onAdColonyAdAttemptFinished(this);
		}
		for (AdColonyV4VCListener v4vcListener : AdColony.v4vcListeners) {
			v4vcListener.onAdColonyV4VCReward(new AdColonyV4VCReward(ready,
					ready ? REWARD_AMOUNT : 0, "credits"));
		}
	}
}
