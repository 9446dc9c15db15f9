/*
 * Backend stand-in, written for this project: a small working replacement for the company podcast
 * server that the app reaches through http.RestApi (the real server can't be had). It serves the
 * endpoints RestApi names, on state kept in memory (Store, seeded from stubs/server/data/seed.json),
 * the media files that episodes name (Media), and a plain sign-in page in place of the company's
 * identity provider (sso/login), which redirects to the callback that SSOLoginActivity reads.
 * Login calls must carry the app's API key and secret as Basic credentials; other calls the
 * access_token query parameter, which expires after the token lifetime and is refreshed through
 * oauth/refresh. It listens on loopback only.
 * Start: see README.md ("Backend stand-in"); tests start it in-process (BackendTestRunner).
 */
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {
    private static final int DEFAULT_TOKEN_TTL_SECONDS = 3600;
    private static Backend running;

    private final HttpServer server;
    private final Store store;
    private final String baseUrl;
    private final String basicCredentials;
    private final int defaultTtl;
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private Backend(int port, String apiKey, String apiSecret, int tokenTtlSeconds) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        basicCredentials = apiKey + ":" + apiSecret;
        defaultTtl = tokenTtlSeconds;
        store = new Store(baseUrl, tokenTtlSeconds);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on a loopback port (0: a free one) and makes it the running one. */
    public static synchronized Backend start(int port, String apiKey, String apiSecret, int tokenTtlSeconds)
            throws IOException {
        running = new Backend(port, apiKey, apiSecret, tokenTtlSeconds);
        return running;
    }

    /** The stand-in started last in this JVM, or null. */
    public static synchronized Backend running() {
        return running;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the seed data and the default token lifetime; all tokens are forgotten. */
    public synchronized void reset() {
        store.reset();
        store.tokenTtlSeconds = defaultTtl;
    }

    public synchronized void setTokenTtlSeconds(int seconds) {
        store.tokenTtlSeconds = seconds;
    }

    public synchronized void expireAccessTokens() {
        store.expireAccessTokens();
    }

    public synchronized void revokeRefreshTokens() {
        store.revokeRefreshTokens();
    }

    /** The only way a purchase is recorded: the stand-in answers "not paid" until a test says so. */
    public synchronized void setPremiumPaid(String email, String podcastId, boolean paid) {
        store.setPaid(email, podcastId, paid);
    }

    /** Publishes a new episode now; returns its id. */
    public synchronized String addEpisode(String podcastId, String title, String mediaType, int seconds) {
        return store.addEpisode(podcastId, title, mediaType, seconds);
    }

    /** The whole state as JSON: {"data": {users, podcasts, episodes, comments, playlists, ...}, "stats", ...}. */
    public synchronized String dump() {
        return store.dump();
    }

    public static void main(String[] args) throws IOException {
        String key = setting("pbconfig.apiKey", "PBCONFIG_API_KEY");
        String secret = setting("pbconfig.apiSec", "PBCONFIG_API_SEC");
        if (key == null || secret == null) {
            System.err.println("Set PBCONFIG_API_KEY and PBCONFIG_API_SEC: the key and secret the app sends.");
            System.exit(2);
        }
        String port = setting("stub.server.port", "STUB_SERVER_PORT");
        String ttl = setting("stub.server.tokenTtl", "STUB_SERVER_TOKEN_TTL");
        Backend b = start(port == null ? 8080 : Integer.parseInt(port), key, secret,
                ttl == null ? DEFAULT_TOKEN_TTL_SECONDS : Integer.parseInt(ttl));
        System.out.println("Backend stand-in listening at " + b.baseUrl());
    }

    private static String setting(String property, String variable) {
        String value = System.getProperty(property);
        return value != null ? value : System.getenv(variable);
    }

    // ---- HTTP ----

    private static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        Map<String, String> headers = new HashMap<>();
    }

    private static final class Request {
        String method, path;
        String[] seg;
        Map<String, String> params = new HashMap<>();
        HttpExchange x;

        String p(String name) {
            return params.get(name);
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** Method and path, where "*" stands for any one segment. */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!m.equals(method) || p.length != seg.length) {
                return false;
            }
            for (int k = 0; k < p.length; k++) {
                if (!p[k].equals("*") && !p[k].equals(seg[k])) {
                    return false;
                }
            }
            return true;
        }
    }

    private void handle(HttpExchange x) throws IOException {
        Reply reply;
        try {
            Request r = new Request();
            r.x = x;
            r.method = x.getRequestMethod();
            r.path = x.getRequestURI().getPath().substring(1);
            r.seg = r.path.split("/");
            parse(x.getRequestURI().getRawQuery(), r.params);
            try (InputStream in = x.getRequestBody()) {
                parse(new String(readAll(in), StandardCharsets.UTF_8), r.params);
            }
            reply = r.path.startsWith("media/") ? media(r) : route(r);
        } catch (Exception e) {
            reply = json(500, Store.error(e.toString()));
        }
        reply.headers.forEach((k, v) -> x.getResponseHeaders().set(k, v));
        x.getResponseHeaders().set("Content-Type", reply.type);
        x.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private synchronized Reply route(Request r) throws IOException {
        // calls that need no user
        if (r.is("GET", "users/SSOAutoComplete")) {
            if (r.p("login_code") == null) {
                return json(200, store.organizations(r.p("keywords")));
            }
            Map<String, Object> org = store.organizationByCode(r.p("login_code"));
            return json(org == null ? 404 : 200, org == null ? Store.error("Unknown organization code.") : org);
        }
        if (r.is("GET", "users/retrieve")) {
            return json(200, store.retrieve(r.p("email")));
        }
        if (r.is("GET", "oauth/validateRefreshToken")) {
            return json(200, store.validateRefreshToken(r.p("refresh_token")));
        }
        if (r.path.startsWith("sso/")) {
            return sso(r);
        }
        // calls with the app's own credentials
        if (r.is("POST", "users/login") || r.is("POST", "users/signup") || r.is("POST", "users/guestSignup")
                || r.is("POST", "oauth/refresh")) {
            if (!clientAuthorized(r.x.getRequestHeaders().getFirst("Authorization"))) {
                return json(400, Store.error("invalid_client"));
            }
            switch (r.path) {
                case "users/login":
                    return json(200, store.login(r.params));
                case "users/signup":
                    return json(200, store.signup(r.params));
                case "users/guestSignup":
                    return json(200, store.guestSignup(r.params));
                default:
                    Map<String, Object> token = store.refresh(r.p("refresh_token"));
                    return json(token == null ? 400 : 200, token == null ? Store.error("invalid_grant") : token);
            }
        }
        // calls for a signed-in user
        Store.User u = store.userByToken(r.p("access_token"));
        if (u == null) {
            Reply reply = json(401, Store.error("invalid_token"));
            reply.headers.put("WWW-Authenticate", "Bearer error=\"invalid_token\"");
            return reply;
        }
        String[] s = r.seg;
        Object result = null;
        if (r.is("GET", "company/categories") || r.is("GET", "company/categoriesV2")) {
            result = !store.companyMatches(r.p("company_code")) ? Store.error("Unknown company code.")
                    : store.categories(u, "true".equals(r.p("with_podcasts")), s[1].equals("categoriesV2"));
        } else if (r.is("GET", "company/categoryPodcasts")) {
            result = store.categoryPodcasts(u, r.p("id"));
        } else if (r.is("GET", "podcast/myCompanyPodcasts")) {
            result = store.companyMatches(r.p("company_code")) ? store.companyPodcasts(u) : Store.error("Unknown company code.");
        } else if (r.is("GET", "podcasts/*")) {
            result = store.podcastInfo(u, s[1]);
        } else if (r.is("GET", "podcasts/*/episodes")) {
            result = store.episodes(u, s[1], r.i("offset", 0), r.i("limit", 20), r.p("order"));
        } else if (r.is("GET", "podcasts/*/episodeIdList")) {
            result = store.episodeIds(s[1]);
        } else if (r.is("GET", "podcasts/*/episodeIdListV2")) {
            result = store.episodeIdsV2(s[1], r.p("tag_id"));
        } else if (r.is("GET", "podcasts/*/tags")) {
            result = store.tags(s[1]);
        } else if (r.is("POST", "podcasts/*/follow") || r.is("POST", "podcasts/*/unfollow")) {
            result = store.follow(u, s[1], s[2].equals("follow"));
        } else if (r.is("POST", "podcasts/update")) {
            result = store.updateFollowing(u, r.p("podcasts"));
        } else if (r.is("GET", "users/checkfollowing")) {
            result = store.following(u);
        } else if (r.is("GET", "episode/list")) {
            result = store.episodeList(u, r.p("episodes"));
        } else if (r.is("GET", "episode/companysearch")) {
            result = store.companyMatches(r.p("company_code"))
                    ? store.search(u, r.p("keyword"), r.i("offset", 0), r.i("limit", 20)) : Store.error("Unknown company code.");
        } else if (r.is("GET", "episodes/*")) {
            result = store.episodeInfo(u, s[1]);
        } else if (r.is("POST", "episodes/*/like") || r.is("POST", "episodes/*/unlike")) {
            result = store.like(u, s[1], s[2].equals("like"));
        } else if (r.is("GET", "episodeComments")) {
            result = store.comments(u, r.p("episode_id"), r.p("podcast_id"), r.i("offset", 0), r.i("limit", 20));
        } else if (r.is("POST", "episodeComments/create")) {
            result = store.createComment(u, r.params);
        } else if (r.is("POST", "episodeComments/*/*") && s[2].matches("like|unlike|delete|block")) {
            result = store.commentAction(u, s[1], s[2]);
        } else if (r.is("GET", "playlists")) {
            result = store.playlists(u);
        } else if (r.is("POST", "playlists")) {
            result = store.uploadPlaylist(u, r.p("playlist"), r.p("protected_level"));
        } else if (r.is("POST", "playlists/*/delete")) {
            result = store.deletePlaylist(u, s[1]);
        } else if (r.is("GET", "playlist/canChangeProtectedLevel")) {
            result = store.canChangeProtectedLevel(u);
        } else if (r.is("POST", "users/companyDevice")) {
            result = store.device(u, r.params);
        } else if (r.is("POST", "users/changeLanguage")) {
            result = store.changeLanguage(u, r.p("language"));
        } else if (r.is("POST", "users/androidEpisodeStatsV2")) {
            result = store.stats(u, r.p("data"), r.p("banner"));
        }
        return result == null ? json(404, Store.error("Not found: " + r.method + " /" + r.path)) : json(200, result);
    }

    private boolean clientAuthorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        try {
            String b64 = header.substring(6).trim().replace('-', '+').replace('_', '/');
            return basicCredentials.equals(new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** media/logo/{name}.png, and media/{episode id}.{wav|mp4|pdf}; premium files need a paid user. */
    private Reply media(Request r) throws IOException {
        String name = r.path.substring("media/".length());
        byte[] bytes;
        String type;
        if (name.startsWith("logo/") && name.endsWith(".png")) {
            bytes = media.computeIfAbsent(name, k -> {
                try {
                    return Media.png(k);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            type = "image/png";
        } else {
            Store.Episode e;
            Store.User u;
            boolean allowed;
            synchronized (this) {
                e = store.episode(name.replaceFirst("\\.\\w+$", ""));
                u = store.userByToken(r.p("access_token"));
                allowed = e != null && store.mayPlay(u, e);
            }
            if (e == null || !store.mediaUrl(e).endsWith(name) || !r.method.equals("GET")) {
                return json(404, Store.error("Not found: /" + r.path));
            }
            if (!allowed) {
                Reply reply = json(u == null ? 401 : 403, Store.error(u == null ? "invalid_token"
                        : "This episode is for premium subscribers, and this account has not paid."));
                if (u == null) {
                    reply.headers.put("WWW-Authenticate", "Bearer error=\"invalid_token\"");
                }
                return reply;
            }
            type = "video".equals(e.media_type) ? "video/mp4" : "pdf".equals(e.media_type) ? "application/pdf" : "audio/wav";
            bytes = media.computeIfAbsent(e.id + "/" + e.duration, k -> "video".equals(e.media_type) ? Media.mp4(e.duration)
                    : "pdf".equals(e.media_type) ? Media.pdf(e.title) : Media.wav(e.duration));
        }
        Reply reply = new Reply();
        reply.type = type;
        reply.headers.put("Accept-Ranges", "bytes");
        reply.body = bytes;
        String range = r.x.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] ends = range.substring(6).split("-", -1);
            int from = Integer.parseInt(ends[0]);
            int to = ends[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1]), bytes.length - 1);
            if (from >= bytes.length || from > to) {
                reply.status = 416;
                reply.headers.put("Content-Range", "bytes */" + bytes.length);
                reply.body = new byte[0];
            } else {
                reply.status = 206;
                reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                reply.body = java.util.Arrays.copyOfRange(bytes, from, to + 1);
            }
        }
        return reply;
    }

    /** The identity provider's sign-in page, and its redirect to the callback SSOLoginActivity parses. */
    private Reply sso(Request r) throws UnsupportedEncodingException {
        Map<String, Object> org = store.organizationByCode(r.p("code"));
        if (r.is("GET", "sso/callback")) {
            return html(200, "<p>Signed in. You can go back to the app.</p>");
        }
        if (org == null || !r.path.equals("sso/login")) {
            return html(404, "<p>Unknown organization.</p>");
        }
        String problem = "";
        if (r.method.equals("POST")) {
            Store.User u = store.userByEmail(r.p("email"));
            if (u != null && u.password.equals(r.p("password"))) {
                Map<String, Object> t = store.issue(u, "mobile_app");
                StringBuilder to = new StringBuilder(baseUrl + "sso/callback?action=login&email=")
                        .append(URLEncoder.encode(u.email, "UTF-8"));
                for (String k : new String[]{"access_token", "refresh_token", "expires_in", "scope", "token_type"}) {
                    to.append('&').append(k).append('=').append(t.get(k));
                }
                Reply reply = html(302, "");
                reply.headers.put("Location", to.toString());
                return reply;
            }
            problem = "<p>" + Store.WRONG_LOGIN + "</p>";
        }
        return html(200, "<h1>" + escape((String) org.get("name")) + "</h1>" + problem
                + "<form method=\"post\" action=\"login\"><input type=\"hidden\" name=\"code\" value=\""
                + escape(r.p("code")) + "\"><p><input name=\"email\" type=\"email\" placeholder=\"Email\"></p>"
                + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form>");
    }

    private Reply json(int status, Object body) {
        Reply reply = new Reply();
        reply.status = status;
        reply.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static Reply html(int status, String body) {
        Reply reply = new Reply();
        reply.status = status;
        reply.type = "text/html; charset=utf-8";
        reply.body = (body.isEmpty() ? "" : "<!DOCTYPE html><html><head><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>Sign in</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
