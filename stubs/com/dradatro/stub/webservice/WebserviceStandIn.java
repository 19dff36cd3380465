package com.dradatro.stub.webservice;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.webservice.JsonMapper;
import com.dradatro.stub.signin.SignInTokens;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's web service (the real server cannot be had), on loopback, in memory.
 * It records app events and device registrations (answering the latter with the app settings),
 * registers users and answers whether one exists, logs in by e-mail and password or by a token
 * of the sign-in stand-in (SignInTokens), returns profiles and groups, resets passwords, stores
 * uploaded sessions and ranks users by them. The paths and bodies are those ServerClient sends;
 * any prefix before them (such as /webapps/services) is ignored.
 * Start: java -cp ... com.dradatro.stub.webservice.WebserviceStandIn [port] (see README).
 */
public final class WebserviceStandIn implements HttpHandler {

    /** Status of a registration whose e-mail or sign-in account is taken. */
    static final int USER_EXISTS = 460;

    static final class Account {
        int id;
        String email;
        String password;
        Long signInUserId;
        UserData profile;
        final List<String> groups = new ArrayList<String>();
    }

    static final class Session {
        int userId;
        long timestamp;
        int repetitions;
        int maxRepetitions;
    }

    private final HttpServer server;
    private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    private final Map<String, Integer> logins = new HashMap<String, Integer>();
    private final List<Session> sessions = new ArrayList<Session>();
    final List<JSONObject> events = new ArrayList<JSONObject>();
    final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
    /** The mails that would go out on a password reset: address and new password. */
    final List<String[]> outbox = new ArrayList<String[]>();
    final AppSettings settings = new AppSettings();
    private final SecureRandom random = new SecureRandom();

    public WebserviceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        settings.setAdRequestInterval(60);
        settings.setShowRateDialog(true);
        settings.setEnableCrossPromoScreen(true);
        settings.setLoginRequiredForPromoCode(false);
    }

    public static void main(String[] args) throws IOException {
        WebserviceStandIn standIn = new WebserviceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
        standIn.start();
        System.out.println("Web-service stand-in at " + standIn.getUrl()
                + "; run the app with -Ddradatro.webservice.url=" + standIn.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String text = read(exchange.getRequestBody());
            JSONObject body = new JSONObject(text.isEmpty() ? "{}" : text);
            Integer caller = logins.get(bearer(exchange));
            if (path.endsWith("/apps/events")) {
                body.put("appId", exchange.getRequestHeaders().getFirst("X-App-Id"));
                body.put("deviceId", exchange.getRequestHeaders().getFirst("X-Device-Id"));
                events.add(body);
                answer = new JSONObject();
            } else if (path.endsWith("/devices")) {
                for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                    body.put(header.getKey(), header.getValue().get(0));
                }
                devices.put(exchange.getRequestHeaders().getFirst("X-Device-Id"), body);
                answer = settings;
            } else if (path.endsWith("/users/exists")) {
                CheckUserExistResponse response = new CheckUserExistResponse();
                response.setExists(byEmail(body.optString("email", null)) != null
                        || (body.has("fbUserId") && bySignIn(body.getLong("fbUserId")) != null));
                answer = response;
            } else if (path.endsWith("/users/register")) {
                answer = register(JsonMapper.fromJson(body, RegisterUserRequest.class));
            } else if (path.endsWith("/users/login")) {
                answer = login(body);
            } else if (path.endsWith("/users/password/reset")) {
                Account account = byEmail(body.optString("email", null));
                if (account == null) {
                    throw new Failure(404, "unknown e-mail");
                }
                account.password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
                outbox.add(new String[] {account.email, account.password});
                answer = new JSONObject();
            } else if (caller == null) {
                throw new Failure(401, "not logged in");
            } else if (path.endsWith("/users/profile")) {
                answer = account(body.has("userId") ? body.getInt("userId") : caller).profile;
            } else if (path.endsWith("/users/groups")) {
                answer = new JSONObject().put("groups",
                        new JSONArray(account(body.has("userId") ? body.getInt("userId") : caller).groups));
            } else if (path.endsWith("/sessions")) {
                Session session = new Session();
                session.userId = caller;
                session.timestamp = body.optLong("timestamp", System.currentTimeMillis());
                session.repetitions = body.getInt("repetitions");
                session.maxRepetitions = body.optInt("maxRepetitions", session.repetitions);
                sessions.add(session);
                answer = new JSONObject();
            } else if (path.contains("/statistics/leaderboard/")) {
                answer = leaderboard(path.substring(path.lastIndexOf('/') + 1), caller,
                        JsonMapper.fromJson(body, LeaderboardStatisticsRequest.class));
            } else {
                throw new Failure(404, "no service " + path);
            }
        } catch (Failure failure) {
            status = failure.status;
            answer = errorBody(failure.getMessage());
        } catch (JSONException e) {
            status = 400;
            answer = errorBody(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = errorBody(String.valueOf(e));
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(JsonMapper.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private RegisterUserResponse register(RegisterUserRequest request) throws Failure {
        Long signInUserId = null;
        if ("OAuth2.0".equals(request.getTokenType())) {
            signInUserId = SignInTokens.userId(request.getAccessToken());
            if (signInUserId == null) {
                throw new Failure(401, "invalid sign-in token");
            }
        } else if (request.getPassword() == null || request.getPassword().isEmpty()) {
            throw new Failure(400, "password missing");
        }
        if (request.getEmail() == null || request.getEmail().isEmpty()) {
            throw new Failure(400, "e-mail missing");
        }
        if (byEmail(request.getEmail()) != null || (signInUserId != null && bySignIn(signInUserId) != null)) {
            throw new Failure(USER_EXISTS, "user already exists");
        }
        Account account = new Account();
        account.id = accounts.size() + 1;
        account.email = request.getEmail();
        account.password = request.getPassword();
        account.signInUserId = signInUserId;
        account.profile = request.getUserData() != null ? request.getUserData() : new UserData();
        accounts.put(account.id, account);
        RegisterUserResponse response = new RegisterUserResponse();
        response.setUserId(account.id);
        return response;
    }

    private JSONObject login(JSONObject body) throws Failure, JSONException {
        Account account;
        if (body.has("accessToken")) {
            Long signInUserId = SignInTokens.userId(body.getString("accessToken"));
            if (signInUserId == null) {
                throw new Failure(401, "invalid sign-in token");
            }
            account = bySignIn(signInUserId);
            if (account == null) {
                throw new Failure(404, "no user for this sign-in account");
            }
        } else {
            account = byEmail(body.optString("email", null));
            if (account == null || account.password == null || !account.password.equals(body.optString("password"))) {
                throw new Failure(401, "wrong e-mail or password");
            }
        }
        String token = UUID.randomUUID().toString();
        logins.put(token, account.id);
        return new JSONObject().put("userId", account.id).put("authToken", token);
    }

    private LeaderboardStatisticsResponse leaderboard(String key, int caller, LeaderboardStatisticsRequest request)
            throws Failure {
        boolean max = key.equals("max_repetitions");
        if (!max && !key.equals("repetitions")) {
            throw new Failure(404, "no statistics " + key);
        }
        int subject = request.getUserId() != null ? request.getUserId().intValue() : caller;
        String country = Boolean.FALSE.equals(request.getWorldwide()) ? account(subject).profile.getCountryCode() : null;
        Map<Integer, Integer> values = new HashMap<Integer, Integer>();
        Calendar calendar = Calendar.getInstance();
        for (Session session : sessions) {
            calendar.setTimeInMillis(session.timestamp);
            if (!inPeriod(calendar, request)
                    || (country != null && !country.equals(accounts.get(session.userId).profile.getCountryCode()))) {
                continue;
            }
            Integer value = values.get(session.userId);
            int add = max ? session.maxRepetitions : session.repetitions;
            values.put(session.userId, value == null ? add : max ? Math.max(value, add) : value + add);
        }
        List<LeaderboardStatisticsData> ranked = new ArrayList<LeaderboardStatisticsData>();
        LeaderboardStatisticsResponse response = new LeaderboardStatisticsResponse();
        for (Map.Entry<Integer, Integer> entry : values.entrySet()) {
            LeaderboardStatisticsData data = new LeaderboardStatisticsData();
            UserData profile = accounts.get(entry.getKey()).profile;
            data.setUserId(entry.getKey());
            data.setValue(entry.getValue());
            data.setFirstName(profile.getFirstName());
            data.setLastName(profile.getLastName());
            data.setCountryCode(profile.getCountryCode());
            int rank = 1;
            for (int other : values.values()) {
                if (other > entry.getValue()) {
                    rank++;
                }
            }
            data.setRank(rank);
            ranked.add(data);
            if (entry.getKey() == subject) {
                response.setUserEntry(data);
            }
        }
        ranked.sort((a, b) -> a.getRank().equals(b.getRank()) ? a.getUserId() - b.getUserId() : a.getRank() - b.getRank());
        int from = Math.min(ranked.size(), Math.max(0, request.getOffset() == null ? 0 : request.getOffset()));
        int count = request.getCount() == null || request.getCount() <= 0 ? ranked.size() : request.getCount();
        response.setEntries(new ArrayList<LeaderboardStatisticsData>(ranked.subList(from, Math.min(ranked.size(), from + count))));
        return response;
    }

    /** With a week, the year is the one the week belongs to (Calendar.getWeekYear()). */
    private static boolean inPeriod(Calendar calendar, LeaderboardStatisticsRequest request) {
        int year = request.getWeek() != null ? calendar.getWeekYear() : calendar.get(Calendar.YEAR);
        return (request.getYear() == null || request.getYear() == year)
                && (request.getMonth() == null || request.getMonth() == calendar.get(Calendar.MONTH) + 1)
                && (request.getWeek() == null || request.getWeek() == calendar.get(Calendar.WEEK_OF_YEAR));
    }

    private Account account(int id) throws Failure {
        Account account = accounts.get(id);
        if (account == null) {
            throw new Failure(404, "unknown user " + id);
        }
        return account;
    }

    private Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private Account bySignIn(long signInUserId) {
        for (Account account : accounts.values()) {
            if (account.signInUserId != null && account.signInUserId == signInUserId) {
                return account;
            }
        }
        return null;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private static JSONObject errorBody(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
