/*
 * Checks the badge screen's share action. An earned badge can be shared to another app, which
 * starts a chooser, shows a confirmation text and delivers one BadgeSharedEvent. A badge that is
 * not earned, or a screen opened without extras, hides the share item. The test registers itself
 * with EventManager to count events, and menu builds the options menu the way the platform does;
 * LeaderboardActivityTest also uses it.
 */
package com.dradatro.android.gamification.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.gamification.events.BadgeSharedEvent;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.activities.AppStart;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BadgeActivityTest {

    /**
     * Collects every BadgeSharedEvent delivered to onShared while the test is registered.
     */
    public final List<Object> shared = new ArrayList<Object>();

    /**
     * The handler is named by the string passed to EventManager.register, so the two must match.
     */
    public void onShared(BadgeSharedEvent event) {
        shared.add(event);
    }

    static BadgeActivity open(boolean fulfilled) {
        Intent intent = new Intent().putExtra("title", "Plan completed").putExtra("fulfilled", fulfilled)
                .putExtra("awardedBadgeUrl", "http://127.0.0.1/badges/1.png");
        BadgeActivity activity = Robolectric.buildActivity(BadgeActivity.class, intent).setup().get();
        // Runs whatever the screen posted to the main looper during setup before the test inspects
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sharesAnEarnedBadgeOnly() throws Exception {
        EventManager.getInstance().register(this, BadgeSharedEvent.class, "onShared", null);
        BadgeActivity earned = open(true);
        Menu menu = menu(earned);
        assertTrue(menu.findItem(R.id.menu_badge_share).isVisible());
        assertEquals("Plan completed", ((TextView) earned.findViewById(R.id.badge_title)).getText().toString());

        earned.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_badge_share_other));
        Intent chooser = shadowOf(earned).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a space, and the badge URL.
        assertEquals("Plan completed http://127.0.0.1/badges/1.png", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(AppStart.visibleTexts(earned.findViewById(android.R.id.content), new ArrayList<String>()).contains("Shared on another app"));
        assertEquals(1, shared.size());
        // Unregistering keeps the later screens from adding to the count.
        EventManager.getInstance().unregister(this, BadgeSharedEvent.class, "onShared");

        BadgeActivity unearned = open(false);
        assertFalse(menu(unearned).findItem(R.id.menu_badge_share).isVisible());

        // A badge that fails to load leaves neither the share item nor the done button.
        BadgeActivity failed = Robolectric.buildActivity(BadgeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu(failed).findItem(R.id.menu_badge_share).isVisible());
        assertFalse(menu(failed).findItem(R.id.menu_done).isVisible());
    }

    /** The options menu as the platform makes it. */
    static Menu menu(Activity activity) throws Exception {
        // Menu is an interface and the platform's MenuBuilder class is hidden from the SDK, so it
        // is created by reflection with the activity as its context.
        Menu menu = (Menu) Class.forName("com.android.internal.view.menu.MenuBuilder").getConstructor(Context.class)
                .newInstance(activity);
        // This runs the activity's onCreateOptionsMenu, as the platform does for the options
        // panel. onPrepareOptionsMenu is not called, so item visibility reflects only what menu
        // creation sets.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }
}
