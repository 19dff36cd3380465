/*
 * Static helpers that build webservice requests. The event request body is built here, while both
 * login requests are taken unchanged from RequestBuilder.
 */
package com.dradatro.android.pushup.web;

import com.dradatro.android.common.util.webservice.RequestBuilder;
import com.dradatro.android.webservice.WebserviceRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the app event and the start-up login requests of ServerClient.
 */
public final class LoginRequestFactory {

    /**
     * No instances; all members are static.
     */
    private LoginRequestFactory() {
    }

    /**
     * The body is {name, timestamp}, with the timestamp boxed as a Long; a HashMap keeps no key
     * order.
     */
    public static WebserviceRequest<Map<String, Object>, JSONObject> createEventRequest(String name, long timestamp) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("name", name);
        body.put("timestamp", timestamp);
        return new WebserviceRequest<Map<String, Object>, JSONObject>(body, JSONObject.class);
    }

    /**
     * Delegates to RequestBuilder. When ServerClient.sendRequest sends the result, it stores the
     * token the server returns.
     */
    public static WebserviceRequest<Map<String, Object>, JSONObject> createLoginRequest(String email, String password) {
        return RequestBuilder.loginUser(email, password);
    }

    /**
     * Delegates to RequestBuilder in the same way for a sign-in with an access token.
     */
    public static WebserviceRequest<Map<String, Object>, JSONObject> createFacebookLoginRequest(String accessToken) {
        return RequestBuilder.loginFacebookUser(accessToken);
    }
}
