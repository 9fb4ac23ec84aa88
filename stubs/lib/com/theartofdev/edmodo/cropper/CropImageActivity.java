// Stand-in for the Android Image Cropper's CropImageActivity: no cropping screen; it crops the picture
// centrally to the asked aspect ratio, enlarges it to the asked minimum size and returns the new file.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Uri output = crop((Uri) intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0),
                    intent.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0), intent.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0));
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                    new CropImage.ActivityResult(output, null)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(
                    CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e)));
        }
        finish();
    }

    private Uri crop(Uri source, int aspectX, int aspectY, int minWidth, int minHeight) throws IOException {
        Bitmap image;
        try (InputStream in = "file".equals(source.getScheme())
                ? new FileInputStream(source.getPath()) : getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Failed to decode image: " + source);
        }
        int width = image.getWidth(), height = image.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = Math.max(1, height * aspectX / aspectY);
            } else {
                height = Math.max(1, width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2,
                width, height);
        // The library instead bounds its cropping window so the user can't choose less than this
        // size; with no window here, a smaller crop is scaled up.
        float scale = Math.max(1f, Math.max((float) minWidth / width, (float) minHeight / height));
        if (scale > 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
        }
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
