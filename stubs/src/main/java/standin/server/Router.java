package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server: method + path routing. Each area registers its endpoints
 * with add("PUT", "/locks/{lockID}/{userID}/{type}", handler); a template segment in braces takes
 * any one path segment. Where two templates match a path, the one with more fixed segments wins
 * (locks/adduser/{a}/{b}/{c} before locks/{a}/{b}/{c}), and between equals the first added.
 */
final class Router {

    interface Handler {
        Reply handle(Call call);
    }

    static final class Route {
        final String method;
        final String template;
        final String[] segments;
        final Handler handler;
        /** False for the endpoints that are not reached with the app's x-api-key (remote logging). */
        final boolean needsApiKey;
        final int fixedSegments;

        Route(String method, String template, Handler handler, boolean needsApiKey) {
            this.method = method;
            this.template = template;
            this.segments = split(template);
            this.handler = handler;
            this.needsApiKey = needsApiKey;
            int fixed = 0;
            for (String segment : segments) {
                if (!isVariable(segment)) {
                    fixed++;
                }
            }
            this.fixedSegments = fixed;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (isVariable(segments[i])) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    static final class Match {
        final Route route;
        final Map<String, String> params;
        /** True when no route has this method but some route has this path. */
        final boolean wrongMethod;

        Match(Route route, Map<String, String> params, boolean wrongMethod) {
            this.route = route;
            this.params = params;
            this.wrongMethod = wrongMethod;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void add(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler, true));
    }

    void addWithoutApiKey(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler, false));
    }

    Match find(String method, String path) {
        String[] segments = split(path);
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = route.match(segments);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            if (best == null || route.fixedSegments > best.fixedSegments) {
                best = route;
                bestParams = params;
            }
        }
        if (best == null) {
            return pathKnown ? new Match(null, null, true) : null;
        }
        return new Match(best, bestParams, false);
    }

    /** Every route as "METHOD /template", in the order added. */
    List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (Route route : routes) {
            lines.add(route.method + " " + route.template);
        }
        return lines;
    }

    private static boolean isVariable(String segment) {
        return segment.length() > 2 && segment.startsWith("{") && segment.endsWith("}");
    }

    /** "/a//b/" gives [a, b]; "/" gives []. */
    static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }
}
