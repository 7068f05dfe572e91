/*
 * Carries one HomeFragment.Page value, null until setPage is called.
 */
package com.android.baseapp.event;

import com.android.baseapp.fragment.HomeFragment;

public class PageHolder {
    private HomeFragment.Page page;

    public HomeFragment.Page getPage() {
        return page;
    }

    public void setPage(HomeFragment.Page page) {
        this.page = page;
    }
}
