/*
 * Builds the gallery pick intent and maps the uri that a pick returns to a file path.
 */
package tc.wo.mbseo.dordalio.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class IntentUtil {
    public static Intent getIntentGallery() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The file path of the image a gallery pick returned, from a file uri or the media store.
     */
    public static String getIntentToFilePath(Context context, Intent intent) {
        Uri uri = intent.getData();
        // A file uri carries the path itself, so no query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        String path = null;
        // Only the DATA column is asked for. The path stays null when there is no cursor or no
        // first row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
