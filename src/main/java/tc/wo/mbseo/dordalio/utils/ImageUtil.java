package tc.wo.mbseo.dordalio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
    /**
     * Decodes the image file so that its longer side is at most size pixels, keeping its shape.
     */
    public static Bitmap decodeFileResize(String filePath, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Subsampling by powers of two saves memory for large photos before the exact scaling.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        float ratio = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (ratio < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
        }
        return bitmap;
    }
}
