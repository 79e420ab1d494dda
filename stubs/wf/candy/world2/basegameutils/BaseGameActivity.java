package wf.candy.world2.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the BaseGameUtils sign-in helper activity. It signs in with the Google Play
 * services stand-in, which needs no account: a user's sign-in connects at once, and there is no
 * silent sign-in, so a start without one reports onSignInFailed().
 */
public abstract class BaseGameActivity extends Activity {
    private GoogleApiClient apiClient;
    private boolean debugLog;
    private String debugTag = "BaseGameActivity";

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public void enableDebugLog(boolean enabled, String tag) {
        debugLog = enabled;
        debugTag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new GoogleApiClient.Builder(this).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isSignedIn()) {
            onSignInSucceeded();
        } else {
            onSignInFailed();
        }
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        debug("sign-in");
        apiClient.connect();
        onSignInSucceeded();
    }

    public void signOut() {
        debug("sign-out");
        apiClient.disconnect();
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }

    private void debug(String message) {
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }
}
