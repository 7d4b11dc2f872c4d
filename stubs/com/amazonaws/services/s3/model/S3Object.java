// Stand-in for the AWS Mobile SDK (sign-in and S3 storage cannot be had here); see CognitoUserPool and AmazonS3Client.
package com.amazonaws.services.s3.model;

import com.amazonaws.internal.SdkFilterInputStream;

public class S3Object {
    private final SdkFilterInputStream content;

    public S3Object(SdkFilterInputStream content) {
        this.content = content;
    }

    public SdkFilterInputStream getObjectContent() {
        return content;
    }
}
