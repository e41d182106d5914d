/*
 * Shows a settings dialog whose three rows back up, restore and wipe the local calorie data
 * through DBManager, with the wipe also clearing DBWeightManager. onCreateView only inflates the
 * layout and keeps references to the rows and close controls. onActivityCreated runs later and
 * wires the click handlers, so those fields must already be set. Restore and wipe first ask for
 * confirmation, and after changing the data they start MainActivity again so its screens read the
 * new database. Permission results that reach this fragment are passed on to the
 * PermissionsChecker created in onActivityCreated.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tc.wo.mbseo.calorieapp2.MainActivity;
import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.db.DBWeightManager;
import tc.wo.mbseo.calorieapp2.permissions.IPermissions;
import tc.wo.mbseo.calorieapp2.permissions.PermissionsChecker;
import tc.wo.mbseo.calorieapp2.utils.DialogUtil;

/**
 * 데이터 임포트, 엑스포트, 초기화 관련 다이얼로그
 *
 */
public class DatabaseDialogFragment extends BaseUIDialogFragment implements IPermissions {
    private RelativeLayout rlWrite;
    private RelativeLayout rlRead;
    private RelativeLayout rlReset;
    private TextView tvOk;
    private ImageView ivClose;

    private PermissionsChecker permissionsChecker;  // 저장소 접근 권한에 대한 체크

    public DatabaseDialogFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_data_setting, container, false);
        rlWrite = root.findViewById(R.id.rlWrite);
        rlRead = root.findViewById(R.id.rlRead);
        rlReset = root.findViewById(R.id.rlReset);
        tvOk = root.findViewById(R.id.tvOk);
        ivClose = root.findViewById(R.id.ivClose);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here because the fragment is attached to its activity by now.
        // onRequestPermissionsResult dereferences this field, so it must exist before any
        // permission result arrives.
        permissionsChecker = new PermissionsChecker(getActivity());
        rlRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 실행시 현재 db를 새로받은 db로 바꾸므로
                // 컨펌을 만들어 확인받는다.
                DialogUtil.buildConfirmDialog(getContext(), R.string.db_import_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String message = getString(R.string.fail);
                        // importDB reports whether the swap worked. On false, only the failure
                        // toast is shown and MainActivity is not restarted.
                        boolean success = DBManager.getInstance(getContext()).importDB();
                        if (success) {
                            message = getString(R.string.db_import_complete);

                            // db를 새로받았으므로 메인액티비티를 다시 부른다.
                            final Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                        }

                        // The toast is shown on both paths. message starts as the failure text and
                        // is replaced only when the import succeeds.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }).show();
            }
        });
        rlWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.fail);
                // Export runs at once under the fixed name calorie.db, with no confirm step. Its
                // result toast uses LENGTH_LONG, unlike the other two actions.
                boolean success = DBManager.getInstance(getContext()).exportDB("calorie.db");
                if (success) {
                    message = getString(R.string.db_backup_complete);
                }
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
        rlReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.buildConfirmDialog(getContext(), R.string.reset_msg, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DBManager.getInstance(getContext()).reset();    // 모든 데이터 초기화
                        // The food data is cleared first, then the weight data, and only then is
                        // MainActivity restarted.
                        DBWeightManager.getInstance(getContext()).reset();    // 모든 데이터 초기화

                        // db를 초기화했으므로 메인액티비티를 다시 부른다.
                        final Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);

                        // There is no success check, so the completion toast always appears once
                        // the user confirms.
                        Toast.makeText(getContext(), R.string.complete_reset, Toast.LENGTH_SHORT).show();
                    }
                }).show();
            }
        });

        // Both the close icon and the OK text go to the base class's applyUIClose, so OK has no
        // handler of its own here.
        applyUIClose(ivClose);
        applyUIClose(tvOk);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Default handling runs first, and then the result is forwarded so PermissionsChecker can
        // act on the request it tracks.
        permissionsChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
