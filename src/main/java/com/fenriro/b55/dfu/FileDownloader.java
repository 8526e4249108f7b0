/*
 * Fetches a text file with an HTTP GET and returns its lines with every space removed, each
 * followed by a newline. On any failure it logs the error, reports it to Crashlytics and returns
 * null instead of throwing, so callers must check for null.
 */
package com.fenriro.b55.dfu;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

class FileDownloader {
    StringBuffer downloadFile(String uri) {
        HttpURLConnection connection = null;
        try {
            // The argument is appended to DFU_FILE_URL, so it is a suffix, not a full address.
            uri = DFUConstants.DFU_FILE_URL + uri;
            Timber.e("DOWNLOAD FIRMWARE:" + uri);
            URL url = new URL(uri);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // No request body is sent.
            connection.setDoOutput(false);
            connection.connect();

            // HttpURLConnection throws here for error status codes, which sends control to the
            // catch below.
            InputStream inputStream = connection.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer stringBuffer = new StringBuffer();
            String line;
            while ((line = r.readLine()) != null) {
                // Every space is stripped, including those inside a line; tabs and other
                // whitespace remain.
                line = line.replaceAll(" ", "");
                stringBuffer.append(line);
                // Each line gets a newline after it, the last one included.
                stringBuffer.append("\n");
            }
            return stringBuffer;
        } catch (Exception e) {
            Timber.e("ERROR_DOWNLOAD_FILE: " + e + ":::" + e.getMessage());
            Crashlytics.logException(e);
        } finally {
            // Closes the stream read and releases the connection, whether or not the read ended
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
