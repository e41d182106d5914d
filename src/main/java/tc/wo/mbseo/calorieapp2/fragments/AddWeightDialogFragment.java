/*
 * Shows a dialog that records a body weight for a date in the local weight database. The starting
 * date comes from the KEY_CALENDAR argument, a string in DateUtil.DB_DATE_FORMAT, so the dialog
 * needs arguments holding it. The user can change the date with a DatePickerDialog, and tvDate
 * shows the result. OK parses the weight, inserts it, hides the keyboard, calls the optional
 * OnDataChangeListener and dismisses the dialog.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.db.DBWeightManager;
import tc.wo.mbseo.dordalio.utils.DateUtil;

public class AddWeightDialogFragment extends BaseUIDialogFragment {
    public static final String KEY_CALENDAR = "key_calendar";

    /**
     * Called once after a weight row has been inserted, so the host can reload its data.
     */
    public interface OnDataChangeListener {
        void update();
    }

    private TextView tvDate;
    private RelativeLayout rlDate;
    private EditText etWeight;
    private TextView tvOk;

    private OnDataChangeListener onDataChangeListener;

    /**
     * Null until onActivityCreated parses the argument. The date picker and checkWrite both read
     * it afterwards.
     */
    private Calendar calendar = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_add_weight, container, false);
        tvDate = view.findViewById(R.id.tvDate);
        rlDate = view.findViewById(R.id.rlDate);
        etWeight = view.findViewById(R.id.etWeight);
        tvOk = view.findViewById(R.id.tvOk);

        applyUIClose(view.findViewById(R.id.ivClose));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must not be null here, and the string must match DB_DATE_FORMAT for
        // DateUtil to produce the calendar used by every later step.
        calendar = DateUtil.parseDateFormat(getArguments().getString(KEY_CALENDAR), DateUtil.DB_DATE_FORMAT);

        rlDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The picker's month is zero-based like Calendar.MONTH, so it is stored as
                        // is. Only the date fields change, and the time of day is kept.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateCalendar();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Shows the argument's date before the user touches the picker.
        updateCalendar();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWrite();
            }
        });
    }

    /**
     * 몸무게 기록 상태 검사
     */
    private void checkWrite() {
        float weight = -1;
        try {
            weight = Float.parseFloat(etWeight.getText().toString());
        } catch(NumberFormatException e) {}

        // A parse failure leaves -1, and -1 itself is rejected. Any larger value is stored, so "0"
        // and even "-0.5" pass.
        if(weight > -1) {
            DBWeightManager.getInstance(getContext()).insert(calendar, 0, weight);
            InputMethodManager imm= (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etWeight.getWindowToken(),0);
            // Notifies the listener only after the insert, so a reload sees the new row. The
            // listener is optional.
            if(onDataChangeListener != null) {
                onDataChangeListener.update();
            }
            dismiss();
        } else {
            Toast.makeText(getContext(), R.string.no_weight, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *  몸무게 기록 할 수 있는 콜백
     * @param onDataChangeListener  데이터 변경 리스너
     */
    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    /**
     * 몸무게 데이터 날짜 업데이트.
     */
    private void updateCalendar() {
        // Formats in the device's default locale using the long date style, so the text differs by
        // language.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        tvDate.setText(dateFormat.format(calendar.getTime()));
    }
}
