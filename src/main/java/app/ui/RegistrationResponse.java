package app.ui;

/**
 * The server's answer to a registration request.
 */
public class RegistrationResponse {
}
