/*
 * Shows only a titled screen with a single text view built in code, holding the no-partners
 * string; no layout file or view model is used.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dradatro.android.pullup.lite.R;

/**
 * The partner apps connected to the user's account.
 */
public class PartnerSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_partners);
        TextView text = new TextView(this);
        text.setText(R.string.settings_partners_none);
        setContentView(text);
    }
}
