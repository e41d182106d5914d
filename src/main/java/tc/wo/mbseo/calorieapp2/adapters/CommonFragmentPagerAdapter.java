/*
 * Serves a fixed array of fragments to a ViewPager by index, with the page count equal to the
 * array length. Page titles come from fragments that implement ITitleFragment, but only once
 * setContext has given a context. In any other case the FragmentPagerAdapter default is used, and
 * that default is null.
 */
package tc.wo.mbseo.calorieapp2.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tc.wo.mbseo.calorieapp2.fragments.ITitleFragment;

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    private Context context = null;

    public CommonFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return (this.fragments[position]);
    }

    @Override
    public int getCount() {
        return (this.fragments.length);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = this.getItem(position);
        CharSequence title = super.getPageTitle(position);
        if (fragment instanceof ITitleFragment && this.context != null)
            title = ((ITitleFragment)fragment).getTitle(this.context);
        return (title);
    }
}
