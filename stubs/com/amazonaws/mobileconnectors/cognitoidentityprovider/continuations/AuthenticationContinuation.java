// Stand-in for the AWS Mobile SDK (sign-in and S3 storage cannot be had here); see CognitoUserPool and AmazonS3Client.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

/**
 * Signing in waits here for the password; continueTask checks it.
 */
public abstract class AuthenticationContinuation {
    protected AuthenticationDetails details;

    public void setAuthenticationDetails(AuthenticationDetails details) {
        this.details = details;
    }

    public abstract void continueTask();
}
