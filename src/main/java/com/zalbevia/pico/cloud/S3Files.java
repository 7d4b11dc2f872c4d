/*
 * Reads and writes objects in one S3 bucket through a single lazily built client that uses the
 * mobile client's credentials. Keys take the form "directory/name": uploadFile stores a file under
 * a fresh random UUID and returns just that UUID, and readText fetches the same key back when
 * given the same directory and name. Both public methods are synchronized on the class. Because
 * getS3Client is only called from them, that lock also guards the client's creation.
 */
package com.zalbevia.pico.cloud;

import com.amazonaws.internal.SdkFilterInputStream;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public final class S3Files {
    private static final Regions s3Regions = Regions.US_WEST_2;
    /**
     * Resolved once when the class loads; every client this class builds is set to this region.
     */
    private static final Region s3Region = Region.getRegion(s3Regions);

    /**
     * Null until the first upload or read; after that it is created once and reused.
     */
    private static AmazonS3Client s3Client;

    public static synchronized String readText(String directory, String file) throws IOException {
        String fileContent = "";
        final AmazonS3Client client = getS3Client();
        // The key is the directory and file joined by a slash, which is the layout uploadFile
        // writes.
        GetObjectRequest request = new GetObjectRequest("YOUR_S3_BUCKET", directory + "/" + file);
        S3Object obj = null;
        SdkFilterInputStream stream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;

        try {
            obj = client.getObject(request);
            stream = obj.getObjectContent();
            inputStreamReader = new InputStreamReader(stream);
            reader = new BufferedReader(inputStreamReader);
            String line;
            // readLine strips line terminators, so the result is all lines joined with nothing
            // between them. An empty object yields "".
            while ((line = reader.readLine()) != null) {
                fileContent += line;
            }
        } finally {
            // Each layer is closed separately and close errors are ignored, so a failure inside
            // the try still propagates and cleanup never replaces it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        return fileContent;
    }

    private static AmazonS3Client getS3Client() {
        if (s3Client == null) {
            s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
            s3Client.setRegion(s3Region);
        }
        return s3Client;
    }

    /**
     * The directory is not part of the returned id, so a caller must pass the same directory again
     * to read the object back.
     */
    public static synchronized String uploadFile(File file, String directory) {
        final String fileId = UUID.randomUUID().toString();
        final String key = directory + "/" + fileId;
        final PutObjectRequest por = new PutObjectRequest("YOUR_S3_BUCKET", key, file);
        final AmazonS3Client s3 = getS3Client();
        s3.putObject(por);

        return fileId;
    }
}
