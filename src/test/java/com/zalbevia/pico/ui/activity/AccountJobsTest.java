/*
 * Robolectric tests that drive the account screens, starting from settings, through sign-up,
 * sign-in, password reset, profile, password change, sign-out and offline use, against the user
 * pool reached through UserSession. Helpers type into the txtInput field of each form item, call a
 * screen's click handler directly with a null view, and read the newest dialog's lblMsg once
 * queued work has run. The signUp helper leaves the account unconfirmed, so tests that need a
 * working sign-in call confirmByMail between signUp and signIn. Codes are taken from the last log
 * entry under the CognitoUserPool tag.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.cloud.UserSession;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.settings.ChangePasswordActivity;
import com.zalbevia.pico.ui.activity.settings.ForgotPasswordActivity;
import com.zalbevia.pico.ui.activity.settings.ProfileActivity;
import com.zalbevia.pico.ui.activity.settings.SettingsActivity;
import com.zalbevia.pico.ui.activity.settings.SignInActivity;
import com.zalbevia.pico.ui.activity.settings.SignUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * One e-mail is shared by every test, so sign-up, sign-in, reset and profile all refer to the
     * same account.
     */
    private static final String EMAIL = "ann@example.com";
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        // setUp starts at the home screen, opens settings through its click handler, and keeps the
        // settings screen that every flow below begins from.
        MainActivity main = TestSupport.startHome();
        main.onSettingsClick(null);
        settings = TestSupport.open(main, SettingsActivity.class);
    }

    /**
     * Each form item is a layout that holds its own txtInput, so the item id is looked up first to
     * pick the right field.
     */
    private static void type(Activity activity, int item, String text) {
        ((TextView) activity.findViewById(item).findViewById(R.id.txtInput)).setText(text);
    }

    private static String message() throws InterruptedException {
        // Idles first, so any result posted by the button's work has shown its dialog before the
        // text is read.
        TestSupport.idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lblMsg)).getText().toString();
    }

    /**
     * OK on the account dialog.
     */
    private static void closeDialog() throws InterruptedException {
        // Clicks the confirm button, then idles so the dismissal and any finish that follows take
        // effect.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        TestSupport.idle();
    }

    /**
     * The code last "mailed" to the user: the stand-in logs each e-mail.
     */
    private static String mailedCode() {
        List<ShadowLog.LogItem> mails = ShadowLog.getLogsForTag("CognitoUserPool");
        // Takes the last six characters of the most recent entry. With no entry logged, index -1
        // throws.
        String mail = mails.get(mails.size() - 1).msg;
        return mail.substring(mail.length() - 6);
    }

    private SignInActivity signIn(String password) throws Exception {
        settings.onSignInClick(null);
        SignInActivity screen = TestSupport.open(settings, SignInActivity.class);
        type(screen, R.id.itemPassword, password);
        // The e-mail is typed only when the field is empty, because the sign-in screen may already
        // hold the last e-mail (see the end of the first test).
        if (((TextView) screen.findViewById(R.id.itemEmail).findViewById(R.id.txtInput)).length() == 0) {
            type(screen, R.id.itemEmail, EMAIL);
        }
        screen.onSignInClick(null);
        TestSupport.idle();
        return screen;
    }

    /**
     * Fills in the sign-up form for Ann and submits it.
     */
    private SignUpActivity submitSignUp(String password) throws Exception {
        settings.onSignUpClick(null);
        SignUpActivity screen = TestSupport.open(settings, SignUpActivity.class);
        type(screen, R.id.itemName, "Ann");
        type(screen, R.id.itemEmail, EMAIL);
        type(screen, R.id.itemPassword, password);
        // Does not idle; callers read the result through message(), which idles first.
        screen.onSignUpClick(null);
        return screen;
    }

    /**
     * Signs Ann up; her account stays unconfirmed until confirmByMail.
     */
    private void signUp() throws Exception {
        SignUpActivity screen = submitSignUp("password1");
        assertEquals(screen.getString(R.string.sign_up_success), message());
        closeDialog();
        // After the success dialog is closed, the sign-up screen finishes, and the test steps back
        // to settings.
        assertTrue(screen.isFinishing());
        TestSupport.back(screen, settings);
        // Removes the next intent started by the sign-up screen from the shadow's record of
        // started activities.
        shadowOf(screen).getNextStartedActivity();
    }

    private void confirmByMail() {
        // Confirms with the most recently logged code; false is the forcedAliasCreation flag, and
        // any failure fails the test.
        UserSession.getUserPool(settings).getUser(EMAIL).confirmSignUp(mailedCode(), false, new GenericHandler() {
            @Override public void onSuccess() { }
            @Override public void onFailure(Exception exception) { throw new AssertionError(exception); }
        });
    }

    @Test
    public void signUpThenSignInOnceVerified() throws Exception {
        signUp();
        SignInActivity screen = signIn("password1");
        // Signing in before confirmation shows the unverified message in a dialog that carries a
        // resend button.
        assertEquals(screen.getString(R.string.sign_in_unverified), message());
        // Resending the verification mails a new code.
        String firstCode = mailedCode();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnResendVerification).performClick();
        TestSupport.idle();
        assertTrue(!mailedCode().equals(firstCode));
        TestSupport.back(screen, settings);

        confirmByMail();
        screen = signIn("password1");
        // A successful sign-in finishes the screen, and the pool's current user then has the
        // e-mail as its id.
        assertTrue(screen.isFinishing());
        assertEquals(EMAIL, UserSession.getUserPool(settings).getCurrentUser().getUserId());
        TestSupport.back(screen, settings);
        // The last e-mail is filled in next time.
        settings.onSignInClick(null);
        SignInActivity again = TestSupport.open(settings, SignInActivity.class);
        assertEquals(EMAIL, ((TextView) again.findViewById(R.id.itemEmail).findViewById(R.id.txtInput)).getText().toString());
    }

    @Test
    public void signUpAndSignInRefuseAnExistingEmailAnUnknownUserAndAWrongPassword() throws Exception {
        SignInActivity screen = signIn("password1");
        // An unknown user and a wrong password both give the same invalid-field message.
        assertEquals(screen.getString(R.string.sign_up_invalid_field), message());
        TestSupport.back(screen, settings);

        signUp();
        confirmByMail();
        screen = signIn("password2");
        assertEquals(screen.getString(R.string.sign_up_invalid_field), message());
        TestSupport.back(screen, settings);

        SignUpActivity signUp = submitSignUp("password3");
        // A second sign-up with an e-mail already registered is refused with the used-e-mail
        // message.
        assertEquals(signUp.getString(R.string.sign_up_used_email), message());
    }

    @Test
    public void aForgottenPasswordIsResetWithAValidMailedCode() throws Exception {
        signUp();
        confirmByMail();
        // A failed sign-in is the way into the forgot-password screen; once a code is sent, the
        // reset section becomes visible.
        SignInActivity screen = signIn("wrong");
        closeDialog();
        screen.onForgotPasswordClick(null);
        ForgotPasswordActivity forgot = TestSupport.open(screen, ForgotPasswordActivity.class);
        forgot.onSendResetPasswordCodeClick(null);
        assertEquals(forgot.getString(R.string.forgot_password_success), message());
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.layResetPassword).getVisibility());
        closeDialog();

        // Picks a six-digit code that is sure to differ from the mailed one, so the rejection
        // cannot be a lucky match.
        type(forgot, R.id.itemCode, "000000".equals(mailedCode()) ? "111111" : "000000");
        type(forgot, R.id.itemNewPassword, "newpassword2");
        forgot.onResetPasswordClick(null);
        assertEquals(forgot.getString(R.string.reset_password_invalid_code), message());
        closeDialog();

        // An hour later by the pool's clock the code has expired.
        SharedPreferences pool = settings.getSharedPreferences("cognito_user_pool", Context.MODE_PRIVATE);
        // The pool's stored reset time for this e-mail is moved back 61 minutes, so the correct
        // code is now refused as expired.
        pool.edit().putLong(EMAIL + "|resetTime", pool.getLong(EMAIL + "|resetTime", 0) - 61 * 60 * 1000).apply();
        type(forgot, R.id.itemCode, mailedCode());
        forgot.onResetPasswordClick(null);
        assertEquals(forgot.getString(R.string.reset_password_invalid_code), message());
        closeDialog();

        // Asking again mails a fresh code, and that code resets the password, finishes the screen,
        // and works at the next sign-in.
        forgot.onSendResetPasswordCodeClick(null);
        closeDialog();
        type(forgot, R.id.itemCode, mailedCode());
        forgot.onResetPasswordClick(null);
        assertEquals(forgot.getString(R.string.reset_password_success), message());
        closeDialog();
        assertTrue(forgot.isFinishing());
        TestSupport.back(forgot, screen);
        TestSupport.back(screen, settings);
        assertTrue(signIn("newpassword2").isFinishing());
    }

    @Test
    public void theProfileShowsTheUserChangesThePasswordAndSignsOut() throws Exception {
        signUp();
        confirmByMail();
        // Signs in and returns to settings; the profile then shows the name and e-mail in each
        // item's lblSubtitle.
        TestSupport.back(signIn("password1"), settings);
        settings.onProfileClick(null);
        ProfileActivity profile = TestSupport.open(settings, ProfileActivity.class);
        assertEquals("Ann", ((TextView) profile.findViewById(R.id.itemName).findViewById(R.id.lblSubtitle)).getText().toString());
        assertEquals(EMAIL, ((TextView) profile.findViewById(R.id.itemEmail).findViewById(R.id.lblSubtitle)).getText().toString());

        profile.onChangePasswordClick(null);
        ChangePasswordActivity change = TestSupport.open(profile, ChangePasswordActivity.class);
        type(change, R.id.itemCurrentPassword, "password9");
        type(change, R.id.itemNewPassword, "password2");
        // A wrong current password is refused; the new password is kept in its field and the same
        // form is then resubmitted with the right one.
        change.onChangePasswordClick(null);
        assertEquals(change.getString(R.string.change_password_incorrect_password), message());
        closeDialog();
        type(change, R.id.itemCurrentPassword, "password1");
        change.onChangePasswordClick(null);
        assertEquals(change.getString(R.string.change_password_success), message());
        closeDialog();
        TestSupport.back(change, profile);

        // Signing out finishes the profile and clears the current user's id. The later sign-in
        // succeeds only with the changed password.
        profile.onSignOutClick(null);
        assertTrue(profile.isFinishing());
        assertNull(UserSession.getUserPool(settings).getCurrentUser().getUserId());
        TestSupport.back(profile, settings);
        assertTrue(signIn("password2").isFinishing());
    }

    @Test
    public void offlineEachAccountStepSaysSo() throws Exception {
        // A null active network makes the app see no connection. Each step below then reports it,
        // even with empty forms, so the offline check comes before any field validation.
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String offline = settings.getString(R.string.no_internet_connection);
        SignInActivity screen = signIn("password1");
        assertEquals(offline, message());
        screen.onForgotPasswordClick(null);
        ForgotPasswordActivity forgot = TestSupport.open(screen, ForgotPasswordActivity.class);
        forgot.onSendResetPasswordCodeClick(null);
        assertEquals(offline, message());
        TestSupport.back(forgot, screen);
        TestSupport.back(screen, settings);

        settings.onSignUpClick(null);
        SignUpActivity signUp = TestSupport.open(settings, SignUpActivity.class);
        signUp.onSignUpClick(null);
        assertEquals(offline, message());
        TestSupport.back(signUp, settings);
        settings.onProfileClick(null);
        ProfileActivity profile = TestSupport.open(settings, ProfileActivity.class);
        // The profile screen shows the offline message in its lblStatus text rather than in a
        // dialog.
        assertEquals(offline, ((TextView) profile.findViewById(R.id.lblStatus)).getText().toString());
        profile.onChangePasswordClick(null);
        ChangePasswordActivity change = TestSupport.open(profile, ChangePasswordActivity.class);
        change.onChangePasswordClick(null);
        assertEquals(offline, message());
    }
}
