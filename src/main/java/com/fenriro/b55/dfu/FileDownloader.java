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
        try {
            uri = DFUConstants.DFU_FILE_URL + uri;
            Timber.e("DOWNLOAD FIRMWARE:" + uri);
            URL url = new URL(uri);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.connect();

            InputStream inputStream = connection.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer stringBuffer = new StringBuffer();
            String line;
            while ((line = r.readLine()) != null) {
                line = line.replaceAll(" ", "");
                stringBuffer.append(line);
                stringBuffer.append("\n");
            }
            return stringBuffer;
        } catch (Exception e) {
            Timber.e("ERROR_DOWNLOAD_FILE: " + e + ":::" + e.getMessage());
            Crashlytics.logException(e);
        }
        return null;
    }
}
