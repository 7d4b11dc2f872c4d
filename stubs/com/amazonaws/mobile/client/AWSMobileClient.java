// Stand-in for the AWS Mobile SDK (sign-in and S3 storage cannot be had here); see CognitoUserPool and AmazonS3Client.
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;

public final class AWSMobileClient implements AWSCredentialsProvider {
    private static final AWSMobileClient instance = new AWSMobileClient();
    private final AWSConfiguration configuration = new AWSConfiguration();

    public static AWSMobileClient getInstance() {
        return instance;
    }

    /**
     * This stub ignores the context and reads no configuration, unlike the SDK, which loads its
     * settings through it.
     */
    public InitializeBuilder initialize(Context context, AWSStartupHandler startupHandler) {
        return new InitializeBuilder(startupHandler);
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return this;
    }

    public static final class InitializeBuilder {
        private final AWSStartupHandler startupHandler;

        InitializeBuilder(AWSStartupHandler startupHandler) {
            this.startupHandler = startupHandler;
        }

        public void execute() {
            startupHandler.onComplete(new AWSStartupResult());
        }
    }
}
