/*
 * Callback pair for one web-service call: onSuccess gets the status and the data, onError gets the
 * status, the cause and a message.
 */
package com.dradatro.android.webservice.callbacks;

/**
 * Receives the outcome of a web-service call on the main thread. The status is the HTTP status
 * code, or -500 when the server could not be reached.
 */
public interface NetworkListener {

    void onSuccess(int statusCode, Object data);

    void onError(int statusCode, Exception exception, String message);
}
