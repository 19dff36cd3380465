/*
 * Steps the user one page at a time through the registration additions from the app configuration,
 * shown in a pager that stays locked except when the menu's next item moves it. Each forward step
 * asks the current page's fragment, when it is a RegistrationStepFragment, whether it may proceed.
 * Next on the last page, like home and back, leaves the screen. A RegistrationFlowHelper is
 * started on creation and cancelled in onBackPressed, which every one of those exits passes
 * through.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.fragment.RegistrationStepFragment;
import com.dradatro.android.common.ui.helper.RegistrationFlowHelper;
import com.dradatro.android.common.ui.view.DradatroViewPager;
import com.dradatro.android.pullup.lite.R;

import java.util.ArrayList;

public class RegistrationAdditionsActivity extends SherlockFragmentActivity {
    private RegistrationAdditionsPagerAdapter pagerAdapter;
    private DradatroViewPager viewPager;
    private RegistrationFlowHelper flowHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_additions);
        flowHelper = new RegistrationFlowHelper(this);
        flowHelper.start();
        viewPager = (DradatroViewPager) findViewById(R.id.registration_additions_pager);
        ArrayList<String> additions = ApplicationStatus.getInstance().getAppConfiguration().getRegistrationAdditions();
        pagerAdapter = new RegistrationAdditionsPagerAdapter(this, this, getSupportFragmentManager(), additions);
        viewPager.setAdapter(pagerAdapter);
        // The pager starts locked; the only page change is the one in onOptionsItemSelected, which
        // unlocks it just for that move.
        viewPager.lock();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_registration_additions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_next) {
            // Tag under which the pager adapter registers the fragment of the current page
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.registration_additions_pager + ":" + this.viewPager.getCurrentItem());
            // A missing fragment, or one of another type, never blocks the step; only a
            // RegistrationStepFragment can hold it back through canProceed.
            if (fragment == null || !(fragment instanceof RegistrationStepFragment) || ((RegistrationStepFragment) fragment).canProceed()) {
                // On the last page, e.g. index 2 of 3 additions, next leaves the screen the same
                // way as back. With no additions the count is 0 and item 0 >= -1, so next leaves
                // at once.
                if (this.viewPager.getCurrentItem() >= this.pagerAdapter.getCount() - 1) {
                    onBackPressed();
                } else {
                    // Unlocked for this one programmatic move, then locked again so the pager
                    // returns to its locked state.
                    this.viewPager.unlock();
                    this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1, true);
                    this.viewPager.lock();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Cancels the flow before leaving, for the hardware back key and for the home and
        // last-page paths that call this method.
        flowHelper.cancel();
        super.onBackPressed();
    }
}
