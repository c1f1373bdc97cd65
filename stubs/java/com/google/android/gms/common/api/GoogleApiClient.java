package com.google.android.gms.common.api;

/** Stand-in for Google Play services' client: the signed-in local player's connection. */
public class GoogleApiClient {
}
