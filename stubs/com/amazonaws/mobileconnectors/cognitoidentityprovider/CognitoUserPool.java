// Stand-in for the Cognito user pool of the AWS Mobile SDK (sign-in cannot be had here). Accounts
// live in the app's own storage, the "cognito_user_pool" preferences, keyed by e-mail, and the
// checks are the pool's: unknown user, wrong password, existing user, unconfirmed account, codes.
// A verification or reset code goes out "by e-mail" to Logcat under the tag CognitoUserPool.
// Callbacks of the ...InBackground calls come on the main thread, as the SDK's do.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;

public class CognitoUserPool {
    final SharedPreferences accounts;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CognitoUserPool(Context context, AWSConfiguration configuration) {
        accounts = context.getSharedPreferences("cognito_user_pool", Context.MODE_PRIVATE);
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(this, userId);
    }

    /**
     * The user last signed in on this device; its id is null when nobody is.
     */
    public CognitoUser getCurrentUser() {
        return new CognitoUser(this, accounts.getString("signedIn", null));
    }

    public void signUpInBackground(final String userId, final String password, final CognitoUserAttributes attributes,
                                   Map<String, String> validationData, final SignUpHandler handler) {
        post(new Runnable() {
            @Override
            public void run() {
                if (exists(userId)) {
                    handler.onFailure(new UsernameExistsException("An account with the given email already exists."));
                    return;
                }
                SharedPreferences.Editor editor = accounts.edit()
                        .putString(userId + "|password", password)
                        .putBoolean(userId + "|confirmed", false);
                for (Map.Entry<String, String> attribute : attributes.getAttributes().entrySet()) {
                    editor.putString(userId + "|" + attribute.getKey(), attribute.getValue());
                }
                editor.apply();
                sendCode(userId, "verification");
                handler.onSuccess(getUser(userId), false, new CognitoUserCodeDeliveryDetails());
            }
        });
    }

    boolean exists(String userId) {
        return accounts.contains(userId + "|password");
    }

    /**
     * Makes a new code of the given kind, stores it with its time and mails it.
     */
    void sendCode(String userId, String kind) {
        String code = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
        accounts.edit()
                .putString(userId + "|" + kind, code)
                .putLong(userId + "|" + kind + "Time", System.currentTimeMillis())
                .apply();
        Log.i("CognitoUserPool", "To " + userId + ": your " + kind + " code is " + code);
    }

    void post(Runnable task) {
        mainHandler.post(task);
    }
}
