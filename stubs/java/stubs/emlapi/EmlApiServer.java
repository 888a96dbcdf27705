// Stand-in for the card program's HTTP API, which can't be reached from here: a small server on
// 127.0.0.1 at a free port that serves the calls of com.evvemex.sdk.pays.EmlApi from a data file
// (stubs/emlapi-data.json), holding its changes in memory until it stops. It sends each card's PIN
// encrypted with the public key of the key pair beside the data file (pin-key.pk8, the app's
// private key as base64 PKCS#8).
package stubs.emlapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class EmlApiServer implements Closeable {
    private static final Pattern ACCOUNT_PATH = Pattern.compile("/v1/companies/([^/]+)/accounts/([^/]+)/(.+)");

    private final HttpServer server;
    private final JsonObject data;
    private final PublicKey pinKey;
    private final Set<String> endedTokens = new HashSet<>();
    private int tokenSerial;

    private EmlApiServer(final JsonObject data, final PublicKey pinKey) throws IOException {
        this.data = data;
        this.pinKey = pinKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static EmlApiServer start(final Path dataFile) throws IOException, GeneralSecurityException {
        final KeyFactory rsa = KeyFactory.getInstance("RSA");
        final RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getDecoder().decode(Files.readString(dataFile.resolveSibling("pin-key.pk8")).trim())));
        return new EmlApiServer(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject(),
                rsa.generatePublic(new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent())));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** An answer: the HTTP status and its JSON body. */
    private static final class Answer extends Exception {
        final int status;
        final JsonElement body;

        Answer(final int status, final JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Answer error(final int status, final String error) {
        final JsonObject body = new JsonObject();
        body.addProperty("error", error);
        if (status == 401) body.addProperty("refreshAuth", false);
        return new Answer(status, body);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        Answer answer;
        try (InputStream in = exchange.getRequestBody()) {
            final String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            synchronized (data) {
                answer = new Answer(200, answer(exchange, query(exchange.getRequestURI().getRawQuery()),
                        body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject()));
            }
        } catch (Answer a) {
            answer = a;
        } catch (RuntimeException e) {
            answer = error(400, "Bad request: " + e.getMessage());
        }
        final byte[] bytes = answer.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(final HttpExchange exchange, final Map<String, String> query, final JsonObject body)
            throws Answer {
        final String applicationKey = exchange.getRequestHeaders().getFirst("X-Application-Key-Id");
        final JsonElement secret = applicationKey == null ? null
                                                          : data.getAsJsonObject("applicationKeys").get(applicationKey);
        if (!data.get("subscriptionKey").getAsString().equals(exchange.getRequestHeaders().getFirst("X-Subscription-Key"))
            || secret == null
            || !secret.getAsString().equals(exchange.getRequestHeaders().getFirst("X-Application-Key-Secret"))) {
            throw error(403, "Unknown subscription or application key");
        }
        final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        final String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        final JsonArray allowed = data.getAsJsonObject("users").getAsJsonArray(token);
        if (allowed == null || endedTokens.contains(token)) throw error(401, "Not authorised");

        final String method = exchange.getRequestMethod();
        final String path = exchange.getRequestURI().getPath();
        if (method.equals("POST") && path.equals("/v1/logout")) {
            endedTokens.add(token);
            return new JsonObject();
        }
        final Matcher matcher = ACCOUNT_PATH.matcher(path);
        if (!matcher.matches()) throw error(404, "Not found");
        final String accountId = matcher.group(2);
        if (!allowed.contains(new JsonPrimitive(accountId))) {
            throw error(403, "Not allowed to see this account");
        }
        final JsonObject account = data.getAsJsonObject("accounts").getAsJsonObject(accountId);
        if (!account.get("companyId").getAsString().equals(matcher.group(1))
            || !account.get("processor").getAsString().equals(query.get("processor"))) {
            throw error(404, "No such account");
        }
        return accountCall(method + " " + matcher.group(3), account, query, body);
    }

    private JsonElement accountCall(final String call, final JsonObject account, final Map<String, String> query,
                                    final JsonObject body) throws Answer {
        final JsonObject summary = account.getAsJsonObject("summary");
        switch (call) {
            case "GET summary":
                return summary;
            case "GET details":
                return details(account, Boolean.parseBoolean(query.get("withClient")),
                        Boolean.parseBoolean(query.get("withFreeText")));
            case "GET transactions":
                return transactions(account, query, false);
            case "GET transactions/simplified":
                return transactions(account, query, true);
            case "POST activate":
                checkCode(account, "activationCode", body);
                summary.addProperty("status", 1);
                return summary;
            case "POST plastic/activate":
                checkCode(account, "plasticActivationCode", body);
                summary.addProperty("plasticEnabled", true);
                return summary;
            case "POST deactivate":
                account.addProperty("deactivationReason", body.get("reasonCode").getAsInt());
                summary.addProperty("status", 2);
                return summary;
            case "GET cnp":
                return account.get("cardNotPresent");
            case "GET pin":
                return encryptedPin(account.get("pin").getAsString());
            case "PUT pin":
                final String pin = body.get("pin").getAsString();
                if (!pin.matches("\\d{4}")) throw error(400, "A PIN has 4 digits");
                account.addProperty("pin", pin);
                return new JsonObject();
            case "GET wallets":
                return wallets(account);
            default:
                if (call.startsWith("POST wallets/") && call.endsWith("/token")) {
                    return token(account, call.substring("POST wallets/".length(), call.length() - "/token".length()), body);
                }
                throw error(404, "Not found");
        }
    }

    private JsonObject encryptedPin(final String pin) {
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pinKey);
            final JsonObject encrypted = new JsonObject();
            encrypted.addProperty("encryptedPin",
                    Base64.getEncoder().encodeToString(cipher.doFinal(pin.getBytes(StandardCharsets.UTF_8))));
            return encrypted;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An account without a wallet record stands for a wallet service that fails. */
    private static JsonObject wallets(final JsonObject account) throws Answer {
        if (!account.has("wallets")) throw error(500, "Wallet service failed");
        return account.getAsJsonObject("wallets");
    }

    /**
     * A new provisioning token for a wallet that the account may use, for the wallet's device
     * (state) and account (accountRef). Its last part is the issuer's decision: "verify" for an
     * account marked for verification, else "approved".
     */
    private JsonObject token(final JsonObject account, final String provider, final JsonObject body) throws Answer {
        final JsonObject wallets = wallets(account);
        if (!wallets.getAsJsonArray("enabledWallets").contains(new JsonPrimitive(provider))) {
            throw error(403, "Wallet not enabled for this account");
        }
        if (!body.has("state") || !body.has("accountRef")) throw error(400, "Missing state or accountRef");
        final String accountId = account.getAsJsonObject("summary").get("externalAccountId").getAsString();
        final JsonObject token = new JsonObject();
        token.addProperty("externalAccountId", accountId);
        final boolean verification = wallets.has("verification") && wallets.get("verification").getAsBoolean();
        token.addProperty("token", "PT-" + provider + "-" + accountId + "-" + (++tokenSerial)
                                   + (verification ? "-verify" : "-approved"));
        token.add("network", wallets.get("network"));
        return token;
    }

    private static void checkCode(final JsonObject account, final String name, final JsonObject body) throws Answer {
        if (!account.get(name).equals(body.get("activationCode"))) throw error(400, "Invalid activation code");
    }

    private static JsonObject details(final JsonObject account, final boolean withClient, final boolean withFreeText) {
        final JsonObject accountJson = account.getAsJsonObject("summary").deepCopy();
        for (final Map.Entry<String, JsonElement> entry : account.getAsJsonObject("account").entrySet()) {
            accountJson.add(entry.getKey(), entry.getValue());
        }
        if (withFreeText && account.has("freeText")) accountJson.add("freeText", account.get("freeText"));
        final JsonObject details = new JsonObject();
        details.add("account", accountJson);
        if (withClient && account.has("client")) details.add("client", account.get("client"));
        return details;
    }

    /**
     * The entries between startDate and endDate, newest first, without discounts unless asked for;
     * the page that page and size select. The simplified history leaves out the running balance and
     * fee totals.
     */
    private static JsonObject transactions(final JsonObject account, final Map<String, String> query,
                                           final boolean simplified) throws Answer {
        final int page = Integer.parseInt(query.get("page"));
        final int size = Integer.parseInt(query.get("size"));
        final long start = time(query.get("startDate"));
        final long end = time(query.get("endDate"));
        final boolean includeDiscount = Boolean.parseBoolean(query.get("includeDiscount"));
        final List<JsonObject> selected = new ArrayList<>();
        final Map<JsonObject, Long> times = new IdentityHashMap<>();
        for (final JsonElement element : account.getAsJsonArray("transactions")) {
            final JsonObject entry = element.getAsJsonObject();
            final long date = time(entry.get("date").getAsString());
            final boolean discount = entry.has("discount") && entry.get("discount").getAsBoolean();
            if (date >= start && date <= end && (includeDiscount || !discount)) selected.add(entry);
            times.put(entry, date);
        }
        selected.sort(Comparator.comparingLong(entry -> -times.get(entry)));
        final JsonArray transactions = new JsonArray();
        for (int i = page * size; i < Math.min(selected.size(), page * size + size); i++) {
            final JsonObject entry = selected.get(i).deepCopy();
            entry.remove("discount");
            if (simplified) {
                entry.remove("runningBalance");
                entry.remove("feeTotal");
            }
            transactions.add(entry);
        }
        final JsonObject result = new JsonObject();
        result.add("transactions", transactions);
        result.addProperty("resultCount", transactions.size());
        result.addProperty("resultOffset", page);
        result.addProperty("totalCount", selected.size());
        result.add("externalAccountId", account.getAsJsonObject("summary").get("externalAccountId"));
        return result;
    }

    private static long time(final String date) throws Answer {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            throw error(400, "Invalid date: " + date);
        }
    }

    private static Map<String, String> query(final String rawQuery) {
        final Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (final String pair : rawQuery.split("&")) {
            final int equals = pair.indexOf('=');
            query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                      URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
