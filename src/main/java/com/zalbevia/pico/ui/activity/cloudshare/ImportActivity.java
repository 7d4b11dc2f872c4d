/*
 * Resolves an incoming share link into shared colours or a collection and opens the matching
 * import screen. onCreate first runs the version upgrade check, binds the progress and failure
 * views and starts AWS client initialisation. It then checks connectivity and the link's path
 * shape; if either fails the progress is replaced by an error message. Otherwise ImportLoader
 * downloads the payload in the background using the link's last path segment, and the callback
 * turns the payload type into an intent for SwatchImportActivity or CollectionImportActivity.
 */
package com.zalbevia.pico.ui.activity.cloudshare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.crashlytics.android.Crashlytics;
import com.zalbevia.pico.catalog.VersionMigrator;
import com.zalbevia.pico.color.Connectivity;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.share.ColorList;
import com.zalbevia.pico.share.ColorCollection;
import com.zalbevia.pico.share.SharePayload;
import com.zalbevia.pico.share.ShareManager;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.ui.activity.PicoActivity;

import java.io.IOException;

import org.json.JSONException;

public final class ImportActivity extends PicoActivity {

    private View progressLayout;
    private TextView failureLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_import);
        VersionMigrator.checkForUpgrade(this);
        bindViews();
        initAwsClient();

        // start the importer
        int errorId = 0;
        // Connectivity is checked before the link, so offline with a bad link reports no internet
        // connection.
        if (!Connectivity.isConnected(this)) {
            errorId = R.string.no_internet_connection;
        } else if (!hasValidLink()) {
            errorId = R.string.import_swatch_failure_invalid;
        } else {
            // Returns early so showError is reached only when a check failed.
            loadSharedItem();
            return;
        }

        // display error
        showError(errorId);
    }

    private void bindViews() {
        progressLayout = findViewById(R.id.layProgress);
        failureLabel = findViewById(R.id.lblFailure);
    }

    /**
     * Initializes the AWS Mobile client.
     */
    private void initAwsClient() {
        AWSMobileClient
                .getInstance()
                .initialize(ImportActivity.this, new AWSStartupHandler() {
                    @Override
                    public void onComplete(AWSStartupResult awsStartupResult) {
                        Log.i("Pico-" + getClass().getSimpleName(), "AWSMobileClient instantiated");
                    }
                })
                .execute();
    }

    /**
     * Checks that the link has one or two path segments.
     */
    private boolean hasValidLink() {
        // Reads the intent's data URI, so this expects the activity to be launched from a link. A
        // path "/abc" has one segment and "/a/abc" two, both valid; a bare "/" has none and is
        // rejected.
        final int pathLen = getIntent().getData().getPathSegments().size();
        return pathLen == 1 || pathLen == 2;
    }

    private void showError(final int textRes) {
        // The progress layout is hidden so only the failure text remains.
        progressLayout.setVisibility(View.GONE);
        failureLabel.setText(textRes);
        failureLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Download sent data in the background.
     */
    private void loadSharedItem() {
        final ImportLoader loader = new ImportLoader();
        loader.setCallback(new BackgroundTask.ResultCallback<SharePayload>() {
            @Override
            public void onResult(final SharePayload payload, final int resultCode) {
                // Any non-zero result code from the loader is shown as an expired share, and so is
                // a payload of an app that is not known.
                if (resultCode != 0 || payload == null) {
                    showError(R.string.import_swatch_failure_expired);
                    return;
                }

                // open the imported data view
                Intent intent;
                // The payload data is cast to the type named by payload.type and passed under the
                // key the target screen reads.
                switch (payload.type) {
                    case Colors:
                        intent = new Intent(ImportActivity.this, SwatchImportActivity.class);
                        intent.putExtra(
                                "extraSwatchImportData",
                                (ColorList)payload.data
                        );
                        break;
                    case Collection:
                        intent = new Intent(ImportActivity.this, CollectionImportActivity.class);
                        intent.putExtra(
                                "extraCollectionImportData",
                                (ColorCollection)payload.data
                        );
                        break;
                    default:
                        // An unhandled type starts nothing, leaving the progress layout on screen.
                        return;
                }

                startActivity(intent);
            }
        });
        loader.execute();
    }

    /**
     * Task for loading shared colors in the background.
     */
    private final class ImportLoader extends BackgroundTask<SharePayload> {
        @Override
        protected SharePayload compute() throws IOException, JSONException {
            try {
                // For a link with path "/a/abc" the id is "abc", the same segment whether the path
                // has one or two segments.
                String id = getIntent().getData().getLastPathSegment();
                return ShareManager.loadSharedSwatches(id);
            } catch (Exception e) {
                Crashlytics.logException(e);
                // The exception is logged to Crashlytics and rethrown, so the task still completes
                // as a failure.
                throw e;
            }
        }
    }
}
