/*
 * Builds the cross-promotion screen as a support Fragment, reached only through the static create
 * factory. On view creation the shared PushUpViewModel creates the cross-promo view model for the
 * activity, and the fragment fills six TextView tiles from it and listens to their clicks. Clicks
 * go back to the same view model by tile id, so the tile ids, the app infos and the click calls
 * have to stay paired in one fixed order.
 */
package com.dradatro.android.pushup.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel.CrossPromoAppInfo;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.viewmodel.CrossPromoViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The cross-promotion screen: a tile (icon and name) for each of the configuration's six apps; a tap
 * opens the app's page.
 */
public final class CrossPromoFragments {

    /**
     * Private constructor: the holder class only offers the factory.
     */
    private CrossPromoFragments() {
    }

    public static Fragment create() {
        return new CrossPromoFragment();
    }

    public static class CrossPromoFragment extends Fragment implements View.OnClickListener {
        /**
         * Tile ids in the same order as the apps array built in onCreateView; index i of one
         * matches index i of the other.
         */
        private static final int[] TILES = {R.id.cross_promo_pro1, R.id.cross_promo_pro2, R.id.cross_promo_lite1,
                R.id.cross_promo_lite2, R.id.cross_promo_lite3, R.id.cross_promo_lite4};

        private CrossPromoViewModel model;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The model must exist before getCrossPromoViewModel is read, so the create call comes
            // first.
            PushUpViewModel.getInstance().createCrossPromoViewModel(getActivity());
            model = PushUpViewModel.getInstance().getCrossPromoViewModel();
            View root = inflater.inflate(R.layout.fragment_cross_promo, container, false);
            CrossPromoAppInfo[] apps = {model.getPro1AppInfo(), model.getPro2AppInfo(), model.getLite1AppInfo(),
                    model.getLite2AppInfo(), model.getLite3AppInfo(), model.getLite4AppInfo()};
            for (int i = 0; i < TILES.length; i++) {
                TextView tile = (TextView) root.findViewById(TILES[i]);
                tile.setText(apps[i].nameResId);
                // A non-zero resource only in the second slot puts the icon above the name.
                tile.setCompoundDrawablesWithIntrinsicBounds(0, apps[i].iconResId, 0, 0);
                tile.setOnClickListener(this);
            }
            return root;
        }

        @Override
        public void onClick(View tile) {
            int id = tile.getId();
            if (id == R.id.cross_promo_pro1) {
                model.onPro1Clicked();
            } else if (id == R.id.cross_promo_pro2) {
                model.onPro2Clicked();
            } else if (id == R.id.cross_promo_lite1) {
                model.onLite1Clicked();
            } else if (id == R.id.cross_promo_lite2) {
                model.onLite2Clicked();
            } else if (id == R.id.cross_promo_lite3) {
                model.onLite3Clicked();
            } else {
                model.onLite4Clicked();
            }
        }
    }
}
