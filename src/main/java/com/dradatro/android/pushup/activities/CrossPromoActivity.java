/*
 * Hosts the cross-promotion fragment in a single-fragment activity. It enables the action bar's up
 * arrow in onCreate and forwards onResume to the Facebook helper.
 */
package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.pushup.fragments.CrossPromoFragments;

public class CrossPromoActivity extends DradatroEmptyFragmentActivity
{
    @Override
    protected final Fragment createFragment()
    {
        return CrossPromoFragments.create();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        FacebookHelper.handleResume(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {

        final int itemId = item.getItemId();
        switch (itemId)
        {
            // Up simply closes this screen, going back to the activity below it. Returning true
            // reports the item as handled, so super never sees it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
