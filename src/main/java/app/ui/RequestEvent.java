package app.ui;

/**
 * An event of a request, carried by a RequestStream.
 */
public class RequestEvent {
}
