package transport.http2.headers;

import base.Preconditions;

import bytes.ByteString;

import framed.Header;

import io.grpc.Metadata;
import io.grpc.h0_2;
import io.grpc.internal.GrpcUtil;
import io.grpc.internal.k2_2;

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
        headers.e(GrpcUtil.CONTENT_TYPE_KEY);
        headers.e(GrpcUtil.TE_HEADER);
        Metadata.Key userAgentKey = GrpcUtil.USER_AGENT_KEY;
        headers.e(userAgentKey);
        List list = new ArrayList<>(h0_2.a(headers) + 7);
        list.add(usePlaintext ? schemeHttp : schemeHttps);
        list.add(useGet ? methodGet : methodPost);
        list.add(new Header(Header.TARGET_AUTHORITY, authority));
        list.add(new Header(Header.TARGET_PATH, defaultPath));
        list.add(new Header(userAgentKey.d(), userAgent));
        list.add(contentTypeGrpc);
        list.add(teTrailers);
        // serialized headers alternate name and value entries
        byte[][] serialized = k2_2.d(headers);
        for (int i = 0; i < serialized.length; i += 2) {
            ByteString key = ByteString.of(serialized[i]);
            if (isRegularHeader(key.A())) {
                ByteString value = ByteString.of(serialized[i + 1]);
                list.add(new Header(key, value));
            }
        }
        return list;
    }

    private static boolean isRegularHeader(String name) {
        return !name.startsWith(":") && !GrpcUtil.CONTENT_TYPE_KEY.d().equalsIgnoreCase(name)
                && !GrpcUtil.USER_AGENT_KEY.d().equalsIgnoreCase(name);
    }

    static {
        schemeHttps = new Header(Header.TARGET_SCHEME, "https");
        schemeHttp = new Header(Header.TARGET_SCHEME, "http");
        methodPost = new Header(Header.TARGET_METHOD, "POST");
        methodGet = new Header(Header.TARGET_METHOD, "GET");
        contentTypeGrpc = new Header(GrpcUtil.CONTENT_TYPE_KEY.d(),
                "application/grpc"
        );
        teTrailers = new Header("te", "trailers");
    }
}
