/*
 * Stands in for the app's servers, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers every path the app posts to (BackendService.java computes the answers from the request and
 * backend-data.json). Base URL http://127.0.0.1:PORT/; the app's own paths hang below it, e.g.
 * POST /v7/homes/checkStates; GET /h5/... serves the pages of the web-cache config; GET /wx/sns/... stands
 * in for WeChat's sign-in API. Run:
 * java backend.BackendServer [port] (default 8765); tests call BackendServer.start(port) and stop().
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8765;

    private final int port;
    private final HttpServer http;
    private final ExecutorService pool;
    private final BackendService service;

    private BackendServer(int port) throws IOException {
        this.port = port;
        this.service = new BackendService(port);
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port and returns it running. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return port;
    }

    /** The verification code last sent to this mobile (as given in the request), or null. */
    public String lastSmsCode(String mobile) {
        return service.lastSmsCode(mobile);
    }

    /**
     * The request bodies recorded under a kind, oldest first: "activation" (activate/activateNotify),
     * "wakeup", "monitor", "location", "noResult", "couponClaim" (plus "granted"), "cdlActivate",
     * "cdlRights", "expirationReminded", "orderPayFinish", "upload".
     */
    public List<JSONObject> reports(String kind) {
        return service.reports(kind);
    }

    /**
     * Publishes a release of the app for a platform (e.g. "android"): homes/initialize/v7 offers the
     * latest one published for the request's platform, and its link downloads it.
     */
    public void publishVersion(String platform, String version) {
        service.publishVersion(platform, version);
    }

    /**
     * Gives WeChat's sign-in stand-in a user who has authorised the app with this code (what the
     * WeChat app hands over): the code can be exchanged once for an access token to the user's info.
     */
    public void wechatUser(String code, String openid, String unionid, String nickname, String headimgurl) {
        service.wechatUser(code, openid, unionid, nickname, headimgurl);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (method.equals("GET") && (path.startsWith("download/") || path.startsWith("uploads/"))) {
                String name = path.substring(path.indexOf('/') + 1);
                byte[] file = path.startsWith("download/") ? service.download(name) : service.uploaded(name);
                if (file != null) {
                    ex.getResponseHeaders().set("Content-Type", path.startsWith("download/")
                            ? "application/vnd.android.package-archive" : "application/octet-stream");
                    send(ex, 200, file);
                    return;
                }
            } else if (method.equals("GET") && (path.startsWith("img/") || path.startsWith("h5/"))) {
                boolean picture = path.startsWith("img/");
                byte[] file = picture ? service.image(path) : service.cachedPage(path);
                if (file != null) {
                    ex.getResponseHeaders().set("Content-Type", picture ? "image/png" : "text/html; charset=utf-8");
                    send(ex, 200, file);
                    return;
                }
            } else if (method.equals("GET") && path.startsWith("wx/")) {
                // WeChat's sign-in API (the base url_wx_api names); WeChat sends its errors with status 200 too
                JSONObject answer = service.wechat(path.substring("wx/".length()), query(ex.getRequestURI().getRawQuery()));
                if (answer != null) {
                    status = sendJson(ex, answer);
                    return;
                }
            } else if (method.equals("POST") && path.startsWith("h5/") && type != null && type.startsWith("multipart/form-data")) {
                // the CDL photo upload, posted to a path under the H5 host
                status = sendJson(ex, upload(type, body));
                return;
            } else if (method.equals("POST")) {
                JSONObject request = body.length == 0 ? new JSONObject()
                        : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                JSONObject answer = service.call(path, request);
                if (answer != null) {
                    status = sendJson(ex, answer);
                    return;
                }
            }
            status = 404;
            sendJson(ex, 404, BackendService.refusal("NOT_FOUND", "no such path: " + method + " /" + path));
        } catch (com.alibaba.fastjson.JSONException e) {
            status = 400;
            sendJson(ex, 400, BackendService.refusal("BAD_REQUEST", "body is not a JSON object"));
        } catch (RuntimeException e) {
            status = 500;
            sendJson(ex, 500, BackendService.refusal("SERVER_ERROR", String.valueOf(e)));
            e.printStackTrace();
        } finally {
            System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status);
            ex.close();
        }
    }

    /** The query's name=value pairs, decoded. */
    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nv = pair.split("=", 2);
            out.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8), nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }

    /** Takes the "file" part of a multipart body (bytes kept as ISO-8859-1 text while splitting). */
    private JSONObject upload(String contentType, byte[] body) {
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).matches("(?s).*name=\"file\".*")) {
                continue;
            }
            String head = part.substring(0, split);
            String fileName = head.matches("(?s).*filename=\"([^\"]*)\".*")
                    ? head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1") : "file";
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            return service.upload(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return BackendService.refusal("FILE_MISSING", "no file part");
    }

    private int sendJson(HttpExchange ex, JSONObject json) throws IOException {
        return sendJson(ex, 200, json);
    }

    private int sendJson(HttpExchange ex, int status, JSONObject json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        return status;
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
