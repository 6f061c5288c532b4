/*
 * Builds the HTTP/2 header list for a gRPC request from the caller's Metadata. The fixed entries
 * go first: scheme, method, authority, path, user-agent, content-type and te. The caller's
 * metadata is added after them. The Metadata is changed in place: its content-type, te and
 * user-agent entries are removed so they cannot repeat the fixed ones. The rest is serialized into
 * alternating name and value byte arrays and copied, minus any pseudo-headers. The shared constant
 * headers are built once in the static initializer.
 */
package transport.http2.headers;

import com.google.common.base.Preconditions;

import okio.ByteString;

import io.grpc.okhttp.internal.framed.Header;

import io.grpc.Metadata;
import io.grpc.InternalMetadata;
import io.grpc.internal.GrpcUtil;
import io.grpc.internal.TransportFrameUtil;

import java.util.ArrayList;
import java.util.List;

abstract class RequestHeaders {

    public static final Header schemeHttps;
    public static final Header schemeHttp;
    public static final Header methodPost;
    public static final Header methodGet;
    public static final Header contentTypeGrpc;
    public static final Header teTrailers;

    public static List createRequestHeaders(Metadata headers, String defaultPath, String authority, String userAgent, boolean useGet, boolean usePlaintext) {
        Preconditions.checkNotNull(headers, "headers");
        Preconditions.checkNotNull(defaultPath, "defaultPath");
        Preconditions.checkNotNull(authority, "authority");
        // These removals change the caller's Metadata object, not a copy.
        headers.discardAll(GrpcUtil.CONTENT_TYPE_KEY);
        headers.discardAll(GrpcUtil.TE_HEADER);
        Metadata.Key userAgentKey = GrpcUtil.USER_AGENT_KEY;
        headers.discardAll(userAgentKey);
        // The +7 covers the seven fixed headers added just below.
        List list = new ArrayList<>(InternalMetadata.headerCount(headers) + 7);
        list.add(usePlaintext ? schemeHttp : schemeHttps);
        list.add(useGet ? methodGet : methodPost);
        list.add(new Header(Header.TARGET_AUTHORITY, authority));
        list.add(new Header(Header.TARGET_PATH, defaultPath));
        // userAgent has no null check, unlike the three arguments above.
        list.add(new Header(userAgentKey.name(), userAgent));
        list.add(contentTypeGrpc);
        list.add(teTrailers);
        // serialized headers alternate name and value entries
        byte[][] serialized = TransportFrameUtil.toHttp2Headers(headers);
        // Names sit at even indexes and each value at the next odd index, so i+1 stays in range
        // for a paired array.
        for (int i = 0; i < serialized.length; i += 2) {
            ByteString key = ByteString.of(serialized[i]);
            // A metadata key such as ":path" is dropped here, so it cannot override the path set
            // above.
            if (isRegularHeader(key.utf8())) {
                ByteString value = ByteString.of(serialized[i + 1]);
                list.add(new Header(key, value));
            }
        }
        return list;
    }

    private static boolean isRegularHeader(String name) {
        // The case-insensitive match catches variants such as "User-Agent".
        return !name.startsWith(":") && !GrpcUtil.CONTENT_TYPE_KEY.name().equalsIgnoreCase(name)
                && !GrpcUtil.USER_AGENT_KEY.name().equalsIgnoreCase(name);
    }

    static {
        schemeHttps = new Header(Header.TARGET_SCHEME, "https");
        schemeHttp = new Header(Header.TARGET_SCHEME, "http");
        methodPost = new Header(Header.TARGET_METHOD, "POST");
        methodGet = new Header(Header.TARGET_METHOD, "GET");
        contentTypeGrpc = new Header(GrpcUtil.CONTENT_TYPE_KEY.name(),
                "application/grpc"
        );
        teTrailers = new Header("te", "trailers");
    }
}
