/*
 * Base for models that send POST requests through the HTTPServer singleton and turn replies into
 * OnHTTPListener callbacks. The macroPost overloads pass a raw handler, send with no handler, or
 * wrap a listener in a text handler that reports the body or the status. HttpResponseHandler reads
 * a JSON object reply, compares its status field with STATUS_SUCCESS and hands the parsed data
 * field to onSuccess. ClassHttpResponseHandler replaces that parsing with Gson into a given class.
 */
package tc.wo.mbseo.dordalio.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tc.wo.mbseo.dordalio.https.HTTPServer;

public abstract class HttpModel extends BaseModelImpl {

    // status http
    public final static int STATUS_SUCCESS = 200;
    /**
     * Code passed to onFailure when a reply's body cannot be read as expected, rather than a
     * status sent by the server.
     */
    public final static int STATUS_ERROR_DATA = 100;

    /**
     * Callback pair for one request: onSuccess gets the result (a String unless parsing is
     * overridden), onFailure a status code.
     */
    public interface OnHTTPListener {

        void onSuccess(Object response);
        void onFailure(int statusCode);
    }

    /**
     * Post with a raw response handler
     */
    public void macroPost(Context context, String url, RequestParams httpParameter, AsyncHttpResponseHandler responseHandler){
        HTTPServer.getInstance().macroPost(context,url,httpParameter,responseHandler);
    }

    /**
     * Post (not result)
     */
    public void macroPost(Context context, String url, RequestParams httpParameter){
        // Passes null as the handler, so the reply reaches no listener from this class.
        HTTPServer.getInstance().macroPost(context,url,httpParameter,null);
    }

    /**
     * Post, passing the response text or the failure status to the listener
     */
    public void macroPost(Context context, String url, RequestParams httpParameter, final OnHTTPListener onHTTPListener){
        // The listener may be null; each callback checks it, so the request is still sent without
        // one.
        HTTPServer.getInstance().macroPost(context,url, httpParameter, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (onHTTPListener!=null) {
                    onHTTPListener.onSuccess(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (onHTTPListener!=null) {
                    onHTTPListener.onFailure(statusCode);
                }
            }

        });
    }

    public static abstract class HttpResponseHandler extends JsonHttpResponseHandler {

        private OnHTTPListener onHTTPListener;

        public HttpResponseHandler(OnHTTPListener onHTTPListener) {
            this.onHTTPListener = onHTTPListener;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            try {
                // A reply whose status field is not 200 produces no callback; a missing status key
                // throws JSONException and is reported as STATUS_ERROR_DATA.
                if (response.getInt(getResponseStatusKey()) == STATUS_SUCCESS) {
                    // The data field is read with getString and handed to parseResultData; a
                    // missing key is reported as STATUS_ERROR_DATA.
                    Object object = parseResultData(response.getString("data"));

                    onSuccess(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();

                if (onHTTPListener!=null) {
                    onHTTPListener.onFailure(STATUS_ERROR_DATA);
                }
            }
        }

        /**
         * A body that is not a JSON object cannot be read, and is reported as STATUS_ERROR_DATA.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            if (onHTTPListener!=null) {
                onHTTPListener.onFailure(STATUS_ERROR_DATA);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Both JSON failure forms drop the error body and pass on to the String overload, so
            // every failure reaches the listener the same way.
            onFailure(statusCode, headers, (String) null, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            onFailure(statusCode, headers, (String) null, throwable);
        }

        /**
         * Every failed request (no answer, a timeout or an HTTP error status, whatever the body)
         * ends here and passes the HTTP status, 0 when no answer came.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (onHTTPListener!=null) {
                onHTTPListener.onFailure(statusCode);
            }
        }

        /**
         * Delivers the parsed result; being public and non-final, it can be overridden to use the
         * result before or instead of the listener.
         */
        public void onSuccess(Object object) {
            if (onHTTPListener!=null) {
                onHTTPListener.onSuccess(object);
            }
        }

        /**
         * Override to read the success code from another top-level key.
         */
        protected String getResponseStatusKey(){
            return "status";
        }

        /**
         * Keeps the data field as text by default.
         */
        protected Object parseResultData(String responseData){
            return responseData;
        }
    }

    /**
     * Maps the data field onto an instance of the given class with Gson; the one-argument
     * constructor has no listener, so results reach only an overridden onSuccess(Object).
     */
    public static abstract class ClassHttpResponseHandler extends HttpResponseHandler{

        private Class classResult;

        public ClassHttpResponseHandler(OnHTTPListener onHTTPListener , Class clazz) {
            super(onHTTPListener);
            classResult = clazz;
        }

        public ClassHttpResponseHandler(Class clazz){
            super(null);
            classResult = clazz;
        }

        @Override
        protected Object parseResultData(String responseData) {
            // A new Gson with default settings is built for each reply.
            Gson gson = new GsonBuilder()
                    .create();
            return gson.fromJson(responseData,classResult);
        }

    }

}
