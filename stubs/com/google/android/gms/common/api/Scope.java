package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' OAuth scope.
 */
public class Scope {
    public Scope(String uri) {
    }
}
