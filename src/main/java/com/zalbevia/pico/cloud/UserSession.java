/*
 * Keeps the signed-in user's state for the app. It holds a lazily created Cognito user pool built
 * from the mobile client's configuration, plus a private preferences file with the last user's
 * email and a cached signed-in flag. Writes use apply, so the in-memory values change at once and
 * reach disk in the background.
 */
package com.zalbevia.pico.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;

public final class UserSession {
    private static CognitoUserPool userPool;

    public static String getLastUserEmail(Context context) {
        // Returns null when no email has been stored.
        return getPrefs(context).getString("lastUserEmail", null);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("settingsAWSUser", Context.MODE_PRIVATE);
    }

    public static synchronized CognitoUserPool getUserPool(Context context) {
        // Created once under the class lock; later calls return the same pool even when they pass
        // a different context.
        if (userPool == null) {
            userPool = new CognitoUserPool(context, AWSMobileClient.getInstance().getConfiguration());
        }
        return userPool;
    }

    public static void setCachedSignedIn(Context context, boolean cachedSignedIn) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("cachedSignedIn", cachedSignedIn);
        editor.apply();
    }

    public static void setLastUserEmail(Context context, String lastUserEmail) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("lastUserEmail", lastUserEmail);
        editor.apply();
    }

    public static void signOut(Context context) {
        // The cached flag is cleared before the pool sign-out, so it reads false even if the
        // sign-out call throws.
        setCachedSignedIn(context, false);
        getUserPool(context).getCurrentUser().signOut();
    }
}
