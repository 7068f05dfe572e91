/*
 * Stand-in for toolsfinal (not served): a pager adapter over a list of fragments, with optional titles.
 * The pager follows the list: after notifyDataSetChanged a fragment that left it is taken off the pager,
 * and ended (its requests with it), and one that came in is shown, not an earlier fragment at the same
 * position.
 */
package cn.finalteam.toolsfinal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    private final FragmentManager fm;
    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments.contains(object)) {
            super.destroyItem(container, position, object);
        } else {
            fm.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
