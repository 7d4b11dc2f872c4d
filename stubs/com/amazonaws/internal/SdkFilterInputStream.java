// Stand-in for the AWS Mobile SDK (sign-in and S3 storage cannot be had here); see CognitoUserPool and AmazonS3Client.
package com.amazonaws.internal;

import java.io.FilterInputStream;
import java.io.InputStream;

public class SdkFilterInputStream extends FilterInputStream {
    public SdkFilterInputStream(InputStream in) {
        super(in);
    }
}
