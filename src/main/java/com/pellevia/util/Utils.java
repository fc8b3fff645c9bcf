/*
 * Static Android helpers that each work alone: reading the device language, turning a picked Uri
 * into a readable file path, deciding whether a runtime permission request can still be shown, and
 * hiding the soft keyboard. Only the permission helper keeps state, in a private preferences file
 * that records each permission it was asked about.
 */
package com.pellevia.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.Locale;

public class Utils {

    /** The device locale's language, e.g. "tr". */
    public static String getShortLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Falls back to the default locale when the configuration has none; getLanguage returns
        // only the language part, so a Turkish locale for Turkey gives "tr".
        return (locale != null ? locale : Locale.getDefault()).getLanguage();
    }

    /** A readable file path for a "file" Uri, or a cache copy of a "content" Uri's stream. */
    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            throw new URISyntaxException(uri.toString(), "unsupported scheme");
        }
        // The copy is named with a timestamp in the cache directory, so picks made in different
        // milliseconds do not overwrite each other; the name always ends in .jpg.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null; that case and any read or write failure all surface
            // as URISyntaxException, so callers handle a single exception type.
            if (in == null) throw new IOException("no stream");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException e) {
            throw new URISyntaxException(uri.toString(), "unreadable: " + e.getMessage());
        }
        return file.getPath();
    }

    /** True while the request may still be shown: granted, not asked before, or rationale shown (false = "never ask again"). */
    public static boolean canAskPermission(Activity activity, String permission) {
        SharedPreferences asked = activity.getSharedPreferences("permission_asked", Context.MODE_PRIVATE);
        boolean askedBefore = asked.getBoolean(permission, false);
        // The flag is set on every call, before the check, so the next call for the same
        // permission counts it as already asked.
        asked.edit().putBoolean(permission, true).apply();
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                || !askedBefore || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
