package app.ui;

/**
 * A stream of T a presenter hands out (RegistrationContract: the registration request's events).
 */
public interface RequestStream<T> {
}
