// Stand-in for the AWS Mobile SDK (sign-in and S3 storage cannot be had here); see CognitoUserPool and AmazonS3Client.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.Map;

public class AuthenticationDetails {
    private final String password;

    public AuthenticationDetails(String userId, String password, Map<String, String> validationData) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
