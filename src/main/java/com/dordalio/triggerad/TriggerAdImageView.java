/*
 * Image view that fetches weighted ad entries as JSON from a fixed address, picks one at random in
 * proportion to its weight, shows its image and opens its link on tap. Every constructor ends in
 * initialize, which starts the request unless any instance has already been tapped, in which case
 * the view removes itself from its parent instead. The response passes through parse, throwDice
 * and checkInstall inside onLoadSuccess, and Glide loads images into the view itself.
 */
package com.dordalio.triggerad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TriggerAdImageView extends AppCompatImageView {
    /**
     * Static, so it is shared by every instance: one tap anywhere makes views built afterwards
     * skip the request and remove themselves.
     */
    public static boolean CLICKED_AD = false;
    private AsyncHttpClient asyncHttpClient;
    private String adUnitId = "";
    private ADData data = null;

    public TriggerAdImageView(Context context) {
        super(context);
        initialize();
    }

    public TriggerAdImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        parseAttribute(attributeSet);
        initialize();
    }

    public TriggerAdImageView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        parseAttribute(attributeSet);
        initialize();
    }

    public void parseAttribute(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.TriggerAdImageView);
        this.adUnitId = typedArray.getString(R.styleable.TriggerAdImageView_adUnitId);
        typedArray.recycle();
    }

    private void initialize() {
        if (!CLICKED_AD) {
            this.asyncHttpClient = new AsyncHttpClient();
            String proxyHost = System.getProperty("http.proxyHost");
            if (proxyHost != null) {
                this.asyncHttpClient.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
            }
            this.asyncHttpClient.get(getContext(), "http://203.0.113.10/ad.json", null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // Only a body whose own status field is 200 is used; a missing field is
                        // logged by the catch and leaves the view unchanged.
                        if (response.getInt("status") == 200) {
                            TriggerAdImageView.this.onLoadSuccess(response.getJSONArray("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The constructor runs before the view has a parent, so the removal waits for it.
            post(new Runnable() {
                @Override
                public void run() {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(TriggerAdImageView.this);
                    }
                }
            });
        }
    }

    private void onLoadSuccess(JSONArray responseArray) {
        ArrayList<ADData> adDataList = parse(responseArray);
        if (adDataList != null && adDataList.size() > 0) {
            this.data = throwDice(adDataList);
        }
        // An entry with an empty url is always shown, and one with a url is shown only when
        // checkInstall finds no installed package; every other case, including no entry at all,
        // falls through to clearing the click listener.
        if (this.data != null && ("".equals(this.data.url) || !checkInstall(this.data.url))) {
            setVisibility(View.VISIBLE);
            imageLoad(this.data.image);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap hides this view and sets the shared flag; an empty url means nothing
                    // is launched.
                    TriggerAdImageView.CLICKED_AD = true;
                    TriggerAdImageView.this.setVisibility(View.GONE);
                    if (!"".equals(TriggerAdImageView.this.data.url)) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TriggerAdImageView.this.data.url)));
                    }
                }
            });
            return;
        }
        setOnClickListener(null);
    }

    private boolean checkInstall(String url) {
        try {
            // The package name is the url's id query parameter; a url without one counts as not
            // installed, so its ad is shown.
            String packageName = getPostParams(url).get("id");
            if (packageName == null) {
                return false;
            }
            // getPackageInfo throws NameNotFoundException for an unknown package, which is how
            // absence is detected.
            getContext().getPackageManager().getPackageInfo(packageName.trim(), PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private HashMap<String, String> getPostParams(String url) {
        HashMap<String, String> hashMap = new HashMap<>();
        String[] urlParts = url.split("\\?");
        if (urlParts.length < 2) {
            return hashMap;
        }
        String stringUrl = urlParts[1];
        String stringArray[] = stringUrl.split("&");
        for (String s : stringArray) {
            String[] nameValue = s.split("=");
            if (nameValue.length > 1) {
                hashMap.put(nameValue[0], nameValue[1]);
            }
        }
        Log.i("##", "mbs_downPack " + stringUrl);
        return hashMap;
    }

    private ArrayList<ADData> parse(JSONArray responseArray) {
        ArrayList<ADData> adDataList = new ArrayList<>();
        // Entries missing url, image or gravity are logged and skipped, so the list can be shorter
        // than the array or empty; each parsed image is also requested into this view.
        for (int i = 0; i < responseArray.length(); i++) {
            try {
                JSONObject data = responseArray.getJSONObject(i);
                adDataList.add(new ADData(data.getString("url"), data.getString("image"), (float) data.getDouble("gravity")));
                imageLoad(data.getString("image"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adDataList;
    }

    private void imageLoad(String url) {
        try {
            Glide.with(getContext()).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(this);
        } catch (IllegalStateException | IllegalArgumentException e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            Glide.with(this).clear(this);
        } catch (IllegalStateException | IllegalArgumentException e) {
        }
    }

    /**
     * Weighted pick: with gravities 1 and 3 the total is 4, and a point of 2.5 is not below 1,
     * drops to 1.5 and lands on the second entry, so each entry wins with chance gravity over
     * total. If rounding leaves the point above every weight, the last entry is returned.
     */
    private ADData throwDice(ArrayList<ADData> adDataList) {
        float totalGravity = 0.0f;
        for (int i = 0; i < adDataList.size(); i++) {
            totalGravity += adDataList.get(i).gravity;
        }
        float randomPoint = (float) (Math.random() * totalGravity);
        ADData result = null;
        for (int index = 0; index < adDataList.size(); index++) {
            ADData candidate = adDataList.get(index);
            if (randomPoint < candidate.gravity) {
                return candidate;
            }
            randomPoint -= candidate.gravity;
            result = candidate;
        }
        return result;
    }

    class ADData {
        public String image;
        public float gravity;
        public String url;

        public ADData(String _url, String _image, float _gravity) {
            this.url = _url;
            this.image = _image;
            this.gravity = _gravity;
        }
    }
}
