package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A stand-in for the publisher's servers, not the real thing: a small server on the JDK's own HTTP
 * server, on loopback only. The app reaches it through the setting {@code lonestar.server}
 * ({@code app.api.ServerSetting}), which turns {@code https://<host>/<path>} into
 * {@code <this server>/<host>/<path>}.
 * <ul>
 *   <li>Files: {@code data/<host>/<path>}; a {@code X.zip} that is not there is made from the folder
 *   {@code X} (its entries under {@code X/}).</li>
 *   <li>Catalog check and catalog from {@code data/api.appservice.example/api/catalog/catalog.json}.</li>
 *   <li>History backup keeps what is posted per customer and title; restore returns it. The interactive
 *   form's database backup is kept per customer the same way.</li>
 *   <li>Sign-in, password reset, account status, group details and published user data: plain
 *   answers for any account.</li>
 *   <li>Licence endpoints (receipt verification, serial number and voucher availability, voucher
 *   redeem) always refuse.</li>
 * </ul>
 */
public final class PublisherServer {
    private static final String JSON = "application/json; charset=utf-8";

    private final File dataDir;
    private final Gson gson = new Gson();
    private final Map<String, String> customerIds = new ConcurrentHashMap<>();
    private final Map<String, String> emails = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> histories = new ConcurrentHashMap<>();
    private final Map<String, byte[]> databases = new ConcurrentHashMap<>();
    private HttpServer server;

    public PublisherServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on loopback; port 0 takes a free port. */
    public PublisherServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** The value for the setting {@code lonestar.server}. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PublisherServer server = new PublisherServer(new File(args.length > 1 ? args[1] : "stubs/server/data")).start(port);
        System.out.println("Stand-in publisher server at " + server.url()
                + "; point the app at it with -Dlonestar.server=" + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/sync.service.example/api/v1/backup/")) {
                databaseBackup(exchange, path);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (path) {
                case "/api.appservice.example/api/catalog/check":
                    json(exchange, 200, object("data", isCatalogNewer(query.get("timestamp")) ? "True" : "False"));
                    break;
                case "/api.appservice.example/api/catalog/list":
                    file(exchange, dataFile("api.appservice.example/api/catalog/catalog.json"));
                    break;
                case "/api.appservice.example/api/v2/availability":
                    json(exchange, 200, availabilityRefused(JsonParser.parseString(body).getAsJsonObject()));
                    break;
                case "/store.service.example/api/receipt/":
                    JsonObject receipt = object("status", "failure", "message", "The purchase could not be verified.", "code", "1");
                    receipt.add("Data", new JsonArray());
                    json(exchange, 200, receipt);
                    break;
                case "/account.service.example/api/redeemvoucher":
                    JsonObject voucher = object("status", "failure", "message", "The voucher could not be redeemed.");
                    voucher.addProperty("voucherDays", 0);
                    json(exchange, 200, voucher);
                    break;
                case "/group.service.example/api/login/":
                    json(exchange, 200, login(JsonParser.parseString(body).getAsJsonObject()));
                    break;
                case "/account.service.example/api/resetpasswordlink/":
                    String email = string(JsonParser.parseString(body).getAsJsonObject(), "Email");
                    json(exchange, 200, email.isEmpty() ? object("status", "failure", "message", "Please enter your email.")
                            : object("status", "success", "message", "A link to reset the password was sent to " + email + "."));
                    break;
                case "/account.service.example/api/accountstatus":
                    JsonObject status = object("message", "success");
                    status.add("data", object("accountStatus", "Active"));
                    json(exchange, 200, status);
                    break;
                case "/store.service.example/api/groupdetails/":
                    json(exchange, 200, group(query.get("productKey")));
                    break;
                case "/groups.appservice.example/api/publishedData":
                    json(exchange, 200, publishedData(JsonParser.parseString(body).getAsJsonObject()));
                    break;
                case "/sync.service.example/api/v1/history/backup":
                    JsonObject posted = JsonParser.parseString(body).getAsJsonObject();
                    // Backups live only in this process's memory, keyed by customer and title, so
                    // stopping the server loses them. A later post for the same pair replaces the
                    // earlier one.
                    histories.put(string(posted, "customerId") + "/" + string(posted, "productKey"), posted);
                    json(exchange, 200, history("success", "The backup was saved.", posted));
                    break;
                case "/sync.service.example/api/v1/history/restore":
                    JsonElement saved = histories.get(query.get("customerId") + "/" + query.get("productKey"));
                    json(exchange, 200, saved == null ? history("failure", "No backup was found.", JsonNull.INSTANCE)
                            : history("success", "", saved));
                    break;
                default:
                    file(exchange, dataFile(path.substring(1)));
            }
        } catch (RuntimeException e) {
            json(exchange, 400, object("status", "failure", "message", String.valueOf(e.getMessage())));
        }
    }

    /** The interactive form's database backup: POST keeps the bytes per customer, GET returns them, HEAD says whether they are there. */
    private void databaseBackup(HttpExchange exchange, String path) throws IOException {
        String customerId = path.substring(path.lastIndexOf('/') + 1);
        if ("POST".equals(exchange.getRequestMethod())) {
            databases.put(customerId, exchange.getRequestBody().readAllBytes());
            json(exchange, 200, object("status", "success", "message", "The backup was saved."));
        } else if (!databases.containsKey(customerId)) {
            send(exchange, 404, "text/plain", "No backup was found.".getBytes(StandardCharsets.UTF_8));
        } else if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else {
            send(exchange, 200, "application/octet-stream", databases.get(customerId));
        }
    }

    private boolean isCatalogNewer(String timestamp) throws IOException {
        String catalog = Files.readString(dataFile("api.appservice.example/api/catalog/catalog.json").toPath());
        String updated = string(JsonParser.parseString(catalog).getAsJsonObject(), "Last_Updated_DateTime");
        try {
            return Long.parseLong(updated) > Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private JsonObject availabilityRefused(JsonObject request) {
        boolean voucher = "2".equals(string(request, "RequestType"));
        JsonObject reply = new JsonObject();
        if (voucher) {
            reply.addProperty("ErrorCode", 3);
            reply.addProperty("RequestType", "2");
            reply.addProperty("Message", "The voucher code " + string(request, "Voucher") + " is not valid.");
            reply.add("Data", JsonNull.INSTANCE);
        } else {
            reply.addProperty("ErrorCode", 4);
            reply.addProperty("RequestType", "1");
            reply.addProperty("Message", "No product is assigned to this device.");
            reply.add("Data", new JsonArray());
        }
        return reply;
    }

    private JsonObject login(JsonObject request) {
        String email = string(request, "Email").toLowerCase();
        if (email.isEmpty() || string(request, "password").isEmpty()) {
            return object("status", "failure", "message", "Invalid email or password.");
        }
        // Any non-empty email and password signs in, unlike a real account check. Emails are
        // lower-cased first, so case does not matter. Ids count up from 1001 in order of first
        // sign-in: the first email gets 1001, the second 1002.
        String customerId = customerIds.computeIfAbsent(email, e -> String.valueOf(1001 + customerIds.size()));
        emails.put(customerId, email);
        JsonObject reply = object("status", "success", "message", "", "CustomerId", customerId);
        reply.addProperty("FirstName", email.substring(0, Math.max(email.indexOf('@'), 0)));
        reply.addProperty("LastName", "");
        reply.addProperty("Profession", "");
        reply.addProperty("Specialty", "");
        return reply;
    }

    private JsonObject publishedData(JsonObject request) {
        String email = emails.getOrDefault(string(request, "CustomerId"), "");
        JsonObject reply = object("FirstName", email.substring(0, Math.max(email.indexOf('@'), 0)), "LastName", "");
        reply.addProperty("Profession", "");
        reply.addProperty("Speciality", "");
        reply.addProperty("AccountCreatedOn", "");
        return reply;
    }

    private JsonObject group(String productKey) {
        JsonObject reply = object("group_name", "Stand-in group", "group_description", "Readers of " + productKey);
        reply.addProperty("group_id", 1);
        reply.addProperty("group_creation_date", "2026-01-01");
        reply.addProperty("group_is_searchable", "false");
        reply.addProperty("group_owner", 0);
        reply.addProperty("group_search_keywords", "");
        reply.addProperty("group_status", 1);
        reply.addProperty("group_type_id", 1);
        reply.addProperty("InstitutionID", "");
        return reply;
    }

    private static JsonObject history(String status, String message, JsonElement data) {
        JsonObject reply = object("status", status, "message", message);
        reply.add("data", data);
        return reply;
    }

    private File dataFile(String relative) {
        File file = new File(dataDir, relative);
        if (!file.toPath().normalize().startsWith(dataDir.toPath().normalize())) {
            throw new IllegalArgumentException("Outside the data folder: " + relative);
        }
        return file;
    }

    private void file(HttpExchange exchange, File file) throws IOException {
        File folder = new File(file.getPath().replaceAll("\\.zip$", ""));
        if (file.isFile()) {
            send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } else if (file.getName().endsWith(".zip") && folder.isDirectory()) {
            send(exchange, 200, "application/zip", zip(folder));
        } else {
            send(exchange, 404, "text/plain", ("Not found: " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Path base = folder.toPath().getParent();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> paths = Files.walk(folder.toPath())) {
            for (Path path : (Iterable<Path>) paths.sorted()::iterator) {
                String name = base.relativize(path).toString().replace(File.separatorChar, '/');
                zip.putNextEntry(new ZipEntry(Files.isDirectory(path) ? name + "/" : name));
                if (!Files.isDirectory(path)) {
                    zip.write(Files.readAllBytes(path));
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return JSON;
        } else if (name.endsWith(".htm") || name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".manifest")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private void json(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        send(exchange, code, JSON, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the whole body with its Content-Length: the app's copy loops read up to that length. */
    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject object(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
