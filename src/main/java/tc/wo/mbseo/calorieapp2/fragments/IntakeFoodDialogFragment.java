/*
 * Lets the user log eating a food picked from the list. It loads the food's details by the foodIdx
 * argument and shows the name, the author's nickname and the calories. The user then picks a date
 * and enters a count. Saving multiplies the food's calories by the count and stores the result for
 * the chosen date in the local DBManager. It then refreshes the home-screen widget and posts a
 * like for the food to the server. foodData stays null until the detail request succeeds, so OK
 * does nothing before then, and a failed or empty response closes the dialog.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.util.Calendar;

import tc.wo.mbseo.calorieapp2.CalorieWidget;
import tc.wo.mbseo.calorieapp2.HTTP_URL;
import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel;
import tc.wo.mbseo.calorieapp2.models.FoodListModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.calorieapp2.models.datas.FoodData;
import tc.wo.mbseo.dordalio.models.CommonHttpModel;
import tc.wo.mbseo.dordalio.models.HttpModel;
import tc.wo.mbseo.dordalio.utils.WidgetUtil;

/**
 * The picked date lives in calendar, which starts at the current moment and is shared by the date
 * picker, the date label and save().
 */
public class IntakeFoodDialogFragment extends BaseUIDialogFragment {
    public static final String KEY_FOOD_IDX = "foodIdx";
    private int idx = -1;
    /**
     * Only applyData sets this, and only with a non-null response. save() checks it to tell
     * whether the details have loaded.
     */
    private FoodData foodData = null;

    private CommonHttpModel commonHttpModel;
    private Calendar calendar = Calendar.getInstance();

    private ImageView ivClose;
    private TextView tvUserNickname;
    private TextView tvFoodName;
    private TextView tvFoodCalorie;
    private RelativeLayout rlDate;
    private TextView tvDate;
    /**
     * Holds the count text that save() parses as a float, so fractions such as 1.5 are accepted.
     */
    private TextView etFoodCount;
    private TextView tvOk;

    public IntakeFoodDialogFragment() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_intake_food, container, false);

        ivClose = root.findViewById(R.id.ivClose);
        tvUserNickname = root.findViewById(R.id.tvUserNickname);
        tvFoodName = root.findViewById(R.id.tvFoodName);
        tvFoodCalorie = root.findViewById(R.id.tvFoodCalorie);
        rlDate = root.findViewById(R.id.rlDate);
        tvDate = root.findViewById(R.id.tvDate);
        etFoodCount = root.findViewById(R.id.etFoodCount);
        tvOk = root.findViewById(R.id.tvOk);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) {
            idx = getArguments().getInt(KEY_FOOD_IDX);
        } else {
            idx = savedInstanceState.getInt(KEY_FOOD_IDX);
        }
        idx = getArguments().getInt(KEY_FOOD_IDX);

        commonHttpModel = new CommonHttpModel(getActivity());

        RequestParams params = new RequestParams();
        params.put("food_idx", idx);
        params.put("language", getString(R.string.language));
        // This non-cancelable progress dialog is dismissed on both success and failure of the
        // request below.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.wait), false, false);
        commonHttpModel.macroPost(getContext(), HTTP_URL.DETAIL_FOOD, params, new HttpModel.ClassHttpResponseHandler(FoodData.class) {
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
                // On failure the dialog itself closes, since nothing can be saved without
                // foodData.
                dismiss();
            }
        });

        applyUIClose(ivClose);

        rlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's monthOfYear is zero-based like Calendar.MONTH, so it is
                        // stored as is.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateCalendar();
                    }
                };

                // The picker opens at the date currently held, so reopening it starts from the
                // last choice.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Before the details have loaded, a tap on OK is ignored without any message.
        if (foodData != null) {
            int resId = 0;
            try {
                DBManager mgr = DBManager.getInstance(getContext());
                // The count is parsed as a float and the product is truncated to int. For example,
                // 250 × 1.5 gives 375, and 333 × 0.5 = 166.5 gives 166. Empty or non-numeric text
                // throws NumberFormatException.
                int count = (int) (foodData.calorie * Float.parseFloat(etFoodCount.getText() + ""));
                mgr.insert(foodData.calorie_name, calendar, count);
                // Runs only after the insert, so the widget is refreshed with the new entry
                // already stored.
                WidgetUtil.widgetUpdate(getActivity(), CalorieWidget.class);
                // The like request is sent without a response handler, so its outcome doesn't
                // change the save result.
                like();

                resId = R.string.complete_food_add;
                // On success the dialog closes. On a bad count it stays open with the no-count
                // toast so the user can correct the input.
                dismiss();
            } catch (NumberFormatException e) {
                resId = R.string.message_no_count;
            }
            // Both paths through the try set resId, either to the success message or to the
            // no-count message.
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    private void like() {
        RequestParams params = new RequestParams();
        // The idx goes out as a formatted string under the key idx, whereas the detail request
        // used food_idx.
        params.put("idx", String.format("%d", idx));
        params.put("language",getResources().getString(R.string.language));

        CommonCheckLoginModel commonCheckLoginModel = new CommonCheckLoginModel(getActivity());
        commonCheckLoginModel.checkLoginPost(getContext(), HTTP_URL.FOOD_LIKE, params);
    }

    private void applyData(FoodData food) {
        if (food != null) {
            foodData = food;
            tvUserNickname.setText(food.user_nickname);
            tvFoodName.setText(food.calorie_name);

            String kcal = "kcal";
            // Falls back to the literal "kcal" if the resource lookup throws.
            try {
                kcal = getString(R.string.kcal);
            } catch (Exception e) {}
            // For example, a calorie of 250 shows as "250 kcal" in English.
            tvFoodCalorie.setText(String.format("%d %s", food.calorie, kcal));
            // Fills the date label with the held date. Otherwise the label is only updated by the
            // picker.
            updateCalendar();
        } else {
            // A null food closes the dialog, since there is nothing to log.
            dismiss();
        }
    }

    private void updateCalendar() {
        // The LONG style is formatted in the device's default locale.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        tvDate.setText(dateFormat.format(calendar.getTime()));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // idx is stored under the same key that the arguments bundle uses.
        outState.putInt(KEY_FOOD_IDX, idx);
    }


    /**
     * Looks up the shared food list model by NAME. The cast assumes a FoodListModel is registered
     * under that key.
     */
    public FoodListModel getFoodListModel() {
        return (FoodListModel) ModelFacade.get(FoodListModel.NAME);
    }
}
