/*
 * Logs in by posting the device's Android ID and caches the returned LoginData. Later login calls
 * answer from the cache without a request. reset drops the cache so the next login posts again.
 */
package tc.wo.mbseo.calorieapp2.models;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import tc.wo.mbseo.calorieapp2.HTTP_URL;
import tc.wo.mbseo.calorieapp2.models.datas.LoginData;
import tc.wo.mbseo.dordalio.models.HttpModel;
import tc.wo.mbseo.dordalio.utils.DeviceUtil;

public class LoginModel extends HttpModel {
    static public final String NAME = "LoginModel";

    private LoginData loginData = null;

    @Override
    public String getName() {
        return NAME;
    }

    public void login(OnHTTPListener l)
    {
        if(loginData == null) {
            RequestParams rp = new RequestParams();
            rp.put("android_id", DeviceUtil.getAndroidID(getContext()));

            macroPost(getContext(), HTTP_URL.LOGIN, rp, new ClassHttpResponseHandler(l, LoginData.class) {
                @Override
                public void onSuccess(Object data) {
                    // Stored before super.onSuccess so that listeners such as BaseLoginModel's can
                    // already read getLoginData.
                    loginData = (LoginData) data;
                    Log.i("##", "mbs_loginData : "+loginData);

                    super.onSuccess(data);
                }
            });
        } else {
            // A null listener is allowed; the cached data is simply not delivered.
            if(l != null)
                l.onSuccess(loginData);
        }
    }

    public void reset()
    {
        loginData = null;
    }

    public LoginData getLoginData() {
        return loginData;
    }
}
