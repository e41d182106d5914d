/*
 * Full-screen viewer for one image whose URL comes in the launching intent. onCreate loads the
 * image with ImageLoader and, once loading completes, attaches PhotoViewAttacher so the picture
 * can be zoomed. An optional download button saves the same URL into Config.DIRECTORY through
 * DownloadFileAsync. It then asks the media scanner to index the saved file and reports the
 * outcome in a toast.
 */
package tc.wo.mbseo.calorieapp2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import tc.wo.mbseo.dordalio.utils.DownloadFileAsync;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoActivity extends AppCompatActivity {
    /**
     * Intent extra keys read in onCreate. When the download flag is absent, the button is shown.
     */
    public static String KEY_PHOTO_URL = "photoURL";
    public static String KEY_PHOTO_DOWNLOAD = "photoDownload";

    private ImageView ivPhoto;
    private ImageView ivDownload;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        ivPhoto = findViewById(R.id.ivPhoto);
        ivDownload = findViewById(R.id.ivDownload);

        url = getIntent().getStringExtra(KEY_PHOTO_URL);

        if(getIntent().getBooleanExtra(KEY_PHOTO_DOWNLOAD, true)) {
            ivDownload.setVisibility(View.VISIBLE);
        } else {
            ivDownload.setVisibility(View.GONE);
        }

        // An empty URL closes the screen at once, before the image load or the download listener
        // is set up.
        if("".equals(url)) {
            finish();
        } else {
            ImageLoader.getInstance().displayImage(url, ivPhoto, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Attached only after the bitmap is in the view, so zoom and pan act on the
                    // loaded image.
                    new PhotoViewAttacher(ivPhoto);
                }
            });

            ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DownloadFileAsync(getApplicationContext(), Config.DIRECTORY) {
                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            String msg;
                            // A null or empty save path means the download produced no file, and
                            // this is shown as a network error.
                            if (realSaveFilePath == null || "".equals(realSaveFilePath)) {
                                msg = mContext.getString(R.string.network_error);
                            } else {
                                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + getRealSaveFilePath())));
                                msg = mContext.getString(R.string.ok_add) + "\n" + result;
                            }
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                        }
                    }.execute(url);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
