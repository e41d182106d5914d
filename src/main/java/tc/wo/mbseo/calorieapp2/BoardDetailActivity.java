/*
 * Shows one board post with its comments. It loads the post by index, then the comment list, and
 * lets the user write a comment (optionally addressed to another commenter), like the post or a
 * comment, and delete or report either one. The post index lives in board_idx, taken from the
 * intent or from saved state. Every request goes through CommonCheckLoginModel.checkLoginPost, and
 * results are drawn by applyData and applyReplyDataList; the latter also pushes the comment count
 * into the shared BoardListModel. A reply target is held in selected_to_user_nickname and
 * selected_to_user_idx, while its nickname sits as a prefix in the input field; the listeners keep
 * the cursor after that prefix and strip it before sending.
 */
package tc.wo.mbseo.calorieapp2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import tc.wo.mbseo.calorieapp2.bases.BaseActivity;
import tc.wo.mbseo.calorieapp2.components.ProgressViewGroup;
import tc.wo.mbseo.calorieapp2.models.BoardListModel;
import tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.calorieapp2.models.datas.BoardCommentData;
import tc.wo.mbseo.calorieapp2.models.datas.BoardData;
import tc.wo.mbseo.dordalio.components.AutoSizeImageView;
import tc.wo.mbseo.dordalio.models.HttpModel;
import tc.wo.mbseo.dordalio.utils.DateUtil;
import tc.wo.mbseo.dordalio.utils.DeviceUtil;
import tc.wo.mbseo.dordalio.utils.VersionUtil;

public class BoardDetailActivity extends BaseActivity {
    private LinearLayout llBack;
    private TextView tvUserNickname;
    private TextView tvDate;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvGood;
    private LinearLayout llReply;
    private EditText etReply;
    private ImageView ivWrite;
    private ScrollView svContent;
    private LinearLayout llImages;
    private LinearLayout llGood;
    private ImageView ivDelete;
    private ImageView ivReport;
    private ProgressViewGroup pvAd;

    /**
     * The last post passed to applyData; delete and report read its idx. It is set only for
     * non-null data, so reset() does not clear it.
     */
    private BoardData boardData_;
    private int board_idx = -1;
    private CommonCheckLoginModel httpModel;
    /**
     * Reply target. While the nickname is set, it is the prefix at the start of etReply; idx -1
     * means no target. Every path that clears one clears the other.
     */
    private String selected_to_user_nickname = null;
    private int selected_to_user_idx = -1;

    public static final String KEY_BOARD_IDX = "board_idx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_detail);

        // Created before initialize(), because every request in this class goes through this
        // model.
        httpModel = new CommonCheckLoginModel(this);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            board_idx = intent.getIntExtra(KEY_BOARD_IDX, -1);
        }
        else {
            board_idx = savedInstanceState.getInt(KEY_BOARD_IDX);
        }

        llBack = findViewById(R.id.llBack);
        tvUserNickname = findViewById(R.id.tvUserNickname);
        tvDate = findViewById(R.id.tvDate);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        llReply = findViewById(R.id.llReply);
        etReply = findViewById(R.id.etReply);
        ivWrite = findViewById(R.id.ivWrite);
        svContent = findViewById(R.id.svContent);
        llImages = findViewById(R.id.llImages);
        llGood = findViewById(R.id.llGood);
        tvGood = findViewById(R.id.tvGood);
        ivDelete = findViewById(R.id.ivDelete);
        ivReport = findViewById(R.id.ivReport);
        pvAd = findViewById(R.id.pvAd);

        // initialize() attaches listeners and fills the views, so it must run after all
        // findViewById calls above.
        initialize();
        initAd();
    }

    private void initialize() {
        // Empties every field and the comment list before any response arrives, so nothing stale
        // shows while loading.
        reset();

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RequestParams requestParams = new RequestParams();
        requestParams.put("idx", board_idx);

        // Dismissed on both success and failure; a failed load also finishes the activity, since
        // there is no post to show.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.wait));

        // board_detail.php
        httpModel.checkLoginPost(this, HTTP_URL.SELECT_BOARD_DETAIL, requestParams, new HttpModel.ClassHttpResponseHandler(BoardData.class) {
            // This endpoint reports its status under "ret", unlike the like and report endpoints,
            // which use "status".
            @Override
            protected String getResponseStatusKey() {
                return "ret";
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                BoardData boardData = (BoardData) response;
                applyData(boardData);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
                finish();
            }
        });

        // The comment list is requested right away, without waiting for the post; the two
        // responses may arrive in either order.
        selectReply();

        etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When an edit that starts inside the nickname prefix only removes text (after ==
                // 0), the whole prefix is dropped and the target cleared. Example: target "kim"
                // (length 3), text "kim hi", backspace at index 2: start 2 < 3, so the text
                // becomes " hi". The target is nulled before setText, so the watcher call that
                // setText causes skips this branch.
                if (selected_to_user_nickname != null) {
                    int nickname_len = selected_to_user_nickname.length();

                    if (start < nickname_len && after == 0) {
                        selected_to_user_nickname = null;
                        selected_to_user_idx = -1;
                        String text = etReply.getText().toString();
                        text = text.substring(nickname_len);
                        etReply.setText(text);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the cursor out of the prefix. Example: nickname length 3 and a tap at
                // position 1 moves the cursor to 3.
                if (selected_to_user_nickname != null) {
                    int cursor_pos = etReply.getSelectionStart();
                    int nickname_len = selected_to_user_nickname.length();
                    if (cursor_pos < nickname_len) {
                        etReply.setSelection(nickname_len);
                    }
                }
            }
        });

        ivWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reply = etReply.getText().toString();

                // Only a fully empty string is rejected; text made of spaces is still sent.
                if (!"".equals(reply)) {
                    RequestParams requestParams = new RequestParams();

                    // With a target, its idx is sent and the nickname is cut from the content.
                    // Example: "kim hi" with target "kim" sends " hi", and the space stays.
                    if (selected_to_user_idx > -1) {
                        requestParams.put("to_user_idx", selected_to_user_idx);
                        reply = reply.substring(selected_to_user_nickname.length());
                    }

                    requestParams.put("bd_idx", board_idx);
                    requestParams.put("android_id", DeviceUtil.getAndroidID(getBaseContext()));
                    requestParams.put("content", reply);
                    // The client sends today's date from DateUtil as the registration date.
                    requestParams.put("registe", DateUtil.getToday());

                    // This dialog is dismissed in the reload callbacks or in the string onFailure
                    // below, which every failure path reaches.
                    final ProgressDialog dialog = ProgressDialog.show(BoardDetailActivity.this, "", getString(R.string.wait));
                    // comment_insert.php
                    httpModel.checkLoginPost(getBaseContext(), HTTP_URL.INSERT_REPLY, requestParams, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // The field is cleared, the keyboard hidden and the view scrolled
                                // only after the comment list has reloaded, so the new comment is
                                // already in place when the view scrolls to the bottom.
                                if (response.getInt("ret") == HttpModel.STATUS_SUCCESS) {
                                    selectReply(new HttpModel.OnHTTPListener() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            selected_to_user_nickname = null;
                                            selected_to_user_idx = -1;
                                            etReply.setText("");
                                            // 키보드를 숨김.
                                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
                                            // 맨 밑으로 스크롤 함.
                                            svContent.fullScroll(View.FOCUS_DOWN);
                                            Toast.makeText(getBaseContext(), R.string.ok_add, Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onFailure(int statusCode) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    // A reply whose "ret" is not success is handled like a network
                                    // failure, showing the fail toast.
                                    onFailure(statusCode, headers, (String) null, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailure(statusCode, headers, (String) null, e);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // Routes JSON error responses into the string overload, so every
                            // failure dismisses the dialog and shows the same toast.
                            onFailure(statusCode, headers, (String) null, throwable);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            dialog.dismiss();
                            Toast.makeText(getBaseContext(), R.string.fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else {
                    Toast.makeText(getBaseContext(), R.string.no_content, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shared by the delete and report icons; the icon only changes the confirmation text. Both
        // confirm into the same boardReport request, and the server's result code picks the toast.
        View.OnClickListener action_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int message_resid = R.string.popup_report;
                if (v == ivDelete) {
                    message_resid = R.string.popup_delete;
                }
                new AlertDialog.Builder(BoardDetailActivity.this)
                        .setMessage(message_resid)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // boardData_ is set by then, because both icons stay hidden until
                                // applyData receives non-null data.
                                boardReport(boardData_.idx);
                            }
                        })
                        .show();
            }
        };

        ivDelete.setOnClickListener(action_listener);
        ivReport.setOnClickListener(action_listener);

        llGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes the post by board_idx under table type "board"; a success response carries
                // the new count in "data", which replaces the shown count.
                good(board_idx, "board", new HttpModel.OnHTTPListener() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));

                            if (jsonObject.getInt("status") == HttpModel.STATUS_SUCCESS) {
                                tvGood.setText(String.format("%d", jsonObject.getInt("data")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode) {

                    }
                });
            }
        });
    }

    /**
     * The ad view hides itself when loading fails and shows itself when an ad arrives. pvAd is
     * made visible with its progress running.
     */
    private void initAd() {
        final AdView detailAdView = findViewById(R.id.detailAdView);
        AdRequest detailAdRequest = new AdRequest
                .Builder()
                .build();
        detailAdView.loadAd(detailAdRequest);
        detailAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                detailAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                detailAdView.setVisibility(View.VISIBLE);
            }
        });
        pvAd.setVisibility(View.VISIBLE);
        pvAd.showProgress();
    }

    /**
     * table_type picks what idx refers to: this class passes "board" with a post idx or "reply"
     * with a comment idx.
     */
    private void good(int idx, String table_type, HttpModel.OnHTTPListener onHTTPListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("table_type", table_type);
        requestParams.put("idx", idx);
        // board_good.php
        httpModel.checkLoginPost(getApplicationContext(), HTTP_URL.GOOD, requestParams, onHTTPListener);
    }

    /**
     * Sends bd_idx with the device's Android ID to the report endpoint.
     */
    private void boardReport(int bd_idx) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("bd_idx", bd_idx);
        requestParams.put("android_id", DeviceUtil.getAndroidID(BoardDetailActivity.this));
        // board_report.php
        httpModel.checkLoginPost(BoardDetailActivity.this, HTTP_URL.BOARD_REPORT, requestParams, new HttpModel.OnHTTPListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    // The toast appears only for a success status, but any parseable response
                    // resets the shared board list and closes this screen, so the list reloads on
                    // return. A JSON error leaves the screen open.
                    if (jsonObject.getInt("status") == HttpModel.STATUS_SUCCESS) {
                        reportComplete(jsonObject.getInt("data"));
                    }

                    getBoardListModel().reset();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode) {
            }
        });
    }

    /**
     * Maps the server's result code to a toast: 100 and 201 show the spam text, 200 shows the
     * deletion-complete text.
     */
    private void reportComplete(int data) {
        int message = 0;
        switch (data) {
            case 100:
            case 201:
                message = R.string.spam;
                break;
            case 200:
                message = R.string.complete_delete;
                break;
        }

        Toast.makeText(BoardDetailActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    private void reset() {
        // applyData(null) takes only the clearing path, emptying every post field and hiding both
        // action icons.
        applyData(null);
        llReply.removeAllViews();
    }

    private void selectReply() {
        selectReply(null);
    }

    /**
     * The response is parsed into a BoardCommentData array and drawn by applyReplyDataList; only
     * after that is the optional listener called, with the same array. No failure callback is
     * overridden, so a failed load leaves the current list as it is.
     */
    private void selectReply(final HttpModel.OnHTTPListener onHTTPListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("bd_idx", board_idx);
        // comment_select.php
        httpModel.checkLoginPost(this, HTTP_URL.SELECT_REPLY, requestParams, new HttpModel.ClassHttpResponseHandler(BoardCommentData[].class) {
            @Override
            protected String getResponseStatusKey() {
                return "ret";
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                BoardCommentData[] datas = (BoardCommentData[]) response;
                applyReplyDataList(datas);

                if (onHTTPListener != null) {
                    onHTTPListener.onSuccess(response);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
            }
        });
    }

    public void applyData(BoardData data) {
        // Everything is cleared first, so null leaves an empty screen and new data never mixes
        // with the old.
        tvUserNickname.setText("");
        tvDate.setText("");
        tvTitle.setText("");
        tvContent.setText("");
        tvGood.setText("");
        ivReport.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
        llImages.removeAllViews();

        if (data != null) {
            boardData_ = data;
            tvUserNickname.setText(data.user_id);
            tvDate.setText(data.registe);
            tvTitle.setText(data.title);
            tvContent.setText(data.content);
            tvGood.setText(String.format("%d", data.good));

            // img_path is shown first, then each comma-separated entry of image_list. Example:
            // "a.jpg,b.jpg" adds two more images in that order.
            if (data.img_path != null && !"".equals(data.img_path)) {
                addImageView(data.img_path);
            }

            if (data.image_list != null) {
                String[] image_list = data.image_list.split(",");
                for (String image_path : image_list) {
                    addImageView(image_path);
                }
            }

            // my == 0 offers report; any other value offers delete.
            if (data.my == 0) {
                ivReport.setVisibility(View.VISIBLE);
            }
            else {
                ivDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addImageView(final String imagePath) {
        AutoSizeImageView imageView = new AutoSizeImageView(this);
        ImageLoader.getInstance().displayImage(imagePath, imageView);
        llImages.addView(imageView);

        // The layout params are read after addView, because LinearLayout assigns its own
        // LinearLayout.LayoutParams when the view is added; setMargins takes pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(5, 5, 5, 5);
        imageView.setLayoutParams(layoutParams);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an image opens PhotoActivity with that image's path as the photo URL.
                Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
                intent.putExtra(PhotoActivity.KEY_PHOTO_URL, imagePath);
                startActivity(intent);
            }
        });
    }

    public void applyReplyDataList(final BoardCommentData[] datas) {
        // The whole list is rebuilt on each call. The new count goes into the shared
        // BoardListModel so the board list shows it without reloading.
        llReply.removeAllViews();
        getBoardListModel().updateCommentCount(board_idx, datas.length);

        for (final BoardCommentData data : datas) {
            View view = getLayoutInflater().inflate(R.layout.adapter_reply, llReply, false);
            final CommentViewHolder viewHolder = new CommentViewHolder(view);

            viewHolder.tvUserNickname.setText(data.user_id);
            viewHolder.tvDate.setText(data.registe);
            viewHolder.tvContent.setText(data.content);
            viewHolder.tvGood.setText(String.format("%d", data.good));

            viewHolder.llGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A comment like updates only this row's count, from "data" in a success
                    // response.
                    good(data.idx, "reply", new HttpModel.OnHTTPListener() {
                        @Override
                        public void onSuccess(Object response) {
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));

                                if (jsonObject.getInt("status") == HttpModel.STATUS_SUCCESS) {
                                    viewHolder.tvGood.setText(String.format("%d", jsonObject.getInt("data")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode) {

                        }
                    });
                }
            });

            // 받는 사람 닉네임이 있는 경우, 보여줌.
            if (data.to_user_nickname == null) {
                viewHolder.tvToUserNickname.setVisibility(View.GONE);
            }
            else {
                viewHolder.tvToUserNickname.setVisibility(View.VISIBLE);
                viewHolder.tvToUserNickname.setText(data.to_user_nickname);
            }

            // Unlike the post, where only my == 0 shows report, here only my == 1 shows delete and
            // every other value shows report.
            viewHolder.ivDelete.setVisibility(View.GONE);
            viewHolder.ivReport.setVisibility(View.GONE);
            if (data.my == 1) {
                viewHolder.ivDelete.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.ivReport.setVisibility(View.VISIBLE);
            }

            View.OnClickListener action_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int message_resid = R.string.popup_report;
                    // The message depends on data.my, but both choices send the same REPLY_REPORT
                    // request with the post idx and comment idx.
                    if (data.my == 1) {
                        message_resid = R.string.popup_delete;
                    }
                    new AlertDialog.Builder(BoardDetailActivity.this)
                        .setMessage(message_resid)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RequestParams requestParams = new RequestParams();
                                requestParams.put("bd_idx", data.bd_idx);
                                requestParams.put("cm_idx", data.idx);
                                requestParams.put("android_id", DeviceUtil.getAndroidID(getApplicationContext()));
                                // comment_report.php
                                httpModel.checkLoginPost(getBaseContext(), HTTP_URL.REPLY_REPORT, requestParams, new HttpModel.OnHTTPListener() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(String.valueOf(response));

                                            if (jsonObject.getInt("status") == HttpModel.STATUS_SUCCESS) {
                                                reportComplete(jsonObject.getInt("data"));
                                            }

                                            // The list reloads after any parseable response,
                                            // whether or not the status was success.
                                            selectReply();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode) {
                                    }
                                });
                            }
                        })
                        .show();
                }
            };

            viewHolder.ivDelete.setOnClickListener(action_listener);
            viewHolder.ivReport.setOnClickListener(action_listener);

            viewHolder.tvUserNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An existing target's prefix is removed first, so the input never holds two
                    // nicknames.
                    if (selected_to_user_nickname != null) {
                        String nick = selected_to_user_nickname;
                        selected_to_user_idx = -1;
                        selected_to_user_nickname = null;
                        String text = etReply.getText().toString();
                        text = text.substring(nick.length());
                        etReply.setText(text);
                    }

                    selected_to_user_nickname = data.user_id;
                    selected_to_user_idx = data.user_idx;
                    // The nickname is HTML-escaped and colored, then followed by a space and the
                    // current text. Example: user_id "kim" and text "hi" become "kim hi". Only the
                    // nickname's length is stripped later, so that space stays at the start of the
                    // sent content.
                    etReply.setText(VersionUtil.fromHtml(String.format("<font color='#ff7600'>%s</font> %s", TextUtils.htmlEncode(data.user_id), TextUtils.htmlEncode(etReply.getText().toString()))));
                    // The cursor is placed at the end, after the prefix, so typing continues after
                    // the nickname.
                    etReply.setSelection(etReply.getText().length());
                }
            });

            llReply.addView(view);
        }
    }

    protected BoardListModel getBoardListModel() {
        // The board list model is looked up by name from ModelFacade, the same instance the list
        // screen shares.
        return (BoardListModel) ModelFacade.get(BoardListModel.NAME);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The post index is saved so a recreated activity reloads the same post instead of getting
        // -1.
        outState.putInt(KEY_BOARD_IDX, board_idx);
        super.onSaveInstanceState(outState);
    }

    /**
     * Holds the views of one inflated comment row, so the listeners in applyReplyDataList can
     * update that row later.
     */
    class CommentViewHolder {
        public View view;
        public TextView tvUserNickname;
        public TextView tvToUserNickname;
        public TextView tvDate;
        public TextView tvContent;
        public TextView tvGood;
        public LinearLayout llGood;
        public ImageView ivDelete;
        public ImageView ivReport;

        public CommentViewHolder(View view) {
            tvUserNickname = view.findViewById(R.id.tvUserNickname);
            tvDate = view.findViewById(R.id.tvDate);
            tvToUserNickname = view.findViewById(R.id.tvToUserNickname);
            tvContent = view.findViewById(R.id.tvContent);
            tvGood = view.findViewById(R.id.tvGood);
            llGood = view.findViewById(R.id.llGood);
            ivReport = view.findViewById(R.id.ivReport);
            ivDelete = view.findViewById(R.id.ivDelete);
        }
    }
}
