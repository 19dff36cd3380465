/*
 * Builds the account service requests, each as a WebserviceRequest that holds the body and the
 * class of the expected answer. Most bodies are HashMaps keyed by field name. Registration passes
 * its typed request object unchanged.
 */
package com.dradatro.android.common.util.webservice;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

import com.dradatro.android.webservice.WebserviceRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the requests of the account services.
 */
public final class RequestBuilder {

    private RequestBuilder() {
    }

    public static WebserviceRequest<Map<String, Object>, JSONObject> resetPassword(String email) {
        Map<String, Object> body = new HashMap<String, Object>();
        // The e-mail is put into the body as given, even if it is null.
        body.put("email", email);
        return new WebserviceRequest<Map<String, Object>, JSONObject>(body, JSONObject.class);
    }

    public static WebserviceRequest<RegisterUserRequest, RegisterUserResponse> registerUser(RegisterUserRequest request) {
        // The caller's request object becomes the body directly. Whatever it holds is what gets
        // sent.
        return new WebserviceRequest<RegisterUserRequest, RegisterUserResponse>(request, RegisterUserResponse.class);
    }

    /** The answer holds the user's id ("userId") and session ("authToken"). */
    public static WebserviceRequest<Map<String, Object>, JSONObject> loginUser(String email, String password) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("email", email);
        // Both fields are always present, with null values kept, because HashMap allows them.
        body.put("password", password);
        return new WebserviceRequest<Map<String, Object>, JSONObject>(body, JSONObject.class);
    }

    /** Logs in with a token from the sign-in service; answers as loginUser. */
    public static WebserviceRequest<Map<String, Object>, JSONObject> loginFacebookUser(String accessToken) {
        Map<String, Object> body = new HashMap<String, Object>();
        // The token type is fixed; only the token itself varies.
        body.put("tokenType", "OAuth2.0");
        body.put("accessToken", accessToken);
        return new WebserviceRequest<Map<String, Object>, JSONObject>(body, JSONObject.class);
    }

    /** A null user id asks for the signed-in user's groups; the answer holds them under "groups". */
    public static WebserviceRequest<Map<String, Object>, JSONObject> getGroups(Long userId) {
        Map<String, Object> body = new HashMap<String, Object>();
        // A null id is put into the map rather than left out.
        body.put("userId", userId);
        return new WebserviceRequest<Map<String, Object>, JSONObject>(body, JSONObject.class);
    }
}
