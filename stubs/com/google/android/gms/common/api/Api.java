package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api token, which names a service a client asks for.
 */
public class Api {
}
