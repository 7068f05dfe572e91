/*
 * Pages a ViewPager through product categories, with one ProductCateFragment per category, all
 * created up front. instantiateItem gets the fragment from the base adapter and shows it;
 * destroyItem lets the base adapter detach it and then hides it. setFragmentData tells the
 * fragment at a position which category to load.
 */
package com.android.baseapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.android.baseapp.data.ProductCateItme;
import com.android.baseapp.fragment.ProductCateFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductCatePagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed the same way as cateItems and filled only in the constructor. Categories added to
     * the list later have no fragment, so getItem for them throws IndexOutOfBoundsException.
     */
    private List<ProductCateFragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private List<ProductCateItme> cateItems;
    /**
     * Holds the fragment most recently instantiated, for any position.
     */
    ProductCateFragment currentFragment;

    public ProductCatePagerAdapter(FragmentManager fm, List<ProductCateItme> cateItems) {
        super(fm);
        this.fragmentManager = fm;
        this.cateItems = cateItems;
        for (int i = 0; i < cateItems.size(); i++) {
            fragments.add(ProductCateFragment.newInstance());
        }

    }

    /**
     * super.instantiateItem reuses a fragment the FragmentManager already holds for this position,
     * and only otherwise calls getItem. The fragment is then shown. commitAllowingStateLoss lets
     * this run even after the host has saved its state.
     */
    public Fragment instantiateFragment(ViewGroup container, int position) {
        currentFragment = (ProductCateFragment)super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(currentFragment).commitAllowingStateLoss();
        return currentFragment;
    }


    /**
     * The position must be within the fragments list, or an IndexOutOfBoundsException is thrown.
     */
    public void setFragmentData(int position,String cateId) {
        fragments.get(position).loadCate(cateId);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        ProductCateFragment fragment = fragments.get(position);
        // This hides the fragment from the pre-built list at that position, not the object passed
        // in. The two are the same only when getItem supplied that object.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);

    }

    @Override
    public int getCount() {
        // The count follows the current category list, which can grow past the number of fragments
        // built.
        return cateItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cateItems.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return instantiateFragment(container, position);

    }
}
