/*
 * Hosts one board screen. It reads a board type from the launching intent, or from saved state
 * after recreation, and picks a list fragment for that type. FREE_BOARD, DIET_DIARY and QUESTION
 * get a BoardFragment, while FOOD, BUFF and BEFORE_AFTER get an ImageBoardFragment; any other
 * value closes the activity. The chosen type is passed to the fragment as an argument and written
 * back in onSaveInstanceState, so a recreated activity builds the same kind of fragment.
 */
package tc.wo.mbseo.calorieapp2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import tc.wo.mbseo.calorieapp2.bases.BaseActivity;
import tc.wo.mbseo.calorieapp2.fragments.BoardFragment;
import tc.wo.mbseo.calorieapp2.fragments.ImageBoardFragment;
import tc.wo.mbseo.calorieapp2.models.datas.BoardType;

public class BoardActivity extends BaseActivity {
    private LinearLayout llBack;
    private FrameLayout fragment_container;
    public static final String KEY_BOARD_TYPE = "board_type";

    /**
     * -1 means no type was given; it matches no case in the switch below, so a missing extra ends
     * in finish().
     */
    private int board_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);

        llBack = findViewById(R.id.llBack);
        fragment_container = findViewById(R.id.fragment_container);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A fresh start reads the intent; a recreation reads the value that onSaveInstanceState
        // stored under the same key.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            board_type = intent.getIntExtra(KEY_BOARD_TYPE, -1);
        }
        else {
            board_type = savedInstanceState.getInt(KEY_BOARD_TYPE);
        }

        Fragment fragment = null;
        switch (board_type) {
            case BoardType.FREE_BOARD:
            case BoardType.DIET_DIARY:
            case BoardType.QUESTION:
                fragment = new BoardFragment();
                break;
            case BoardType.FOOD:
            case BoardType.BUFF:
            case BoardType.BEFORE_AFTER:
                fragment = new ImageBoardFragment();
                break;
        }

        // The fragment gets the type under KEY_BOARD_TYPE in its arguments, so it reads the same
        // key the activity uses.
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_BOARD_TYPE, board_type);
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
        }
        else {
            // An unknown type has no screen to show, so the activity closes instead of staying
            // empty.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_BOARD_TYPE, board_type);

        super.onSaveInstanceState(outState);
    }

}
