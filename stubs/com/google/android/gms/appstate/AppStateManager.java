package com.google.android.gms.appstate;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for Google Play services' cloud save API: only the tokens a client asks for.
 */
public final class AppStateManager {
    public static final Api API = new Api();
    public static final Scope SCOPE_APP_STATE = new Scope("https://www.googleapis.com/auth/appstate");
}
