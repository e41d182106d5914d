/*
 * Home screen with three tabbed pages, food list, calendar and board, held in a ViewPager through
 * a fragment pager adapter. It starts the mobile ads SDK, then asks for storage read and write
 * permission and builds the pages whether that is granted or refused. Building the pages also
 * starts a login through the shared LoginModel and wires the my-page button.
 */
package tc.wo.mbseo.calorieapp2;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

import tc.wo.mbseo.calorieapp2.adapters.CommonFragmentPagerAdapter;
import tc.wo.mbseo.calorieapp2.bases.BaseActivity;
import tc.wo.mbseo.calorieapp2.fragments.BoardFragment;
import tc.wo.mbseo.calorieapp2.fragments.CalenderFragment;
import tc.wo.mbseo.calorieapp2.fragments.FoodListFragment;
import tc.wo.mbseo.calorieapp2.models.LoginModel;
import tc.wo.mbseo.calorieapp2.models.ModelFacade;
import tc.wo.mbseo.calorieapp2.permissions.OnPermissionListener;

public class MainActivity extends BaseActivity{

    private CommonFragmentPagerAdapter pagerAdapter;
    private ImageView ivMyPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ivMyPage = findViewById(R.id.ivMyPage);
        MobileAds.initialize(this);
        checkPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnPermissionListener() {
            @Override
            public void onSuccess() {
                initialize();
            }

            @Override
            public void onFail() {
                initialize();
            }
        });
    }

    protected LoginModel getLoginModel() {
        return (LoginModel) ModelFacade.get(LoginModel.NAME);
    }

    private void initialize() {
        getLoginModel().login(null);

        final Fragment boardFragment = new BoardFragment();
        final Bundle bundle = new Bundle();
        // The board tab gets board_type -1, the same value BoardWriteActivity treats as having no
        // board type.
        bundle.putInt("board_type", -1);
        boardFragment.setArguments(bundle);

        final FragmentManager manager = getSupportFragmentManager();
        pagerAdapter = new CommonFragmentPagerAdapter(manager, new Fragment[]{
                new FoodListFragment(),
                new CalenderFragment(),
                boardFragment
        });
        pagerAdapter.setContext(getApplicationContext());
        final TabLayout tabLayout = findViewById(R.id.tabs);
        final ViewPager viewPager = findViewById(R.id.viewpager);

        // setupWithViewPager creates the tabs from the adapter, so the icons can only be applied
        // after it. Tab i gets the icon for adapter position i.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        for(int i=0; i<pagerAdapter.getCount(); ++i) {
            applyTabIcon(tabLayout.getTabAt(i), i);
        }
        ivMyPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(MainActivity.this, MyPageActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Positions 0, 1 and 2 get the zoom, calendar and board icons, in the same order as the
     * fragment array. Any other position keeps its current icon.
     */
    private void applyTabIcon(TabLayout.Tab tab, int position) {
        Drawable icon = null;
        switch (position) {
            case 0:
                icon = ContextCompat.getDrawable(this, R.mipmap.icon_tab_zoom);
                break;
            case 1:
                icon = ContextCompat.getDrawable(this, R.mipmap.icon_tab_calendar);
                break;
            case 2:
                icon = ContextCompat.getDrawable(this, R.mipmap.icon_tab_board);
                break;
        }
        if(icon != null) {
            tab.setIcon(icon);
        }
    }
}
