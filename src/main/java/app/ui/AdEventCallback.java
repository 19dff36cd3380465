/*
 * Declares callbacks for each stage of an ad's lifecycle.
 */
package app.ui;

public interface AdEventCallback {
	void onPrepared();

	void onLoaded();

	void onShown();

	void onOpened();

	void onClicked();

	void onClosed();

	void onFailed();

	void onDestroyed();
}
