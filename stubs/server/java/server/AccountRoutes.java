/*
 * Stand-in for the publisher's server: the accounts part. BKBO login and logout (form or query login checked
 * against data/accounts/users.properties), the OAuth password grant, the permissions of the target groups
 * (getPermissions.do), the push token registry (register, unregister, push read) and the localization update
 * (version plist and the localization zip built from the app's localization content).
 *
 * Sessions, access tokens, push registrations and push reads live in memory, one set per server.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AccountRoutes {

    /** The accounts of each running server, so that the feeds can check an access token. */
    private static final Map<HttpServer, AccountRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final Path accountsDir;
    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();

    /** Logged-in devices: device id (udid, else eid, else "-" + login) to session. */
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** OAuth access tokens. */
    private final Map<String, Token> tokens = new HashMap<>();
    /** Push registrations by appId + " " + token. */
    private final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();
    /** Push reads, in the order they came in. */
    private final List<Map<String, String>> reads = new ArrayList<>();

    private record Session(String login, String udid, String eid, Instant since) {
    }

    private record Token(String login, String clientId, String groupId, Instant expires, String address) {
    }

    private AccountRoutes(Path dataDir) {
        this.dataDir = dataDir;
        this.accountsDir = dataDir.resolve("accounts");
    }

    public static void register(HttpServer http, Path dataDir) {
        AccountRoutes routes = new AccountRoutes(dataDir);
        BY_SERVER.put(http, routes);
        http.createContext("/bkbo/login.do", exchange -> routes.handle(exchange, routes::login));
        http.createContext("/bkbo/logout.do", exchange -> routes.handle(exchange, routes::logout));
        http.createContext("/bkbo/getPermissions.do", exchange -> routes.handle(exchange, routes::permissions));
        http.createContext("/oauth/token", exchange -> routes.handle(exchange, routes::oauthToken));
        http.createContext("/push/android_register", exchange -> routes.handle(exchange, routes::pushRegister));
        http.createContext("/push/android_unregister", exchange -> routes.handle(exchange, routes::pushUnregister));
        http.createContext("/push/android_push_read", exchange -> routes.handle(exchange, routes::pushRead));
        http.createContext("/push/registrations", exchange -> routes.handle(exchange, routes::pushRegistrations));
        http.createContext("/push/reads", exchange -> routes.handle(exchange, routes::pushReads));
        http.createContext("/localization/version.plist", exchange -> routes.handle(exchange, routes::localizationVersion));
        http.createContext("/localization/localization.zip", exchange -> routes.handle(exchange, routes::localizationZip));
    }

    /**
     * The login an access token was issued to, or null when the token is unknown or expired (used by the feeds).
     */
    static String accessTokenOwner(HttpServer http, String token) {
        AccountRoutes routes = BY_SERVER.get(http);
        if (routes == null || token == null || token.isEmpty()) {
            return null;
        }
        synchronized (routes) {
            Token found = routes.tokens.get(token);
            return found != null && found.expires().isAfter(Instant.now()) ? found.login() : null;
        }
    }

    private interface Route {
        void answer(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private void handle(HttpExchange exchange, Route route) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("POST") && !method.equals("HEAD")) {
                send(exchange, 405, "text/plain", "method not allowed");
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if (method.equals("POST")) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (type == null || type.trim().toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parse(body));
                }
            }
            synchronized (this) {
                route.answer(exchange, params);
            }
        } catch (RuntimeException | IOException e) {
            if (exchange.getResponseCode() == -1) {
                send(exchange, 500, "text/plain", "server error: " + e);
            }
        } finally {
            exchange.close();
        }
    }

    // ---- BKBO login and logout ----

    /**
     * login.do: checks the credentials (parameter names from service.properties) and, on success, logs the device
     * (udid / eid) in. Answers {@code <root ...>} with the account's attributes, or {@code <root><error/></root>}.
     */
    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        Properties service = load("service.properties");
        String login = params.get(service.getProperty("parameter.username", "username"));
        String password = params.get(service.getProperty("parameter.password", "password"));
        String udid = params.get(service.getProperty("parameter.udid", "udid"));
        String eid = params.get(service.getProperty("parameter.eid", "eid"));

        Map<String, String> user = findUser(login);
        String error = checkCredentials(user, login, password);
        if (error == null) {
            error = checkDevices(user, deviceKey(login, udid, eid));
        }
        if (error != null) {
            send(exchange, 200, "text/xml; charset=UTF-8", bkboError(error));
            return;
        }
        sessions.put(deviceKey(login, udid, eid), new Session(user.get("login"), udid, eid, Instant.now()));
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root status=\"ok\" login=\"" + xml(user.get("login"))
                + "\" name=\"" + xml(user.getOrDefault("name", "")) + "\" groups=\"" + xml(user.getOrDefault("groups", ""))
                + "\" valid_to=\"" + xml(user.getOrDefault("valid_to", "")) + "\"/>\n";
        send(exchange, 200, "text/xml; charset=UTF-8", xml);
    }

    /**
     * logout.do: logs the user out of the device named by udid / eid (of all devices without them) and revokes the
     * user's access tokens.
     */
    private void logout(HttpExchange exchange, Map<String, String> params) throws IOException {
        Properties service = load("service.properties");
        String login = params.get(service.getProperty("parameter.username", "username"));
        String udid = params.get(service.getProperty("parameter.udid", "udid"));
        String eid = params.get(service.getProperty("parameter.eid", "eid"));
        if (login == null || login.isEmpty()) {
            send(exchange, 200, "text/xml; charset=UTF-8", bkboError("bk20002"));
            return;
        }
        Map<String, String> user = findUser(login);
        if (user == null) {
            send(exchange, 200, "text/xml; charset=UTF-8", bkboError("bk21003"));
            return;
        }
        String device = udid != null || eid != null ? deviceKey(login, udid, eid) : null;
        int removed = 0;
        for (var it = sessions.entrySet().iterator(); it.hasNext(); ) {
            var entry = it.next();
            if (entry.getValue().login().equals(user.get("login")) && (device == null || entry.getKey().equals(device))) {
                it.remove();
                removed++;
            }
        }
        tokens.values().removeIf(token -> token.login().equals(user.get("login")));
        send(exchange, 200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root status=\"ok\" login=\""
                + xml(user.get("login")) + "\" sessions=\"" + removed + "\"/>\n");
    }

    // ---- OAuth ----

    /**
     * The OAuth password grant: the client is the Basic auth user (the app's oauth.param), the form carries
     * grant_type=password, username, password and catalogGroupId. Answers {"access_token": ...} or {"bk_error": ...}.
     */
    private void oauthToken(HttpExchange exchange, Map<String, String> params) throws IOException {
        Properties service = load("service.properties");
        if (!exchange.getRequestMethod().equals("POST")) {
            sendJson(exchange, 405, "{\"error\":\"invalid_request\",\"bk_error\":\"bk20004\"}");
            return;
        }
        String clientId = basicAuthUser(exchange.getRequestHeaders().getFirst("Authorization"));
        if (clientId == null || service.getProperty("oauth.client." + clientId) == null) {
            sendJson(exchange, 401, "{\"error\":\"invalid_client\",\"bk_error\":\"bk21000\"}");
            return;
        }
        if (!"password".equals(params.get("grant_type"))) {
            sendJson(exchange, 400, "{\"error\":\"unsupported_grant_type\",\"bk_error\":\"bk20002\"}");
            return;
        }
        String login = params.get("username");
        Map<String, String> user = findUser(login);
        String error = checkCredentials(user, login, params.get("password"));
        if (error != null) {
            sendJson(exchange, error.equals("bk20002") ? 400 : 401, "{\"error\":\"invalid_grant\",\"bk_error\":\"" + error + "\"}");
            return;
        }
        long lifetime = Long.parseLong(service.getProperty("oauth.token.lifetime", "3600"));
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        String groupId = params.getOrDefault("catalogGroupId", "");
        tokens.put(token, new Token(user.get("login"), clientId, groupId, Instant.now().plusSeconds(lifetime), address(exchange)));
        sendJson(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":" + lifetime
                + ",\"scope\":\"" + json(String.join(" ", permittedGroups(user))) + "\"}");
    }

    private static String basicAuthUser(String header) {
        if (header == null || !header.trim().regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            String decoded = new String(Base64.getDecoder().decode(header.trim().substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            return colon < 0 ? decoded : decoded.substring(0, colon);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- permissions ----

    /**
     * getPermissions.do?groupId=a,b&pf=adr&udid=..: of the asked groups, those the device may use: first the ones the
     * account logged in on this device subscribes to, then the ones open to everyone. The device's account is the one
     * logged in with its udid (BKBO), else the one holding a valid OAuth token issued to the address the request comes
     * from (the app's token request names no device).
     */
    private void permissions(HttpExchange exchange, Map<String, String> params) throws IOException {
        String asked = params.get("groupId");
        if (asked == null || asked.isEmpty() || params.get("pf") == null) {
            sendJson(exchange, 400, "{\"bk_error\":\"bk20002\",\"groups\":[]}");
            return;
        }
        Properties groups = load("groups.properties");
        Session session = params.get("udid") != null ? sessions.get(params.get("udid")) : null;
        Map<String, String> user = session != null ? findUser(session.login()) : oauthUser(address(exchange));
        List<String> subscribed = user != null && checkAccount(user) == null ? permittedGroups(user) : List.of();

        List<String> permitted = new ArrayList<>();
        for (String id : asked.split(",")) {
            id = id.trim();
            if (groups.getProperty("group." + id + ".name") != null && subscribed.contains(id) && !permitted.contains(id)) {
                permitted.add(id);
            }
        }
        for (String id : asked.split(",")) {
            id = id.trim();
            if (Boolean.parseBoolean(groups.getProperty("group." + id + ".open")) && !permitted.contains(id)) {
                permitted.add(id);
            }
        }
        StringBuilder json = new StringBuilder("{\"groups\":[");
        for (int i = 0; i < permitted.size(); i++) {
            String prefix = "group." + permitted.get(i) + ".";
            String types = Stream.of(groups.getProperty(prefix + "permission_type", "").split(","))
                    .map(String::trim).filter(s -> !s.isEmpty()).map(s -> "\"" + json(s) + "\"")
                    .collect(Collectors.joining(","));
            json.append(i > 0 ? "," : "").append("{\"group_id\":\"").append(json(permitted.get(i)))
                    .append("\",\"name\":\"").append(json(groups.getProperty(prefix + "name")))
                    .append("\",\"description\":\"").append(json(groups.getProperty(prefix + "description", "")))
                    .append("\",\"permission_type\":[").append(types)
                    .append("],\"nof_permitted_issues\":").append(Integer.parseInt(groups.getProperty(prefix + "permitted_issues", "0")))
                    .append("}");
        }
        sendJson(exchange, 200, json.append("]}").toString());
    }

    private Map<String, String> oauthUser(String address) throws IOException {
        for (Token token : tokens.values()) {
            if (token.address().equals(address) && token.expires().isAfter(Instant.now())) {
                return findUser(token.login());
            }
        }
        return null;
    }

    private static String address(HttpExchange exchange) {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    // ---- push ----

    /** android_register?appId&fcmRegistrationToken&lang[&shelf][&groupId]: keeps (or renews) the registration. */
    private void pushRegister(HttpExchange exchange, Map<String, String> params) throws IOException {
        String appId = params.get("appId");
        String token = params.get("fcmRegistrationToken");
        if (appId == null || appId.isEmpty() || token == null || token.isEmpty()) {
            sendJson(exchange, 400, "{\"registered\":false,\"error\":\"appId and fcmRegistrationToken are required\"}");
            return;
        }
        Map<String, String> registration = new LinkedHashMap<>();
        registration.put("appId", appId);
        registration.put("fcmRegistrationToken", token);
        registration.put("lang", params.getOrDefault("lang", ""));
        registration.put("shelf", params.getOrDefault("shelf", ""));
        registration.put("groupId", params.getOrDefault("groupId", ""));
        registration.put("registered", Instant.now().toString());
        boolean known = registrations.put(appId + " " + token, registration) != null;
        System.out.println("stand-in server: push registration of " + appId + " (lang " + registration.get("lang") + ", renewed " + known + ")");
        sendJson(exchange, 200, "{\"registered\":true,\"renewed\":" + known + ",\"count\":" + registrations.size() + "}");
    }

    /** android_unregister?appId&fcmRegistrationToken: drops the registration. */
    private void pushUnregister(HttpExchange exchange, Map<String, String> params) throws IOException {
        String appId = params.get("appId");
        String token = params.get("fcmRegistrationToken");
        if (appId == null || token == null) {
            sendJson(exchange, 400, "{\"unregistered\":false,\"error\":\"appId and fcmRegistrationToken are required\"}");
            return;
        }
        boolean removed = registrations.remove(appId + " " + token) != null;
        sendJson(exchange, removed ? 200 : 404, "{\"unregistered\":" + removed + ",\"count\":" + registrations.size() + "}");
    }

    /** android_push_read?appId&fcmRegistrationToken&push_id: records that the push was opened. */
    private void pushRead(HttpExchange exchange, Map<String, String> params) throws IOException {
        String pushId = params.get("push_id");
        if (pushId == null || pushId.isEmpty() || params.get("appId") == null) {
            sendJson(exchange, 400, "{\"read\":false,\"error\":\"appId and push_id are required\"}");
            return;
        }
        Map<String, String> read = new LinkedHashMap<>();
        read.put("appId", params.get("appId"));
        read.put("fcmRegistrationToken", params.getOrDefault("fcmRegistrationToken", ""));
        read.put("push_id", pushId);
        read.put("registered", String.valueOf(registrations.containsKey(params.get("appId") + " " + read.get("fcmRegistrationToken"))));
        read.put("read", Instant.now().toString());
        reads.add(read);
        sendJson(exchange, 200, "{\"read\":true,\"count\":" + reads.size() + "}");
    }

    private void pushRegistrations(HttpExchange exchange, Map<String, String> params) throws IOException {
        sendJson(exchange, 200, "{\"registrations\":" + jsonList(new ArrayList<>(registrations.values())) + "}");
    }

    private void pushReads(HttpExchange exchange, Map<String, String> params) throws IOException {
        sendJson(exchange, 200, "{\"reads\":" + jsonList(reads) + "}");
    }

    // ---- localization ----

    /** The version of the localization content, as the plist the app's LocalizationUpdater reads. */
    private void localizationVersion(HttpExchange exchange, Map<String, String> params) throws IOException {
        int version = Integer.parseInt(load("localization.properties").getProperty("version", "1").trim());
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n<dict>\n\t<key>version</key>\n\t<integer>" + version + "</integer>\n</dict>\n</plist>\n";
        send(exchange, 200, "application/x-plist; charset=UTF-8", plist);
    }

    /** The localization content (the folder named in localization.properties), zipped at request time. */
    private void localizationZip(HttpExchange exchange, Map<String, String> params) throws IOException {
        Path content = dataDir.resolve(load("localization.properties").getProperty("content", "../../../src/main/localization").trim()).normalize();
        if (!Files.isDirectory(content)) {
            send(exchange, 404, "text/plain", "no localization content at " + content);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(content)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                zip.putNextEntry(new ZipEntry(content.relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    // ---- accounts ----

    /** The account with this login (user.<n>.login in users.properties) as field to value, or null. */
    private Map<String, String> findUser(String login) throws IOException {
        if (login == null || login.isEmpty()) {
            return null;
        }
        Properties users = load("users.properties");
        for (String key : users.stringPropertyNames()) {
            if (key.startsWith("user.") && key.endsWith(".login") && users.getProperty(key).trim().equalsIgnoreCase(login.trim())) {
                String prefix = key.substring(0, key.length() - "login".length());
                Map<String, String> user = new HashMap<>();
                for (String field : users.stringPropertyNames()) {
                    if (field.startsWith(prefix)) {
                        user.put(field.substring(prefix.length()), users.getProperty(field).trim());
                    }
                }
                return user;
            }
        }
        return null;
    }

    /** The BKBO error key for these credentials, or null when they are good. */
    private static String checkCredentials(Map<String, String> user, String login, String password) {
        if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
            return "bk20002";
        }
        if (user == null) {
            return "bk21003";
        }
        if (!password.equals(user.get("password"))) {
            return "bk20001";
        }
        return checkAccount(user);
    }

    /** The BKBO error key for the account's state (status, valid_to), or null when it may log in. */
    private static String checkAccount(Map<String, String> user) {
        switch (user.getOrDefault("status", "active")) {
            case "active":
                break;
            case "inactive":
                return "bk21001";
            case "blocked":
                return "bk21004";
            case "renew_password":
                return "bk20005";
            default:
                return "bk21006";
        }
        String validTo = user.get("valid_to");
        if (validTo != null && !validTo.isEmpty()) {
            try {
                if (LocalDate.parse(validTo).isBefore(LocalDate.now(ZoneOffset.UTC))) {
                    return "bk21005";
                }
            } catch (DateTimeParseException e) {
                return "bk21006";
            }
        }
        return null;
    }

    /** bk31003 when the account is already logged in on max_devices other devices. */
    private String checkDevices(Map<String, String> user, String device) {
        String max = user.get("max_devices");
        if (max == null || max.isEmpty()) {
            return null;
        }
        long others = sessions.entrySet().stream()
                .filter(e -> e.getValue().login().equals(user.get("login")) && !e.getKey().equals(device))
                .count();
        return others >= Integer.parseInt(max) ? "bk31003" : null;
    }

    private static List<String> permittedGroups(Map<String, String> user) {
        return Stream.of(user.getOrDefault("groups", "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
    }

    private static String deviceKey(String login, String udid, String eid) {
        if (udid != null && !udid.isEmpty()) {
            return udid;
        }
        if (eid != null && !eid.isEmpty()) {
            return eid;
        }
        return "-" + (login == null ? "" : login.trim().toLowerCase());
    }

    /** The BKBO error answer; code is the status code column of the app's ErrorCode table. */
    private static String bkboError(String key) {
        String code = switch (key) {
            case "bk20002" -> "2";
            case "bk21000", "bk21007" -> "3";
            case "bk31003" -> "1003";
            default -> "1";
        };
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><error bk_error=\"" + key + "\" code=\"" + code + "\"/></root>\n";
    }

    // ---- helpers ----

    private Properties load(String name) throws IOException {
        Properties properties = new Properties();
        Path file = accountsDir.resolve(name);
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        }
        return properties;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(name, value);
        }
        return params;
    }

    private static String jsonList(List<Map<String, String>> maps) {
        return maps.stream()
                .map(map -> map.entrySet().stream()
                        .map(e -> "\"" + json(e.getKey()) + "\":\"" + json(e.getValue()) + "\"")
                        .collect(Collectors.joining(",", "{", "}")))
                .collect(Collectors.joining(",", "[", "]"));
    }

    private static String json(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            switch (c) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                case '\n' -> out.append("\\n");
                case '\r' -> out.append("\\r");
                case '\t' -> out.append("\\t");
                default -> {
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
            }
        }
        return out.toString();
    }

    private static String xml(String s) {
        return (s == null ? "" : s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", json);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
