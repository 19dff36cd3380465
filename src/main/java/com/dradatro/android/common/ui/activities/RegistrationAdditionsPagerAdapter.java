/*
 * Feeds a view pager one page per class name in the list, and the list's size is the page count.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the registration additions: one fragment per class name of the configuration's list.
 */
class RegistrationAdditionsPagerAdapter extends FragmentPagerAdapter {
    final Activity context;
    final Activity host;
    final ArrayList<String> additions;

    RegistrationAdditionsPagerAdapter(Activity context, Activity host, FragmentManager fragmentManager, ArrayList<String> additions) {
        super(fragmentManager);
        this.context = context;
        this.host = host;
        this.additions = additions;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate builds the page by reflection from the class name at this position.
        // Each listed name must therefore name a Fragment subclass with a public no-argument
        // constructor.
        return Fragment.instantiate(context, additions.get(position));
    }

    @Override
    public int getCount() {
        return additions.size();
    }
}
