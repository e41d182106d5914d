/*
 * Makes sure a login session exists before sending a POST. Each checkLoginPost overload first asks
 * the LoginModel from ModelFacade to log in, and LoginModel answers from cached login data when it
 * already has some. Only on success does the overload post to the given URL, with the user's index
 * added to the parameters. The overloads differ in how the result is reported: through a raw
 * response handler, through a listener, or not at all. On login failure, the failure tag is passed
 * to whichever callback was supplied.
 */
package tc.wo.mbseo.calorieapp2.models;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import tc.wo.mbseo.dordalio.models.HttpModel;

abstract public class BaseLoginModel extends HttpModel {

    public void checkLoginPost(final Context context, final String url, final RequestParams rp, final AsyncHttpResponseHandler httpResponseHandler)
    {
        getLoginModel().login(new OnHTTPListener() {
            @Override
            public void onSuccess(Object data) {
                macroPost(context, url, makeRequestParams(rp), httpResponseHandler);
            }

            @Override
            public void onFailure(int tag) {
                // The raw handler receives the login failure tag in place of an HTTP status code,
                // with null headers, body and throwable.
                if(httpResponseHandler != null)
                    httpResponseHandler.onFailure(tag, null, null, null);
            }
        });
    }

    public void checkLoginPost(final Context context, final String url, final RequestParams rp)
    {
        getLoginModel().login(new OnHTTPListener() {
            @Override
            public void onSuccess(Object data) {
                macroPost(context, url, makeRequestParams(rp));
            }

            // This overload has no callback, so a login failure is not reported anywhere.
            @Override
            public void onFailure(int tag) {

            }
        });
    }

    public void checkLoginPost(final Context context, final String url, final RequestParams rp, final OnHTTPListener onHTTPListener)
    {
        getLoginModel().login(new OnHTTPListener() {
            @Override
            public void onSuccess(Object data) {
                macroPost(context, url, makeRequestParams(rp), onHTTPListener);
            }

            @Override
            public void onFailure(int tag) {
                if(onHTTPListener != null)
                    onHTTPListener.onFailure(tag);
            }
        });
    }

    /**
     * Adds user_idx to the caller's RequestParams object in place, or to a new object when given
     * null. It is only called from login success callbacks, and LoginModel stores its login data
     * before reporting success, so getLoginData is set by then.
     */
    private RequestParams makeRequestParams(RequestParams rp)
    {
        if(rp == null)
            rp = new RequestParams();

        rp.put("user_idx", getLoginModel().getLoginData().idx);

        return rp;
    }

    public LoginModel getLoginModel()
    {
        return (LoginModel) ModelFacade.get(LoginModel.NAME);
    }
}
