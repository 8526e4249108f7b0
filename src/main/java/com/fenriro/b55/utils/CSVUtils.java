package com.fenriro.b55.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import timber.log.Timber;

public class CSVUtils {

    /**
     * Authority of the FileProvider that shares the files (see res/xml/file_paths.xml).
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.fenriro.b55.fileprovider";

    /**
     * Quotes a field that holds the delimiter, a quote or a line break, doubling its quotes, so it
     * stays one column; other fields are kept as they are.
     */
    public static String escape(String field, String delimiter) {
        if (field != null && (field.contains(delimiter) || field.contains("\"") || field.contains("\n") || field.contains("\r"))) {
            return "\"" + field.replace("\"", "\"\"") + "\"";
        }
        return field;
    }

    /**
     * Writes csv to a file in the app's cache folder, named by the fileName string, and offers it
     * to a mail app with the given subject and message.
     */
    public static void generateAndSendCSVFile(Activity activity, int fileName, int mailTitle, int mailMessage, String csv) {
        File file = new File(activity.getCacheDir(), activity.getString(fileName));
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"))) {
            writer.write(csv);
        } catch (IOException e) {
            Timber.e(e, "CSV file not written");
            return;
        }

        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/csv");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(mailTitle));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(mailMessage));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(mailTitle)));
    }
}
