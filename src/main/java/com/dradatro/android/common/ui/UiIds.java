package com.dradatro.android.common.ui;

import com.dradatro.android.pullup.lite.R;

/**
 * The view and menu item ids of the registration benefits and additions, from the app's resources.
 */
public final class UiIds {
    public static final int registration_additions_pager = R.id.registration_additions_pager;
    public static final int menu_next = R.id.menu_next;
    public static final int first_image = R.id.first_image;
    public static final int second_image = R.id.second_image;
    public static final int top_bar = R.id.top_bar;
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int indicator_container = R.id.indicator_container;
    public static final int benefits_pager = R.id.benefits_pager;
    public static final int page_indicator = R.id.page_indicator;
    public static final int background_image = R.id.background_image;
    public static final int primary_button = R.id.primary_button;
    public static final int secondary_button = R.id.secondary_button;

    private UiIds() {
    }
}
