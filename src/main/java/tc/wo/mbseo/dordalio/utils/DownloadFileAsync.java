/*
 * Streams the first URL argument on the AsyncTask background thread into a file named after the
 * URL's last path segment, inside the given directory of external storage. The saved path is kept
 * in a field as well as returned.
 */
package tc.wo.mbseo.dordalio.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a URL into the given folder of external storage. The result is the saved file's path,
 * or null when the download failed.
 */
public class DownloadFileAsync extends AsyncTask<String, Void, String> {
    protected Context mContext;
    protected String realSaveFilePath = null;
    private String directory;

    public DownloadFileAsync(Context context, String directory) {
        this.mContext = context;
        this.directory = directory;
    }

    @Override
    protected String doInBackground(String... urls) {
        File folder = new File(Environment.getExternalStorageDirectory(), directory);
        // The result of mkdirs is ignored, so a folder that can't be made only shows up as an
        // IOException when the file is opened.
        folder.mkdirs();
        File file = new File(folder, Uri.parse(urls[0]).getLastPathSegment());

        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            realSaveFilePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file. The path field is set only after a full copy.
            file.delete();
        }
        return realSaveFilePath;
    }

    public String getRealSaveFilePath() {
        return realSaveFilePath;
    }
}
