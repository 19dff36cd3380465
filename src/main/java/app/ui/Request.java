package app.ui;

/**
 * A pending request whose answer is a T (LoginContract: the login and registration requests).
 */
public interface Request<T> {
}
