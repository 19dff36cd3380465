/*
 * Builds the user-exists check as a request whose map body holds the e-mail and the sign-in user
 * id, expecting a CheckUserExistResponse.
 */
package com.dradatro.android.common.util.network;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

import com.dradatro.android.webservice.WebserviceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request of the user-exists check.
 */
public final class RequestHelper {

    private RequestHelper() {
    }

    /** A user exists when the e-mail or the sign-in user id (may be null) is registered. */
    public static WebserviceRequest<Map<String, Object>, CheckUserExistResponse> getCheckUserExistRequest(String email,
            Long fbUserId) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("email", email);
        // Both keys are always put. A null id is kept as a null value, because HashMap accepts
        // null values.
        body.put("fbUserId", fbUserId);
        return new WebserviceRequest<Map<String, Object>, CheckUserExistResponse>(body, CheckUserExistResponse.class);
    }
}
