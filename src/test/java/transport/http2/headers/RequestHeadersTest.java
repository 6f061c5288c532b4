package transport.http2.headers;

import static org.junit.Assert.assertEquals;

import io.grpc.Metadata;
import io.grpc.internal.GrpcUtil;
import io.grpc.okhttp.internal.framed.Header;

import org.junit.Test;

import java.util.Arrays;

public class RequestHeadersTest {

    @Test
    public void pseudoHeadersFirstReservedDroppedApplicationKept() {
        Metadata metadata = new Metadata();
        metadata.put(GrpcUtil.USER_AGENT_KEY, "other-agent");
        metadata.put(GrpcUtil.CONTENT_TYPE_KEY, "text/plain");
        metadata.put(Metadata.Key.of("x-title", Metadata.ASCII_STRING_MARSHALLER), "cardiac");

        // Pseudo-headers come first. The metadata's user-agent and content-type are replaced by
        // the passed agent and application/grpc, te is added, and application keys follow.
        assertEquals(Arrays.asList(
                new Header(Header.TARGET_SCHEME, "https"),
                new Header(Header.TARGET_METHOD, "POST"),
                new Header(Header.TARGET_AUTHORITY, "service.test"),
                new Header(Header.TARGET_PATH, "/titles.Catalog/Get"),
                new Header("user-agent", "lonestar/1"),
                new Header("content-type", "application/grpc"),
                new Header("te", "trailers"),
                new Header("x-title", "cardiac")),
                RequestHeaders.createRequestHeaders(metadata, "/titles.Catalog/Get", "service.test", "lonestar/1", false, false));
    }
}
