/*
 * Builds the HTTP/2 header list for an outgoing gRPC request from caller metadata.
 * createRequestHeaders first strips the content-type, te and user-agent keys from the metadata. It
 * then adds scheme, method, authority and path pseudo-headers, followed by user agent, gRPC
 * content type and te: trailers. Finally, appendMetadata appends the remaining metadata. The
 * static Header constants are built once and shared by every call.
 */
package pl.zenteno.pogoda;

import io.grpc.InternalMetadata;
import io.grpc.Metadata;
import io.grpc.internal.GrpcUtil;
import io.grpc.internal.TransportFrameUtil;
import io.grpc.okhttp.internal.framed.Header;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public class GrpcRequestHeaders {
    public static final Header httpsScheme;
    public static final Header httpScheme;
    public static final Header postMethod;
    public static final Header getMethod;
    public static final Header grpcContentType = new Header(GrpcUtil.CONTENT_TYPE_KEY.name(), "application/grpc");
    public static final Header teTrailers = new Header("te", "trailers");

    static {
        httpsScheme = new Header(Header.TARGET_SCHEME, "https");
        httpScheme = new Header(Header.TARGET_SCHEME, "http");
        postMethod = new Header(Header.TARGET_METHOD, "POST");
        getMethod = new Header(Header.TARGET_METHOD, "GET");
    }

    /**
     * Removes these keys from the caller's Metadata in place, because createRequestHeaders adds
     * its own values for them and appendMetadata would otherwise emit them a second time.
     */
    public static void discardReservedHeaders(Metadata headers) {
        headers.discardAll(GrpcUtil.CONTENT_TYPE_KEY);
        headers.discardAll(GrpcUtil.TE_HEADER);
        headers.discardAll(GrpcUtil.USER_AGENT_KEY);
    }

    public static List<Header> appendMetadata(List<Header> list, Metadata headers) {
        // The result is a flat array alternating key and value, so the loop steps by two and reads
        // each value at i + 1.
        byte[][] http2Headers = TransportFrameUtil.toHttp2Headers(headers);
        for (int i = 0; i < http2Headers.length; i += 2) {
            ByteString key = ByteString.of(http2Headers[i]);
            // Pseudo-headers (starting with ':') are skipped.
            if (key.size() != 0 && key.getByte(0) != ':') {
                list.add(
                        new Header(key, ByteString.of(http2Headers[i + 1]))
                );
            }
        }
        return list;
    }


    public static List<Header> createRequestHeaders(
            Metadata headers,
            String defaultPath,
            String authority,
            String userAgent,
            boolean useGet,
            boolean usePlaintext
    ) {
        Preconditions.checkNotNull(headers, "headers");
        Preconditions.checkNotNull(defaultPath, "defaultPath");
        Preconditions.checkNotNull(authority, "authority");
        discardReservedHeaders(headers);
        // Capacity covers the seven fixed headers added below plus one slot per metadata entry.
        List<Header> requestHeaders = new ArrayList<Header>(4 + InternalMetadata.headerCount(headers) + 3);
        if (usePlaintext) {
            requestHeaders.add(httpScheme);
        } else {
            requestHeaders.add(httpsScheme);
        }
        if (useGet) {
            requestHeaders.add(getMethod);
        } else {
            requestHeaders.add(postMethod);
        }
        requestHeaders.add(new Header(Header.TARGET_AUTHORITY, authority));
        requestHeaders.add(new Header(Header.TARGET_PATH, defaultPath));
        requestHeaders.add(new Header(GrpcUtil.USER_AGENT_KEY.name(), userAgent));
        requestHeaders.add(grpcContentType);
        requestHeaders.add(teTrailers);
        // Metadata is appended after the fixed headers, so the pseudo-headers stay first, as
        // HTTP/2 requires.
        return appendMetadata(requestHeaders, headers);
    }
}
