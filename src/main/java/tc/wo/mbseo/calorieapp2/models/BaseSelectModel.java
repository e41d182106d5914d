/*
 * Loads a server list page by page and keeps all loaded pages concatenated in one array. select
 * starts over at page 1 with an empty array, and nextSelect requests the following page. Both go
 * through selectPage, which posts after a login check via checkLoginPost. On a successful reply it
 * records totalPage and appends the parsed page before handing the whole list on. checkSelect
 * reuses a loaded array instead of fetching again, and reset discards it. Subclasses supply the
 * URL, the array factory, the response class and optionally the status key.
 */
package tc.wo.mbseo.calorieapp2.models;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.dordalio.models.HttpModel;

abstract public class BaseSelectModel<T> extends BaseLoginModel {
    /**
     * All entries loaded so far, in page order; null means nothing has been selected since
     * creation or reset.
     */
    private T[] dataList = null;
    /**
     * page is the last requested page number and totalPage is the count reported by the server;
     * hasNextPage compares the two.
     */
    private int page, totalPage = 0;

    abstract public T[] createDataList(int length);
    abstract public Class getResponseDataClass();
    abstract public String getURL();
    protected String getResponseJsonStatusKey() {
        return "status";
    }

    public Iterator<T> iteratorDataList()
    {
        return Arrays.asList(dataList).iterator();
    }

    public void checkSelect(Context context, OnHTTPListener l)
    {
        // A loaded list is returned without a request even when it is empty, because select sets
        // an empty array rather than null.
        if(dataList == null)
            select(context, l);
        else if(l != null)
            l.onSuccess(dataList);
    }

    public void reset()
    {
        dataList = null;
        page = 1;
        totalPage = 0;
    }

    public T getData(int index) {
        return dataList[index];
    }

    public void setData(int index, T data) {
        dataList[index] = data;
    }

    public int length() {
        return dataList != null ? dataList.length : 0;
    }

    public void select(Context context, OnHTTPListener l)
    {
        // Starts with an empty array so the append in onSuccess always has a non-null array to
        // copy from.
        dataList = createDataList(0);
        page = 1;
        selectPage(context, l);
    }

    public void nextSelect(Context context, OnHTTPListener l)
    {
        // The counter is advanced before the request so makeRequestParams sends the new page
        // number.
        page = page+1;
        selectPage(context, l);
    }

    /**
     * Example: after page 2 of 3 this returns true, and after page 3 it returns false; before any
     * reply totalPage is 0, so it is false.
     */
    public boolean hasNextPage() {
        return page < totalPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    protected RequestParams makeRequestParams()
    {
        RequestParams rp = new RequestParams();
        rp.put("page", page);
        rp.put("language", getContext().getString(R.string.language));

        return rp;
    }

    private void selectPage(Context context, OnHTTPListener l)
    {
        // The overridable makeRequestParams() is evaluated now, so the page and subclass filters
        // current at call time are sent, and checkLoginPost then adds user_idx to the same object.
        checkLoginPost(context, getURL(), makeRequestParams(),
                new ClassHttpResponseHandler(l, getResponseDataClass()){
                    @Override
                    protected String getResponseStatusKey() {
                        return getResponseJsonStatusKey();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // totalPage changes only when the status under the subclass's key
                            // equals STATUS_SUCCESS; a JSON error leaves it as is, but the
                            // response is still passed on below.
                            if(response.getInt(getResponseJsonStatusKey()) == STATUS_SUCCESS) {
                                totalPage = response.getInt("totalPage");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The previous array is captured so its entries can be copied. Example:
                        // with 20 loaded and a page of 10, the new array holds 30, with old
                        // entries at 0–19 and new ones at 20–29.
                        final T[] dataList_ = dataList;

                        try{
                            // Append the received page to the already loaded entries
                            if(data!=null) {
                                T[] pageDataList = (T[]) data;
                                dataList = createDataList(dataList_.length + pageDataList.length);

                                System.arraycopy(dataList_, 0, dataList, 0, dataList_.length);
                                System.arraycopy(pageDataList, 0, dataList, dataList_.length, pageDataList.length);
                            }
                            // When data is null, the unchanged list is still passed on as a
                            // success.
                            super.onSuccess(dataList);
                        }catch(Exception e){
                            // A failed cast or copy is reported to the listener as
                            // STATUS_ERROR_DATA instead of a success.
                            e.printStackTrace();
                            if(l != null)
                                l.onFailure(STATUS_ERROR_DATA);
                        }
                    }
                }
        );
    }


}
