/*
 * Shows the go-pro screen: the shared PushUpViewModel creates the go-pro view model for the
 * current activity, then the layout is inflated and bound to it through the binding library's
 * Binder, which returns the bound view.
 */
package com.dradatro.android.pushup.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

/**
 * The go-pro screen: what the pro edition offers and the button to its store page.
 */
public final class GoProFragments {

    private GoProFragments() {
    }

    public static Fragment create() {
        return new GoProFragment();
    }

    public static class GoProFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Created before binding, so getGoProViewModel returns the model made for this
            // activity.
            PushUpViewModel.getInstance().createGoProViewModel(getActivity());
            return Binder.bindView(getActivity(), Binder.inflateView(getActivity(), R.layout.fragment_go_pro, container, false),
                    PushUpViewModel.getInstance().getGoProViewModel());
        }
    }
}
