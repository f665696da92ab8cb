/*
 * Stand-in for the account server that the app posts to (/appAuthBN2d/*.php, form POST, JSON
 * replies), which can't be reached here. Users, sessions, meetings and invitations live in memory;
 * reset mails and invitations are printed on the console.
 * Start: java accountserver.AccountServer PORT (the README names the command).
 */
package accountserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class AccountServer {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PASSWORD = Pattern.compile("(?=.*\\d).{8,}");

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> meetings = new HashMap<>();
    private final Set<String> expired = new HashSet<>();
    private final HttpServer server;

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/appAuthBN2d/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AccountServer server = new AccountServer(Integer.parseInt(args[0]));
        System.out.println("account server on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Lets a session run out, as time would: only a logout still takes it. */
    public synchronized void expireSession(String token) {
        expired.add(token);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> reply = answer(path.substring(path.lastIndexOf('/') + 1), form);
        byte[] bytes = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> answer(String endpoint, Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        Map<String, String> sessionUser = users.get(sessions.get(token));
        switch (endpoint) {
            case "signup.php": {
                String name = form.getOrDefault("username", "");
                String email = form.getOrDefault("email", "");
                if (name.isEmpty() || users.containsKey(name) || findUser(email) != null) {
                    return error("That name or e-mail is taken");
                }
                if (!EMAIL.matcher(email).matches()) {
                    return error("Bad e-mail address");
                }
                if (!PASSWORD.matcher(form.getOrDefault("password", "")).matches()) {
                    return error("The password needs 8 characters and a digit");
                }
                Map<String, String> user = new HashMap<>();
                user.put("username", name);
                user.put("email", email);
                user.put("password", form.get("password"));
                users.put(name, user);
                return userReply(user, newSession(name));
            }
            case "login.php": {
                Map<String, String> user = findUser(form.getOrDefault("username", ""));
                if (user == null) {
                    return error("Unknown user");
                }
                if (!user.get("password").equals(form.get("password"))) {
                    return error("Wrong password");
                }
                return userReply(user, newSession(user.get("username")));
            }
            case "forgotpassword.php": {
                Map<String, String> user = findUser(form.getOrDefault("username", ""));
                if (user == null) {
                    return error("Unknown user");
                }
                System.out.println("mail to " + user.get("email") + " [" + form.get("language")
                        + "]: reset your password with code " + UUID.randomUUID());
                return ok("Reset mail sent");
            }
            case "userinvitation.php": {
                String email = form.getOrDefault("emailToInvite", "");
                if (!EMAIL.matcher(email).matches()) {
                    return error("Bad e-mail address");
                }
                System.out.println("mail to " + email + " [" + form.get("language")
                        + "]: you are invited to meeting " + form.get("meetingId"));
                return ok("Invitation sent");
            }
            default:
                break;
        }
        if (!endpoint.matches("calling\\.php|changepassword\\.php|logout\\.php|updatetoken\\.php")) {
            return null;
        }
        if (sessionUser == null || (expired.contains(token) && !endpoint.equals("logout.php"))) {
            return error("Invalid session, please log in again");
        }
        switch (endpoint) {
            case "calling.php":
                String meetingId = form.getOrDefault("meetingId", "");
                Map<String, Object> call = ok("Calling " + meetingId);
                call.put("token", meetings.computeIfAbsent(meetingId, id -> "room-" + UUID.randomUUID()));
                return call;
            case "changepassword.php":
                if (!PASSWORD.matcher(form.getOrDefault("password", "")).matches()) {
                    return error("The password needs 8 characters and a digit");
                }
                sessionUser.put("password", form.get("password"));
                return ok("Password changed");
            case "logout.php":
                sessions.remove(token);
                if ("UNREGISTER".equals(form.get("logoutOption"))) {
                    users.remove(sessionUser.get("username"));
                    sessions.values().remove(sessionUser.get("username"));
                }
                return ok("Logged out");
            default:
                sessionUser.put("msgToken", form.getOrDefault("msgToken", ""));
                return userReply(sessionUser, token);
        }
    }

    private Map<String, String> findUser(String nameOrEmail) {
        for (Map<String, String> user : users.values()) {
            if (user.get("username").equals(nameOrEmail) || user.get("email").equalsIgnoreCase(nameOrEmail)) {
                return user;
            }
        }
        return null;
    }

    private String newSession(String name) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, name);
        return token;
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", false);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> reply = ok(message);
        reply.put("error", true);
        return reply;
    }

    private static Map<String, Object> userReply(Map<String, String> user, String token) {
        Map<String, Object> reply = ok("Welcome " + user.get("username"));
        Map<String, String> json = new LinkedHashMap<>();
        json.put("token", token);
        json.put("username", user.get("username"));
        json.put("email", user.get("email"));
        reply.put("user", json);
        return reply;
    }
}
