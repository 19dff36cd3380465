/*
 * Pairs a request body with the class its reply is read into; both fields are package-visible and
 * set once in the constructor.
 */
package com.dradatro.android.webservice;

/**
 * A request body of type Q and the type R its answer is read into. Which service it goes to is
 * decided by the ServerClient or Webservice method it is handed to.
 */
public class WebserviceRequest<Q, R> {

    final Q body;
    final Class<R> responseType;

    public WebserviceRequest(Q body, Class<R> responseType) {
        this.body = body;
        this.responseType = responseType;
    }
}
