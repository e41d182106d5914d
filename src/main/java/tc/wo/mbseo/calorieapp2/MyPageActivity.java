/*
 * Shows the user's page: the nickname in a header, a swipe pager with body weight and calorie
 * fragments marked by a dot indicator, and a tabbed pager with bookmark, stats list and stats
 * graph fragments. onCreate binds the views and then calls update. update starts a login request
 * through the LoginModel found in ModelFacade and rebuilds both pagers. When the request succeeds,
 * applyLoginData stores the result and writes the nickname. The settings dialog calls update again
 * when it reports a change, so the nickname and every pager page are recreated after an edit.
 */
package tc.wo.mbseo.calorieapp2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import me.relex.circleindicator.CircleIndicator;

import tc.wo.mbseo.calorieapp2.adapters.CommonFragmentPagerAdapter;
import tc.wo.mbseo.calorieapp2.bases.BaseActivity;
import tc.wo.mbseo.calorieapp2.fragments.BodyWeightFragment;
import tc.wo.mbseo.calorieapp2.fragments.BookmarkFragment;
import tc.wo.mbseo.calorieapp2.fragments.CalorieFragment;
import tc.wo.mbseo.calorieapp2.fragments.DatabaseDialogFragment;
import tc.wo.mbseo.calorieapp2.fragments.SettingDialogFragment;
import tc.wo.mbseo.calorieapp2.fragments.StatsGraphFragment;
import tc.wo.mbseo.calorieapp2.fragments.StatsListFragment;
import tc.wo.mbseo.calorieapp2.models.LoginModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.calorieapp2.models.datas.LoginData;
import tc.wo.mbseo.dordalio.models.HttpModel;

/**
 * 체중/칼로리 정보와 즐겨찾기, 통계(리스트/그래프) 탭을 보여주는 마이페이지 화면
 */
public class MyPageActivity extends BaseActivity {
    /**
     * Last login result. It is null until the first successful request and is replaced on each
     * later success.
     */
    private LoginData loginData_;
    private LinearLayout llBack;
    private TextView tvUserNickname;
    private ImageView ivSetting;
    private ImageView ivDatabaseSetting;
    private ViewPager vpInfo;
    private ViewPager vpContent;
    private TabLayout tabs;
    private CircleIndicator indicator;
    private CommonFragmentPagerAdapter infoAdapter;
    private CommonFragmentPagerAdapter myPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page);

        vpInfo = findViewById(R.id.vpInfo);
        vpContent = findViewById(R.id.vpContent);
        llBack = findViewById(R.id.llBack);
        tvUserNickname = findViewById(R.id.tvUserNickname);
        ivSetting = findViewById(R.id.ivSetting);
        ivDatabaseSetting = findViewById(R.id.ivDatabaseSetting);
        tabs = findViewById(R.id.tabs);
        indicator = findViewById(R.id.indicator);

        // Must run after the findViewById calls above, because update sets adapters on vpInfo and
        // vpContent and binds the indicator and tabs to them.
        update();

        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingDialogFragment settingDialogFragment = new SettingDialogFragment();
                // The listener is attached before show so that a change saved in the dialog
                // re-runs update and refreshes the screen.
                settingDialogFragment.setOnDataChangeListener(new SettingDialogFragment.OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        update();
                    }
                });
                settingDialogFragment.show(getSupportFragmentManager(), "");
            }
        });

        ivDatabaseSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseDialogFragment databaseDialogFragment = new DatabaseDialogFragment();
                // No change listener is attached here, so nothing on this screen is refreshed when
                // this dialog reports a change.
                databaseDialogFragment.show(getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void update() {
        // The request finishes later, so the pagers below are built right away and the nickname
        // arrives afterwards through onSuccess. On failure nothing changes, and the previous
        // nickname stays.
        getLoginModel().login(new HttpModel.OnHTTPListener() {
            @Override
            public void onSuccess(Object o) {
                applyLoginData((LoginData) o);
            }

            @Override
            public void onFailure(int i) {

            }
        });

        // Each call builds new fragment instances and a new adapter, replacing the pages the pager
        // showed before.
        infoAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), new Fragment[]{
            new BodyWeightFragment(),
            new CalorieFragment()
        });
        vpInfo.setAdapter(infoAdapter);
        // Bound after setAdapter so the indicator reads the two pages of the new adapter.
        indicator.setViewPager(vpInfo);

        myPageAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), new Fragment[]{
                new BookmarkFragment(),
                new StatsListFragment(),
                new StatsGraphFragment()
        });
        myPageAdapter.setContext(this);
        vpContent.setAdapter(myPageAdapter);
        // setupWithViewPager creates one tab per page of vpContent, so the three fragments give
        // three tabs.
        tabs.setupWithViewPager(vpContent);
    }

    private void applyLoginData(LoginData loginData) {
        loginData_ = loginData;

        // Cleared first so that a null result leaves the label empty instead of keeping an older
        // nickname.
        tvUserNickname.setText("");
        if(loginData_ != null) {
            tvUserNickname.setText(loginData_.user_nickname);
        }
    }

    private LoginModel getLoginModel() {
        // Looked up by name and cast. The object registered under LoginModel.NAME must be a
        // LoginModel.
        return (LoginModel) ModelFacade.get(LoginModel.NAME);
    }
}
