/*
 * Edits the user's nickname, goal weight and goal calorie total in a dialog. onActivityCreated
 * fills the nickname from the login model's login callback and the two goals from
 * SettingPreferences, then wires the OK button to save(). save() parses and checks the fields,
 * writes the goals locally, then posts the nickname to the server. On a reply code of 200 it
 * resets the login model, notifies the optional OnDataChangeListener and dismisses; a code of 100
 * only shows a message.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tc.wo.mbseo.calorieapp2.HTTP_URL;
import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.SettingPreferences;
import tc.wo.mbseo.calorieapp2.models.CommonCheckLoginModel;
import tc.wo.mbseo.calorieapp2.models.LoginModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.calorieapp2.models.datas.LoginData;
import tc.wo.mbseo.dordalio.models.HttpModel;

public class SettingDialogFragment extends BaseUIDialogFragment {

    /**
     * Callback fired only after the server accepts the new nickname, once the login model has been
     * reset, letting the host react to the change.
     */
    public interface OnDataChangeListener {
        void onChange();
    }

    private ImageView ivClose;
    private EditText etUserNickname;
    private EditText etGoalsWeight;
    private EditText etGoalsCalorie;
    private TextView tvOk;
    /**
     * Hold the last parsed goals; -1 marks a field that was empty or not a number, and save()
     * refuses to submit while either one is -1.
     */
    private float goalsWeight = -1.f;
    private int goalsCalorie = -1;
    /**
     * Created in onActivityCreated, so save() must not run before then; it sends the nickname
     * request.
     */
    private CommonCheckLoginModel commonHttpModel;
    /**
     * Optional; when null, a successful save notifies no one.
     */
    private OnDataChangeListener onDataChangeListener;

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_setting, container, false);
        ivClose = v.findViewById(R.id.ivClose);
        etUserNickname = v.findViewById(R.id.etUserNickname);
        etGoalsWeight = v.findViewById(R.id.etGoalsWeight);
        etGoalsCalorie = v.findViewById(R.id.etGoalsCalorie);
        tvOk = v.findViewById(R.id.tvOk);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commonHttpModel = new CommonCheckLoginModel(getContext());
        applyUIClose(ivClose);
        // Loads the current nickname asynchronously; a failure leaves the field as the layout
        // inflated it, for the user to type in.
        getLoginModel().login(new HttpModel.OnHTTPListener() {
            @Override
            public void onSuccess(Object data) {
                LoginData loginData = (LoginData) data;
                etUserNickname.setText(loginData.user_nickname);
            }

            @Override
            public void onFailure(int status) {

            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // set data
        etGoalsWeight.setText(String.format(Locale.US, "%.1f", SettingPreferences.getGoalWeight(getContext())));
        // The weight goal is shown with one decimal using Locale.US so it uses a dot, which
        // Float.parseFloat in save() can read back; the calorie goal is stored and shown as a
        // string.
        etGoalsCalorie.setText(SettingPreferences.getTotalCalorie(getContext()));
    }

    /**
     * The check order decides which message appears: an empty trimmed nickname is reported first,
     * then a missing weight, then a missing calorie goal, so only one toast shows per tap.
     */
    private void save() {
        String nickname = etUserNickname.getText().toString().trim();
        try {
            // Parse failures, including an empty field, fall back to the -1 marker instead of
            // throwing.
            goalsWeight = Float.parseFloat(etGoalsWeight.getText().toString());
        } catch (NumberFormatException e) {
            goalsWeight = -1;
        }
        try {
            goalsCalorie = Integer.parseInt(etGoalsCalorie.getText().toString());
        } catch (NumberFormatException e) {
            goalsCalorie = -1;
        }
        if (nickname.length() == 0) {
            Toast.makeText(getContext(), R.string.popup_add_nickname, Toast.LENGTH_SHORT).show();
        } else if (goalsWeight == -1) {
            Toast.makeText(getContext(), R.string.no_target_weight, Toast.LENGTH_SHORT).show();
        } else if (goalsCalorie == -1) {
            Toast.makeText(getContext(), R.string.no_target_calorie, Toast.LENGTH_SHORT).show();
        } else {
            // 유저 정보 갱신
            SettingPreferences.setTotalWeight(getContext(), goalsWeight);
            // Goals are saved before the network call, so they persist even if the nickname
            // request later fails or is rejected.
            SettingPreferences.setTotalCalorie(getContext(), String.format("%d", goalsCalorie));
            // 네트워크 유저 정보 전송
            RequestParams params = new RequestParams();
            params.put("nickname", nickname); // key, value
            // The listener treats the reply as JSON with an integer status and an integer data
            // code.
            commonHttpModel.checkLoginPost(getContext(), HTTP_URL.INSERT_NICKNAME, params, new HttpModel.OnHTTPListener() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        String content = String.valueOf(data);
                        JSONObject json = new JSONObject(content);
                        // Any other status, a code other than 100 or 200, or a JSON error leaves
                        // the dialog open without a message.
                        if (json.getInt("status") == HttpModel.STATUS_SUCCESS) {
                            // 서버에서 받아온 데이터
                            int register_vaild = json.getInt("data");
                            if (register_vaild == 100) {
                                // The reply can arrive after the dialog has detached, when
                                // getContext() is null, so each UI call is guarded.
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), R.string.same_nickname, Toast.LENGTH_SHORT).show();
                                }
                            } else if (register_vaild == 200) {
                                // The reset happens before the listener is notified, so the host
                                // sees the model already reset.
                                getLoginModel().reset();
                                Log.i("##", "mbs_test_c : " + getContext());
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), R.string.ok_add, Toast.LENGTH_SHORT).show();
                                }
                                if (onDataChangeListener != null) {
                                    onDataChangeListener.onChange();
                                }
                                if (getContext() != null) {
                                    dismiss();
                                }
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int status) {

                }
            });
        }
    }

    /**
     * Fetches the shared model registered under LoginModel.NAME in ModelFacade; the cast requires
     * that name to map to a LoginModel.
     */
    private LoginModel getLoginModel() {
        return (LoginModel) ModelFacade.get(LoginModel.NAME);
    }
}
