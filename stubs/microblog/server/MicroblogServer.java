// Stands in for the microblog service: one process, all state in memory, answering the app's API.
package microblog.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves the API paths by their last two segments ("2/statuses/friends_timeline" and
 * "https://host/2/statuses/friends_timeline.json" are the same call). Errors answer
 * {"error":..,"error_code":..,"request":..}; a missing, unknown or expired token answers 21327.
 */
public class MicroblogServer implements HttpHandler {

    public static final int EXPIRED_TOKEN = 21327;
    private static final long TOKEN_LIFE = 30L * 24 * 3600;
    /**
     * Short links are numbered from the shared id counter in base 36 and exist only in this
     * process's shortToLong and longToShort maps, so only short_url/info here expands them; they
     * are never registered with the public shortener whose prefix they carry, and opening one
     * outside this server does not lead to the long link.
     */
    private static final String SHORT = "http://t.cn/";
    private static final Pattern LINK = Pattern.compile("https?://[^\\s\"<>]+");
    private static final Pattern TAG = Pattern.compile("#([^#\\s][^#]*)#");
    private static final long HOT_DAYS = 7;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private long seq = 1000;
    /** The city every IP is placed in (v3/ip) and its rectangle "lng,lat;lng,lat". */
    private final String ipCity = "Springfield", ipRectangle = "-89.70,39.75;-89.60,39.85";
    private static final double NEAR_METERS = 5000;
    private final Map<Long, Person> people = new LinkedHashMap<Long, Person>();
    private final TreeMap<Long, Post> posts = new TreeMap<Long, Post>();
    private final TreeMap<Long, Comment> comments = new TreeMap<Long, Comment>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private final Map<String, Long> codes = new HashMap<String, Long>();
    private final Map<String, long[]> tokens = new HashMap<String, long[]>(); // {uid, expiry ms}
    private final Map<String, String> shortToLong = new HashMap<String, String>();
    private final Map<String, String> longToShort = new HashMap<String, String>();
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>(); // uploaded, by pic_id
    private final TreeMap<Long, Message> messages = new TreeMap<Long, Message>();
    private final Map<String, Long> fileTokens = new HashMap<String, Long>(); // upload ticket -> uid

    private static class Person {
        long id, created = System.currentTimeMillis(), seen;
        String name;
        Set<Long> follows = new LinkedHashSet<Long>();
        Map<Long, Long> favorites = new LinkedHashMap<Long, Long>(); // status id -> time
        Map<String, Integer> unread = new HashMap<String, Integer>();
        Set<Long> blocks = new LinkedHashSet<Long>();
    }

    private static class Item {
        long id, uid, time = System.currentTimeMillis();
        String text;
        Set<Long> likes = new LinkedHashSet<Long>(); // uids
    }

    private static class Post extends Item {
        long rt; // the reposted status, or 0
        int visible; // 0 everyone, 6 the friends circle (mutual follows)
        double[] geo; // latitude, longitude
        List<String> pics = new ArrayList<String>(); // pic_ids
    }

    private static class Comment extends Item {
        long status;
        long reply; // the comment it replies to, or 0
        long floor; // the comment on whose floors it is (the one it replies to, or that one's), or 0
    }

    private static class Message extends Item {
        long to;
        String fid; // an uploaded picture, or null
        Set<Long> deletedFor = new HashSet<Long>();
    }

    private static class Group {
        String gid, title;
        long owner;
        Set<Long> members = new LinkedHashSet<Long>();
    }

    private static class Failure extends RuntimeException {
        final int status, code;

        Failure(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private static class Call {
        String api, base;
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        Person me;
        byte[] file; // the file part of a multipart body
        String fileName;

        String get(String k) {
            List<String> v = params.get(k);
            return v == null ? null : v.get(0);
        }

        String need(String k) {
            String v = get(k);
            if (v == null || v.trim().isEmpty()) throw new Failure(400, 10016, "miss required parameter (" + k + ")");
            return v;
        }

        long num(String k, long def) {
            String v = get(k);
            try {
                return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new Failure(400, 10017, "parameter (" + k + ")'s value invalid");
            }
        }
    }

    private MicroblogServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one). */
    public static MicroblogServer start(int port) throws IOException {
        return new MicroblogServer(port);
    }

    public static void main(String[] args) throws IOException {
        MicroblogServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.demo();
        System.out.println(server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // Seeding

    /** Returns the uid of the user with this screen name, creating the user if there is none. */
    public synchronized long addUser(String name) {
        for (Person p : people.values()) if (p.name.equals(name)) return p.id;
        Person p = new Person();
        p.id = ++seq;
        p.name = name;
        people.put(p.id, p);
        return p.id;
    }

    /** Issues a new access token for the user. */
    public synchronized String login(long uid) {
        person(uid);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new long[]{uid, System.currentTimeMillis() + TOKEN_LIFE * 1000});
        return token;
    }

    public synchronized void expire(String token) {
        long[] t = tokens.get(token);
        if (t != null) t[1] = 0;
    }

    public synchronized void follow(long uid, long target) {
        follow(person(uid), person(target), true);
    }

    /** Creates a group of uid's followings and returns its gid (the list_id). */
    public synchronized String addGroup(long uid, String title, long... members) {
        Group g = new Group();
        g.gid = String.valueOf(++seq);
        g.owner = person(uid).id;
        g.title = title;
        for (long m : members) g.members.add(person(m).id);
        groups.put(g.gid, g);
        return g.gid;
    }

    /** Posts a status as uid (links become short urls) and returns its id. */
    public synchronized long post(long uid, String text) {
        person(uid);
        Matcher m = LINK.matcher(text);
        StringBuffer shortened = new StringBuffer();
        while (m.find()) {
            String link = m.group(), shortLink = link;
            if (!link.startsWith(SHORT)) {
                shortLink = longToShort.get(link);
                if (shortLink == null) {
                    shortLink = SHORT + Long.toString(++seq, 36);
                    shortToLong.put(shortLink, link);
                    longToShort.put(link, shortLink);
                }
            }
            m.appendReplacement(shortened, Matcher.quoteReplacement(shortLink));
        }
        m.appendTail(shortened);
        for (Post p : posts.descendingMap().values()) {
            if (p.uid != uid) continue;
            if (p.text.equals(shortened.toString())) throw new Failure(400, 20019, "repeat content");
            break;
        }
        Post p = new Post();
        p.id = ++seq;
        p.uid = uid;
        p.text = shortened.toString();
        posts.put(p.id, p);
        return p.id;
    }

    /** Posts text as uid at latitude lat, longitude lon and returns the status id. */
    public synchronized long postAt(long uid, String text, double lat, double lon) {
        Post p = posts.get(post(uid, text));
        p.geo = new double[]{lat, lon};
        return p.id;
    }

    /** Posts text with pictures (their bytes, each a .jpg) as uid and returns the status id. */
    public synchronized long postPicture(long uid, String text, byte[]... files) {
        Post p = posts.get(post(uid, text));
        for (byte[] picture : files) {
            String id = "p" + (++seq) + ".jpg";
            pictures.put(id, picture);
            p.pics.add(id);
        }
        return p.id;
    }

    /** Reposts the status id as uid and returns the repost's id. */
    public synchronized long repost(long uid, long id, String text) {
        Post p = posts.get(post(uid, text == null || text.isEmpty() ? "Repost" : text));
        p.rt = status(id).id;
        return p.id;
    }

    /** Comments on the status id as uid and returns the comment's id. */
    public synchronized long comment(long uid, long id, String text) {
        Comment k = new Comment();
        k.id = ++seq;
        k.uid = person(uid).id;
        k.status = status(id).id;
        k.text = text;
        comments.put(k.id, k);
        return k.id;
    }

    /** Replies to the comment cid as uid and returns the reply's id. */
    public synchronized long reply(long uid, long cid, String text) {
        Comment to = comments.get(cid);
        Comment k = comments.get(comment(uid, to.status, text));
        k.reply = to.id;
        k.floor = to.floor != 0 ? to.floor : to.id;
        return k.id;
    }

    /** Sends a direct message from uid to the user to and returns its id. */
    public synchronized long message(long uid, long to, String text) {
        Person from = person(uid), dest = person(to);
        if (dest.blocks.contains(from.id)) throw new Failure(403, 20016, "blocked by the user");
        Message m = new Message();
        m.id = ++seq;
        m.uid = from.id;
        m.to = dest.id;
        m.text = text;
        messages.put(m.id, m);
        unread(dest, "dm");
        return m.id;
    }

    /** The texts of the messages between uid and other that uid still sees, oldest first. */
    public synchronized List<String> messageTexts(long uid, long other) {
        List<String> list = new ArrayList<String>();
        for (Message m : between(uid, other)) list.add(0, m.text);
        return list;
    }

    /** uid likes the status id. */
    public synchronized void like(long uid, long id) {
        if (status(id).likes.add(person(uid).id)) unread(people.get(status(id).uid), "attitude");
    }

    /** Seeds a small world around the user "demo" and returns its uid. */
    public synchronized long demo() {
        long me = addUser("demo"), alice = addUser("alice"), bob = addUser("bob");
        follow(me, alice);
        follow(me, bob);
        follow(alice, me);
        addGroup(me, "Close friends", alice);
        post(bob, "Hello, this is bob.");
        post(alice, "Worth reading: https://example.com/microblog");
        post(me, "My first post");
        long morning = post(alice, "Good morning!");
        comment(bob, morning, "Morning, alice!");
        comments.get(comment(me, morning, "Have a nice day")).likes.add(bob);
        like(bob, morning);
        repost(me, morning, "Look at this");
        return me;
    }

    // HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        Call c = new Call();
        try {
            c.api = api(path);
            c.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            parse(ex.getRequestURI().getRawQuery(), c.params);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = read(ex.getRequestBody());
            String body = new String(raw, "UTF-8").trim();
            if (contentType != null && contentType.startsWith("multipart")) {
                multipart(raw, contentType, c);
            } else if (body.startsWith("{")) {
                for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) add(c.params, e.getKey(), String.valueOf(e.getValue()));
            } else {
                parse(body, c.params);
            }
            if (path.startsWith("/avatar/")) {
                type = "image/png";
                // Any path under /avatar/ gets a generated 64 by 64 square, even for a uid with no
                // user, whereas the real service returns the picture each user has set.
                out = avatar(path);
            } else if (path.startsWith("/pic/")) {
                // Only the last path segment is read, so the size segments used in status JSON
                // (thumbnail, bmiddle, large) all return the uploaded bytes unchanged, whereas the
                // real service scales pictures for its smaller sizes.
                String name = path.substring(path.lastIndexOf('/') + 1);
                synchronized (this) {
                    out = pictures.get(name);
                }
                if (out == null) throw new Failure(404, 20101, "picture does not exist");
                type = URLConnection.guessContentTypeFromName(name);
            } else if (c.api.equals("mss/msget")) {
                String fid = c.need("fid");
                synchronized (this) {
                    out = pictures.get(fid);
                }
                if (out == null) throw new Failure(404, 20101, "file does not exist");
                type = URLConnection.guessContentTypeFromName(fid);
            } else if (c.api.equals("oauth2/authorize")) {
                // Signing in needs only a screen name, with no password, and an unknown name
                // creates a new user. The client_id and redirect_uri are not checked against any
                // registered client, unlike an OAuth 2 authorization server, which authenticates
                // the user and verifies the client before issuing a code.
                String to = c.need("redirect_uri"), name = c.get("name");
                if (name == null || name.trim().isEmpty()) {
                    type = "text/html;charset=UTF-8";
                    out = page(to).getBytes("UTF-8");
                } else {
                    String code = UUID.randomUUID().toString().replace("-", "");
                    synchronized (this) {
                        codes.put(code, addUser(name.trim()));
                    }
                    // The redirect carries only code, so a state parameter sent with the request
                    // is not echoed back, although OAuth 2 requires the authorization server to
                    // return state whenever the request includes it.
                    ex.getResponseHeaders().set("Location", to + (to.contains("?") ? "&" : "?") + "code=" + code);
                    status = 302;
                    out = new byte[0];
                }
            } else {
                Object r;
                synchronized (this) {
                    r = route(c);
                }
                out = JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8");
            }
        } catch (Failure f) {
            status = f.status;
            out = error(f.getMessage(), f.code, path);
        } catch (Exception e) {
            status = 500;
            out = error(String.valueOf(e), 10001, path);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }

    private Object route(Call c) {
        String api = c.api;
        // Only the code is checked here; grant_type, client_id, client_secret and redirect_uri are
        // never read. An OAuth 2 token endpoint checks the grant type and authenticates a
        // confidential client before exchanging a code.
        if (api.equals("oauth2/access_token")) return issue(c.need("code"));
        if (api.equals("v3/ip")) {
            // No address is read from the request, so every caller gets the same fixed city and
            // rectangle, whereas an IP locating service answers according to the address it is
            // asked about.
            JSONObject o = new JSONObject();
            o.put("status", "1");
            o.put("info", "OK");
            o.put("city", ipCity);
            o.put("rectangle", ipRectangle);
            return o;
        }
        long[] token = tokens.get(c.get("access_token"));
        if (token == null || token[1] < System.currentTimeMillis()) throw new Failure(403, EXPIRED_TOKEN, "expired_token");
        Person me = c.me = person(token[0]);
        if (api.equals("users/show")) return user(target(c), c);
        if (api.equals("place/nearby_timeline") || api.equals("nearby_users/list")) return nearby(c, api.startsWith("place"));
        if (api.equals("2/cardlist") && String.valueOf(c.get("containerid")).startsWith("user_search_")) {
            return searchUser(c, person(Long.parseLong(c.get("containerid").substring(12))));
        }
        if (api.equals("2/cardlist") && String.valueOf(c.get("containerid")).startsWith("search_")) return search(c);
        if (api.equals("2/cardlist") && String.valueOf(c.get("containerid")).startsWith("102803_ctg1_")) return hotChannel(c);
        if (api.equals("page/get_search_suggest")) {
            String q = query(c.need("page_id"));
            JSONArray users = new JSONArray();
            for (Long uid : me.follows) {
                if (users.size() < c.num("count", 20) && people.get(uid).name.toLowerCase(Locale.ROOT).contains(q)) {
                    users.add(user(people.get(uid), c));
                }
            }
            JSONObject o = new JSONObject();
            o.put("users", users);
            o.put("total_number", users.size());
            return o;
        }
        if (api.equals("friendships/create") || api.equals("friendships/destroy")) {
            return user(follow(me, target(c), api.endsWith("create")), c);
        }
        if (api.equals("groups/allgroups") || api.equals("friendships/groups")) return groups(c);
        if (api.equals("friendships/friends") || api.equals("friendships/followers")) {
            Person who = c.get("uid") == null ? me : person(c.num("uid", 0));
            List<Long> ids = new ArrayList<Long>();
            if (api.endsWith("friends")) {
                ids.addAll(who.follows);
            } else {
                for (Person p : people.values()) if (p.follows.contains(who.id)) ids.add(p.id);
            }
            return friends(c, ids);
        }
        if (api.equals("groups/allmembers")) return friends(c, new ArrayList<Long>(myGroup(c, c.need("list_id")).members));
        if (api.equals("groups/create")) {
            Group g = groups.get(addGroup(me.id, c.need("name")));
            return group(g);
        }
        if (api.equals("groups/destroy")) return group(groups.remove(myGroup(c, c.need("list_id")).gid));
        if (api.equals("groups/members_destroy") || api.equals("groups/update_lists")) {
            long uid = person(c.num("uid", 0)).id;
            if (api.endsWith("members_destroy")) {
                if (!myGroup(c, c.need("list_id")).members.remove(uid)) throw new Failure(400, 20605, "not a member");
            } else {
                for (String gid : c.need("add_list_ids").split(",")) myGroup(c, gid.trim()).members.add(uid);
            }
            JSONObject o = new JSONObject();
            o.put("result", true);
            return o;
        }
        if (api.equals("statuses/friends_timeline") || api.equals("statuses/home_timeline")) {
            Set<Long> authors = new HashSet<Long>(me.follows);
            authors.add(me.id);
            if (c.num("max_id", 0) <= 0 && c.num("page", 1) <= 1 && !posts.isEmpty()) me.seen = posts.lastKey();
            return timeline(c, authors);
        }
        if (api.equals("groups/timeline")) {
            Group g = groups.get(c.need("list_id"));
            if (g == null || g.owner != me.id) throw new Failure(400, 20603, "list does not exist");
            return timeline(c, g.members);
        }
        if (api.equals("statuses/user_timeline")) {
            return timeline(c, Collections.singleton(c.get("uid") == null ? me.id : person(c.num("uid", 0)).id));
        }
        if (api.equals("statuses/update") || api.equals("statuses/upload_url_text")) return status(send(c), c);
        if (api.equals("statuses/upload_pic")) {
            if (c.file == null) throw new Failure(400, 10016, "miss required parameter (pic)");
            String name = c.fileName == null ? "" : c.fileName.toLowerCase(Locale.US);
            String id = "p" + (++seq) + (name.endsWith(".gif") ? ".gif" : name.endsWith(".png") ? ".png" : ".jpg");
            pictures.put(id, c.file);
            JSONObject o = new JSONObject();
            o.put("pic_id", id);
            return o;
        }
        if (api.equals("statuses/show")) return status(status(c.num("id", 0)), c);
        if (api.equals("statuses/destroy")) {
            Post p = status(c.num("id", 0));
            if (p.uid != me.id) throw new Failure(403, 20102, "not your own status");
            JSONObject r = status(p, c);
            posts.remove(p.id);
            for (Person x : people.values()) x.favorites.remove(p.id);
            return r;
        }
        if (api.equals("favorites/create") || api.equals("favorites/destroy")) {
            Post p = status(c.num("id", 0));
            if (api.endsWith("create")) {
                if (me.favorites.containsKey(p.id)) throw new Failure(400, 20704, "already favorited");
                me.favorites.put(p.id, System.currentTimeMillis());
            } else if (me.favorites.remove(p.id) == null) {
                throw new Failure(400, 20705, "not favorited");
            }
            return favorite(p, c);
        }
        if (api.equals("2/favorites")) {
            List<Long> ids = new ArrayList<Long>(me.favorites.keySet());
            Collections.reverse(ids);
            int[] r = range(c, ids.size());
            JSONArray list = new JSONArray();
            for (Long id : ids.subList(r[0], r[1])) list.add(favorite(posts.get(id), c));
            JSONObject o = new JSONObject();
            o.put("favorites", list);
            o.put("total_number", ids.size());
            return o;
        }
        if (api.equals("statuses/repost")) return status(posts.get(repost(me.id, c.num("id", 0), c.get("status"))), c);
        if (api.equals("statuses/repost_timeline")) return items(c, reposts(status(c.num("id", 0)).id), "reposts");
        if (api.equals("comments/create")) return comment(comments.get(comment(me.id, c.num("id", 0), c.need("comment"))), c);
        if (api.equals("comments/reply")) {
            Comment to = comments.get(c.num("cid", 0));
            if (to == null || to.status != status(c.num("id", 0)).id) throw new Failure(400, 20201, "target comment does not exist");
            return comment(comments.get(reply(me.id, to.id, c.need("comment"))), c);
        }
        if (api.equals("comments/build_comments")) {
            if (c.num("fetch_level", 0) == 1) return items(c, floorsOf(c.num("id", 0)), "comments");
            return withFloors(c, topOf(status(c.num("id", 0)).id));
        }
        if (api.equals("comments/to_me") || api.equals("comments/by_me") || api.equals("comments/mentions")) {
            return myComments(c, api.substring(9));
        }
        if (api.equals("statuses/mentions")) return timeline(c, people.keySet(), me.name);
        if (api.equals("like/to_me")) return likesToMe(c);
        if (api.equals("comments/hot_timeline")) {
            List<Comment> hot = topOf(status(c.num("id", 0)).id);
            Collections.sort(hot, new java.util.Comparator<Comment>() {
                @Override
                public int compare(Comment x, Comment y) {
                    int byLikes = y.likes.size() - x.likes.size();
                    return byLikes != 0 ? byLikes : Long.compare(y.id, x.id);
                }
            });
            return withFloors(c, hot);
        }
        if (api.equals("comments/destroy")) {
            Comment k = comments.get(c.num("cid", 0));
            if (k == null) throw new Failure(400, 20201, "target comment does not exist");
            if (k.uid != me.id && posts.get(k.status).uid != me.id) throw new Failure(403, 20206, "not your own comment");
            JSONObject r = comment(k, c);
            comments.remove(k.id);
            return r;
        }
        if (api.equals("like/show")) {
            JSONArray users = new JSONArray();
            for (Long uid : status(c.num("id", 0)).likes) users.add(user(people.get(uid), c));
            JSONObject o = new JSONObject();
            o.put("users", users);
            o.put("total_number", users.size());
            return o;
        }
        if (api.equals("like/update") || api.equals("like/cancel_like")) {
            Comment k = comments.get(c.num("object_id", 0));
            if (k == null) throw new Failure(400, 20201, "target comment does not exist");
            if (api.endsWith("update")) k.likes.add(me.id);
            else k.likes.remove(me.id);
            JSONObject o = new JSONObject();
            o.put("result", true);
            return o;
        }
        if (api.equals("remind/unread_count")) return unread(me);
        if (api.equals("remind/set_count")) {
            String type = c.need("type");
            me.unread.remove(type);
            if (type.equals("status") && !posts.isEmpty()) me.seen = posts.lastKey();
            return unread(me);
        }
        if (api.equals("short_url/info")) {
            JSONArray urls = new JSONArray();
            List<String> asked = c.params.get("url_short");
            for (String s : asked == null ? Collections.<String>emptyList() : asked) {
                if (!shortToLong.containsKey(s)) continue;
                JSONObject u = new JSONObject();
                u.put("url_short", s);
                u.put("url_long", shortToLong.get(s));
                u.put("type", 0);
                u.put("result", true);
                // A link to a page of a picture held here carries that picture
                String pic = shortToLong.get(s).substring(shortToLong.get(s).lastIndexOf('/') + 1);
                if (pictures.containsKey(pic)) {
                    JSONObject object = new JSONObject(), annotation = new JSONObject();
                    object.put("repostImage", c.base + "pic/large/" + pic);
                    annotation.put("object_type", "photo");
                    annotation.put("object", object);
                    u.put("annotations", Collections.singletonList(annotation));
                }
                urls.add(u);
            }
            JSONObject o = new JSONObject();
            o.put("urls", urls);
            return o;
        }
        if (api.equals("statuses/unread_hot_timeline")) return hot(c);
        if (api.equals("search/statuses")) {
            // A topic's timeline: the statuses whose text holds q ("#tag#"), newest first, by page
            String q = c.need("q").toLowerCase(Locale.ROOT);
            List<Post> found = new ArrayList<Post>();
            for (Post p : posts.descendingMap().values()) {
                if (visibleTo(p, me) && p.text.toLowerCase(Locale.ROOT).contains(q)) found.add(p);
            }
            int[] r = range(c, found.size());
            JSONArray list = new JSONArray();
            for (Post p : found.subList(r[0], r[1])) list.add(status(p, c));
            JSONObject o = new JSONObject();
            o.put("statuses", list);
            o.put("total_number", found.size());
            return o;
        }
        if (api.endsWith("portal.php") && "get_topic_weibo".equals(c.get("a"))) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, List<Post>> e : tagList()) {
                Post last = e.getValue().get(0);
                JSONObject o = new JSONObject();
                o.put("card_type_name", "#" + e.getKey() + "#");
                o.put("desc1", e.getValue().size() + " posts");
                o.put("desc2", last.text);
                o.put("pic", c.base + "avatar/" + last.uid + ".png");
                list.add(o);
            }
            JSONObject o = new JSONObject();
            o.put("data", list);
            return o;
        }
        if (api.startsWith("direct_messages/") || api.equals("public/messages") || api.equals("blocks/create")
                || api.startsWith("fileplatform/")) {
            return directMessages(c);
        }
        if (api.endsWith("portal.php") && "search_topic".equals(c.get("a"))) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, List<Post>> e : tagList()) {
                JSONObject o = new JSONObject();
                o.put("title", e.getKey());
                o.put("number", String.valueOf(e.getValue().size()));
                list.add(o);
            }
            JSONObject o = new JSONObject();
            o.put("data", list);
            return o;
        }
        throw new Failure(404, 10020, "api not found: " + api);
    }

    /**
     * Direct messages. The inbox lists the users followed or written to; messages from the others
     * are the "public" ones. Deleting a conversation hides it from the one who deletes it.
     */
    private Object directMessages(Call c) {
        String api = c.api;
        Person me = c.me;
        JSONObject o = new JSONObject();
        if (api.equals("direct_messages/user_list")) {
            List<Long> partners = new ArrayList<Long>();
            for (Message m : messages.descendingMap().values()) {
                long other = m.uid == me.id ? m.to : m.uid;
                if (m.deletedFor.contains(me.id) || partners.contains(other) || !inInbox(me, other)) continue;
                partners.add(other);
            }
            int from = (int) Math.min(Math.max(c.num("cursor", 0), 0), partners.size());
            int count = (int) c.num("count", 20);
            JSONArray list = new JSONArray();
            for (Long other : partners.subList(from, Math.min(from + Math.max(count, 1), partners.size()))) {
                JSONObject u = new JSONObject();
                u.put("user", user(people.get(other), c));
                u.put("direct_message", message(between(me.id, other).get(0), c));
                // The per-conversation unread_count is always 0 here, even though message() raises
                // the recipient's "dm" total, which remind/unread_count does report.
                u.put("unread_count", 0);
                list.add(u);
            }
            o.put("user_list", list);
            o.put("totalNumber", partners.size());
            o.put("next_cursor", from + list.size() < partners.size() ? from + list.size() : 0);
            return o;
        }
        if (api.equals("direct_messages/conversation")) {
            List<Message> all = between(me.id, person(c.num("uid", 0)).id);
            long since = c.num("since_id", 0), max = c.num("max_id", 0);
            int count = (int) c.num("count", 20);
            JSONArray list = new JSONArray();
            for (Message m : all) {
                if (m.id > since && (max <= 0 || m.id <= max) && list.size() < count) list.add(message(m, c));
            }
            o.put("direct_messages", list);
            o.put("total_number", all.size());
            // Both cursors are always 0, so paging through a conversation works only with since_id
            // and max_id; the count limit keeps the newest messages within that window.
            o.put("next_cursor", 0);
            o.put("previous_cursor", 0);
            return o;
        }
        if (api.equals("public/messages")) {
            List<Message> all = new ArrayList<Message>();
            for (Message m : messages.descendingMap().values()) {
                if (m.to == me.id && !m.deletedFor.contains(me.id) && !inInbox(me, m.uid)) all.add(m);
            }
            int[] r = range(c, all.size());
            JSONArray list = new JSONArray();
            for (Message m : all.subList(r[0], r[1])) list.add(message(m, c));
            o.put("direct_messages", list);
            o.put("total_number", all.size());
            return o;
        }
        if (api.equals("direct_messages/create")) {
            Person to = target(c);
            String fid = c.get("fids");
            if (fid != null && !pictures.containsKey(fid)) throw new Failure(400, 20101, "file does not exist");
            if (fid == null) c.need("text");
            long id = message(me.id, to.id, c.get("text") == null ? "" : c.get("text"));
            messages.get(id).fid = fid;
            return message(messages.get(id), c);
        }
        if (api.equals("direct_messages/destroy_batch")) {
            long other = target(c).id;
            for (Message m : between(me.id, other)) m.deletedFor.add(me.id);
            o.put("result", true);
            return o;
        }
        if (api.equals("blocks/create")) {
            Person other = target(c);
            me.blocks.add(other.id);
            return user(other, c);
        }
        if (api.equals("fileplatform/init")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            fileTokens.put(token, me.id);
            o.put("fileToken", token);
            o.put("length", c.num("length", 0));
            o.put("urlTag", "dm");
            return o;
        }
        if (api.equals("fileplatform/upload")) {
            Long owner = fileTokens.remove(c.need("filetoken"));
            if (owner == null || owner != me.id) throw new Failure(400, 10017, "parameter (filetoken)'s value invalid");
            if (c.file == null) throw new Failure(400, 10016, "miss required parameter (file)");
            String name = c.fileName == null ? "" : c.fileName.toLowerCase(Locale.US);
            String fid = "f" + (++seq) + (name.endsWith(".gif") ? ".gif" : name.endsWith(".png") ? ".png" : ".jpg");
            pictures.put(fid, c.file);
            o.put("fid", fid);
            return o;
        }
        throw new Failure(404, 10020, "api not found: " + api);
    }

    /** The inbox holds the users followed and those written to; blocked users are left out. */
    private boolean inInbox(Person me, long other) {
        if (me.blocks.contains(other)) return false;
        if (me.follows.contains(other)) return true;
        for (Message m : messages.values()) if (m.uid == me.id && m.to == other) return true;
        return false;
    }

    /** The messages between uid and other that uid sees, newest first. */
    private List<Message> between(long uid, long other) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages.descendingMap().values()) {
            if (m.deletedFor.contains(uid)) continue;
            if ((m.uid == uid && m.to == other) || (m.uid == other && m.to == uid)) list.add(m);
        }
        return list;
    }

    private JSONObject message(Message m, Call c) {
        JSONObject o = new JSONObject();
        o.put("id", m.id);
        o.put("idstr", String.valueOf(m.id));
        o.put("created_at", date(m.time));
        o.put("text", m.text);
        o.put("sender_id", m.uid);
        o.put("recipient_id", m.to);
        o.put("sender", user(people.get(m.uid), c));
        o.put("recipient", user(people.get(m.to), c));
        if (m.fid != null) o.put("att_ids", Collections.singletonList(m.fid));
        return o;
    }

    /** Posts of everyone from the last days, the most liked, commented and reposted first; by count / page. */
    private JSONObject hot(Call c) {
        List<Post> all = hotPosts(0);
        int[] r = range(c, all.size());
        JSONArray list = new JSONArray();
        for (Post p : all.subList(r[0], r[1])) list.add(status(p, c));
        JSONObject o = new JSONObject();
        o.put("statuses", list);
        o.put("total_number", all.size());
        return o;
    }

    /**
     * A hot channel, cardlist containerid "102803_ctg1_" + n + ...: the hot posts, only the
     * original ones (n 1) or those with pictures (n 2), others all; as cards, by count / page.
     */
    private JSONObject hotChannel(Call c) {
        String id = c.get("containerid").substring(12);
        return cards(c, hotPosts(Integer.parseInt(id.substring(0, id.indexOf('_')))), new JSONArray());
    }

    /** The page (count / page) of the posts as cards, after the cards given. */
    private JSONObject cards(Call c, List<Post> found, JSONArray cards) {
        int[] r = range(c, found.size());
        for (Post p : found.subList(r[0], r[1])) {
            JSONObject card = new JSONObject();
            card.put("card_type", 9);
            card.put("mblog", status(p, c));
            cards.add(card);
        }
        JSONObject o = new JSONObject();
        o.put("cards", cards);
        return o;
    }

    /** Posts of everyone from the last days, the hottest first; feature 1 original only, 2 with pictures only. */
    private List<Post> hotPosts(int feature) {
        List<Post> all = new ArrayList<Post>();
        long since = System.currentTimeMillis() - HOT_DAYS * 24 * 3600 * 1000;
        for (Post p : posts.descendingMap().values()) {
            if (p.time >= since && !(feature == 1 && p.rt != 0) && !(feature == 2 && p.pics.isEmpty())) all.add(p);
        }
        final Map<Long, Integer> score = new HashMap<Long, Integer>();
        for (Post p : all) score.put(p.id, p.likes.size() + commentsOf(p.id).size() + reposts(p.id).size());
        Collections.sort(all, new java.util.Comparator<Post>() {
            @Override
            public int compare(Post x, Post y) {
                int byScore = score.get(y.id) - score.get(x.id);
                return byScore != 0 ? byScore : Long.compare(y.id, x.id);
            }
        });
        return all;
    }

    /** The #tags# of all posts, by the number of posts that name them; each with its posts, newest first. */
    private List<Map.Entry<String, List<Post>>> tagList() {
        Map<String, List<Post>> byTag = new LinkedHashMap<String, List<Post>>();
        for (Post p : posts.descendingMap().values()) {
            Set<String> seen = new HashSet<String>();
            Matcher m = TAG.matcher(p.text);
            while (m.find()) {
                String tag = m.group(1).trim();
                if (!seen.add(tag)) continue;
                List<Post> list = byTag.get(tag);
                if (list == null) byTag.put(tag, list = new ArrayList<Post>());
                list.add(p);
            }
        }
        List<Map.Entry<String, List<Post>>> list = new ArrayList<Map.Entry<String, List<Post>>>(byTag.entrySet());
        Collections.sort(list, new java.util.Comparator<Map.Entry<String, List<Post>>>() {
            @Override
            public int compare(Map.Entry<String, List<Post>> x, Map.Entry<String, List<Post>> y) {
                int byCount = y.getValue().size() - x.getValue().size();
                return byCount != 0 ? byCount : Long.compare(y.getValue().get(0).id, x.getValue().get(0).id);
            }
        });
        return list;
    }

    // State

    /**
     * A new status of the caller: status, visible (0 or 6), lat and long, and pic_id (uploaded
     * pictures, comma-separated, at most 9).
     */
    private Post send(Call c) {
        List<String> pics = new ArrayList<String>();
        if (c.get("pic_id") != null) {
            for (String id : c.get("pic_id").split(",")) {
                if (!pictures.containsKey(id.trim())) throw new Failure(400, 20012, "picture does not exist: " + id);
                pics.add(id.trim());
            }
        }
        if (pics.size() > 9) throw new Failure(400, 20016, "too many pictures");
        int visible = (int) c.num("visible", 0);
        if (visible != 0 && visible != 6) throw new Failure(400, 10017, "parameter (visible)'s value invalid");
        double[] geo = null;
        if (c.get("lat") != null && c.get("long") != null) {
            try {
                geo = new double[]{Double.parseDouble(c.get("lat")), Double.parseDouble(c.get("long"))};
            } catch (NumberFormatException e) {
                throw new Failure(400, 10017, "parameter (lat, long)'s value invalid");
            }
        }
        Post p = posts.get(post(c.me.id, c.need("status")));
        p.visible = visible;
        p.geo = geo;
        p.pics = pics;
        return p;
    }

    /** A friends-circle status shows to its author and the author's mutual follows only. */
    private boolean visibleTo(Post p, Person viewer) {
        return p.visible != 6 || p.uid == viewer.id
                || viewer.follows.contains(p.uid) && people.get(p.uid).follows.contains(viewer.id);
    }

    private Person person(long uid) {
        Person p = people.get(uid);
        if (p == null) throw new Failure(400, 20003, "user does not exist");
        return p;
    }

    private Person target(Call c) {
        if (c.get("uid") != null) return person(c.num("uid", 0));
        String name = c.need("screen_name");
        for (Person p : people.values()) if (p.name.equals(name)) return p;
        throw new Failure(400, 20003, "user does not exist");
    }

    private Post status(long id) {
        Post p = posts.get(id);
        if (p == null) throw new Failure(400, 20101, "target weibo does not exist");
        return p;
    }

    private Person follow(Person me, Person other, boolean on) {
        if (me == other) throw new Failure(400, 20504, "can not follow yourself");
        if (on && !me.follows.add(other.id)) throw new Failure(400, 20506, "already followed");
        if (!on && !me.follows.remove(other.id)) throw new Failure(400, 20522, "not followed");
        if (on) unread(other, "follower");
        return other;
    }

    /** One more unread item of the type for p, until p reads it (remind/set_count). */
    private static void unread(Person p, String type) {
        Integer n = p.unread.get(type);
        p.unread.put(type, n == null ? 1 : n + 1);
    }

    private JSONObject issue(String code) {
        Long uid = codes.remove(code);
        if (uid == null) throw new Failure(400, 21325, "invalid_grant");
        JSONObject o = new JSONObject();
        o.put("access_token", login(uid));
        o.put("expires_in", TOKEN_LIFE);
        o.put("remind_in", String.valueOf(TOKEN_LIFE));
        o.put("uid", String.valueOf(uid));
        return o;
    }

    // JSON

    private JSONObject user(Person u, Call c) {
        JSONObject o = new JSONObject();
        o.put("id", u.id);
        o.put("idstr", String.valueOf(u.id));
        o.put("screen_name", u.name);
        o.put("name", u.name);
        // The remark, description, location, gender and verification fields have the same fixed
        // values for every user; only the name, counts, follow flags, avatar link and creation
        // time come from stored state, whereas the real service returns each user's own profile.
        o.put("remark", "");
        o.put("description", "");
        o.put("location", "");
        o.put("gender", "n");
        String avatar = c.base + "avatar/" + u.id + ".png";
        o.put("profile_image_url", avatar);
        o.put("avatar_large", avatar);
        o.put("avatar_hd", avatar);
        int fans = 0, count = 0;
        for (Person p : people.values()) if (p.follows.contains(u.id)) fans++;
        for (Post p : posts.values()) if (p.uid == u.id) count++;
        o.put("followers_count", fans);
        o.put("friends_count", u.follows.size());
        o.put("statuses_count", count);
        o.put("favourites_count", u.favorites.size());
        o.put("following", c.me.follows.contains(u.id));
        o.put("follow_me", u.follows.contains(c.me.id));
        o.put("verified", false);
        o.put("verified_type", -1);
        o.put("created_at", date(u.created));
        return o;
    }

    private JSONObject status(Post p, Call c) {
        JSONObject o = new JSONObject();
        o.put("id", p.id);
        o.put("idstr", String.valueOf(p.id));
        o.put("mid", String.valueOf(p.id));
        o.put("text", p.text);
        o.put("created_at", date(p.time));
        // The source is always "web", and truncated and isLongText are always false, however long
        // the text is. The real service reports the posting client and marks long texts, so the
        // app's long-text expansion is never triggered by this server.
        o.put("source", "web");
        o.put("user", user(people.get(p.uid), c));
        o.put("favorited", c.me.favorites.containsKey(p.id));
        o.put("truncated", false);
        o.put("isLongText", false);
        o.put("reposts_count", reposts(p.id).size());
        o.put("comments_count", commentsOf(p.id).size());
        o.put("attitudes_count", p.likes.size());
        o.put("isLike", p.likes.contains(c.me.id));
        if (posts.containsKey(p.rt)) o.put("retweeted_status", status(posts.get(p.rt), c));
        JSONArray pics = new JSONArray();
        for (String id : p.pics) {
            JSONObject u = new JSONObject();
            u.put("thumbnail_pic", c.base + "pic/thumbnail/" + id);
            pics.add(u);
        }
        o.put("pic_urls", pics);
        o.put("pic_ids", p.pics);
        if (!p.pics.isEmpty()) {
            o.put("thumbnail_pic", c.base + "pic/thumbnail/" + p.pics.get(0));
            o.put("bmiddle_pic", c.base + "pic/bmiddle/" + p.pics.get(0));
            o.put("original_pic", c.base + "pic/large/" + p.pics.get(0));
        }
        JSONObject visible = new JSONObject();
        visible.put("type", p.visible);
        visible.put("list_id", 0);
        o.put("visible", visible);
        if (p.geo != null) {
            JSONObject geo = new JSONObject();
            geo.put("type", "Point");
            geo.put("coordinates", p.geo);
            o.put("geo", geo);
        }
        return o;
    }

    private JSONObject comment(Comment k, Call c) {
        JSONObject o = new JSONObject(true);
        o.put("id", k.id);
        o.put("idstr", String.valueOf(k.id));
        o.put("user", user(people.get(k.uid), c));
        o.put("text", k.text);
        o.put("created_at", date(k.time));
        o.put("source", "web");
        o.put("like_counts", k.likes.size());
        o.put("isLike", k.likes.contains(c.me.id));
        if (comments.containsKey(k.reply)) {
            JSONObject to = comment(comments.get(k.reply), c);
            to.remove("reply_comment");
            o.put("reply_comment", to);
        }
        return o;
    }

    private List<Post> reposts(long id) {
        List<Post> list = new ArrayList<Post>();
        for (Post p : posts.descendingMap().values()) if (p.rt == id) list.add(p);
        return list;
    }

    /** The status's comments, newest first. */
    private List<Comment> commentsOf(long id) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment k : comments.descendingMap().values()) if (k.status == id) list.add(k);
        return list;
    }

    /** The status's comments that are on no other's floors, newest first. */
    private List<Comment> topOf(long id) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment k : commentsOf(id)) if (k.floor == 0) list.add(k);
        return list;
    }

    /** The replies on the comment's floors, oldest first. */
    private List<Comment> floorsOf(long id) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment k : comments.values()) if (k.floor == id) list.add(k);
        return list;
    }

    /**
     * The page of the comments (as items gives it), each with its first two floors ("comments") and,
     * when it has more, a more_info with the text "N replies".
     */
    private JSONObject withFloors(Call c, List<Comment> list) {
        JSONObject o = items(c, list, "comments");
        for (Object x : o.getJSONArray("comments")) {
            JSONObject k = (JSONObject) x;
            List<Comment> floors = floorsOf(k.getLongValue("id"));
            if (floors.isEmpty()) continue;
            JSONArray first = new JSONArray();
            for (Comment f : floors.subList(0, Math.min(2, floors.size()))) first.add(comment(f, c));
            k.put("comments", first);
            if (floors.size() > 2) {
                JSONObject more = new JSONObject();
                more.put("text", floors.size() + " replies");
                k.put("more_info", more);
            }
        }
        return o;
    }

    /**
     * Comments or reposts in the given order from max_id (inclusive; 0: the first) by count / page;
     * max_id answers the next one (0: none), total_number counts the whole list.
     */
    private JSONObject items(Call c, List<? extends Item> items, String key) {
        long max = c.num("max_id", 0);
        int from = 0;
        while (max > 0 && from < items.size() && items.get(from).id != max) from++;
        List<? extends Item> rest = items.subList(from, items.size());
        int[] r = range(c, rest.size());
        JSONArray list = new JSONArray();
        for (Item i : rest.subList(r[0], r[1])) list.add(i instanceof Post ? status((Post) i, c) : comment((Comment) i, c));
        JSONObject o = new JSONObject();
        o.put(key, list);
        o.put("total_number", items.size());
        o.put("max_id", r[1] < rest.size() ? rest.get(r[1]).id : 0);
        return o;
    }

    /**
     * The caller's comments by kind: "to_me" (others' on my statuses or replying to my comments),
     * "by_me", "mentions" (naming @me); newest first, by since_id / max_id / count, each with its
     * status.
     */
    private JSONObject myComments(Call c, String kind) {
        Person me = c.me;
        long since = c.num("since_id", 0), max = c.num("max_id", 0);
        c.params.remove("max_id"); // applied here: the app asks below the oldest shown
        List<Comment> list = new ArrayList<Comment>();
        for (Comment k : comments.descendingMap().values()) {
            Post p = posts.get(k.status);
            if (p == null || k.id <= since || max > 0 && k.id > max || !visibleTo(p, me)) continue;
            Comment to = comments.get(k.reply);
            boolean mine = kind.equals("by_me") ? k.uid == me.id
                    : kind.equals("mentions") ? mentions(k.text, me.name)
                    : k.uid != me.id && (p.uid == me.id || to != null && to.uid == me.id);
            if (mine) list.add(k);
        }
        JSONObject o = items(c, list, "comments");
        for (Object x : o.getJSONArray("comments")) {
            JSONObject k = (JSONObject) x;
            k.put("mid", k.get("id"));
            k.put("status", status(posts.get(comments.get(k.getLongValue("id")).status), c));
        }
        return o;
    }

    /** Whether the text names @name (not a longer name that starts with it). */
    private static boolean mentions(String text, String name) {
        return Pattern.compile("@" + Pattern.quote(name) + "(?![\\w-])").matcher(text).find();
    }

    /** Likes on the caller's statuses and comments, newest item first, by count / page. */
    private JSONObject likesToMe(Call c) {
        JSONArray all = new JSONArray();
        for (Post p : posts.descendingMap().values()) {
            if (p.uid != c.me.id) continue;
            for (Long uid : p.likes) {
                if (uid != c.me.id) all.add(like(uid, p, status(p, c), null, c));
            }
        }
        for (Comment k : comments.descendingMap().values()) {
            if (k.uid != c.me.id || !posts.containsKey(k.status)) continue;
            for (Long uid : k.likes) {
                if (uid != c.me.id) all.add(like(uid, k, status(posts.get(k.status), c), comment(k, c), c));
            }
        }
        int[] r = range(c, all.size());
        JSONObject o = new JSONObject();
        o.put("attitudes", new JSONArray(all.subList(r[0], r[1])));
        o.put("total_number", all.size());
        return o;
    }

    private JSONObject like(long uid, Item item, JSONObject status, JSONObject comment, Call c) {
        JSONObject o = new JSONObject();
        o.put("id", item.id * 100000 + uid);
        // No time is stored for a like, so the attitude shows the liked status's or comment's
        // creation time rather than the moment of the like, which the real service reports.
        o.put("created_at", date(item.time));
        o.put("source", "web");
        o.put("text", comment == null ? "Liked your post" : "Liked your comment");
        o.put("user", user(people.get(uid), c));
        o.put("status", status);
        if (comment != null) o.put("comment", comment);
        return o;
    }

    private JSONObject favorite(Post p, Call c) {
        JSONObject o = new JSONObject();
        o.put("status", status(p, c));
        Long time = c.me.favorites.get(p.id);
        o.put("favorited_time", date(time == null ? System.currentTimeMillis() : time));
        o.put("tags", new JSONArray());
        return o;
    }

    /**
     * The visible statuses posted within NEAR_METERS of lat/long, newest first, or their authors
     * (each once), by count / page.
     */
    private JSONObject nearby(Call c, boolean statuses) {
        double lat, lon;
        try {
            lat = Double.parseDouble(c.need("lat"));
            lon = Double.parseDouble(c.need("long"));
        } catch (NumberFormatException e) {
            throw new Failure(400, 10017, "parameter (lat, long)'s value invalid");
        }
        List<Post> near = new ArrayList<Post>();
        Set<Long> authors = new LinkedHashSet<Long>();
        for (Post p : posts.descendingMap().values()) {
            if (p.geo == null || !visibleTo(p, c.me)) continue;
            double dy = Math.toRadians(p.geo[0] - lat);
            double dx = Math.toRadians(p.geo[1] - lon) * Math.cos(Math.toRadians(lat));
            if (Math.sqrt(dx * dx + dy * dy) * 6371000 > NEAR_METERS) continue;
            near.add(p);
            authors.add(p.uid);
        }
        List<Long> ids = new ArrayList<Long>(authors);
        int[] r = range(c, statuses ? near.size() : ids.size());
        JSONArray list = new JSONArray();
        if (statuses) {
            for (Post p : near.subList(r[0], r[1])) list.add(status(p, c));
        } else {
            for (Long id : ids.subList(r[0], r[1])) list.add(user(people.get(id), c));
        }
        JSONObject o = new JSONObject();
        o.put(statuses ? "statuses" : "users", list);
        o.put("total_number", statuses ? near.size() : ids.size());
        return o;
    }

    /**
     * Statuses of the authors, newest first, by since_id / max_id (inclusive) / count / page;
     * feature 1: originals only (no reposts), 2: those with pictures.
     */
    private JSONObject timeline(Call c, Collection<Long> authors) {
        return timeline(c, authors, null);
    }

    /** As timeline(c, authors), only the statuses whose text names @mention (null: all). */
    private JSONObject timeline(Call c, Collection<Long> authors, String mention) {
        long since = c.num("since_id", 0), max = c.num("max_id", 0), feature = c.num("feature", 0);
        List<Post> all = new ArrayList<Post>();
        for (Post p : posts.descendingMap().values()) {
            if (feature == 1 && p.rt != 0 || feature == 2 && p.pics.isEmpty()) continue;
            if (mention != null && !mentions(p.text, mention)) continue;
            if (authors.contains(p.uid) && p.id > since && (max <= 0 || p.id <= max) && visibleTo(p, c.me)) all.add(p);
        }
        int[] r = range(c, all.size());
        JSONArray list = new JSONArray();
        for (Post p : all.subList(r[0], r[1])) list.add(status(p, c));
        long next = r[1] < all.size() ? all.get(r[1]).id : 0;
        JSONObject o = new JSONObject();
        o.put("statuses", list);
        o.put("total_number", all.size());
        o.put("since_id", r[1] > r[0] ? all.get(r[0]).id : since);
        o.put("max_id", next);
        o.put("next_cursor", next);
        o.put("previous_cursor", 0);
        return o;
    }

    /** The words searched: what follows the first ':' ("search_1002:word"), in lower case. */
    private static String query(String id) {
        return id.substring(id.indexOf(':') + 1).trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Search by containerid "search_" + type + ":" + words: 1002 users by name; statuses by text,
     * newest first (1004, with the users named so on its first page), most liked, commented and
     * reposted first (1005), or with pictures only (1003).
     */
    private JSONObject search(Call c) {
        String id = c.get("containerid");
        String q = query(id);
        int type = Integer.parseInt(id.substring(7, id.indexOf(':')));
        List<Person> named = new ArrayList<Person>();
        for (Person p : people.values()) if (p.name.toLowerCase(Locale.ROOT).contains(q)) named.add(p);
        JSONArray cards = new JSONArray();
        if (type == 1002 || (type == 1004 && c.num("page", 1) <= 1 && !named.isEmpty())) {
            int[] r = type == 1002 ? range(c, named.size()) : new int[]{0, Math.min(8, named.size())};
            JSONArray group = new JSONArray();
            for (Person p : named.subList(r[0], r[1])) {
                JSONObject card = new JSONObject();
                card.put("card_type", 10);
                card.put("user", user(p, c));
                group.add(card);
            }
            JSONObject card = new JSONObject();
            card.put("card_type", 11);
            card.put("card_group", group);
            cards.add(card);
        }
        if (type != 1002) {
            List<Post> found = new ArrayList<Post>();
            for (Post p : posts.descendingMap().values()) {
                if (visibleTo(p, c.me) && p.text.toLowerCase(Locale.ROOT).contains(q)
                        && (type != 1003 || !p.pics.isEmpty())) found.add(p);
            }
            if (type == 1005) {
                final Map<Long, Integer> score = new HashMap<Long, Integer>();
                for (Post p : found) score.put(p.id, p.likes.size() + commentsOf(p.id).size() + reposts(p.id).size());
                Collections.sort(found, new java.util.Comparator<Post>() {
                    @Override
                    public int compare(Post x, Post y) {
                        int byScore = score.get(y.id) - score.get(x.id);
                        return byScore != 0 ? byScore : Long.compare(y.id, x.id);
                    }
                });
            }
            return cards(c, found, cards);
        }
        JSONObject o = new JSONObject();
        o.put("cards", cards);
        return o;
    }

    /** The user's statuses whose text holds the query of container_ext ("query:" + words), as cards. */
    private JSONObject searchUser(Call c, Person u) {
        String q = String.valueOf(c.get("container_ext"));
        q = (q.startsWith("query:") ? q.substring(6) : q).trim().toLowerCase(Locale.ROOT);
        List<Post> found = new ArrayList<Post>();
        for (Post p : posts.descendingMap().values()) {
            if (p.uid == u.id && visibleTo(p, c.me) && p.text.toLowerCase(Locale.ROOT).contains(q)) found.add(p);
        }
        return cards(c, found, new JSONArray());
    }

    private Group myGroup(Call c, String gid) {
        Group g = groups.get(gid);
        if (g == null || g.owner != c.me.id) throw new Failure(400, 20603, "list does not exist");
        return g;
    }

    private static JSONObject group(Group g) {
        JSONObject o = new JSONObject();
        o.put("gid", g.gid);
        o.put("idstr", g.gid);
        o.put("title", g.title);
        o.put("name", g.title);
        return o;
    }

    /** A page of users by cursor (the offset of the next page, 0 at the end), each with its latest post. */
    private JSONObject friends(Call c, List<Long> ids) {
        int from = (int) Math.min(c.num("cursor", 0), ids.size());
        int to = (int) Math.min(ids.size(), from + c.num("count", 50));
        JSONArray users = new JSONArray();
        for (Long id : ids.subList(from, to)) {
            JSONObject u = user(people.get(id), c);
            for (Post p : posts.descendingMap().values()) {
                if (p.uid == id) {
                    JSONObject st = new JSONObject();
                    st.put("id", p.id);
                    st.put("text", p.text);
                    st.put("created_at", date(p.time));
                    u.put("status", st);
                    break;
                }
            }
            users.add(u);
        }
        JSONObject o = new JSONObject();
        o.put("users", users);
        o.put("next_cursor", to < ids.size() ? to : 0);
        o.put("previous_cursor", from);
        o.put("total_number", ids.size());
        return o;
    }

    private JSONObject groups(Call c) {
        JSONArray list = new JSONArray();
        for (Group g : groups.values()) {
            if (g.owner != c.me.id) continue;
            JSONObject o = new JSONObject();
            o.put("gid", g.gid);
            o.put("idstr", g.gid);
            o.put("title", g.title);
            o.put("name", g.title);
            o.put("member_count", g.members.size());
            list.add(o);
        }
        JSONObject card = new JSONObject();
        card.put("group", list);
        JSONObject o = new JSONObject();
        o.put("groups", Collections.singletonList(card));
        o.put("lists", list);
        o.put("total_number", list.size());
        return o;
    }

    private JSONObject unread(Person me) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"follower", "cmt", "dm", "mention_status", "mention_cmt", "attitude"}) o.put(k, 0);
        o.putAll(me.unread);
        int n = 0;
        for (Post p : posts.tailMap(me.seen, false).values()) if (me.follows.contains(p.uid)) n++;
        o.put("status", n);
        return o;
    }

    // Helpers

    private static int[] range(Call c, int size) {
        int count = (int) c.num("count", 20), page = (int) c.num("page", 1);
        if (count <= 0) count = 20;
        int from = (int) Math.min((long) (Math.max(page, 1) - 1) * count, size);
        return new int[]{from, Math.min(from + count, size)};
    }

    private static String api(String path) {
        if (path.endsWith(".json")) path = path.substring(0, path.length() - 5);
        String[] s = path.split("/");
        return s.length < 2 ? path : s[s.length - 2] + "/" + s[s.length - 1];
    }

    private static void parse(String query, Map<String, List<String>> params) throws IOException {
        if (query == null) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            add(params, URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void add(Map<String, List<String>> params, String key, String value) {
        List<String> v = params.get(key);
        if (v == null) params.put(key, v = new ArrayList<String>());
        v.add(value);
    }

    /** The text parts of a multipart body go into the params, its file part into c.file. */
    private static void multipart(byte[] body, String contentType, Call c) throws IOException {
        byte[] sep = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes("ISO-8859-1");
        byte[] blank = "\r\n\r\n".getBytes("ISO-8859-1");
        // The first boundary has no line break before it; search from -2 as if it had.
        int at = indexOf(body, Arrays.copyOfRange(sep, 2, sep.length), 0) - 2;
        while (at >= -2) {
            int head = at + sep.length, end = indexOf(body, blank, head);
            if (end < 0) break;
            int next = indexOf(body, sep, end + 4);
            if (next < 0) break;
            String headers = new String(body, head, end - head, "UTF-8");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] data = Arrays.copyOfRange(body, end + 4, next);
            if (file.find()) {
                c.file = data;
                c.fileName = file.group(1);
            } else if (name.find()) {
                add(c.params, name.group(1), new String(data, "UTF-8"));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) j++;
            if (j == part.length) return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] error(String msg, int code, String request) throws IOException {
        JSONObject o = new JSONObject(true); // "error" must come first for the app's parser
        o.put("error", msg);
        o.put("error_code", code);
        o.put("request", request);
        return o.toJSONString().getBytes("UTF-8");
    }

    private static String date(long time) {
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(time);
    }

    /** A plain square whose color follows the path. */
    private static byte[] avatar(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The sign-in page: a button per known user and a field for a new one. */
    private synchronized String page(String redirect) {
        String hidden = "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + esc(redirect) + "\">";
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>Sign in</title></head><body><h3>Sign in</h3>");
        b.append("<form method=\"get\" action=\"authorize\">").append(hidden);
        for (Person p : people.values()) {
            b.append("<p><button name=\"name\" value=\"").append(esc(p.name)).append("\">").append(esc(p.name)).append("</button></p>");
        }
        b.append("</form><form method=\"get\" action=\"authorize\">").append(hidden)
                .append("<input name=\"name\" placeholder=\"New user\"> <button>Sign in</button></form></body></html>");
        return b.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
