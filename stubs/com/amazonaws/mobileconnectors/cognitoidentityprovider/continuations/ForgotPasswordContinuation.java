// Stand-in for the AWS Mobile SDK (sign-in and S3 storage cannot be had here); see CognitoUserPool and AmazonS3Client.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

/**
 * A password reset waits here for the code sent by e-mail and the new password; continueTask
 * checks the code.
 */
public abstract class ForgotPasswordContinuation {
    protected String verificationCode;
    protected String password;

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public abstract void continueTask();
}
