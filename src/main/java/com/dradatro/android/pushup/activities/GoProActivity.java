/*
 * Hosts the go-pro fragment in a single-fragment activity with the action bar's up arrow enabled,
 * and passes resume events to the Facebook helper.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.pushup.fragments.GoProFragments;

public class GoProActivity extends DradatroEmptyFragmentActivity
{
    @Override
    protected final Fragment createFragment()
    {
        return GoProFragments.create();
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
            case android.R.id.home:
                // Unlike the cross-promo screen, up navigates to MainActivity. With
                // FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task comes forward and
                // the activities above it, this one included, are finished.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // This is break rather than return, so the item still reaches super, and super's
                // result is what this method returns.
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
