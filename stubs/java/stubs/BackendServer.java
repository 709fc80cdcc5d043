/*
 * Stand-in for the app's backend server, the one PrinorexApi calls under /hx, which can't be had
 * here. A small HTTPS server on this machine: it keeps users and SMS codes in memory, "sends" each
 * SMS code by printing it to its output, and answers in the codes the app reads. Its key is the
 * default SSL context's, which the build makes in target/backend.p12 (see backend.tls in pom.xml).
 *
 * Start: java -Djavax.net.ssl.keyStore=target/backend.p12 -Djavax.net.ssl.keyStorePassword=changeit
 * -cp target/classes stubs.BackendServer [port] [versionCode] [versionName]
 * and point the app at it with -Dprinorex.server=127.0.0.1:<port>.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

public class BackendServer {

    private final HttpsServer http;
    private final PrintStream sms;
    private final String versionJson;
    private final SecureRandom random = new SecureRandom();
    /** phone -> password */
    private final Map<String, String> users = new ConcurrentHashMap<>();
    /** phone -> the last code sent to it, and when */
    private final Map<String, long[]> codes = new ConcurrentHashMap<>();
    /** How long a code stays good, in milliseconds. */
    private volatile long codeLifetime = 10 * 60 * 1000;

    public BackendServer(int port, int versionCode, String versionName, PrintStream sms) throws IOException {
        this.sms = sms;
        this.versionJson = "{\"versionCode\":" + versionCode + ",\"versionName\":\"" + versionName + "\"}";
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            http.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        http.createContext("/hx/api/v1/login/", this::login);
        http.createContext("/hx/app_version/new/android", exchange -> reply(exchange, versionJson));
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void setCodeLifetime(long millis) {
        codeLifetime = millis;
    }

    public void stop() {
        http.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = params(exchange);
        String phone = p.get("p");
        String answer;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "sendSms":
            case "sendFindSms":
                long code = 100000 + random.nextInt(900000);
                codes.put(phone, new long[]{code, System.currentTimeMillis()});
                sms.println("SMS to " + phone + ": 验证码 " + code);
                answer = "0";
                break;
            case "register":
                answer = users.containsKey(phone) ? "3" : checkCode(phone, p.get("validateCode"));
                if (answer.equals("0")) {
                    users.put(phone, p.get("password"));
                }
                break;
            case "findUserPassword":
                answer = checkCode(phone, p.get("validateCode"));
                if (answer.equals("0") && users.replace(phone, p.get("password")) == null) {
                    answer = "1";
                }
                break;
            case "updatePassword":
                answer = users.replace(phone, p.get("password"), p.get("newPassword")) ? "0" : "1";
                break;
            case "login":
                String password = users.get(p.get("loginName"));
                answer = password != null && password.equals(p.get("password")) ? "0" : "1";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        reply(exchange, answer);
    }

    /** "1" unless the code is the last one sent to the phone, "2" once it has outlived its lifetime. */
    private String checkCode(String phone, String code) {
        long[] sent = phone == null ? null : codes.get(phone);
        if (sent == null || !String.valueOf(sent[0]).equals(code)) {
            return "1";
        }
        if (System.currentTimeMillis() - sent[1] >= codeLifetime) {
            return "2";
        }
        codes.remove(phone);
        return "0";
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int versionCode = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        String versionName = args.length > 2 ? args[2] : "1.0";
        BackendServer server = new BackendServer(port, versionCode, versionName, System.out);
        System.out.println("Backend stand-in on 127.0.0.1:" + server.getPort());
    }
}
