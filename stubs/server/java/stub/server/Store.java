/*
 * Part of the backend stand-in (see Backend): the state it keeps in memory, seeded from
 * stubs/server/data/seed.json, and the work of each endpoint on it. Answers are maps that Backend
 * writes as JSON; a failed request answers {"error": message}, as the app's result classes read it.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Keeps every account, catalogue entry, comment, playlist and token in memory, and answers each
 * endpoint by reading or changing that state. The constructor calls reset, which reloads the whole
 * data set from the seed.json resource on the class path. Reset also clears tokens, stats and
 * reset requests and restarts the id counter at 9000, so every reset starts from the same data and
 * ids. Login, signup and guest signup all end in issue, which pairs a new refresh token with an
 * access token; refresh swaps only the access token through grant, and userByToken refuses access
 * tokens that are unknown or expired. Replies are built by episodeJson, podcastJson, commentJson
 * and playlistJson, which recompute like, follower and comment counts from the current state on
 * every call.
 */
final class Store {
    static final String WRONG_LOGIN = "Incorrect username or password.";

    static final class Company {
        String code, name, email_login_code;
    }

    static final class User {
        String id, email, password, nickname, device_id, language, country, device_token;
        boolean admin, guest;
        Set<String> follows = new LinkedHashSet<>(), likedEpisodes = new LinkedHashSet<>(),
                likedComments = new LinkedHashSet<>(), blockedComments = new LinkedHashSet<>(),
                paid = new LinkedHashSet<>();
    }

    static final class Category {
        String id, name;
        int orderby;
        List<String> podcasts = new ArrayList<>();
    }

    static final class Tag {
        String id, name;
    }

    static final class Podcast {
        String id, id_tag, title, author, subtitle, desc, category;
        boolean premium, enable_download = true, enable_comments = true;
        int hits;
        List<Tag> tags = new ArrayList<>();
        Map<String, Object> premium_v2;
    }

    static final class Episode {
        String id, podcast, title, content, media_type;
        int duration, likes;
        long publish_time;
        boolean premium, sticky;
        List<String> tags = new ArrayList<>();
    }

    static final class Comment {
        String id, episode, podcast, user, content, parent;
        long create_time;
        int likes;
    }

    static final class Playlist {
        String id, owner, name, protected_level;
        int sort;
        List<String> episodes = new ArrayList<>(), podcasts = new ArrayList<>();
    }

    static final class Token {
        String access, refresh, user;
        long expiresAt;
    }

    private static final class Seed {
        Company company;
        List<User> users;
        List<Category> categories;
        List<Podcast> podcasts;
        List<Episode> episodes;
        List<Comment> comments;
        List<Playlist> playlists;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final String baseUrl;
    private Seed data;
    private final Map<String, Token> byAccess = new LinkedHashMap<>();
    private final Map<String, Token> byRefresh = new LinkedHashMap<>();
    final List<Map<String, Object>> stats = new ArrayList<>();
    final List<String> resetRequests = new ArrayList<>();
    int tokenTtlSeconds;
    private int nextId = 9000;

    Store(String baseUrl, int tokenTtlSeconds) {
        this.baseUrl = baseUrl;
        this.tokenTtlSeconds = tokenTtlSeconds;
        reset();
    }

    void reset() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json is not on the class path (stubs/server/data)", e);
        }
        byAccess.clear();
        byRefresh.clear();
        stats.clear();
        resetRequests.clear();
        nextId = 9000;
    }

    String dump() {
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("data", data);
        all.put("stats", stats);
        all.put("resetRequests", resetRequests);
        return gson.toJson(all);
    }

    // ---- accounts and tokens ----

    User userByToken(String accessToken) {
        Token t = accessToken == null ? null : byAccess.get(accessToken);
        return t == null || t.expiresAt < System.currentTimeMillis() ? null : user(t.user);
    }

    User user(String id) {
        return data.users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    User userByEmail(String email) {
        return data.users.stream().filter(u -> !u.guest && u.email.equalsIgnoreCase(email == null ? "" : email.trim()))
                .findFirst().orElse(null);
    }

    Map<String, Object> issue(User user, String scope) {
        Token t = new Token();
        t.user = user.id;
        t.refresh = hex(20);
        byRefresh.put(t.refresh, t);
        return grant(t, scope);
    }

    private Map<String, Object> grant(Token t, String scope) {
        byAccess.remove(t.access);
        t.access = hex(16);
        t.expiresAt = System.currentTimeMillis() + tokenTtlSeconds * 1000L;
        byAccess.put(t.access, t);
        return map("access_token", t.access, "refresh_token", t.refresh, "expires_in", tokenTtlSeconds,
                "scope", scope == null ? "mobile_app" : scope, "token_type", "Bearer");
    }

    void expireAccessTokens() {
        byAccess.values().forEach(t -> t.expiresAt = 0);
    }

    void revokeRefreshTokens() {
        byRefresh.clear();
    }

    Map<String, Object> login(Map<String, String> p) {
        User u = userByEmail(p.get("email"));
        if (u == null || !u.password.equals(p.get("password"))) {
            return error(WRONG_LOGIN);
        }
        String company = p.get("company");
        if (company != null && !company.isEmpty() && !company.equalsIgnoreCase(data.company.code)
                && !company.equalsIgnoreCase(data.company.email_login_code)) {
            return error("This account does not belong to that organization.");
        }
        u.device_token = p.get("device_token");
        return issue(u, p.get("scope"));
    }

    Map<String, Object> signup(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error("Please enter a valid email address.");
        }
        if (password.length() < 8) {
            return error("The password must have at least 8 characters.");
        }
        if (userByEmail(email) != null) {
            return error("This email is already registered.");
        }
        User u = newUser(email, email.substring(0, email.indexOf('@')));
        u.password = password;
        u.language = p.get("language");
        u.country = p.get("country");
        return issue(u, p.get("scope"));
    }

    Map<String, Object> guestSignup(Map<String, String> p) {
        String deviceId = p.get("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            return error("device_id is required.");
        }
        User u = data.users.stream().filter(x -> x.guest && deviceId.equals(x.device_id)).findFirst().orElse(null);
        if (u == null) {
            u = newUser(null, "Guest");
            u.guest = true;
            u.device_id = deviceId;
        }
        u.language = p.get("language");
        u.country = p.get("country");
        return issue(u, p.get("scope"));
    }

    private User newUser(String email, String nickname) {
        User u = new User();
        u.id = newId();
        u.email = email;
        u.nickname = nickname;
        data.users.add(u);
        return u;
    }

    /** Null when the refresh token is unknown or revoked. */
    Map<String, Object> refresh(String refreshToken) {
        Token t = refreshToken == null ? null : byRefresh.get(refreshToken);
        return t == null ? null : grant(t, "mobile_app");
    }

    Map<String, Object> validateRefreshToken(String refreshToken) {
        boolean valid = refreshToken != null && byRefresh.containsKey(refreshToken);
        return valid ? map("valid", true, "msg", "The refresh token is valid.")
                : map("valid", false, "error", "The refresh token is invalid or was revoked.");
    }

    Map<String, Object> retrieve(String email) {
        User u = userByEmail(email);
        if (u == null) {
            return error("No account is registered with this email.");
        }
        resetRequests.add(u.email);
        return msg("We have sent an email with a link to reset your password.");
    }

    Map<String, Object> device(User u, Map<String, String> p) {
        u.device_token = p.get("device_token");
        return msg("Device registered.");
    }

    Map<String, Object> changeLanguage(User u, String language) {
        if (language == null || language.isEmpty()) {
            return error("language is required.");
        }
        u.language = language;
        return msg("Language changed.");
    }

    Map<String, Object> organizationByCode(String code) {
        Company c = data.company;
        return code != null && (code.equalsIgnoreCase(c.code) || code.equalsIgnoreCase(c.email_login_code))
                ? organization() : null;
    }

    Map<String, Object> organizations(String keywords) {
        String k = keywords == null ? "" : keywords.trim().toLowerCase(Locale.ROOT);
        boolean match = !k.isEmpty() && (data.company.name.toLowerCase(Locale.ROOT).contains(k)
                || data.company.code.toLowerCase(Locale.ROOT).contains(k));
        List<Object> list = new ArrayList<>();
        if (match) {
            list.add(organization());
        }
        return map("list", list);
    }

    private Map<String, Object> organization() {
        Company c = data.company;
        return map("name", c.name, "logo", baseUrl + "media/logo/company.png", "code", c.code,
                "base_url", baseUrl, "email_login_code", c.email_login_code);
    }

    boolean companyMatches(String code) {
        return code == null || code.isEmpty() || code.equalsIgnoreCase(data.company.code)
                || code.equalsIgnoreCase(data.company.email_login_code);
    }

    // ---- catalogue ----

    Podcast podcast(String id) {
        return data.podcasts.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    Episode episode(String id) {
        return data.episodes.stream().filter(e -> e.id.equals(id)).findFirst().orElse(null);
    }

    /** Newest first. */
    private List<Episode> episodesOf(String podcastId) {
        return data.episodes.stream().filter(e -> e.podcast.equals(podcastId))
                .sorted(Comparator.comparingLong((Episode e) -> e.publish_time).reversed()).collect(Collectors.toList());
    }

    Map<String, Object> categories(User u, boolean withPodcasts, boolean withPlaylists) {
        List<Object> list = new ArrayList<>();
        data.categories.stream().sorted(Comparator.comparingInt(c -> c.orderby)).forEach(c -> {
            Map<String, Object> m = map("id", c.id, "name", c.name, "logo", new String[]{baseUrl + "media/logo/c" + c.id + ".png"},
                    "object", "CategoryObject", "orderby", c.orderby);
            if (withPodcasts) {
                m.put("podcasts", c.podcasts.stream().map(id -> podcastJson(podcast(id), u, false)).collect(Collectors.toList()));
            }
            list.add(m);
        });
        Map<String, Object> result = map("categories", list);
        if (withPlaylists) {
            result.put("playlists", data.playlists.stream().filter(p -> "public".equals(p.protected_level))
                    .map(p -> playlistJson(p, u)).collect(Collectors.toList()));
        }
        return result;
    }

    Map<String, Object> categoryPodcasts(User u, String categoryId) {
        Category c = data.categories.stream().filter(x -> x.id.equals(categoryId)).findFirst().orElse(null);
        if (c == null) {
            return error("Category not found.");
        }
        return map("podcasts", c.podcasts.stream().map(id -> podcastJson(podcast(id), u, false)).collect(Collectors.toList()));
    }

    Map<String, Object> companyPodcasts(User u) {
        return map("podcasts", data.podcasts.stream().map(p -> podcastJson(p, u, false)).collect(Collectors.toList()));
    }

    Map<String, Object> podcastInfo(User u, String id) {
        Podcast p = podcast(id);
        return p == null ? error("Podcast not found.") : map("podcast", podcastJson(p, u, true));
    }

    Map<String, Object> episodes(User u, String podcastId, int offset, int limit, String order) {
        if (podcast(podcastId) == null) {
            return error("Podcast not found.");
        }
        List<Episode> all = episodesOf(podcastId);
        if (order != null && order.startsWith("a")) {
            java.util.Collections.reverse(all);
        }
        return page(all, offset, limit, u);
    }

    private Map<String, Object> page(List<Episode> all, int offset, int limit, User u) {
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = limit > 0 ? Math.min(from + limit, all.size()) : all.size();
        return map("episodes", all.subList(from, to).stream().map(e -> episodeJson(e, u)).collect(Collectors.toList()),
                "has_more", to < all.size());
    }

    Map<String, Object> episodeIds(String podcastId) {
        if (podcast(podcastId) == null) {
            return error("Podcast not found.");
        }
        return map("episodes", episodesOf(podcastId).stream().map(e -> e.id).collect(Collectors.toList()));
    }

    Map<String, Object> episodeIdsV2(String podcastId, String tagId) {
        if (podcast(podcastId) == null) {
            return error("Podcast not found.");
        }
        return map("episodes", episodesOf(podcastId).stream()
                .filter(e -> tagId == null || tagId.isEmpty() || e.tags.contains(tagId))
                .map(e -> map("episode_id", e.id, "publish_time", e.publish_time, "liked_count", likeCount(e)))
                .collect(Collectors.toList()));
    }

    Map<String, Object> tags(String podcastId) {
        Podcast p = podcast(podcastId);
        return p == null ? error("Podcast not found.") : map("tags", p.tags);
    }

    Map<String, Object> episodeList(User u, String idsJson) {
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(idsJson).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            return error("episodes must be a JSON array of episode ids.");
        }
        return map("episodes", ids.stream().map(this::episode).filter(e -> e != null)
                .map(e -> episodeJson(e, u)).collect(Collectors.toList()), "has_more", false);
    }

    Map<String, Object> episodeInfo(User u, String id) {
        Episode e = episode(id);
        return e == null ? error("Episode not found.") : map("episode", episodeJson(e, u));
    }

    Map<String, Object> like(User u, String episodeId, boolean like) {
        if (episode(episodeId) == null) {
            return error("Episode not found.");
        }
        if (like) {
            u.likedEpisodes.add(episodeId);
        } else {
            u.likedEpisodes.remove(episodeId);
        }
        return msg(like ? "Liked." : "Unliked.");
    }

    Map<String, Object> search(User u, String keyword, int offset, int limit) {
        String[] words = keyword == null ? new String[0] : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<Episode> found = data.episodes.stream().filter(e -> {
            String text = (e.title + " " + e.content + " " + podcast(e.podcast).title).toLowerCase(Locale.ROOT);
            for (String w : words) {
                if (!text.contains(w)) {
                    return false;
                }
            }
            return words.length > 0 && !words[0].isEmpty();
        }).sorted(Comparator.comparingLong((Episode e) -> e.publish_time).reversed()).collect(Collectors.toList());
        return page(found, offset, limit, u);
    }

    // ---- follows ----

    Map<String, Object> follow(User u, String podcastId, boolean follow) {
        if (podcast(podcastId) == null) {
            return error("Podcast not found.");
        }
        if (follow) {
            u.follows.add(podcastId);
        } else {
            u.follows.remove(podcastId);
        }
        return msg(follow ? "Followed." : "Unfollowed.");
    }

    Map<String, Object> following(User u) {
        return map("podcasts", u.follows.stream().map(id -> map("id", id)).collect(Collectors.toList()));
    }

    /** The list of followed podcasts as the app holds it: ids, or objects with an id. */
    Map<String, Object> updateFollowing(User u, String json) {
        Set<String> ids = new LinkedHashSet<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (podcast(id) != null) {
                    ids.add(id);
                }
            }
        } catch (RuntimeException e) {
            return error("podcasts must be a JSON array.");
        }
        u.follows = ids;
        return msg("Following list updated.");
    }

    // ---- comments ----

    private Comment comment(String id) {
        return data.comments.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    Map<String, Object> comments(User u, String episodeId, String podcastId, int offset, int limit) {
        List<Comment> list = data.comments.stream()
                .filter(c -> episodeId != null ? episodeId.equals(c.episode)
                        : podcastId != null && (podcastId.equals(c.podcast)
                        || c.episode != null && podcastId.equals(episode(c.episode).podcast)))
                .filter(c -> !u.blockedComments.contains(c.id))
                .sorted(Comparator.comparingLong((Comment c) -> c.create_time).thenComparingInt(data.comments::indexOf).reversed())
                .collect(Collectors.toList());
        int from = Math.min(Math.max(offset, 0), list.size());
        int to = limit > 0 ? Math.min(from + limit, list.size()) : list.size();
        List<Object> page = new ArrayList<>();
        for (Comment c : list.subList(from, to)) {
            page.add(episodeId != null ? commentJson(c, true)
                    : map("comment", commentJson(c, true), "episode", c.episode == null ? null : episodeJson(episode(c.episode), u)));
        }
        Map<String, Object> result = map("comments", page, "has_more", to < list.size());
        if (episodeId != null) {
            List<String> rights = new ArrayList<>();
            rights.add("comment");
            if (u.admin) {
                rights.add("delete");
            }
            result.put("rights", rights);
        }
        return result;
    }

    Map<String, Object> createComment(User u, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        Episode e = episode(p.get("episode_id"));
        Podcast target = e != null ? podcast(e.podcast) : podcast(p.get("podcast_id"));
        String parent = p.get("parent_comment_id");
        if (target == null) {
            return error("Episode not found.");
        }
        if (!target.enable_comments) {
            return error("Comments are closed for this podcast.");
        }
        if (content.isEmpty()) {
            return error("The comment is empty.");
        }
        if (parent != null && !parent.isEmpty() && comment(parent) == null) {
            return error("The comment you reply to was deleted.");
        }
        Comment c = new Comment();
        c.id = newId();
        c.episode = e == null ? null : e.id;
        c.podcast = e == null ? target.id : null;
        c.user = u.id;
        c.content = content;
        c.parent = parent == null || parent.isEmpty() ? null : parent;
        c.create_time = System.currentTimeMillis() / 1000;
        data.comments.add(c);
        return msg("Comment posted.");
    }

    Map<String, Object> commentAction(User u, String id, String action) {
        Comment c = comment(id);
        if (c == null) {
            return error("Comment not found.");
        }
        switch (action) {
            case "like":
                u.likedComments.add(id);
                break;
            case "unlike":
                u.likedComments.remove(id);
                break;
            case "block":
                u.blockedComments.add(id);
                break;
            default:
                if (!u.admin && !u.id.equals(c.user)) {
                    return error("You can only delete your own comments.");
                }
                data.comments.remove(c);
        }
        return msg("Done.");
    }

    // ---- playlists ----

    Map<String, Object> canChangeProtectedLevel(User u) {
        return map("canChangeProtectedLevel", u.admin);
    }

    Map<String, Object> uploadPlaylist(User u, String json, String level) {
        Playlist in;
        try {
            Map<?, ?> m = gson.fromJson(json, Map.class);
            in = new Playlist();
            in.id = (String) m.get("id");
            in.name = (String) m.get("name");
            in.sort = m.get("sort") == null ? 0 : ((Number) m.get("sort")).intValue();
            for (String key : new String[]{"episodes", "podcasts"}) {
                for (Object pair : (List<?>) m.get(key)) {
                    (key.equals("episodes") ? in.episodes : in.podcasts).add((String) ((Map<?, ?>) pair).get("id"));
                }
            }
        } catch (RuntimeException e) {
            return error("playlist is not a valid playlist.");
        }
        if (in.id == null || in.id.isEmpty() || in.name == null || in.name.trim().isEmpty()) {
            return error("A playlist needs an id and a name.");
        }
        String lvl = level == null || level.isEmpty() ? "private" : level;
        if ("public".equals(lvl) && !u.admin) {
            return error("You may not publish playlists.");
        }
        Playlist old = playlist(in.id);
        if (old != null && !old.owner.equals(u.id)) {
            return error("This playlist belongs to another user.");
        }
        data.playlists.remove(old);
        in.owner = u.id;
        in.protected_level = lvl;
        in.episodes.removeIf(id -> episode(id) == null);
        in.podcasts.removeIf(id -> podcast(id) == null);
        data.playlists.add(in);
        return map("playlist_id", in.id);
    }

    private Playlist playlist(String id) {
        return data.playlists.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    Map<String, Object> playlists(User u) {
        return map("playlists", data.playlists.stream().filter(p -> p.owner.equals(u.id))
                .map(p -> playlistJson(p, u)).collect(Collectors.toList()));
    }

    Map<String, Object> deletePlaylist(User u, String id) {
        Playlist p = playlist(id);
        if (p == null || !p.owner.equals(u.id)) {
            return error("Playlist not found.");
        }
        data.playlists.remove(p);
        return msg("Playlist deleted.");
    }

    // ---- play statistics ----

    Map<String, Object> stats(User u, String json, String banner) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                Map<String, Object> row = gson.fromJson(e, Map.class);
                row.put("user", u.id);
                row.put("banner", banner);
                rows.add(row);
            }
        } catch (RuntimeException e) {
            return error("data must be a JSON array of play records.");
        }
        for (Map<String, Object> row : rows) {
            Podcast p = podcast(String.valueOf(row.get("podcast_id")));
            if (p != null) {
                p.hits++;
            }
        }
        stats.addAll(rows);
        return msg(rows.size() + " records saved.");
    }

    // ---- test hooks ----

    void setPaid(String email, String podcastId, boolean paid) {
        User u = userByEmail(email);
        if (paid) {
            u.paid.add(podcastId);
        } else {
            u.paid.remove(podcastId);
        }
    }

    String addEpisode(String podcastId, String title, String mediaType, int seconds) {
        Episode e = new Episode();
        e.id = newId();
        e.podcast = podcastId;
        e.title = title;
        e.content = "<p>" + title + "</p>";
        e.media_type = mediaType;
        e.duration = seconds;
        e.publish_time = System.currentTimeMillis() / 1000;
        data.episodes.add(e);
        return e.id;
    }

    // ---- JSON views ----

    private int likeCount(Episode e) {
        return e.likes + (int) data.users.stream().filter(u -> u.likedEpisodes.contains(e.id)).count();
    }

    boolean mayPlay(User u, Episode e) {
        return !e.premium || u != null && u.paid.contains(e.podcast);
    }

    static String idTag(String id) {
        return Integer.toHexString((id + "#tag").hashCode() & 0xffffff);
    }

    String mediaUrl(Episode e) {
        String ext = "video".equals(e.media_type) ? "mp4" : "pdf".equals(e.media_type) ? "pdf" : "wav";
        return baseUrl + "media/" + e.id + "." + ext;
    }

    Map<String, Object> episodeJson(Episode e, User u) {
        Podcast p = podcast(e.podcast);
        String logo = baseUrl + "media/logo/p" + p.id + ".png";
        String last = e.id.substring(e.id.length() - 1);
        return map("id", e.id, "id_tag", idTag(e.id), "title", e.title, "podcast_id", p.id, "podcast_id_tag", p.id_tag,
                "media_url", mediaUrl(e), "player_url", mediaUrl(e), "publish_time", String.valueOf(e.publish_time),
                "duration", String.valueOf(e.duration), "premium", e.premium, "content", e.content,
                "logo", logo, "large_logo", logo, "is_like", u != null && u.likedEpisodes.contains(e.id) ? 1 : 0,
                "liked_count", likeCount(e), "media_type", e.media_type, "sticky", e.sticky,
                "comments_count", data.comments.stream().filter(c -> e.id.equals(c.episode)).count(),
                "share_link", "elrinix://podcast/share/episode/" + e.id.substring(0, e.id.length() - 1) + "-"
                        + idTag(e.id) + "-" + Integer.toHexString(Integer.parseInt(last)));
    }

    Map<String, Object> podcastJson(Podcast p, User u, boolean full) {
        List<Episode> episodes = episodesOf(p.id);
        Category c = data.categories.stream().filter(x -> x.id.equals(p.category)).findFirst().orElse(null);
        String logo = baseUrl + "media/logo/p" + p.id + ".png";
        Map<String, Object> m = map("id", p.id, "id_tag", p.id_tag, "title", p.title, "desc", p.desc, "logo", logo,
                "large_logo", logo, "is_follow", u != null && u.follows.contains(p.id) ? 1 : 0,
                "follower_count", data.users.stream().filter(x -> x.follows.contains(p.id)).count(),
                "object", "PodcastObject", "subtitle", p.subtitle, "author", p.author, "hits_count", p.hits,
                "last_publish_time", episodes.isEmpty() ? 0 : episodes.get(0).publish_time,
                "episode_count", episodes.size(), "category_id", p.category, "category_name", c == null ? null : c.name,
                "company_cate_id", p.category, "defaultOrder", "d",
                "be_liked_count", episodes.stream().mapToInt(this::likeCount).sum(),
                "comments_count", data.comments.stream().filter(x -> p.id.equals(x.podcast)
                        || x.episode != null && episodes.contains(episode(x.episode))).count(),
                "is_premium", p.premium, "user_is_premium_subscriber", u != null && u.paid.contains(p.id),
                "enable_download", p.enable_download, "enable_comments", p.enable_comments);
        if (p.premium_v2 != null) {
            Map<String, Object> premium = new LinkedHashMap<>(p.premium_v2);
            premium.put("podcast_id", p.id);
            premium.put("podcast_id_tag", p.id_tag);
            m.put("premium_v2", premium);
        }
        if (full) {
            m.put("episodes", page(episodes, 0, 20, u).get("episodes"));
            m.put("podcast_settings", map("podcast_id", p.id, "unplayed_number", 3));
            m.put("user_profile", map("nickname", p.author, "photo", logo));
        }
        return m;
    }

    private Map<String, Object> commentJson(Comment c, boolean withParent) {
        User author = user(c.user);
        Comment parent = c.parent == null ? null : comment(c.parent);
        return map("id", c.id, "content", c.content, "create_time", c.create_time,
                "like_count", c.likes + data.users.stream().filter(u -> u.likedComments.contains(c.id)).count(),
                "user_profile", map("nickname", author == null ? "" : author.nickname,
                        "photo", baseUrl + "media/logo/u" + c.user + ".png"),
                "parent_comment", withParent && parent != null ? commentJson(parent, false) : null);
    }

    private Map<String, Object> playlistJson(Playlist p, User u) {
        return map("id", p.id, "name", p.name, "sort", p.sort, "protected_level", p.protected_level,
                "episodes", p.episodes.stream().map(id -> episodeJson(episode(id), u)).collect(Collectors.toList()),
                "podcasts", p.podcasts.stream().map(id -> podcastJson(podcast(id), u, false)).collect(Collectors.toList()),
                "episodeIdList", p.episodes.stream().map(id -> map("id", id, "id_tag", idTag(id))).collect(Collectors.toList()));
    }

    // ---- helpers ----

    private String newId() {
        return String.valueOf(nextId++);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> error(String message) {
        return map("error", message);
    }

    static Map<String, Object> msg(String message) {
        return map("msg", message);
    }
}
