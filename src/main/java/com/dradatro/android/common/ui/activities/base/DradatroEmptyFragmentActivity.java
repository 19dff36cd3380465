/*
 * Hosts the one fragment that the subclass's createFragment makes, in fragment_container under the
 * tag "singleFragment". On first creation the launching intent's data URI (key "_uri") and extras
 * are merged into the fragment's arguments. On re-creation the fragment manager has already
 * restored the fragment, so it is looked up by tag instead of created again.
 */
package com.dradatro.android.common.ui.activities.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.common.ui.drawer.DradatroDrawerActivity;
import com.dradatro.android.pullup.lite.R;

public abstract class DradatroEmptyFragmentActivity extends DradatroDrawerActivity {
    private Fragment contentFragment;

    protected abstract Fragment createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_fragment);
        // Only on a fresh start; otherwise a second fragment would be added on top of the restored
        // one.
        if (savedInstanceState == null) {
            this.contentFragment = createFragment();
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    bundle.putParcelable("_uri", uri);
                }
                if (intent.getExtras() != null) {
                    bundle.putAll(intent.getExtras());
                }
            }
            // Arguments are touched only when there is something to pass, so without intent data
            // the fragment keeps whatever arguments createFragment gave it, or none.
            if (bundle.size() > 0) {
                // Arguments set by createFragment are kept and extended; on duplicate keys the
                // intent values win.
                if (this.contentFragment.getArguments() != null) {
                    this.contentFragment.getArguments().putAll(bundle);
                } else {
                    this.contentFragment.setArguments(bundle);
                }
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, this.contentFragment, "singleFragment").commit();
            return;
        }
        this.contentFragment = getSupportFragmentManager().findFragmentByTag("singleFragment");
    }
}
