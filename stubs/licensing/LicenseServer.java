/*
 * checkAccess ignores all but the callback and calls dontAllow at once.
 */
package licensing;

/**
 * Stand-in for the app store's licence server (outside code, not rebuilt): it answers every check
 * for the app's package by refusing the licence, so a lite edition stays lite.
 */
public final class LicenseServer {

    /**
     * The answer to a check.
     */
    public interface Callback {
        void allow();

        void dontAllow();
    }

    private LicenseServer() {
    }

    public static void checkAccess(String packageName, int versionCode, String publicKey, Callback callback) {
        callback.dontAllow();
    }
}
