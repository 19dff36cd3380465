/*
 * Robolectric tests for two UI pieces. CountryAdLoader is tested with a provider stub that records
 * each load and reports no fill. SharingPanelLayout is tested through a subclass that builds its
 * own child views and counts dismissals. The stubs and listeners write into one ordered event list
 * that is compared as a whole. The loader's getProviderMap is overridden to return null, and the
 * tests hand provider maps in through onProvidersLoaded.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUiTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * The provider reports error -1 immediately, so every load through it fails synchronously.
     */
    private final AdProvider noFill = (a, listener) -> {
        events.add("load");
        listener.onError(-1, "no fill", null);
    };

    @Test
    public void everyLoadTriesTheProvidersAndEndsInACallback() {
        CountryAdLoader loader = loader();
        // Providers under the key "*" are offered for every load that follows.
        loader.onProvidersLoaded(Collections.singletonMap("*", Collections.singletonList(noFill)));
        loader.load(activity, listener());
        loader.load(activity, listener());
        loader.onProvidersLoaded(Collections.singletonMap("xx", Collections.singletonList(noFill)));
        loader.load(activity, listener());
        // The first two loads each call the provider once and end in error -101, not the
        // provider's -1. After a map keyed only "xx", the load ends in error -101 without calling
        // the provider.
        assertEquals(List.of("load", "error -101", "load", "error -101", "error -101"), events);
    }

    @Test
    public void aLoadBeforeTheProvidersSurvivesAGarbageCollection() {
        CountryAdLoader loader = loader();
        // The load starts before any provider map exists, so it must be kept until
        // onProvidersLoaded arrives.
        loader.load(activity, listener());
        // The loop repeats System.gc until a freshly made, weakly held object is cleared, which
        // proves at least one collection ran while the load was pending.
        WeakReference<Object> probe = new WeakReference<>(new Object());
        while (probe.get() != null) {
            System.gc();
        }
        loader.onProvidersLoaded(Collections.singletonMap("*", Collections.singletonList(noFill)));
        // The pending load still tried the provider once and reported the error, so the request
        // survived the collection.
        assertEquals(List.of("load", "error -101"), events);
    }

    @Test
    public void aPanelDraggedOffIsDismissedOnceAndShowsAgain() {
        Panel panel = new Panel(activity);
        activity.setContentView(panel);
        panel.showPanel();
        // Running the queued main-looper tasks lets the panel lay out and show before its top is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        final int peekTop = panel.panelView.getTop();
        // This slides the panel view down to the layout's height, that is, off the bottom.
        panel.dragHelper.smoothSlideViewTo(panel.panelView, 0, panel.getHeight());
        // This steps 100 frames of 16 ms, about 1.6 s, calling computeScroll after each frame as
        // drawing would while the drag helper settles.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();
        }
        // The extra second lets any delayed dismissal callback run before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only one dismissal is counted, although computeScroll ran on many frames after the panel
        // came to rest.
        assertEquals(1, panel.dismissed);
        panel.showPanel();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the panel again must return it to the same top it had after the first show.
        assertEquals(peekTop, panel.panelView.getTop());
    }

    private CountryAdLoader loader() {
        return new CountryAdLoader(activity) {
            @Override
            public Map<String, List<AdProvider>> getProviderMap() {
                return null;
            }
        };
    }

    private CountryAdLoader.AdLoadListener listener() {
        return new CountryAdLoader.AdLoadListener() {
            @Override
            public void onProvider(AdProvider provider) {
                events.add("ad");
            }

            @Override
            public void onError(int code, String txt, Exception ex) {
                events.add("error " + code);
            }
        };
    }

    static class Panel extends SharingPanelLayout {
        int dismissed;

        Panel(Activity activity) {
            super(activity);
            // onFinishInflate is called by hand because this panel is built in code and never
            // inflated.
            onFinishInflate();
            setOnViewMoveListener(() -> dismissed++);
        }

        @Override
        protected void setupViews() {
            // setupViews fills the fields the base class uses: the backdrop, the image, the close
            // button, and a panel holding a child tagged "scrollable".
            backdropView = new View(getContext());
            imageView = new ImageView(getContext());
            closeButton = new PanelButton(getContext());
            FrameLayout panel = new FrameLayout(getContext());
            View list = new View(getContext());
            list.setTag("scrollable");
            panel.addView(list);
            panelView = panel;
            // Children are drawn in the order they are added, so the backdrop lies below the panel
            // and the image and close button lie above it.
            addView(backdropView);
            addView(panelView);
            addView(imageView);
            addView(closeButton);
        }

        @Override
        protected OnClickListener createCloseListener() {
            return v -> hidePanel();
        }

        @Override
        protected int computeCollapsedOffset(int panelHeight) {
            // The collapsed offset is a third of the panel height, for example 300 px for a 900 px
            // panel.
            return panelHeight / 3;
        }
    }
}
