package app.ui;

/**
 * The server's answer to a login request.
 */
public class LoginResponse {
}
