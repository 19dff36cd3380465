/*
 * Runs ServerClient and Webservice calls against a real HTTP server. The server is either a
 * WebserviceStandIn started on a free port for each test, or one at the URL in the
 * "dradatro.webservice.url" property. The tests check the status codes and decoded data that
 * listeners receive. connect() sets that property before initialize, and start() follows.
 * disconnect() stops the server or puts the given URL back. call() sends a request with a Result
 * listener and runs the main looper until the listener has a status.
 */
package com.dradatro.android.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.util.network.ServerClientRequests;
import com.dradatro.android.common.util.network.RequestHelper;
import com.dradatro.android.common.util.webservice.RequestBuilder;
import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.dradatro.stub.signin.SignInTokens;
import com.dradatro.stub.webservice.WebserviceStandIn;

import java.net.ServerSocket;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebserviceTest {

    /** Set when the tests run against a stand-in started by the README's command. */
    static final String GIVEN_URL = System.getProperty("dradatro.webservice.url");

    WebserviceStandIn standIn;
    /**
     * nanoTime gives each test instance its own address, so registrations do not clash on a server
     * reused across runs.
     */
    final String email = "anna" + System.nanoTime() + "@example.org";

    @Before
    public void connect() throws Exception {
        if (GIVEN_URL == null) {
            // Port 0 lets the system pick a free port; getUrl() then reports it.
            standIn = new WebserviceStandIn(0);
            standIn.start();
        }
        connect(GIVEN_URL != null ? GIVEN_URL : standIn.getUrl() + "/webapps/services");
        ServerClient.start();
    }

    static void connect(String url) {
        // Requests are expected to go to the URL in this property rather than the one passed to
        // initialize; reportsNoConnection relies on this when it points the client at a closed
        // port.
        System.setProperty("dradatro.webservice.url", url);
        ServerClient.initialize(RuntimeEnvironment.getApplication(), "https://appws.acmefit.example/webapps/services",
                "app", "Android", "15", "test", "1.0", 1, "device");
    }

    @After
    public void disconnect() {
        // A server this test started is stopped and the property cleared. Otherwise the given URL
        // is written back, because reportsNoConnection replaces it.
        if (standIn != null) {
            standIn.stop();
            System.clearProperty("dradatro.webservice.url");
        } else {
            System.setProperty("dradatro.webservice.url", GIVEN_URL);
        }
    }

    @Test
    public void registersFindsLogsInAndRefuses() throws Exception {
        // The address must be unknown before registration, so the later true result proves that
        // registration stored it.
        assertFalse(((CheckUserExistResponse) call(l -> Webservice.checkUserExist(
                RequestHelper.getCheckUserExistRequest(email, null), l)).data).getExists());
        RegisterUserRequest registration = registration(email, "secret1", null);
        Result registered = call(l -> Webservice.registerUser(RequestBuilder.registerUser(registration), l));
        assertTrue(((RegisterUserResponse) registered.data).getUserId() > 0);
        assertTrue(((CheckUserExistResponse) call(l -> Webservice.checkUserExist(
                RequestHelper.getCheckUserExistRequest(email, null), l)).data).getExists());

        // The login passes no session argument; a successful login gives the session that the
        // profile call below is answered for.
        assertTrue(call(l -> Webservice.loginUser(RequestBuilder.loginUser(email, "secret1"), null, l)).success);
        // The session of the login is what the profile call is answered for.
        assertEquals("Anna", ((UserData) call(l -> ServerClient.fetchUserProfile(ServerClientRequests.buildParams((Long) null), l))
                .data).getFirstName());

        // Registering the same request a second time is expected to be refused with status 460.
        assertEquals(460, call(l -> Webservice.registerUser(RequestBuilder.registerUser(registration), l)).status);
        Result wrong = call(l -> Webservice.loginUser(RequestBuilder.loginUser(email, "secret2"), null, l));
        assertFalse(wrong.success);
        // A wrong password gives 401, and success stays false because onError never sets it.
        assertEquals(401, wrong.status);
    }

    @Test
    public void logsInWithSignInToken() throws Exception {
        String token = SignInTokens.issue(System.nanoTime());
        // A token the server has not seen yet is answered with 404.
        assertEquals(404, call(l -> ServerClient.loginWithFacebook(null, ServerClientRequests.buildParams(token), l)).status);
        // Registering with an empty password and the token ties the token to the new user, after
        // which the same token login succeeds.
        call(l -> Webservice.registerUser(RequestBuilder.registerUser(registration(email, "", token)), l));
        assertTrue(call(l -> ServerClient.loginWithFacebook(null, ServerClientRequests.buildParams(token), l)).success);
    }

    @Test
    public void reportsNoConnection() throws Exception {
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the connection is refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        connect("http://127.0.0.1:" + socket.getLocalPort());
        Result result = call(l -> Webservice.resetPassword(RequestBuilder.resetPassword(email), l));
        assertFalse(result.success);
        // A refused connection is reported with status -500, which no HTTP server sends.
        assertEquals(-500, result.status);
    }

    static RegisterUserRequest registration(String email, String password, String token) {
        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(email);
        request.setPassword(password);
        // Token type and access token are only set for a token registration; a password
        // registration leaves them unset.
        if (token != null) {
            request.setTokenType("OAuth2.0");
            request.setAccessToken(token);
        }
        UserData user = new UserData();
        user.setFirstName("Anna");
        request.setUserData(user);
        return request;
    }

    /** Makes a call and runs the main looper until its listener has been called there. */
    static Result call(Consumer<NetworkListener> call) throws InterruptedException {
        Result result = new Result();
        call.accept(result);
        // Status 0 means the listener has not been called. The loop gives up after 1000 rounds of
        // 10 ms, about 10 seconds, and then returns status 0.
        for (int i = 0; i < 1000 && result.status == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    static class Result implements NetworkListener {
        int status;
        boolean success;
        Object data;

        @Override
        public void onSuccess(int statusCode, Object data) {
            // Listeners must be called on the main looper; this assertion fails otherwise.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            this.data = data;
            success = true;
            status = statusCode;
        }

        @Override
        public void onError(int statusCode, Exception exception, String message) {
            // Only the status is kept on error; success stays false and data stays null.
            status = statusCode;
        }
    }
}
