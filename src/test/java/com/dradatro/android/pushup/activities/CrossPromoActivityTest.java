/*
 * Checks that the cross-promotion screen shows six apps from the current FitnessAppConfiguration
 * on six tiles. It also checks that tapping each tile starts an activity whose data is that app's
 * URL, with the expected store id in its id query parameter.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel.CrossPromoAppInfo;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.FitnessAppConfiguration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class CrossPromoActivityTest {

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @Test
    public void showsTheConfigurationsAppsAndATapOpensOne() {
        CrossPromoActivity screen = Robolectric.buildActivity(CrossPromoActivity.class).setup().get();
        // The expected names and URLs come from the configuration that ApplicationStatus holds,
        // not from fixed values.
        FitnessAppConfiguration configuration = (FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration();
        // apps, tiles and ids are parallel arrays: index i pairs an app with its tile and the
        // suffix of its store id, so their orders must match.
        CrossPromoAppInfo[] apps = {configuration.getCrossPromoPrimaryApp(), configuration.getCrossPromoProApp(),
                configuration.getCrossPromoSecondaryApp(), configuration.getCrossPromoTertiaryApp(),
                configuration.getCrossPromoQuaternaryApp(), configuration.getCrossPromoLiteApp()};
        int[] tiles = {R.id.cross_promo_pro1, R.id.cross_promo_pro2, R.id.cross_promo_lite1, R.id.cross_promo_lite2,
                R.id.cross_promo_lite3, R.id.cross_promo_lite4};
        // the store ids the configurations' own links name (dradatro: the one the builder makes)
        String[] ids = {"pullup.pro", "dradatro.pro", "pushup.lite", "situp.lite", "squats.lite", "dradatro.lite"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screen.getString(apps[i].nameResId), ((TextView) screen.findViewById(tiles[i])).getText().toString());
            screen.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees the one its
            // own click started.
            String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
            assertEquals(apps[i].url, url);
            // The expected id is the shared package prefix followed by that entry's suffix, e.g.
            // "pullup.pro" for the first tile.
            assertEquals("com.dradatro.android." + ids[i], Uri.parse(url).getQueryParameter("id"));
        }
    }
}
