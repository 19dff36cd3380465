/*
 * Feeds a view pager one page per benefit, each page a centred white text built from the benefit's
 * string resource. The pager adapter asks for a position, gets a new BenefitFragment carrying that
 * benefit's resource id in its arguments, and the fragment reads it back when it draws its view.
 */
package com.dradatro.android.common.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.RegistrationBenefit;

import java.util.ArrayList;

/**
 * The pages of the registration benefits: each shows its benefit's text.
 */
class RegistrationBenefitsPagerAdapter extends FragmentPagerAdapter {
    final ArrayList<RegistrationBenefit> benefits;

    RegistrationBenefitsPagerAdapter(FragmentManager fragmentManager, ArrayList<RegistrationBenefit> benefits) {
        super(fragmentManager);
        this.benefits = benefits;
    }

    @Override
    public Fragment getItem(int position) {
        BenefitFragment fragment = new BenefitFragment();
        Bundle arguments = new Bundle();
        // The id travels in the arguments bundle rather than a field, so a fragment the system
        // recreates still knows its text.
        arguments.putInt("text", benefits.get(position).textResId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return benefits.size();
    }

    /**
     * Public and static so the framework can recreate it through its no-argument constructor.
     */
    public static class BenefitFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            // The single-argument setTextSize counts in scaled pixels, so this is 22 sp.
            text.setTextSize(22);
            // The int overload treats the number as a string resource id and looks up its text.
            text.setText(getArguments().getInt("text"));
            return text;
        }
    }
}
