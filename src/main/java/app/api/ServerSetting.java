package app.api;

/**
 * The one setting that points the publisher's hosts at another server, for example a test
 * server on this machine: the system property {@code lonestar.server}, a base such as
 * {@code http://127.0.0.1:8080}. Set, {@code https://api.appservice.example/api/v2/} becomes
 * {@code http://127.0.0.1:8080/api.appservice.example/api/v2/}; unset, every URL stays as written.
 */
public final class ServerSetting {
    public static final String PROPERTY = "lonestar.server";

    private static final String[] HOSTS = {
            "api.appservice.example", "cdn.appservice.example", "groups.appservice.example",
            "store.service.example", "sync.service.example", "group.service.example",
            "account.service.example", "download.example", "myaccount.example",
            "myaccount.publisher.example", "portal.example", "assistant.example",
            "assistant.publisher.example", "articles.publisher.example", "druginfo.publisher.example",
            "usmle.example", "nclex.example"};

    private ServerSetting() {
    }

    /** The URL as the app should call it. */
    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://") + 3;
        int end = url.indexOf('/', start);
        String host = url.substring(start, end < 0 ? url.length() : end);
        // Only an exact host match is rerouted, so a host written with a port, such as
        // "api.appservice.example:443", keeps its URL.
        for (String publisherHost : HOSTS) {
            if (publisherHost.equals(host)) {
                // Trailing slashes of the server are dropped so exactly one slash joins it to host
                // and path.
                return server.replaceAll("/+$", "") + "/" + url.substring(start);
            }
        }
        return url;
    }
}
