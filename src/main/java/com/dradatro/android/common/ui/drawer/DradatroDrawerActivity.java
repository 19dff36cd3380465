/*
 * Wraps whatever content a subclass sets inside a drawer layout and fills the drawer's list from
 * the drawer_entries string array. A click on an entry closes the drawer and starts the screen at
 * the same index of ENTRY_CLASSES. Both setContentView overloads end in the View one, so the
 * wrapping happens however the subclass sets its content.
 */
package com.dradatro.android.common.ui.drawer;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.gamification.activities.LeaderboardActivity;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.activities.GoProActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;

/**
 * Puts the screen's content into a navigation drawer whose entries open the app's settings,
 * leaderboard and go pro screens.
 */
public abstract class DradatroDrawerActivity extends DradatroBaseFragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * Indexed by the clicked list position, so its order and length must match the drawer_entries
     * array; for example, entry 0 opens settings.
     */
    static final Class<?>[] ENTRY_CLASSES = {
            SettingsActivity.class,
            LeaderboardActivity.class,
            GoProActivity.class};

    private DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResId) {
        // Inflated without a parent, so the root's layout_ attributes are dropped; it is then
        // sized by the drawer's content container.
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View content) {
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_drawer, null);
        ((ViewGroup) drawerLayout.findViewById(R.id.drawer_content)).addView(content);
        ListView entries = (ListView) drawerLayout.findViewById(R.id.drawer_list);
        entries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_entries)));
        entries.setOnItemClickListener(this);
        // The drawer, not the subclass's view, becomes the activity's content; drawerLayout is set
        // only here, so a click needs setContentView to have run first.
        super.setContentView(drawerLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closing first leaves the drawer shut when the user comes back to this screen.
        drawerLayout.closeDrawers();
        startActivity(new Intent(this, ENTRY_CLASSES[position]));
    }
}
