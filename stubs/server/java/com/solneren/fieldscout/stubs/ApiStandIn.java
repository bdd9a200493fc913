package com.solneren.fieldscout.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's web API (what app.api.ApiService calls) in tests and local runs: an HTTP server on
 * 127.0.0.1 under /api/ with OAuth2-style password and refresh-token grants, a bearer access token checked on every
 * other call, the account, field, product/colormap, note and irrigation endpoints over ApiStore, and under /files/
 * the layer tiles, tile archives, KML files and images its answers link to.
 */
public final class ApiStandIn {
    private static final int DEFAULT_PORT = 8089;
    private static final int TOKEN_SECONDS = 3600;
    private static final int MAX_BODY = 16 << 20;
    private static final List<String> ROUTES = Arrays.asList("user", "fields", "fields/*", "fields/*/update",
            "fields/*/products", "fields/*/products/*/colormaps/*", "notes", "fields/*/notes", "fields/*/notes/*",
            "irrigations", "fields/*/irrigations", "fields/*/irrigations/*");
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;
    private final ApiStore store;
    /** Access token to expiry time (ms); refresh tokens do not expire. */
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Set<String> refreshTokens = new HashSet<>();

    private ApiStandIn(HttpServer server, ExecutorService executor, ApiStore store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Serves on 127.0.0.1 at the port (0: any free one), with the seed data, on daemon threads. */
    public static ApiStandIn start(int port) {
        try (InputStream in = Objects.requireNonNull(ApiStandIn.class.getResourceAsStream("/api-stand-in-seed.json"),
                "api-stand-in-seed.json (stubs/server/data) is not on the classpath");
             Reader seed = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 16);
            ExecutorService executor = Executors.newFixedThreadPool(4, task -> {
                Thread thread = new Thread(task, "api-stand-in");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            ApiStandIn standIn = new ApiStandIn(server, executor, new ApiStore(seed));
            server.createContext("/", standIn::handle);
            // The server's dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return standIn;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Refuses every access token issued so far (401); refresh tokens still work. */
    public void expireAccessTokens() {
        synchronized (accessTokens) {
            accessTokens.clear();
        }
    }

    /** Stops serving and frees the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Serves at the port of args[0] (default 8089) until the process ends; prints the base URL. */
    public static void main(String[] args) throws InterruptedException {
        ApiStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println(standIn.baseUrl());
        Thread.currentThread().join();
    }

    /** An answer: status, content type, body and for files their Last-Modified time. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String lastModified;

        Reply(int status, String type, byte[] body, String lastModified) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.lastModified = lastModified;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            try {
                reply = route(exchange);
            } catch (ApiStore.Failure failure) {
                JsonObject error = new JsonObject();
                error.addProperty("error", failure.error);
                error.addProperty("message", failure.getMessage());
                if (failure.status == 401) {
                    exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"" + failure.error + "\"");
                }
                reply = json(failure.status, error);
            } catch (RuntimeException e) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "server_error");
                error.addProperty("message", String.valueOf(e));
                reply = json(500, error);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.lastModified != null) {
                exchange.getResponseHeaders().set("Last-Modified", reply.lastModified);
            }
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
            if (!head) {
                exchange.getResponseBody().write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        List<String> parts = new ArrayList<>();
        for (String part : exchange.getRequestURI().getPath().split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        if (parts.size() > 1 && parts.get(0).equals("files") && (method.equals("GET") || method.equals("HEAD"))) {
            return file(parts.subList(1, parts.size()));
        }
        if (parts.isEmpty() || !parts.get(0).equals("api")) {
            throw ApiStore.notFound(exchange.getRequestURI().getPath());
        }
        parts = parts.subList(1, parts.size());
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = params(body(exchange));
        if (String.join("/", parts).equals("oauth/token")) {
            if (!method.equals("POST")) {
                throw new ApiStore.Failure(405, "method_not_allowed", method + " oauth/token");
            }
            return json(200, grant(form));
        }
        authorize(exchange);

        StringBuilder route = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            route.append(i == 0 ? "" : "/").append(i % 2 == 1 ? "*" : parts.get(i));
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String origin = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
        synchronized (store) {
            switch (method + " " + route) {
                case "GET user":
                    return json(200, store.user());
                case "GET fields":
                    return json(200, query.containsKey("latitude") || query.containsKey("longitude")
                            ? store.fieldAt(ApiStore.number(query, "latitude"), ApiStore.number(query, "longitude"))
                            : store.fields());
                case "GET fields/*":
                    return json(200, store.field(parts.get(1)));
                case "PATCH fields/*":
                    store.modifyField(parts.get(1), form.get("name"), form.get("geometry"));
                    return success();
                case "POST fields/*/update":
                    store.updateField(parts.get(1));
                    return success();
                case "GET fields/*/products":
                    return json(200, store.products(parts.get(1), origin));
                case "GET fields/*/products/*/colormaps/*":
                    Integer zoomLevel = null;
                    if (query.containsKey("zoom_level")) {
                        try {
                            zoomLevel = Integer.parseInt(query.get("zoom_level"));
                        } catch (NumberFormatException e) {
                            throw ApiStore.badRequest("zoom_level");
                        }
                    }
                    return json(200, store.colormap(parts.get(1), parts.get(3), parts.get(5), zoomLevel, origin));
                case "GET notes":
                    return json(200, store.notes(origin));
                case "POST fields/*/notes":
                    store.putNote(parts.get(1), null, form);
                    return success();
                case "PUT fields/*/notes/*":
                    store.putNote(parts.get(1), parts.get(3), form);
                    return success();
                case "DELETE fields/*/notes/*":
                    store.deleteNote(parts.get(1), parts.get(3));
                    return success();
                case "GET irrigations":
                    return json(200, store.irrigations());
                case "POST fields/*/irrigations":
                    store.putIrrigation(parts.get(1), null, form);
                    return success();
                case "PUT fields/*/irrigations/*":
                    store.putIrrigation(parts.get(1), parts.get(3), form);
                    return success();
                case "DELETE fields/*/irrigations/*":
                    store.deleteIrrigation(parts.get(1), parts.get(3));
                    return success();
                default:
                    throw ROUTES.contains(route.toString())
                            ? new ApiStore.Failure(405, "method_not_allowed", method + " " + route)
                            : ApiStore.notFound(String.join("/", parts));
            }
        }
    }

    /** products/{code}.png, notes/{noteId}, layers/{layerId}/tiles/{z}/{x}/{y}.png, .../tiles.zip, .../layer.kml */
    private Reply file(List<String> parts) {
        synchronized (store) {
            if (parts.size() == 2 && parts.get(0).equals("products") && parts.get(1).endsWith(".png")) {
                String code = parts.get(1).substring(0, parts.get(1).length() - 4);
                return new Reply(200, "image/png", LayerFiles.icon(store.productColors(code)), null);
            }
            if (parts.size() == 2 && parts.get(0).equals("notes")) {
                ApiStore.Image image = store.noteImage(parts.get(1));
                return new Reply(200, image.mimeType, image.bytes, null);
            }
            if (parts.size() >= 3 && parts.get(0).equals("layers")) {
                ApiStore.Layer layer = store.layer(parts.get(1));
                String modified = LocalDateTime.parse(ApiStore.str(layer.capture, "created_at"))
                        .atOffset(ZoneOffset.UTC).format(HTTP_DATE);
                String name = String.join("/", parts.subList(2, parts.size()));
                if (layer.tiles() && name.equals("tiles.zip")) {
                    return new Reply(200, "application/zip", LayerFiles.tileArchive(layer), modified);
                }
                if (layer.tiles() && parts.size() == 6 && parts.get(2).equals("tiles") && name.endsWith(".png")) {
                    try {
                        int z = Integer.parseInt(parts.get(3));
                        int x = Integer.parseInt(parts.get(4));
                        int y = Integer.parseInt(parts.get(5).substring(0, parts.get(5).length() - 4));
                        if (0 <= z && z <= 22 && 0 <= x && x < 1 << z && 0 <= y && y < 1 << z) {
                            return new Reply(200, "image/png", LayerFiles.tile(layer, z, x, y), modified);
                        }
                    } catch (NumberFormatException e) {
                        // not a tile name
                    }
                }
                if (!layer.tiles() && name.equals("layer.kml")) {
                    return new Reply(200, "application/vnd.google-earth.kml+xml",
                            LayerFiles.kml(layer).getBytes(StandardCharsets.UTF_8), modified);
                }
            }
        }
        throw ApiStore.notFound("/files/" + String.join("/", parts));
    }

    /** TokenResponse for grant_type password (username, password) or refresh_token (refresh_token). */
    private JsonObject grant(Map<String, String> form) {
        synchronized (accessTokens) {
            String grantType = form.get("grant_type");
            String refreshToken;
            if ("password".equals(grantType)) {
                synchronized (store) {
                    if (!store.passwordMatches(form.get("username"), form.get("password"))) {
                        throw new ApiStore.Failure(400, "invalid_grant", "wrong username or password");
                    }
                }
                refreshToken = newToken();
                refreshTokens.add(refreshToken);
            } else if ("refresh_token".equals(grantType)) {
                refreshToken = form.get("refresh_token");
                if (!refreshTokens.contains(refreshToken)) {
                    throw new ApiStore.Failure(400, "invalid_grant", "unknown refresh token");
                }
            } else {
                throw new ApiStore.Failure(400, "unsupported_grant_type", "grant_type " + grantType);
            }
            long now = System.currentTimeMillis();
            accessTokens.values().removeIf(expiry -> expiry <= now);
            String accessToken = newToken();
            accessTokens.put(accessToken, now + TOKEN_SECONDS * 1000L);
            JsonObject out = new JsonObject();
            out.addProperty("access_token", accessToken);
            out.addProperty("token_type", "Bearer");
            out.addProperty("refresh_token", refreshToken);
            out.addProperty("expires_in", TOKEN_SECONDS);
            return out;
        }
    }

    private void authorize(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : "";
        synchronized (accessTokens) {
            Long expiry = accessTokens.get(token);
            if (expiry == null || expiry <= System.currentTimeMillis()) {
                throw new ApiStore.Failure(401, "invalid_token", "missing, unknown or expired access token");
            }
        }
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String body(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readNBytes(MAX_BODY + 1);
        if (bytes.length > MAX_BODY) {
            throw new ApiStore.Failure(413, "request_too_large", "more than " + MAX_BODY + " bytes");
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** application/x-www-form-urlencoded pairs (a query string or a form body). */
    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (!pair.isEmpty()) {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            } catch (IllegalArgumentException e) {
                throw new ApiStore.Failure(400, "invalid_request", "malformed form or query");
            }
        }
        return params;
    }

    private Reply success() {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return json(200, out);
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }
}
