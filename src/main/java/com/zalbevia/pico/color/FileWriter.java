/*
 * Writes a string to a file through a buffered writer and returns the same File, so calls can be
 * chained.
 */
package com.zalbevia.pico.color;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class FileWriter {

    public static File writeStringToFile(final File file, final String contents)
            throws IOException {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter writer = null;
        try {
            // Creates the file or empties an existing one. If opening fails, the exception escapes
            // while all three references are still null, so the finally block closes nothing.
            fos = new FileOutputStream(file);
            // No charset is given, so the text is encoded with the platform default charset.
            osw = new OutputStreamWriter(fos);
            writer = new BufferedWriter(osw);
            writer.write(contents);
            writer.flush();
        } finally {
            // The text is flushed above, so an IOException from write or flush propagates. Errors
            // while closing are swallowed, the outermost writer first.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {

            }
            try {
                if (osw != null) {
                    osw.close();
                }
            } catch (IOException e) {

            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {

            }
        }
        return file;
    }
}
