package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's API server and the hosts beside it: the global-config host
 * (GET /config/user, whose "api" is this server's own root), the app-version check
 * (appversionok/android/{version} against the minimum and recommended versions set on the
 * server), the server-side feature switches (appfeatures/android/{version}) and the remote-logging
 * host (PUT / with a Basic Authorization header; the bodies are kept for StandInServer.remoteLogs),
 * the log upload (logs/upload/url hands out a one-time address here that keeps the archive for
 * StandInServer.uploadedLogs), and the
 * brand's content host, which serves the countries offered for sign-in, sign-up and password reset
 * (GET countriesList/brand/brand_flow_countries.json) from the data file countries.tsv beside this
 * class. The app reaches the global-config, remote-log and content hosts at fixed names; a test
 * points them here.
 */
final class ServiceRoutes {

    private final StandInServer server;
    private final Store store;
    /** Upload addresses handed out and not used yet: the user each was made for, by upload ID. */
    private final java.util.Map<String, String> logUploads = new java.util.HashMap<>();
    /** The ISO codes of the countries offered, in the data file's order. */
    private final List<String> countries = readCountries();

    private ServiceRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        ServiceRoutes routes = new ServiceRoutes(server);
        Router router = server.router();
        router.add("GET", "/config/user", routes::globalConfig);
        router.add("GET", "/appfeatures/android/{version}", routes::appFeatures);
        router.add("GET", "/appversionok/android/{appversion}", routes::appVersion);
        router.addWithoutApiKey("PUT", "/", routes::remoteLog);
        router.add("GET", "/logs/upload/url", routes::logUploadUrl);
        router.addWithoutApiKey("PUT", "/logs/upload/{uploadID}", routes::logUpload);
        router.addWithoutApiKey("GET", "/countriesList/brand/brand_flow_countries.json", routes::countryList);
    }

    /** GET logs/upload/url: {uploadUrl}, an address on this server that takes one upload of the user's logs. */
    private Reply logUploadUrl(Call call) {
        Store.User me = server.user(call);
        String uploadId = store.newHex(32).toLowerCase(java.util.Locale.ROOT);
        logUploads.put(uploadId, me.id);
        JsonObject body = new JsonObject();
        body.addProperty("uploadUrl", server.url() + "logs/upload/" + uploadId);
        return Reply.ok(body);
    }

    /** PUT logs/upload/{uploadID} (the zipped logs as the body): kept for the user the address was made for. */
    private Reply logUpload(Call call) {
        String userId = logUploads.remove(call.param("uploadID"));
        if (userId == null) {
            throw ApiException.forbidden("no such upload address");
        }
        store.uploadedLogs.computeIfAbsent(userId, id -> new java.util.ArrayList<>()).add(call.bytes.clone());
        return Reply.of(200, null);
    }

    /** GET countriesList/brand/brand_flow_countries.json: the offered countries' codes for each flow. */
    private Reply countryList(Call call) {
        JsonArray codes = new JsonArray();
        countries.forEach(codes::add);
        JsonObject body = new JsonObject();
        body.add("sign_in", codes);
        body.add("sign_up", codes.deepCopy());
        body.add("forgot_password", codes.deepCopy());
        return Reply.ok(body);
    }

    private static List<String> readCountries() {
        List<String> codes = new ArrayList<>();
        try (InputStream in = ServiceRoutes.class.getResourceAsStream("countries.tsv");
             BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = lines.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    codes.add(line.substring(0, line.indexOf('\t')));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return codes;
    }

    /** GET /config/user: {"api": this server's root}. */
    private Reply globalConfig(Call call) {
        JsonObject body = new JsonObject();
        body.addProperty("api", server.url());
        return Reply.ok(body);
    }

    /** GET appfeatures/android/{version}: the feature switches set on the server. */
    private Reply appFeatures(Call call) {
        return Reply.ok(store.appFeatures.deepCopy());
    }

    /** GET appversionok/android/{appversion}: "upgrade" below the minimum, "recommend" below the recommended. */
    private Reply appVersion(Call call) {
        String version = call.param("appversion");
        String verdict = "ok";
        String target = null;
        if (server.minimumAppVersion != null && compare(version, server.minimumAppVersion) < 0) {
            verdict = "upgrade";
            target = server.recommendedAppVersion != null ? server.recommendedAppVersion : server.minimumAppVersion;
        } else if (server.recommendedAppVersion != null && compare(version, server.recommendedAppVersion) < 0) {
            verdict = "recommend";
            target = server.recommendedAppVersion;
        }
        JsonObject body = new JsonObject();
        body.addProperty("message", verdict);
        body.addProperty("shouldPreselectMarketingOptIn", false);
        body.addProperty("description", "");
        body.addProperty("upgradeVersion", target == null ? "" : target);
        return Reply.ok(body);
    }

    /** PUT / on the remote-logging host: keeps the log body. */
    private Reply remoteLog(Call call) {
        String authorization = call.header("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            throw ApiException.unauthorized("Basic authorization required");
        }
        store.remoteLogs.add(call.body().deepCopy());
        return Reply.success();
    }

    /** Dotted numeric versions compared part by part; "2025.1.0" is below "2025.2". */
    static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? number(left[i]) : 0;
            int r = i < right.length ? number(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
