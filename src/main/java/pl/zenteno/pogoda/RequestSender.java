/*
 * Sends typed requests by packaging each one, together with a fixed transport, URL, headers and
 * encoder, into a SendRequest that is handed to a dispatcher. send is sendWithListener with a
 * listener that drops any reported exception. All configuration is set once in the constructor.
 */
package pl.zenteno.pogoda;

public final class RequestSender<T> implements Sender<T> {
    public final Transport transport;
    public final String url;
    public final HeaderMap headers;
    public final Encoder<T, byte[]> encoder;
    public final Dispatcher dispatcher;

    public RequestSender(Transport transport, String url, HeaderMap headers, Encoder<T, byte[]> encoder, Dispatcher dispatcher) {
        this.transport = transport;
        this.url = url;
        this.headers = headers;
        this.encoder = encoder;
        this.dispatcher = dispatcher;
    }

    // Errors of a plain send are ignored.
    public static void ignoreError(Exception exception) {}

    @Override
    public void send(Request<T> request) {
        sendWithListener(request, exception -> ignoreError(exception));
    }

    @Override
    public void sendWithListener(Request<T> request, ResponseListener listener) {
        // A new SendRequest is built for each call, so the shared fields are only read here and
        // never changed.
        SendRequest sendRequest = RequestBuilder.builder()
                .setTransport(transport)
                .setRequest(request)
                .setUrl(url)
                .setEncoder(encoder)
                .setHeaders(headers)
                .build();
        dispatcher.dispatch(sendRequest, listener);
    }

    public Transport getTransport() {
        return transport;
    }
}
