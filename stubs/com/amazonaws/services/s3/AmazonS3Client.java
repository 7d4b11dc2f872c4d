// Stand-in for the S3 client of the AWS Mobile SDK (S3 cannot be had here). Objects are files
// under one folder, [folder]/[bucket]/[key]; the system property "pico.s3.dir" names the folder,
// by default "pico-s3" in the temporary directory, so what one run stores another can read.
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.internal.SdkFilterInputStream;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AmazonS3Client {
    private final File root = new File(System.getProperty("pico.s3.dir",
            new File(System.getProperty("java.io.tmpdir"), "pico-s3").getPath()));

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
    }

    public void setRegion(Region region) {
    }

    public S3Object getObject(GetObjectRequest request) {
        try {
            return new S3Object(new SdkFilterInputStream(new FileInputStream(file(request.bucketName, request.key))));
        } catch (IOException e) {
            throw new IllegalStateException("No such key: " + request.key, e);
        }
    }

    public void putObject(PutObjectRequest request) {
        File target = file(request.bucketName, request.key);
        try {
            Files.createDirectories(target.getParentFile().toPath());
            Files.copy(request.file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Upload failed: " + request.key, e);
        }
    }

    private File file(String bucketName, String key) {
        return new File(new File(root, bucketName), key);
    }
}
