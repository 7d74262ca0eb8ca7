// Stand-in for the event platform's HTTP API, which can't be had here: a small working replacement serving, from one
// process on the loopback interface, the gapi tree under /v1.2 (V4Service, AuthentService), the v3 tree (V3Service,
// live web views), the external GuideMe call, the attendee directory's socket channel (SocketChannel) and the files
// named in the event documents. Event documents and seed data are read from a data folder (eventv4_<id>.json,
// event_<id>.json, server_<id>.json); what the app posts is kept in memory. Run: EventServer [port (8080)] [data
// folder (src/main/res/raw)]; point the app at it with the system properties alsadex.api.url=http://HOST:PORT and
// alsadex.gapi.url=http://HOST:PORT/v1.2.
package eventserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every request through serve, which reads it into a Call (query, form fields, multipart
 * parts and raw body) and hands it on by path: to the socket channel for /socket.io/, to gapi for
 * paths under /v1.2, and to v3 for the rest. When that handler gives null to a GET, serve tries a
 * data-folder file named by the path's last segment before answering 404. A Json.ApiError thrown
 * on the way becomes a reply with its own status and body, and any other exception becomes a 500
 * carrying the exception's text. Event documents are read from disk again on each call, and
 * serverFile passes each server file it reads to Accounts.seed; several routes call it and drop
 * the result before they look up an account. Accounts and UserData are shared by all threads of
 * the cached pool, and profile edits and user views lock on the accounts object; start must run
 * before requests are served, and stop ends the server at once and tries to interrupt its threads.
 */
public class EventServer {

    private static final String GAPI = "/v1.2";
    private static final String JSON = "application/json; charset=UTF-8";
    private static final Pattern EVENT_FILE = Pattern.compile("eventv4_(\\d+)\\.json");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dataDir;
    private final Accounts accounts = new Accounts();
    private final UserData data = new UserData();
    private final SocketChannel socket = new SocketChannel(data);

    private EventServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(executor);
    }

    public static void main(String[] args) throws IOException {
        EventServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "src/main/res/raw"));
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort();
        System.out.println("Event server serving " + server.dataDir.getAbsolutePath());
        System.out.println("App settings: -Dalsadex.api.url=" + base + " -Dalsadex.gapi.url=" + base + GAPI);
    }

    /**
     * Starts a server on the loopback interface; port 0 takes a free one.
     */
    public static EventServer start(int port, File dataDir) throws IOException {
        EventServer server = new EventServer(port, dataDir);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * What the app posted of one kind, in order: "stats" (gapi stats objects), "stats-v3" ({eventId, stats} rows),
     * "report", "photomaton", "push", "cache", "vote", "mail", "card", "guideme", "socket".
     */
    public List<JsonNode> received(String kind) {
        return data.received(kind);
    }

    /** One request as read: query, form fields, multipart parts, raw body. */
    static class Call {
        final String method;
        final String path;
        final Headers headers;
        final Map<String, String> query = new HashMap<String, String>();
        final Map<String, String> form = new HashMap<String, String>();
        final Map<String, UserData.Blob> parts = new HashMap<String, UserData.Blob>();
        final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            decodeForm(exchange.getRequestURI().getRawQuery(), query);
            body = readAll(exchange.getRequestBody());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(new String(body, StandardCharsets.UTF_8), form);
            } else if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
                readParts(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
        }

        /** A form field, else a query parameter. */
        String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        long eventId() {
            String id = param("eventId");
            if (id == null) {
                id = headers.getFirst("evt-id");
            }
            return id == null || id.isEmpty() ? 0L : Long.parseLong(id);
        }

        String baseUrl() {
            return "http://" + headers.getFirst("Host");
        }

        private void readParts(String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            Pattern type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2;
                int headEnd = indexOf(body, blank, start);
                int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
                if (next < 0) {
                    return;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
                Matcher n = name.matcher(head);
                Matcher t = type.matcher(head);
                if (n.find()) {
                    parts.put(n.group(1), new UserData.Blob(Arrays.copyOfRange(body, headEnd + 4, next - 2),
                            t.find() ? t.group(1).trim() : "application/octet-stream"));
                }
                at = next;
            }
        }
    }

    /** An answer: status, content type, body. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            if (call.path.startsWith("/socket.io/")) {
                reply = socket.serve(call);
            } else if (call.path.equals(GAPI) || call.path.startsWith(GAPI + "/")) {
                reply = gapi(call, call.path.substring(GAPI.length()));
            } else {
                reply = v3(call);
            }
            if (reply == null && call.method.equals("GET")) {
                reply = file(call.path.substring(call.path.lastIndexOf('/') + 1));
            }
            if (reply == null) {
                throw new Json.ApiError(404, "not_found", "Nothing here: " + call.method + " " + call.path);
            }
        } catch (Json.ApiError e) {
            reply = new Reply(e.status, JSON, Json.MAPPER.writeValueAsBytes(e.body()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, JSON, Json.MAPPER.writeValueAsBytes(new Json.ApiError(500, "server_error", String.valueOf(e)).body()));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    // ---- gapi: V4Service and AuthentService

    private Reply gapi(Call c, String path) throws Exception {
        String[] s = path.split("/");
        boolean post = c.method.equals("POST");
        long eventId = c.eventId();
        serverFile(eventId);
        // the auth service reads its own tokens; it may carry an expired one in the query while refreshing
        if (path.equals("/auth/login") && post) {
            return login(c);
        } else if (path.equals("/auth/refreshtoken") && post) {
            ObjectNode tokens = accounts.refresh(c.param("refresh_token"));
            if (tokens == null || !"refresh_token".equals(c.param("grant_type"))) {
                throw new Json.ApiError(400, "invalid_grant", "Please sign in again");
            }
            return json(tokens);
        } else if (path.equals("/auth/signout") && post) {
            accounts.signOut(c.param("refresh_token"));
            ObjectNode answer = Json.MAPPER.createObjectNode();
            answer.put("signedOut", true);
            return json(answer);
        } else if (path.equals("/auth/signup") && post) {
            Accounts.Account account = created(eventId, c.param("email"), c.param("password"));
            account.fields.put("firstname", c.param("firstname"));
            account.fields.put("lastname", c.param("lastname"));
            return json(accounts.login(account));
        } else if (path.equals("/account/signup") && post) {
            Accounts.Account account = created(eventId, c.form.get("login"), c.form.get("password"));
            account.structureId = c.query.get("structure_id");
            for (Map.Entry<String, String> field : c.form.entrySet()) {
                if (!Arrays.asList("login", "password", "use_aes").contains(field.getKey())) {
                    account.fields.put(field.getKey(), field.getValue());
                }
            }
            return json(user(c, account));
        } else if (path.equals("/account/confirm") && post) {
            Accounts.Account account = accounts.find(eventId, c.param("login"));
            if (!Accounts.passwordMatches(account, Accounts.decoded(c.param("password")), c.headers.getFirst("api-key"))
                    || account.confirmCode == null || !account.confirmCode.equals(c.param("code"))) {
                throw new Json.ApiError(401, "invalid_credentials", "Wrong login, password or code");
            }
            account.confirmCode = null;
            return json(user(c, account));
        } else if (path.equals("/account/get")) {
            String bearer = c.headers.getFirst("Authorization");
            if (bearer == null || !bearer.startsWith("Bearer ") || bearer.equals("Bearer null")) {
                throw new Json.ApiError(401, "missing_token", "Please sign in");
            }
            return json(profile(c, accounts.check(bearer.substring(7))));
        } else if (path.equals("/leads/authenticate") && post) {
            // The leads licences are the platform's to grant: this replacement grants none, so the leads login and the
            // licence check are both refused, with the error the app reads for a licence it cannot take.
            throw new Json.ApiError(401, "leads_licence_used", "No leads licence is available for this account");
        }

        Accounts.Account user = c.query.containsKey("access_token") ? accounts.check(c.query.get("access_token")) : null;
        String userKey = user != null ? user.id() : "device:" + c.param("idPhone");
        if (s.length >= 4 && s[1].equals("events") && !post) {
            long id = Long.parseLong(s[2]);
            JsonNode doc = v4(id);
            if (s[3].equals("prelaunch")) {
                ObjectNode infos = doc.path("infos").deepCopy();
                if (infos.has("authentication")) {
                    ((ObjectNode) infos.get("authentication")).put("connected", user != null);
                }
                return json(infos);
            } else if (s[3].equals("data") && s.length == 4) {
                return new Reply(200, JSON, readFile(new File(dataDir, "eventv4_" + id + ".json")));
            } else if (s[3].equals("data") && s.length == 5) {
                int version = doc.path("version").asInt();
                if (version > Integer.parseInt(s[4])) {
                    return new Reply(200, JSON, readFile(new File(dataDir, "eventv4_" + id + ".json")));
                }
                ObjectNode answer = Json.MAPPER.createObjectNode();
                answer.put("version", version);
                return json(answer);
            } else if (s[3].equals("module") && s.length == 6) {
                return socialFeed(doc, s[4], Long.parseLong(s[5]), Long.parseLong(c.query.containsKey("version") ? c.query.get("version") : "0"));
            } else if (s[3].equals("lightstatus") && s.length == 5) {
                JsonNode server = serverFile(id);
                JsonNode lights = server == null ? null : server.path("lights").get(s[4]);
                return json(lights != null ? lights : Json.MAPPER.createArrayNode());
            }
        } else if (path.equals("/events/partial")) {
            return json(eventByCode(c.query.get("code")));
        } else if (path.equals("/notification/push")) {
            JsonNode server = serverFile(eventId);
            JsonNode notifications = server == null ? null : server.get("notifications");
            return json(notifications != null ? notifications : Json.MAPPER.createArrayNode());
        } else if ((path.equals("/notification/push/register") || path.equals("/notification/push/unregister")) && post) {
            return json(recorded("push", c, "eventId", "push_token", "push_key", "idPhone", "lang", "OS").put("register", path.endsWith("/register")));
        } else if (path.equals("/stat") && post) {
            JsonNode stats = Json.MAPPER.readTree(required(c.param("stats"), "stats"));
            for (JsonNode stat : stats.path("stats")) {
                ObjectNode row = stat.deepCopy();
                row.put("eventId", eventId);
                row.put("user", userKey);
                data.record("stats", row);
            }
            return json(Json.MAPPER.createObjectNode().put("received", stats.path("stats").size()));
        } else if (path.equals("/myvisit") && post) {
            JsonNode visit = Json.MAPPER.readTree(required(c.param("json"), "json"));
            if ("true".equals(c.param("getReport"))) {
                ObjectNode report = recorded("report", c, "email");
                report.set("modules", visit.path("report"));
                report.put("user", userKey);
                System.out.println("Visit report asked for " + c.param("email"));
            }
            return json(data.syncVisit(eventId, userKey, visit));
        } else if (path.equals("/myvisit/uploadFile") && post) {
            String fileId = required(c.query.get("fileId"), "fileId");
            data.putFile(fileId, part(c, "file"));
            data.visitFileArrived(eventId, userKey, fileId);
            return json(Json.MAPPER.createObjectNode().put("blobName", fileId));
        } else if (path.equals("/myvisit/getProtectedRessources")) {
            UserData.Blob blob = data.file(required(c.query.get("blob"), "blob"));
            if (blob == null) {
                throw new Json.ApiError(404, "not_found", "No such file");
            }
            return new Reply(200, blob.type, blob.data);
        } else if (path.equals("/photomaton/photo") && post) {
            String blob = "photomaton-" + c.query.get("moduleId") + "-" + c.query.get("timestamp") + "-" + Integer.toHexString(userKey.hashCode());
            data.putFile(blob, part(c, "photo"));
            ObjectNode photo = recorded("photomaton", c, "moduleId", "layer", "timestamp");
            photo.put("user", userKey);
            photo.put("url", c.baseUrl() + GAPI + "/myvisit/getProtectedRessources?blob=" + blob);
            return json(photo);
        } else if (path.startsWith("/account/") && post) {
            if (user == null) {
                throw new Json.ApiError(401, "missing_token", "Please sign in");
            }
            synchronized (accounts) {
                if (path.equals("/account/status")) {
                    user.status = c.param("status");
                } else if (path.equals("/account/availability")) {
                    user.availability = c.param("availability");
                } else if (path.equals("/account/photo")) {
                    UserData.Blob delete = c.parts.get("delete");
                    if (user.photoBlob != null) {
                        data.removeFile(user.photoBlob);
                        user.photoBlob = null;
                    }
                    if (delete == null || !new String(delete.data, StandardCharsets.UTF_8).contains("true")) {
                        user.photoBlob = "profile-" + Integer.toHexString(user.id().hashCode()) + "-" + System.currentTimeMillis();
                        data.putFile(user.photoBlob, part(c, "photo"));
                    }
                } else {
                    return null;
                }
            }
            return json(user(c, user));
        } else if (path.equals("/cache/applied") && post) {
            return json(recorded("cache", c, "evtid", "idPhone", "cacheId", "applied"));
        } else if (path.equals("/leads/sync") && post) {
            String posted = c.form.containsKey("json") ? c.form.get("json") : new String(c.body, StandardCharsets.UTF_8);
            JsonNode leads = posted.trim().isEmpty() ? Json.MAPPER.createObjectNode() : Json.MAPPER.readTree(posted);
            List<JsonNode> eventQualifiers = new ArrayList<JsonNode>();
            for (JsonNode module : modules(v4(eventId), "leads")) {
                for (JsonNode qualifier : module.path("qualifier").path("qualifiers")) {
                    eventQualifiers.add(qualifier);
                }
            }
            return json(data.syncLeads(eventId, userKey, leads, eventQualifiers));
        } else if (s.length == 4 && s[1].equals("social") && !post) {
            return json(data.social(eventId, s[3], userKey));
        } else if (path.equals("/social/comment") && post) {
            // the app sends no author: a comment is signed with the name of the signed-in user
            String author = c.param("author") != null || user == null ? c.param("author") : user(c, user).path("name").asText();
            return json(data.comment(eventId, c.param("moduleId"), required(c.param("entityId"), "entityId"),
                    required(c.param("txt"), "txt"), author, userKey));
        } else if ((path.equals("/social/like") || path.equals("/social/report")) && post) {
            ObjectNode answer;
            if (c.param("commentId") != null) {
                answer = data.onComment(c.param("commentId"), userKey, path.endsWith("/report"));
            } else {
                answer = path.endsWith("/like") ? data.likeEntity(eventId, required(c.param("entityId"), "entityId"), userKey) : null;
            }
            if (answer == null) {
                throw new Json.ApiError(404, "not_found", "No such comment");
            }
            return json(answer);
        }
        return null;
    }

    private Reply login(Call c) throws Exception {
        long eventId = c.eventId();
        if (!"password".equals(c.param("grant_type"))) {
            throw new Json.ApiError(400, "invalid_grant", "Unsupported grant");
        }
        Accounts.Account account = accounts.find(eventId, c.param("username"));
        if (!Accounts.passwordMatches(account, Accounts.decoded(c.param("password")), c.headers.getFirst("api-key"))) {
            throw new Json.ApiError(401, "invalid_credentials", "Wrong login or password");
        }
        if (account.confirmCode != null) {
            throw new Json.ApiError(401, "email_not_confirmed", "Please confirm your e-mail address first");
        }
        return json(accounts.login(account));
    }

    private Accounts.Account created(long eventId, String login, String password) throws Json.ApiError {
        Accounts.Account account = accounts.create(eventId, required(login, "login"), required(password, "password"));
        if (account == null) {
            throw new Json.ApiError(409, "account_exists", "An account with this login already exists");
        }
        return account;
    }

    /**
     * The signed-in user as an LNS entity ("id", not "_id", marks it as the user's own) and, when the event has it,
     * the structure of its profile.
     */
    private ObjectNode profile(Call c, Accounts.Account account) throws Exception {
        ObjectNode answer = Json.MAPPER.createObjectNode();
        JsonNode structure = null;
        for (JsonNode module : modules(v4(account.eventId), "lns")) {
            JsonNode st = module.path("structure");
            String id = st.has("_id") ? st.path("_id").asText() : st.path("id").asText(null);
            if (account.structureId != null ? account.structureId.equals(id)
                    : structure == null && st.path("profileEditable").asBoolean()) {
                structure = st;
            }
        }
        // a profile structure that no LNS module holds comes from the server file
        JsonNode server = serverFile(account.eventId);
        for (JsonNode st : server == null ? Json.MAPPER.createArrayNode() : server.path("structures")) {
            if (structure == null && st.path("_id").asText().equals(account.structureId)) {
                structure = st;
            }
        }
        if (structure != null) {
            answer.set("structure", structure);
        }
        answer.set("user", user(c, account));
        return answer;
    }

    private ObjectNode user(Call c, Accounts.Account account) {
        synchronized (accounts) {
            ObjectNode user = Json.MAPPER.createObjectNode();
            user.put("id", account.login);
            String name = (account.fields.path("firstname").asText("") + " " + account.fields.path("lastname").asText("")).trim();
            user.put("name", name.isEmpty() ? account.login : name);
            user.put("login", account.login);
            if (account.badge != null) {
                user.put("badge", account.badge);
            }
            if (account.structureId != null) {
                user.put("structure_id", account.structureId);
            }
            if (account.status != null) {
                user.put("status", account.status);
            }
            if (account.availability != null) {
                user.put("availability", account.availability);
            }
            if (account.photoBlob != null) {
                user.put("photo", c.baseUrl() + GAPI + "/myvisit/getProtectedRessources?blob=" + account.photoBlob);
            }
            ArrayNode fields = user.putArray("f");
            java.util.Iterator<Map.Entry<String, JsonNode>> it = account.fields.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> field = it.next();
                if (field.getValue().isNull()) {
                    continue;
                }
                fields.addObject().put("fdid", field.getKey()).put("s", field.getValue().asText());
            }
            return user;
        }
    }

    /**
     * The event's LNS module when it is newer than the app's copy (its aloneVersion, or its version, above the asked
     * one), else an empty object.
     */
    private Reply socialFeed(JsonNode doc, String moduleId, long aloneVersion, long version) throws Exception {
        for (JsonNode module : modules(doc, "lns")) {
            if (moduleId.equals(module.path("id").asText())) {
                JsonNode settings = module.path("settings");
                if (settings.path("aloneVersion").asLong() > aloneVersion || settings.path("version").asLong() > version) {
                    return json(module);
                }
            }
        }
        return json(Json.MAPPER.createObjectNode());
    }

    /**
     * The event whose code (server_<id>.json "code", or its id) is the given one, in the ExternalEvent shape.
     */
    private ObjectNode eventByCode(String code) throws Exception {
        for (long id : eventIds()) {
            JsonNode server = serverFile(id);
            if (String.valueOf(id).equals(code) || (server != null && server.path("code").asText("").equalsIgnoreCase(code))) {
                return external(id);
            }
        }
        throw new Json.ApiError(403, "unknown_event", "No event has this code");
    }

    private ObjectNode external(long id) throws Exception {
        JsonNode infos = v4(id).path("infos");
        ObjectNode event = Json.MAPPER.createObjectNode();
        event.put("id", id);
        for (String key : new String[]{"name", "type", "icon", "splash", "start", "end", "timezone", "plang", "apiVersion",
                "authRequired", "authLoginHint", "authPasswordHint"}) {
            if (infos.has(key)) {
                event.set(key, infos.get(key));
            }
        }
        if (infos.has("lng")) {
            event.set("langs", infos.get("lng"));
        }
        if (infos.has("venue")) {
            event.set("place", infos.get("venue"));
        }
        return event;
    }

    // ---- v3 tree: V3Service, live web views, GuideMe

    private Reply v3(Call c) throws Exception {
        String[] s = c.path.split("/");
        boolean post = c.method.equals("POST");
        if (c.path.startsWith("/webview/live/") && s.length == 4) {
            return liveNews(c, s[3].equals("twitter") ? "social-feed" : "news");
        } else if (c.path.equals("/guideme") && post) {
            return json(recorded("guideme", c, "id", "token", "idPhone", "OS", "lang").put("result", "ok"));
        } else if (c.path.equals("/events") && !post) {
            return json(eventList(c.query.get("filter"), "true".equals(c.query.get("isAt"))));
        }
        if (s.length < 3 || !s[1].equals("event")) {
            return null;
        }
        long id = Long.parseLong(s[2]);
        File v3File = new File(dataDir, "event_" + id + ".json");
        if (!v3File.isFile()) {
            throw new Json.ApiError(404, "unknown_event", "This event does not exist");
        }
        if (s.length == 3 && !post) {
            return new Reply(200, JSON, readFile(v3File));
        }
        String action = s[3];
        if (action.equals("update") && !post) {
            ObjectNode answer = Json.MAPPER.createObjectNode();
            int version = Json.MAPPER.readTree(v3File).path("version").asInt();
            if (version > Integer.parseInt(c.query.containsKey("version") ? c.query.get("version") : "0")) {
                answer.put("file", "/event/" + id);
                answer.put("message", "Version " + version + " of the event is available");
                answer.put("size", String.valueOf(v3File.length()));
            }
            return json(answer);
        } else if (action.equals("login") && post) {
            return v3Login(c, id);
        } else if (action.equals("adverts") && !post) {
            JsonNode doc = v4(id);
            ObjectNode answer = doc.has("advert") ? (ObjectNode) doc.get("advert").deepCopy() : Json.MAPPER.createObjectNode();
            answer.put("version", doc.path("version").asInt());
            return json(answer);
        } else if (action.equals("myagenda") && !post) {
            return json(myAgenda(c, id));
        } else if (action.equals("badge") && !post) {
            serverFile(id);
            Accounts.Account account = accounts.findByBadge(id, c.query.get("code"));
            String text = "NOTEXIST";
            if (account != null) {
                StringBuilder badge = new StringBuilder(account.badge);
                for (String key : new String[]{"lastname", "firstname", "type", "email", "tel"}) {
                    badge.append(';').append(key.equals("email") ? account.login : account.fields.path(key).asText(""));
                }
                text = badge.toString();
            }
            return new Reply(200, "text/xml; charset=UTF-8", ("<badge>" + escape(text) + "</badge>").getBytes(StandardCharsets.UTF_8));
        } else if (action.equals("vote") && post) {
            recorded("vote", c, "sub").put("eventId", id);
            return json(Json.MAPPER.createObjectNode().put("success", "Your vote is recorded"));
        } else if (action.equals("mail") && post) {
            recorded("mail", c, "subjectId", "email", "firstname", "lastname", "company").put("eventId", id);
            return json(Json.MAPPER.createObjectNode().put("success", "Your request is sent"));
        } else if (action.equals("card") && post) {
            ObjectNode card = Json.MAPPER.createObjectNode();
            card.put("eventId", id);
            card.set("profile", Json.MAPPER.readTree(c.body));
            data.record("card", card);
            return json(card);
        } else if (action.equals("stats") && post) {
            ObjectNode stats = Json.MAPPER.createObjectNode();
            stats.put("eventId", id);
            stats.put("stats", required(c.param("stats"), "stats"));
            data.record("stats-v3", stats);
            return json(Json.MAPPER.createObjectNode().put("received", c.param("stats").split(";").length));
        }
        return null;
    }

    /**
     * A badge login: "ko", or the account's profile when the badge or the login and password match one.
     */
    private Reply v3Login(Call c, long eventId) throws Exception {
        serverFile(eventId);
        Accounts.Account account = accounts.find(eventId, c.param("login"));
        String badge = c.param("badge");
        if (!Accounts.passwordMatches(account, c.param("password"), null)) {
            account = accounts.findByBadge(eventId, badge);
        }
        if (account == null) {
            return new Reply(200, "text/plain; charset=UTF-8", "ko".getBytes(StandardCharsets.UTF_8));
        }
        ObjectNode result = Json.MAPPER.createObjectNode();
        result.put("ebadge", badge);
        result.put("timestamp", System.currentTimeMillis());
        result.put("email", account.login);
        for (String key : new String[]{"company", "firstname", "lastname", "position", "tel", "url"}) {
            if (account.fields.has(key)) {
                result.set(key, account.fields.get(key));
            }
        }
        return json(result);
    }

    /**
     * The agenda of the user whose login and password are among the query values: the sessions bookmarked in
     * their my visit, one group per agenda module, dates in the event's time zone.
     */
    private ObjectNode myAgenda(Call c, long eventId) throws Exception {
        serverFile(eventId);
        Accounts.Account account = null;
        for (String login : c.query.values()) {
            for (String password : c.query.values()) {
                if (account == null && Accounts.passwordMatches(accounts.find(eventId, login), password, null)) {
                    account = accounts.find(eventId, login);
                }
            }
        }
        if (account == null) {
            throw new Json.ApiError(401, "invalid_credentials", "Wrong login or password");
        }
        JsonNode doc = v4(eventId);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone(doc.path("infos").path("timezone").asText("UTC")));
        java.util.Set<String> bookmarks = data.bookmarks(eventId, account.id());
        ObjectNode answer = Json.MAPPER.createObjectNode();
        ArrayNode groups = answer.putArray("groups");
        for (JsonNode module : modules(doc, "lns")) {
            if (!module.path("tp").asText().equals("scheduler")) {
                continue;
            }
            ObjectNode group = groups.addObject();
            group.put("id", groups.size());
            group.put("name", module.path("name").asText());
            ArrayNode events = group.putArray("events");
            for (JsonNode item : module.path("elements").path("list")) {
                if (bookmarks.contains(item.path("_id").asText())) {
                    ObjectNode event = events.addObject();
                    event.put("id", events.size());
                    event.put("name", item.path("name").asText());
                    event.put("desc", item.path("desc").asText(null));
                    event.put("start", item.has("startD") ? format.format(new java.util.Date(item.get("startD").asLong())) : null);
                    event.put("end", item.has("endD") ? format.format(new java.util.Date(item.get("endD").asLong())) : null);
                    event.put("target", item.path("_id").asText());
                    event.put("targettype", "lns");
                }
            }
        }
        return answer;
    }

    private ObjectNode eventList(String filter, boolean isAt) throws Exception {
        ObjectNode answer = Json.MAPPER.createObjectNode();
        ArrayNode events = answer.putArray("events");
        for (long id : eventIds()) {
            ObjectNode event = external(id);
            JsonNode server = serverFile(id);
            String code = server == null ? "" : server.path("code").asText("");
            String text = isAt ? code : event.path("name").asText("");
            if (filter == null || text.toLowerCase().contains(filter.replace("@", "").toLowerCase())) {
                events.add(event);
            }
        }
        return answer;
    }

    /**
     * The live page: the items of the event's news (or social feed) modules, newest first.
     */
    private Reply liveNews(Call c, String type) throws Exception {
        List<Long> ids = new ArrayList<Long>();
        if (c.param("idEvent") != null) {
            ids.add(Long.parseLong(c.param("idEvent")));
        } else {
            ids.addAll(eventIds());
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        for (long id : ids) {
            for (JsonNode module : modules(v4(id), "lns")) {
                if (!type.equals(module.path("tp").asText())) {
                    continue;
                }
                html.append("<h1>").append(escape(module.path("name").asText())).append("</h1>");
                List<JsonNode> items = new ArrayList<JsonNode>();
                for (JsonNode item : module.path("elements").path("list")) {
                    items.add(item);
                }
                java.util.Collections.sort(items, new java.util.Comparator<JsonNode>() {
                    @Override
                    public int compare(JsonNode a, JsonNode b) {
                        return Long.compare(b.path("startD").asLong(), a.path("startD").asLong());
                    }
                });
                for (JsonNode item : items) {
                    html.append("<div class=\"item\"><h2>").append(escape(item.path("name").asText())).append("</h2><p>")
                            .append(escape(item.path("desc").asText(item.path("name2").asText()))).append("</p></div>");
                }
            }
        }
        html.append("</body></html>");
        return new Reply(200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- data folder

    private JsonNode v4(long id) throws Exception {
        File file = new File(dataDir, "eventv4_" + id + ".json");
        if (!file.isFile()) {
            throw new Json.ApiError(403, "unknown_event", "This event does not exist");
        }
        return Json.MAPPER.readTree(file);
    }

    /**
     * server_<id>.json: the event's accounts, profile structures, code, push notifications and light statuses, from the
     * data folder or else from stubs/eventserver (so that it is not bundled into the app); null when absent.
     */
    private JsonNode serverFile(long id) throws IOException {
        File file = new File(dataDir, "server_" + id + ".json");
        if (!file.isFile()) {
            file = new File("stubs/eventserver", file.getName());
        }
        JsonNode server = file.isFile() ? Json.MAPPER.readTree(file) : null;
        accounts.seed(id, server);
        return server;
    }

    private List<Long> eventIds() {
        List<Long> ids = new ArrayList<Long>();
        String[] names = dataDir.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                Matcher m = EVENT_FILE.matcher(name);
                if (m.matches()) {
                    ids.add(Long.parseLong(m.group(1)));
                }
            }
        }
        return ids;
    }

    /** The modules of one type: the value under modules.<type>, one object or an array. */
    private static List<JsonNode> modules(JsonNode doc, String type) {
        List<JsonNode> list = new ArrayList<JsonNode>();
        JsonNode value = doc.path("modules").path(type);
        if (value.isArray()) {
            for (JsonNode module : value) {
                list.add(module);
            }
        } else if (value.isObject()) {
            list.add(value);
        }
        return list;
    }

    /** A file of the data folder named by the last segment of a URL (images, sounds, archives); not the seed data. */
    private Reply file(String name) throws IOException {
        File file = new File(dataDir, name);
        // the app lowers the case of file addresses (LnsModuleMapper.parseFileObject): a name matches in any case
        String[] names = dataDir.list();
        for (int i = 0; !file.isFile() && names != null && i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                file = new File(dataDir, names[i]);
            }
        }
        if (name.isEmpty() || file.getName().startsWith(".") || file.getName().startsWith("server_") || !file.isFile()) {
            return null;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        return new Reply(200, type != null ? type : "application/octet-stream", readFile(file));
    }

    // ---- helpers

    private ObjectNode recorded(String kind, Call c, String... names) {
        ObjectNode entry = Json.MAPPER.createObjectNode();
        for (String name : names) {
            entry.put(name, c.param(name));
        }
        data.record(kind, entry);
        return entry;
    }

    private static UserData.Blob part(Call c, String name) throws Json.ApiError {
        UserData.Blob part = c.parts.get(name);
        if (part == null) {
            throw new Json.ApiError(400, "missing_file", "The part " + name + " is missing");
        }
        return part;
    }

    private static String required(String value, String name) throws Json.ApiError {
        if (value == null || value.isEmpty()) {
            throw new Json.ApiError(400, "missing_parameter", "The parameter " + name + " is missing");
        }
        return value;
    }

    private static Reply json(JsonNode node) throws IOException {
        return new Reply(200, JSON, Json.MAPPER.writeValueAsBytes(node));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void decodeForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!name.isEmpty()) {
                into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
