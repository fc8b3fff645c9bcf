// Stand-in for Android Image Cropper: picks an image, centre-crops it to the asked ratio and returns a JPEG file Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    static final int REQUEST_PICK = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        Uri out = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                out = crop(data.getData());
            } catch (IOException | RuntimeException e) {
                // A decode or write failure ends as RESULT_CANCELED, while the library returns its
                // own error result code.
                out = null;
            }
        }
        if (out == null) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().setData(out).putExtra(CropImage.EXTRA_RESULT_URI, out));
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        Bitmap src;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            src = BitmapFactory.decodeStream(in);
        }
        if (src == null) throw new IOException("Not an image: " + source);
        int w = src.getWidth(), h = src.getHeight(), cw = w, ch = h;
        int ax = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0), ay = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        if (getIntent().getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false) && ax > 0 && ay > 0) {
            if ((long) w * ay > (long) h * ax) cw = Math.max(1, (int) ((long) h * ax / ay));
            else ch = Math.max(1, (int) ((long) w * ay / ax));
        }
        // Crops the largest centred rectangle of the asked ratio at once, where the library shows
        // a crop window for the user to move and resize first.
        Bitmap cropped = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return Uri.fromFile(file);
    }
}
