/*
 * Account endpoints of the web service, each a thin call into ServerClient.send.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * The account services of the web service, sent through ServerClient. Statuses the listeners see
 * besides the HTTP ones: 460 when registering an e-mail that is taken, -500 without a connection.
 */
public final class Webservice {

    private Webservice() {
    }

    public static void resetPassword(WebserviceRequest<?, ?> request, NetworkListener listener) {
        // Like the other calls here, no explicit token is passed, so the stored login token goes
        // along if there is one.
        ServerClient.send("users/password/reset", request.body, request.responseType, null, false, listener);
    }

    public static void checkUserExist(WebserviceRequest<?, ?> request, NetworkListener listener) {
        ServerClient.send("users/exists", request.body, request.responseType, null, false, listener);
    }

    public static void registerUser(WebserviceRequest<?, ?> request, NetworkListener listener) {
        // The status 460 for a taken e-mail reaches the listener through onError, since it lies
        // outside 200 to 299.
        ServerClient.send("users/register", request.body, request.responseType, null, false, listener);
    }

    public static void loginUser(WebserviceRequest<?, ?> emailRequest, WebserviceRequest<?, ?> facebookRequest,
            NetworkListener listener) {
        // Goes through ServerClient.login, so a successful call replaces the stored token.
        ServerClient.login(emailRequest, facebookRequest, listener);
    }

    public static void getGroups(WebserviceRequest<?, ?> request, NetworkListener listener) {
        // Sent with the stored token, so the groups depend on the current login.
        ServerClient.send("users/groups", request.body, request.responseType, null, false, listener);
    }
}
