/*
 * Sends every web-service call as a JSON POST on a single daemon worker thread, so requests run in
 * the order they were sent. Calls made before start() are queued in pending, and start() hands
 * them to the worker in order. Shared static state (base URL, headers, worker, queue) is guarded
 * by the class lock; the login token is volatile because the worker writes it and any thread may
 * read it. Each response is parsed into the requested type and handed to its listener on the main
 * thread.
 */
package com.dradatro.android.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.util.device.DeviceInfo;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's client for its web service. Requests are posted as JSON, one after another on a worker
 * thread; listeners are called on the main thread. Requests made before start() wait for it.
 * The Java system property dradatro.webservice.url, when set, replaces the base URL given to
 * initialize.
 */
public final class ServerClient {

    /** Status handed to onError when the server cannot be reached. */
    public static final int NO_CONNECTION = -500;

    /**
     * Assigned by initialize and read on the worker for every request.
     */
    private static String baseUrl;
    /**
     * Insertion-ordered and guarded by the class lock. Headers with null values are skipped when a
     * request is built.
     */
    private static final Map<String, String> headers = new LinkedHashMap<String, String>();
    /** The session of the last successful login; sent with every later request. */
    private static volatile String authToken;
    /**
     * Null until start(); its presence decides whether send queues a request or runs it.
     */
    private static ExecutorService worker;
    /**
     * Holds requests sent before start(), guarded by the class lock.
     */
    private static final List<Runnable> pending = new ArrayList<Runnable>();

    private ServerClient() {
    }

    public static synchronized void initialize(Context context, String baseUrl, String appId, String platform,
            String platformVersion, String deviceName, String versionName, int versionCode, String deviceId) {
        // The system property takes precedence over the given URL. Calling initialize again
        // overwrites headers of the same name.
        ServerClient.baseUrl = System.getProperty("dradatro.webservice.url", baseUrl);
        headers.put("X-App-Id", appId);
        headers.put("X-Platform", platform);
        headers.put("X-Platform-Version", platformVersion);
        headers.put("X-Device-Name", deviceName);
        headers.put("X-App-Version", versionName);
        headers.put("X-App-Version-Code", String.valueOf(versionCode));
        headers.put("X-Device-Id", deviceId);
    }

    public static synchronized void setAppKey(String appKey) {
        headers.put("X-App-Key", appKey);
    }

    public static synchronized void setAppVariant(String appVariant) {
        headers.put("X-App-Variant", appVariant);
    }

    /**
     * Only the first call creates the worker; later calls do nothing. Because the queue is flushed
     * while the lock is held, a send racing with start cannot overtake a queued request.
     */
    public static synchronized void start() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "ServerClient");
                    // A daemon thread, so an idle worker never keeps the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
            for (Runnable task : pending) {
                worker.execute(task);
            }
            pending.clear();
        }
    }

    /** The session token of the last successful login, null before one. */
    public static String getAuthToken() {
        return authToken;
    }

    public static void sendAppEvent(WebserviceRequest<?, ?> request, NetworkListener listener) {
        // A null token here means the stored login token is used, if there is one.
        send("apps/events", request.body, request.responseType, null, false, listener);
    }

    /** Asks for a page of the leaderboard of the given statistics key ("repetitions", "max_repetitions"). */
    public static void request(LeaderboardRequest<?, ?> request, String authToken, String statisticsKey,
            NetworkListener listener) {
        // A non-null token passed here is sent instead of the stored login token.
        send("statistics/leaderboard/" + statisticsKey, request.body, request.responseType, authToken, false, listener);
    }

    /** Registers this device; the listener receives the server's AppSettings. */
    public static void registerDeviceInfo(DeviceInfo deviceInfo, NetworkListener listener) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("platform", deviceInfo.getPlatform());
        body.put("platformVersion", deviceInfo.getPlatformVersion());
        body.put("deviceName", deviceInfo.getDeviceName());
        body.put("locale", deviceInfo.getLocale());
        // The response is always parsed as AppSettings, whatever the caller expects.
        send("devices", body, AppSettings.class, null, false, listener);
    }

    public static void sendRequest(WebserviceRequest<?, ?> loginRequest) {
        // No listener receives the outcome, but a successful login still stores the token.
        login(loginRequest, null, null);
    }

    public static void sendFacebookRequest(WebserviceRequest<?, ?> facebookLoginRequest) {
        login(null, facebookLoginRequest, null);
    }

    /** Logs in with the e-mail request, or with the sign-in token request when that is null. */
    public static void login(WebserviceRequest<?, ?> emailRequest, WebserviceRequest<?, ?> facebookRequest,
            NetworkListener listener) {
        // The e-mail request takes precedence, and at least one of the two must be non-null.
        WebserviceRequest<?, ?> request = emailRequest != null ? emailRequest : facebookRequest;
        send("users/login", request.body, request.responseType, null, true, listener);
    }

    public static void loginWithFacebook(WebserviceRequest<?, ?> emailRequest, WebserviceRequest<?, ?> facebookRequest,
            NetworkListener listener) {
        login(emailRequest, facebookRequest, listener);
    }

    /** Fetches a profile (the signed-in user's when the request's user id is null) as UserData. */
    public static void fetchUserProfile(WebserviceRequest<?, ?> request, NetworkListener listener) {
        // The response is always parsed as UserData, regardless of the request's own response
        // type.
        send("users/profile", request.body, UserData.class, null, false, listener);
    }

    /** Stores a session of the signed-in user: {timestamp, repetitions, maxRepetitions}. */
    public static void uploadSession(WebserviceRequest<?, ?> request, NetworkListener listener) {
        send("sessions", request.body, request.responseType, null, false, listener);
    }

    /**
     * The task only captures the arguments. Checking the worker and queuing or executing happen
     * under one lock, so this choice cannot interleave with start().
     */
    static void send(final String path, final Object body, final Class<?> responseType, final String token,
            final boolean login, final NetworkListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                execute(path, body, responseType, token, login, listener);
            }
        };
        synchronized (ServerClient.class) {
            if (worker == null) {
                pending.add(task);
            } else {
                worker.execute(task);
            }
        }
    }

    private static void execute(String path, Object body, Class<?> responseType, String token, boolean login,
            NetworkListener listener) {
        // Stays NO_CONNECTION when a failure happens before a response code arrives.
        int status = NO_CONNECTION;
        try {
            // The URL is the base, a slash, then the path, so a base ending in a slash produces a
            // double slash.
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/" + path).openConnection();
            // Waits up to 15 s to connect and 30 s for data.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Headers are copied under the lock so concurrent setAppKey or setAppVariant calls
            // cannot change the map during iteration.
            synchronized (ServerClient.class) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            String sessionToken = token != null ? token : authToken;
            if (sessionToken != null) {
                connection.setRequestProperty("Authorization", "Bearer " + sessionToken);
            }
            // A null body is sent as an empty JSON object.
            Object json = body == null ? new JSONObject() : JsonMapper.toJson(body);
            OutputStream out = connection.getOutputStream();
            out.write(json.toString().getBytes("UTF-8"));
            out.close();

            status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null, in
            // which case the text is empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            connection.disconnect();
            // Any status outside 200 to 299, such as 304 or 404, goes to onError with the body
            // text as the message and no exception.
            if (status / 100 != 2) {
                deliver(listener, false, status, null, null, text);
                return;
            }
            // An empty body parses as an empty object. A body that is not a JSON object throws
            // JSONException, which reaches onError with the real status.
            JSONObject answer = new JSONObject(text.length() == 0 ? "{}" : text);
            if (login) {
                // Each successful login replaces the stored token; a response without authToken
                // sets it to null.
                authToken = answer.optString("authToken", null);
            }
            deliver(listener, true, status, JsonMapper.fromJson(answer, responseType), null, null);
        } catch (IOException e) {
            // Status is NO_CONNECTION if the failure came before getResponseCode, and otherwise
            // the status the server returned.
            deliver(listener, false, status, null, e, e.getMessage());
        } catch (JSONException e) {
            deliver(listener, false, status, null, e, e.getMessage());
        }
    }

    /**
     * Reads until the stream ends, closes it and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    private static void deliver(final NetworkListener listener, final boolean success, final int status,
            final Object data, final Exception exception, final String message) {
        // With no listener, the result is dropped, though side effects such as the stored token
        // remain.
        if (listener == null) {
            return;
        }
        // Posting to the main looper runs listeners on the main thread, in the order their
        // requests finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onSuccess(status, data);
                } else {
                    listener.onError(status, exception, message);
                }
            }
        });
    }
}
