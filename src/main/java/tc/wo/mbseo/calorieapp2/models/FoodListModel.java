/*
 * Loads the food calorie list page by page from the calorie endpoint, sending the current search
 * text with each page request. getFoodData finds a loaded entry by its idx.
 */
package tc.wo.mbseo.calorieapp2.models;

import com.loopj.android.http.RequestParams;

import java.util.Iterator;

import tc.wo.mbseo.calorieapp2.HTTP_URL;
import tc.wo.mbseo.calorieapp2.models.datas.FoodData;

public class FoodListModel extends BaseSelectModel<FoodData> {
    static public final String NAME = "FoodListModel";

    /**
     * Changing the text does not clear loaded pages; it only affects requests made afterward, such
     * as the next select.
     */
    private String searchStr_ = "";

    public void setSearch(String search)
    {
        searchStr_ = search;
    }

    @Override
    protected RequestParams makeRequestParams() {
        RequestParams rp = super.makeRequestParams();
        rp.put("search", searchStr_);

        return rp;
    }

    public FoodData getFoodData(int idx)
    {
        Iterator<FoodData> iterator = iteratorDataList();
        FoodData data=null;
        // Linear scan where the first match wins; data is reset to null on each miss, so a missing
        // idx returns null.
        while(iterator.hasNext()) {
            data = iterator.next();

            if(data.idx == idx) {
                break;
            }else
                data = null;
        }

        return data;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getURL() {
        return HTTP_URL.SELECT_CALORIE;
    }

    @Override
    public FoodData[] createDataList(int length) {
        return new FoodData[length];
    }

    @Override
    public Class getResponseDataClass() {
        return FoodData[].class;
    }
}
