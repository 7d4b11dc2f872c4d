// Stand-in for a Cognito user of the AWS Mobile SDK (sign-in cannot be had here); see
// CognitoUserPool.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.exceptions.CognitoNotAuthorizedException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.ExpiredCodeException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;

import java.util.concurrent.TimeUnit;

public class CognitoUser {
    private final CognitoUserPool pool;
    private final String userId;

    CognitoUser(CognitoUserPool pool, String userId) {
        this.pool = pool;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void getSessionInBackground(final AuthenticationHandler handler) {
        pool.post(new Runnable() {
            @Override
            public void run() {
                handler.getAuthenticationDetails(new AuthenticationContinuation() {
                    @Override
                    public void continueTask() {
                        final String password = details.getPassword();
                        pool.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    checkPassword(password);
                                    // Unlike the SDK, which asks the Cognito service, this stub
                                    // checks the password and confirmed flag kept in the pool's
                                    // local accounts preferences.
                                    if (!pool.accounts.getBoolean(userId + "|confirmed", false)) {
                                        throw new UserNotConfirmedException("User is not confirmed.");
                                    }
                                    pool.accounts.edit().putString("signedIn", userId).apply();
                                    // The session passed here holds no tokens and the device is
                                    // null, unlike the SDK's session.
                                    handler.onSuccess(new CognitoUserSession(), null);
                                } catch (RuntimeException e) {
                                    handler.onFailure(e);
                                }
                            }
                        });
                    }
                }, userId);
            }
        });
    }

    public void getDetailsInBackground(final GetDetailsHandler handler) {
        pool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    checkSignedIn();
                    checkExists();
                    CognitoUserAttributes attributes = new CognitoUserAttributes();
                    attributes.addAttribute("email", userId);
                    // Only email, taken from the user id, and name are given, whereas the SDK
                    // returns the attributes stored by the service.
                    attributes.addAttribute("name", pool.accounts.getString(userId + "|name", ""));
                    handler.onSuccess(new CognitoUserDetails(attributes));
                } catch (RuntimeException e) {
                    handler.onFailure(e);
                }
            }
        });
    }

    public void changePasswordInBackground(final String oldUserPassword, final String newUserPassword,
                                           final GenericHandler handler) {
        pool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    checkSignedIn();
                    checkPassword(oldUserPassword);
                    pool.accounts.edit().putString(userId + "|password", newUserPassword).apply();
                    handler.onSuccess();
                } catch (RuntimeException e) {
                    handler.onFailure(e);
                }
            }
        });
    }

    public void forgotPasswordInBackground(final ForgotPasswordHandler handler) {
        pool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    checkExists();
                    if (!pool.accounts.getBoolean(userId + "|confirmed", false)) {
                        throw new InvalidParameterException("Cannot reset password for the user as there is no registered/verified email.");
                    }
                    pool.sendCode(userId, "reset");
                    handler.getResetCode(new ForgotPasswordContinuation() {
                        @Override
                        public void continueTask() {
                            final String code = verificationCode;
                            final String newPassword = password;
                            pool.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        checkCode("reset", code, TimeUnit.HOURS.toMillis(1));
                                        pool.accounts.edit().putString(userId + "|password", newPassword).apply();
                                        handler.onSuccess();
                                    } catch (RuntimeException e) {
                                        handler.onFailure(e);
                                    }
                                }
                            });
                        }
                    });
                } catch (RuntimeException e) {
                    handler.onFailure(e);
                }
            }
        });
    }

    public void resendConfirmationCodeInBackground(final VerificationHandler handler) {
        pool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    checkExists();
                    if (pool.accounts.getBoolean(userId + "|confirmed", false)) {
                        throw new InvalidParameterException("User is already confirmed.");
                    }
                    pool.sendCode(userId, "verification");
                    handler.onSuccess(new CognitoUserCodeDeliveryDetails());
                } catch (RuntimeException e) {
                    handler.onFailure(e);
                }
            }
        });
    }

    /**
     * The link in the verification e-mail: confirms the account with its code. Runs on the
     * calling thread.
     */
    public void confirmSignUp(String confirmationCode, boolean forcedAliasCreation, GenericHandler handler) {
        try {
            checkCode("verification", confirmationCode, TimeUnit.DAYS.toMillis(1));
            pool.accounts.edit().putBoolean(userId + "|confirmed", true).apply();
            handler.onSuccess();
        } catch (RuntimeException e) {
            handler.onFailure(e);
        }
    }

    public void signOut() {
        // Sign-out here only drops the signedIn marker, and only when it names this user; the SDK
        // clears this user's cached tokens instead.
        if (userId != null && userId.equals(pool.accounts.getString("signedIn", null))) {
            pool.accounts.edit().remove("signedIn").apply();
        }
    }

    private void checkExists() {
        if (!pool.exists(userId)) {
            throw new UserNotFoundException("User does not exist.");
        }
    }

    private void checkPassword(String password) {
        checkExists();
        if (!pool.accounts.getString(userId + "|password", "").equals(password)) {
            throw new NotAuthorizedException("Incorrect username or password.");
        }
    }

    private void checkSignedIn() {
        if (userId == null || !userId.equals(pool.accounts.getString("signedIn", null))) {
            throw new CognitoNotAuthorizedException("User is not authenticated.");
        }
    }

    private void checkCode(String kind, String code, long validity) {
        checkExists();
        if (code == null || !code.equals(pool.accounts.getString(userId + "|" + kind, null))) {
            throw new CodeMismatchException("Invalid verification code provided, please try again.");
        }
        if (System.currentTimeMillis() - pool.accounts.getLong(userId + "|" + kind + "Time", 0) > validity) {
            throw new ExpiredCodeException("Invalid code provided, please request a code again.");
        }
        pool.accounts.edit().remove(userId + "|" + kind).apply();
    }
}
