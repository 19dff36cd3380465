/*
 * Shows the configured registration benefits, shuffled, in a swipeable pager and cross-fades a
 * full-screen background image to the picture of the selected benefit. Creation decodes a
 * half-size background for the second image layer. It also loads every benefit's drawable into
 * pageDrawables, indexed by pager position, and fades all the main views in. Back fades those
 * views out for 250 ms, then finishes with no window transition, and an exiting flag makes
 * repeated presses do this only once. The static completeRegistration completes the registration
 * flow and finishes with RESULT_OK.
 */
package com.dradatro.android.common.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.RegistrationBenefit;
import com.dradatro.android.common.ui.helper.AnimationHelper;
import com.dradatro.android.common.ui.helper.BitmapHelper;
import com.dradatro.android.common.ui.helper.RegistrationFlowHelper;
import com.dradatro.android.common.ui.view.CenterBottomImageView;
import com.dradatro.android.common.ui.view.LinePageIndicator;
import com.dradatro.android.pullup.lite.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

public class RegistrationBenefitsActivity extends SherlockFragmentActivity {
    /**
     * Shuffled in place in onCreate; this order defines both the pager pages and pageDrawables, so
     * the two stay index-aligned.
     */
    private ArrayList<RegistrationBenefit> benefits;
    private RegistrationBenefitsPagerAdapter benefitsAdapter;
    private CenterBottomImageView firstImage;
    /**
     * Set on the first back press; later presses are ignored, so the fade-out and finish run only
     * once.
     */
    private boolean exiting = false;
    /**
     * The image most recently faded to, used as the starting layer of the next cross-fade; null
     * until the first one.
     */
    private Drawable lastDrawable;
    private LinePageIndicator pageIndicator;
    /**
     * One drawable per benefit, at the same index as its pager position.
     */
    private ArrayList<Drawable> pageDrawables = new ArrayList<>();
    private CenterBottomImageView secondImage;
    private View topBar;
    private View bottomBar;
    private View indicatorContainer;
    private ViewPager viewPager;
    private ImageView backgroundView;

    // Finishes the registration flow with RESULT_OK
    static void completeRegistration(RegistrationBenefitsActivity activity) {
        // Marks the flow complete before setting the result and finishing, so the caller receives
        // RESULT_OK.
        new RegistrationFlowHelper(activity).complete();
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with this theme.
        setTheme(R.style.registration_benefits_theme);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_registration_benefits);
        benefits = ApplicationStatus.getInstance().getAppConfiguration().getRegistrationBenefits();
        // Seeded from nanoTime so each launch gets a different order; this must happen before the
        // adapter and pageDrawables are built from the list.
        Collections.shuffle(benefits, new Random(System.nanoTime()));
        this.firstImage = (CenterBottomImageView) findViewById(R.id.first_image);
        this.secondImage = (CenterBottomImageView) findViewById(R.id.second_image);
        this.topBar = findViewById(R.id.top_bar);
        this.bottomBar = findViewById(R.id.bottom_bar);
        this.indicatorContainer = findViewById(R.id.indicator_container);
        this.viewPager = (ViewPager) findViewById(R.id.benefits_pager);
        this.pageIndicator = (LinePageIndicator) findViewById(R.id.page_indicator);
        this.backgroundView = (ImageView) findViewById(R.id.background_image);
        this.benefitsAdapter = new RegistrationBenefitsPagerAdapter(getSupportFragmentManager(), this.benefits);
        this.viewPager.setAdapter(this.benefitsAdapter);
        this.pageIndicator.setViewPager(this.viewPager);
        // Each page selection reported through the indicator starts a background cross-fade to
        // that page's image.
        this.pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                crossFadeToPage(position);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        if (AnimationHelper.isSupported()) {
            // Starts invisible; fadeInViews later animates it to full opacity.
            ViewHelper.setAlpha(this.secondImage, 0.0f);
        }
        findViewById(R.id.primary_button).setOnClickListener(new PrimaryButtonClickListener(this));
        findViewById(R.id.secondary_button).setOnClickListener(new SecondaryButtonClickListener(this));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and height, a quarter of the pixels, e.g. 1080x1920
        // becomes 540x960, before BitmapHelper.process.
        options.inSampleSize = 2;
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.registration_benefits_background, options);
        this.secondImage.setImageBitmap(BitmapHelper.process(background));
        // Every benefit image is loaded now, so a cross-fade never waits on loading; all of them
        // stay held for the activity's life.
        Iterator<RegistrationBenefit> it = benefits.iterator();
        while (it.hasNext()) {
            this.pageDrawables.add(getResources().getDrawable(it.next().imageResId));
        }
        // Shows the first page's image at once, fading in from transparent because lastDrawable is
        // still null.
        crossFadeToPage(this.viewPager.getCurrentItem());
        fadeInViews(this.secondImage, this.topBar, this.bottomBar, this.indicatorContainer, this.viewPager, this.pageIndicator, this.backgroundView);
    }

    /**
     * Builds a two-layer TransitionDrawable from the previous image to the page's image and runs a
     * 250 ms cross-fade in backgroundView, the first layer fading out while the second fades in.
     * The target becomes lastDrawable right away, so a quick second page change starts from the
     * latest target even if its fade had not finished.
     */
    private void crossFadeToPage(int page) {
        Drawable[] drawables;
        if (this.lastDrawable == null) {
            // A transparent first layer, so the first image fades in from nothing.
            drawables = new Drawable[]{new ColorDrawable(Color.TRANSPARENT), this.pageDrawables.get(page)};
        } else {
            drawables = new Drawable[]{this.lastDrawable, this.pageDrawables.get(page)};
        }
        TransitionDrawable transition = new TransitionDrawable(drawables);
        transition.setCrossFadeEnabled(true);
        this.backgroundView.setImageDrawable(transition);
        transition.startTransition(250);
        this.lastDrawable = this.pageDrawables.get(page);
    }

    @Override
    public void onBackPressed() {
        // exiting blocks a second run while the 250 ms fade is still going.
        if (!exiting) {
            exiting = true;
            if (AnimationHelper.isSupported()) {
                // The same views fadeInViews showed, faded out together.
                View[] views = {this.secondImage, this.topBar, this.bottomBar, this.indicatorContainer, this.viewPager, this.pageIndicator, this.backgroundView};
                for (int i = 0; i < views.length; i++) {
                    if (AnimationHelper.isSupported()) {
                        ViewPropertyAnimator.animate(views[i]).alpha(0.0f).setDuration(250L).start();
                    } else {
                        views[i].setVisibility(View.GONE);
                    }
                }
                // Finishes once the 250 ms fades are done; the Handler is tied to the looper of
                // the thread running onBackPressed.
                new Handler(new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        RegistrationBenefitsActivity.this.finishActivity();
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 250L);
                // Returns so that the immediate finishActivity below runs only when animations are
                // unsupported.
                return;
            }
            finishActivity();
        }
    }

    private void finishActivity() {
        // Calls the superclass back handling directly, skipping this class's override and its
        // exiting guard; overridePendingTransition(0, 0) then drops the window exit animation
        // because the views have already faded.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Makes each view visible; with animation support it starts at alpha 0 and fades to 1 over 250
     * ms, otherwise it just appears.
     */
    private static void fadeInViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            if (AnimationHelper.isSupported()) {
                ViewHelper.setAlpha(views[i], 0.0f);
                views[i].setVisibility(View.VISIBLE);
                ViewPropertyAnimator.animate(views[i]).alpha(1.0f).setDuration(250L).start();
            } else {
                views[i].setVisibility(View.VISIBLE);
            }
        }
    }
}
