/*
 * Builds ACTION_SEND intents and launches them through a system chooser. sendEmail attaches a file
 * by URI and starts the chooser only when some app can take the intent, reporting the outcome as a
 * boolean. The text methods all funnel into sendTextIntent, which starts the chooser without that
 * check.
 */
package com.zalbevia.pico.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbevia.pico.color.ClipboardHelper;

public final class ShareIntents {
    // Send an attached file to an email client.
    public static boolean sendEmail(Context context, String chooserTitle, String recipient,
                                    String subject, Uri uri) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The rfc822 type narrows the chooser to mail apps.
        email.setType("message/rfc822");
        // Recipient and subject are added only when they are non-empty, so a null or "" value
        // leaves the extra out entirely.
        if (recipient != null && recipient.length() > 0) {
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        }
        if (subject != null && subject.length() > 0) {
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        email.putExtra(Intent.EXTRA_STREAM, uri);

        // Check whether we have an email tool to receive this
        if (ClipboardHelper.canHandleIntent(context, email)) {
            context.startActivity(Intent.createChooser(email, chooserTitle));
            return true;
        }

        // No activity is started in this case; the caller decides how to report it.
        return false;
    }

    public static void shareText(Context context, int titleId, String share) {
        shareTextWithSubject(context, titleId, null, share);
    }

    public static void shareTextWithSubject(Context context, int titleId, String subject,
                                            String share) {
        sendTextIntent(context, context.getString(titleId), subject, share);
    }

    public static void sendTextIntent(Context context, String title, String subject, String body) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/*");
        // Unlike sendEmail, a null subject is put as a null extra rather than left out.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(sharingIntent, title));
    }
}
