// Stand-in for the AWS Mobile SDK (sign-in and S3 storage cannot be had here); see CognitoUserPool and AmazonS3Client.
package com.amazonaws.mobile.client;

public class AWSStartupResult {
}
