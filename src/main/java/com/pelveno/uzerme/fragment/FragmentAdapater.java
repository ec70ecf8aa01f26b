/*
 * Supplies the three pages of a view pager, mapping positions 0, 1 and 2 to a new AppFragment,
 * NotificationFragment and ProfileFragment. FragmentPagerAdapter calls getItem only when the
 * fragment manager holds no fragment for that position yet.
 */
package com.pelveno.uzerme.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapater extends FragmentPagerAdapter {
    /**
     * getCount returns this, so the position constants must stay within 0 to ITEM_MAX minus 1.
     */
    public static final int ITEM_MAX = 3;
    public static final int ITEM_APP = 0;
    public static final int ITEM_NOTIFICATION = 1;
    public static final int ITEM_PROFILE = 2;

    public FragmentAdapater(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return ITEM_MAX;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        switch (position){
            case ITEM_APP:
                fragment = new AppFragment();
                break;
            case ITEM_NOTIFICATION:
                fragment = new NotificationFragment();
                break;
            case ITEM_PROFILE:
                fragment = new ProfileFragment();
                break;
            // Any other position falls back to an AppFragment.
            default:
                fragment = new AppFragment();
                break;
        }
        return fragment;
    }
}
