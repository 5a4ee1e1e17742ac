/*
 * Collects a transport, request, url, encoder and headers through chained setters that return the
 * same builder; build then passes them to a new SendRequest. No part is checked, so an unset part
 * stays null in the built request, and one builder can build many requests.
 */
package pl.zenteno.pogoda;

/**
 * Builds a SendRequest part by part.
 */
public final class RequestBuilder {
    public Transport transport;
    public Request<?> request;
    public String url;
    public Encoder<?, byte[]> encoder;
    public HeaderMap headers;

    public static RequestBuilder builder() {
        return new RequestBuilder();
    }

    public RequestBuilder setTransport(Transport transport) {
        this.transport = transport;
        return this;
    }

    public RequestBuilder setRequest(Request<?> request) {
        this.request = request;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setEncoder(Encoder<?, byte[]> encoder) {
        this.encoder = encoder;
        return this;
    }

    public RequestBuilder setHeaders(HeaderMap headers) {
        this.headers = headers;
        return this;
    }

    public SendRequest build() {
        return new SendRequest(transport, request, url, encoder, headers);
    }
}
