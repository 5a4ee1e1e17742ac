/*
 * Holds one request's five parts in final fields, set once by the constructor. No part is checked,
 * so any of them may be null.
 */
package pl.zenteno.pogoda;

/**
 * One request with everything needed to send it, built by RequestBuilder.
 */
public final class SendRequest {
    public final Transport transport;
    public final Request<?> request;
    public final String url;
    public final Encoder<?, byte[]> encoder;
    public final HeaderMap headers;

    public SendRequest(Transport transport, Request<?> request, String url, Encoder<?, byte[]> encoder, HeaderMap headers) {
        this.transport = transport;
        this.request = request;
        this.url = url;
        this.encoder = encoder;
        this.headers = headers;
    }
}
