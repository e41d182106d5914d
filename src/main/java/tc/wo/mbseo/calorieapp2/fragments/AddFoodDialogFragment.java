/*
 * Shows a dialog where the user enters a food name, a calorie value and a share flag, checks them
 * and posts the food to the server. onCreateView binds the views, and onActivityCreated creates
 * the login-checking request model before it wires the OK button. So commonHttpModel exists before
 * checkWrite can run. checkWrite builds the request body with makeFoodData. On success the shared
 * FoodListModel found through ModelFacade is reset, the keyboard is hidden and the dialog closes.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import tc.wo.mbseo.calorieapp2.HTTP_URL;
import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel;
import tc.wo.mbseo.calorieapp2.models.FoodListModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.dordalio.models.HttpModel;

public class AddFoodDialogFragment extends BaseUIDialogFragment {
    public static final String KEY_FOOD_IDX = "food_idx";

    protected TextView tvTitle;           // 타이틀 텍스트
    protected ImageView ivClose;          // 닫기 이미지
    protected EditText etFoodName;        // 음식 이름 에디트 박스
    protected EditText etFoodCalorie;     // 음식 칼로리 에디트 박스
    protected CheckBox cbShare;           // 음식 공유 체크
    protected CheckBox cbTerms;           // 이용 약관 동의 체크
    protected TextView tvTerms;           // 이용 약관 보기 텍스트
    protected TextView tvOk;              // 음식 추가 완료


    /**
     * Created in onActivityCreated. Its checkLoginPost sends the insert request and reports the
     * result to the listener given in checkWrite.
     */
    private CommonCheckLoginModel commonHttpModel;      // 로그인 확인 후 요청하는 모델


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_add_food, container, false);
        tvTitle = view.findViewById(R.id.tvTitle);
        etFoodName = view.findViewById(R.id.etFoodName);
        etFoodCalorie = view.findViewById(R.id.etFoodCalorie);
        ivClose = view.findViewById(R.id.ivClose);
        cbTerms = view.findViewById(R.id.cbTerms);
        tvOk = view.findViewById(R.id.tvOk);
        tvTerms = view.findViewById(R.id.tvTerms);
        cbShare = view.findViewById(R.id.cbShare);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commonHttpModel = new CommonCheckLoginModel(getContext());

        applyUIClose(ivClose);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWrite();
            }
        });

        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/mobileappterms.html")));
            }
        });
    }

    /**
     * Builds the request's "data" object from the current inputs. The calorie goes in as the raw
     * text typed, not as the parsed int. For example, typing 250 with share checked gives name,
     * calorie "250" and share 1. If a put throws JSONException, the trace is printed and the
     * object is returned with only the keys added before the error.
     */
    protected JSONObject makeFoodData() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", etFoodName.getText().toString());
            object.put("calorie", etFoodCalorie.getText().toString());
            object.put("share", cbShare.isChecked() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     *  음식 이름과 칼로리 입력 점검 후 서버에 추가
     */
    private void checkWrite() {
        // Only an exactly empty name is rejected below. A name made only of spaces passes.
        String food_name = etFoodName.getText().toString();
        // Stays -1 when the text is not a whole number, so blank input or "12.5" fails the calorie
        // check below. "0" is accepted.
        int food_calorie = -1;

        try {
            food_calorie = Integer.parseInt(etFoodCalorie.getText().toString());
        } catch(NumberFormatException e) {

        }

        // The checks run in order and only the first failing one shows a toast. The terms box
        // comes first, then the name, then the calorie.
        if(!cbTerms.isChecked()) {
            Toast.makeText(getContext(), R.string.not_msg_terms, Toast.LENGTH_SHORT).show();
        } else if("".equals(food_name)) {
            Toast.makeText(getContext(), R.string.main_Edit_Text, Toast.LENGTH_SHORT).show();
        } else if(food_calorie < 0) {
            Toast.makeText(getContext(), R.string.no_calorie, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            // The server receives the app's language string next to the JSON food data.
            params.put("language", getString(R.string.language));
            params.put("data", makeFoodData());
            commonHttpModel.checkLoginPost(getContext(), HTTP_URL.INSERT_FOOD, params, new HttpModel.OnHTTPListener() {
                @Override
                public void onSuccess(Object result) {
                    // The reply can arrive after the dialog has left its activity. getContext() is
                    // then null, so the toast, list reset, keyboard hiding and dismiss are skipped.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.ok_add, Toast.LENGTH_SHORT).show();
                        // The list model may not be registered in ModelFacade. Reset runs only
                        // when it is present, so the food list can reload and include the new
                        // food.
                        if(getFoodListModel() != null) {
                            getFoodListModel().reset();
                        }

                        // The keyboard is hidden for both inputs before dismiss, so it does not
                        // stay open over the screen underneath.
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etFoodName.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(etFoodCalorie.getWindowToken(), 0);
                        dismiss();
                    }
                }

                @Override
                public void onFailure(int code) {

                }
            });
        }
    }

    /**
     * Looks up the shared food list model by its NAME and casts it. The result can be null, which
     * is why callers check it.
     */
    protected FoodListModel getFoodListModel() {
        return (FoodListModel) ModelFacade.get(FoodListModel.NAME);
    }
}
