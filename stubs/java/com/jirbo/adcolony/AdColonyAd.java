package com.jirbo.adcolony;

/** Stand-in for the AdColony SDK's ad. */
public class AdColonyAd {
}
