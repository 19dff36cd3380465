package analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service the app reports to (outside code, not rebuilt): it keeps the
 * session it was started with, the screens on view and the events reported, in memory, and sends
 * nothing.
 */
public final class AnalyticsService {
    private static String apiKey;
    private static final List<String> screens = new ArrayList<String>();
    private static final List<String> events = new ArrayList<String>();

    private AnalyticsService() {
    }

    public static synchronized void startSession(Context context, String key) {
        apiKey = key;
    }

    public static synchronized void screenStarted(String screen) {
        screens.add(screen);
    }

    public static synchronized void screenStopped(String screen) {
        screens.remove(screen);
    }

    public static synchronized void trackEvent(String event) {
        events.add(event);
    }
}
