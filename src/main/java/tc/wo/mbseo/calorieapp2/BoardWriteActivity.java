/*
 * Screen for writing a board post with a title, body text and optional images, then sending it to
 * the server. Each image picked from the gallery is resized to 800, compressed to JPEG at quality
 * 70 and uploaded at once. The returned URL and the local path are stored as the tag of a view in
 * llImages, so that container is the only record of what is attached. On submit, the first
 * attachment is encoded again at a size that depends on the board type and uploaded as a
 * thumbnail. Only after that succeeds, or is skipped because nothing is attached, does write post
 * the text, the image URLs and the thumbnail path.
 */
package tc.wo.mbseo.calorieapp2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import tc.wo.mbseo.calorieapp2.bases.BaseActivity;
import tc.wo.mbseo.calorieapp2.components.ProgressViewGroup;
import tc.wo.mbseo.calorieapp2.models.BoardListModel;
import tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.calorieapp2.models.datas.BoardType;
import tc.wo.mbseo.calorieapp2.permissions.OnPermissionListener;
import tc.wo.mbseo.dordalio.models.HttpModel;
import tc.wo.mbseo.dordalio.utils.ImageUtil;
import tc.wo.mbseo.dordalio.utils.IntentUtil;

public class BoardWriteActivity extends BaseActivity {

    private LinearLayout llBack;
    private ImageView ivGallery;
    private LinearLayout llImages;
    private EditText etTitle;
    private EditText etContent;
    private ImageView ivWrite;
    /**
     * Sends the file uploads through macroPost and the post itself through checkLoginPost.
     */
    private CommonCheckLoginModel commonHttpModel;
    /**
     * Shown when submit is pressed and hidden again on each validation failure, on a failed
     * thumbnail upload, and on every response to the post request.
     */
    private ProgressViewGroup pvWrite;
    private CheckBox cbTerms;
    /**
     * -1 means no board type: write then leaves out the board_type parameter, and getThumbSize
     * falls back to 90.
     */
    private int board_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_write);
        commonHttpModel = new CommonCheckLoginModel(this);
        initComponent();
        // On a fresh start the type comes from the launching intent's "board_type" extra, with -1
        // as the default. After recreation it comes from the value onSaveInstanceState stored.
        if(savedInstanceState == null) {
            board_type = getIntent().getIntExtra("board_type", -1);
        } else {
            board_type = savedInstanceState.getInt("board_type");
        }
        // Must run after initComponent, because it attaches listeners to the views that method
        // looks up.
        initialize();
    }

    private void initComponent() {
        llBack = findViewById(R.id.llBack);
        ivGallery = findViewById(R.id.ivGallery);
        llImages = findViewById(R.id.llImages);
        ivWrite = findViewById(R.id.ivWrite);
        etTitle = findViewById(R.id.etTitle);
        etContent = findViewById(R.id.etContent);
        pvWrite = findViewById(R.id.pvWrite);
        cbTerms = findViewById(R.id.cbTerms);
    }

    private void initialize() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is requested only when the gallery button is tapped, and a
                // refusal does nothing. The picked image comes back through onActivityResult.
                checkPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissionListener() {
                    @Override
                    public void onSuccess() {
                        Intent intent = IntentUtil.getIntentGallery();
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
        ivWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress view is shown before validation, so each rejecting branch below has
                // to hide it again.
                pvWrite.showProgress();
                final String title = etTitle.getText().toString();
                final String content = etContent.getText().toString();
                // Checks run in order: terms box, then empty title, then empty content, and only
                // the first one that fails shows a toast. A title made only of spaces is not empty
                // here.
                if(!cbTerms.isChecked()) {
                    Toast.makeText(getBaseContext(), R.string.not_msg_terms, Toast.LENGTH_SHORT).show();
                    pvWrite.hideProgress();
                } else
                if("".equals(title)) {
                    Toast.makeText(getBaseContext(), R.string.no_title, Toast.LENGTH_SHORT).show();
                    pvWrite.hideProgress();
                } else if("".equals(content)) {
                    Toast.makeText(getBaseContext(), R.string.no_content, Toast.LENGTH_SHORT).show();
                    pvWrite.hideProgress();
                } else {
                    // The thumbnail is uploaded first so its returned path can go with the post. A
                    // null result means nothing was attached, and write then leaves out
                    // thumbnail_path.
                    thumbUpload(new HttpModel.OnHTTPListener() {
                        @Override
                        public void onSuccess(Object object) {
                            String thumb_upload = null;
                            if(object != null) {
                                thumb_upload = (String)object;
                            }
                            write(title, content, thumb_upload);
                        }

                        @Override
                        public void onFailure(int code) {
                            // When the thumbnail upload fails, the post is not sent and the form
                            // stays open with its contents.
                            pvWrite.hideProgress();
                        }
                    });
                }
            }
        });
        // The terms page opens in an external viewer through ACTION_VIEW.
        findViewById(R.id.tvTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent it = new Intent(Intent.ACTION_VIEW
                        , Uri.parse("http://appmaker.example/mobileappterms.html"));
                startActivity(it);
            }
        });
    }

    /**
     * Size passed to ImageUtil.decodeFileResize for the thumbnail: 90 for the free, diet-diary and
     * question boards, 300 for the food, buff and before-after boards, and 90 for any other value,
     * including -1.
     */
    private int getThumbSize() {
        switch (board_type) {
            case BoardType.FREE_BOARD:
                return 90;
            case BoardType.DIET_DIARY:
                return 90;
            case BoardType.QUESTION:
                return 90;
            case BoardType.FOOD:
                return 300;
            case BoardType.BUFF:
                return 300;
            case BoardType.BEFORE_AFTER:
                return 300;
        }
        return 90;
    }

    /**
     * Only child 0 of llImages becomes the thumbnail. Its local file is decoded and compressed
     * again at quality 70; the 800 copy that was already uploaded is not reused. With no
     * attachments the listener is called at once with null.
     */
    private void thumbUpload(final HttpModel.OnHTTPListener onHTTPListener) {
        if(llImages.getChildCount() > 0) {
            fileUpload(makeByteArrayInputStream(((ImageData)llImages.getChildAt(0).getTag()).localPath, getThumbSize(), 70), onHTTPListener);
        } else {
            onHTTPListener.onSuccess(null);
        }
    }

    /**
     * Title, content and the language string resource are always sent. board_type, image_list and
     * thumbnail_path are added only when present.
     */
    private void write(String title, String content, String thumblist) {
        RequestParams ps = new RequestParams();
        ps.put("title", title);
        ps.put("content", content);
        if(board_type != -1) {
            ps.put("board_type", board_type);
        }
        if(llImages.getChildCount() > 0) {
            ps.put("image_list", getImageList());
        }
        if(thumblist != null) {
            ps.put("thumbnail_path", thumblist);
        }
        ps.put("language", getString(R.string.language));
        commonHttpModel.checkLoginPost(getBaseContext(),
                HTTP_URL.INSERT_BOARD,
                ps,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // This endpoint reports its result in "ret", while the upload endpoint
                            // uses "status".
                            int status = response.getInt("ret");
                            if(status == HttpModel.STATUS_SUCCESS) {
                                // The shared BoardListModel is reset before the screen closes. Any
                                // other status leaves the form open.
                                getBoardListModel().reset();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every success callback, including after finish and after a
                        // JSON error, so the progress view is hidden in each case.
                        pvWrite.hideProgress();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // The JSON-error overload forwards to the string overload, so both kinds
                        // of failure end in the same handler.
                        onFailure(statusCode, headers, (String) null, throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        pvWrite.hideProgress();
                    }
                });
    }

    /**
     * Handles the gallery result. A cancelled pick is ignored. Otherwise the chosen file is
     * resized to 800, compressed and uploaded, and a preview is added only when the upload
     * succeeds; a failed upload adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode == RESULT_OK) {
            final String filePath = IntentUtil.getIntentToFilePath(this, intent);
            fileUpload(makeByteArrayInputStream(filePath, 800, 70),
                    new HttpModel.OnHTTPListener() {
                        @Override
                        public void onSuccess(Object object) {
                            addImageView((String)object, filePath);
                        }

                        @Override
                        public void onFailure(int code) {

                        }
                    });
        }
    }

    /**
     * Decodes the file scaled to the given size through ImageUtil, compresses it to JPEG in memory
     * at the given quality (the 0 to 100 scale of Bitmap.compress), and wraps the bytes for
     * upload. onActivityResult passes 800 and 70; thumbUpload passes 90 or 300, and 70.
     */
    private ByteArrayInputStream makeByteArrayInputStream(String filePath, int size, int quality) {
        Bitmap bitmap = ImageUtil.decodeFileResize(filePath, size);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * Posts the stream as the "image" field. The listener receives the server's "data" string when
     * "status" equals STATUS_SUCCESS, and that status otherwise. It receives STATUS_ERROR_DATA
     * when a JSON field is missing or has the wrong type, and the HTTP status when the request
     * fails. The listener may be null, because every callback checks it.
     */
    protected void fileUpload(final ByteArrayInputStream bais, final HttpModel.OnHTTPListener onHTTPListener) {
        RequestParams ps = new RequestParams();
        ps.put("image", bais);
        commonHttpModel.macroPost(this,
                HTTP_URL.FILE_UPLOAD,
                ps,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            int status = response.getInt("status");
                            if(status == HttpModel.STATUS_SUCCESS) {
                                String result = response.getString("data");
                                if(onHTTPListener != null) {
                                    onHTTPListener.onSuccess(result);
                                }
                            } else if(onHTTPListener != null) {
                                onHTTPListener.onFailure(status);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(onHTTPListener != null) {
                                onHTTPListener.onFailure(HttpModel.STATUS_ERROR_DATA);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        onFailure(statusCode, headers, (String) null, throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if(onHTTPListener != null) {
                            onHTTPListener.onFailure(statusCode);
                        }
                    }
                });
    }

    /**
     * Joins the url from each attached view's tag, in display order, with commas and no trailing
     * separator. For example, URLs a and b give "a,b". Each tag is cast to ImageData, so only
     * views made by addImageView may sit in llImages.
     */
    private String getImageList() {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<llImages.getChildCount(); ++i) {
            sb.append(((ImageData)llImages.getChildAt(i).getTag()).url);
            if(i < llImages.getChildCount() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Inflates one preview cell without attaching it, so it can be set up before addView. The
     * remote URL is loaded into the image, and the progress bar is hidden only when loading
     * completes. Tapping the cell asks for confirmation and then removes it, which also drops it
     * from getImageList and thumbUpload.
     */
    private void addImageView(String url, String localPath) {
        final View componentImageView = getLayoutInflater().inflate(R.layout.component_image, llImages, false);
        final ImageView ivImageContent = componentImageView.findViewById(R.id.ivImageContent);
        final ProgressBar pbLoad = componentImageView.findViewById(R.id.pbLoad);
        ImageLoader.getInstance().displayImage(url, ivImageContent, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                pbLoad.setVisibility(View.GONE);
            }
        });
        // getImageList and thumbUpload read this tag back, so every child of llImages must carry
        // an ImageData.
        componentImageView.setTag(new ImageData(url, localPath));
        componentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(BoardWriteActivity.this);
                ad.setNegativeButton(R.string.cancel, null);
                ad.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        llImages.removeView(componentImageView);
                    }
                });
                ad.setMessage(R.string.popup_delete);
                ad.show();
            }
        });
        llImages.addView(componentImageView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so the board type survives recreation; onCreate reads it back when
        // savedInstanceState is present.
        outState.putInt("board_type", board_type);
        super.onSaveInstanceState(outState);
    }

    private BoardListModel getBoardListModel() {
        return (BoardListModel) ModelFacade.get(BoardListModel.NAME);
    }

    /**
     * Pairs the URL the upload returned with the device file it came from. The path is needed to
     * encode the first image again as a thumbnail.
     */
    class ImageData {
        public String url;
        public String localPath;
        public ImageData(String url, String localPath) {
            this.url = url;
            this.localPath = localPath;
        }
    }

}
