/*
 * Reuses the add-food dialog to edit an existing food. It retitles the form, fetches the food
 * named by the food_idx argument through a login-checked post, and fills the name, calorie and
 * share fields from the response. A non-cancelable progress dialog covers the request, and on
 * failure it and this dialog are both dismissed. When the parent class builds the JSON to submit,
 * makeFoodData adds the stored idx to that payload.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import tc.wo.mbseo.calorieapp2.HTTP_URL;
import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel;
import tc.wo.mbseo.calorieapp2.models.datas.FoodData;
import tc.wo.mbseo.dordalio.models.HttpModel;

/**
 * 음식수정하는 다이얼로그
 *
 */
public class EditFoodDialogFragment extends AddFoodDialogFragment {
    public static final String KEY_FOOD_IDX = "food_idx";
    private CommonCheckLoginModel commonHttpModel;
    /**
     * Stays -1 until onActivityCreated reads the argument. makeFoodData sends whatever value it
     * holds at that moment.
     */
    private int idx = -1;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RequestParams params = new RequestParams();
        commonHttpModel = new CommonCheckLoginModel(getContext());

        tvTitle.setText(R.string.title_food_edit);
        // The two false arguments make it indeterminate-off and non-cancelable, so the user can't
        // use the empty form before the details arrive.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.wait), false, false);

        // The caller must supply an arguments bundle. A missing key yields 0 rather than -1.
        idx = getArguments().getInt(KEY_FOOD_IDX);
        params.put("food_idx", idx);
        commonHttpModel.checkLoginPost(getContext(), HTTP_URL.DETAIL_FOOD, params, new HttpModel.ClassHttpResponseHandler(FoodData.class) {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                FoodData foodData = (FoodData) result;
                applyData(foodData);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                dismiss();
            }
        });
    }

    @Override
    protected JSONObject makeFoodData() {
        JSONObject foodJson = super.makeFoodData();
        try {
            // A JSONException is only printed, so the payload is then returned without idx.
            foodJson.put("idx", idx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return foodJson;
    }

    protected void applyData(FoodData food) {
        // The fields are cleared first, so a null food leaves an empty form instead of stale text.
        etFoodName.setText("");
        etFoodCalorie.setText("");
        cbShare.setChecked(false);

        if (food != null) {
            etFoodName.setText(food.calorie_name);
            // For example, a calorie of 250 becomes the text "250".
            etFoodCalorie.setText(String.format("%d", food.calorie));
            cbShare.setChecked(food.share == 1);
        }
    }
}
