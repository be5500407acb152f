/*
 * Stand-in routes of the Facebook Graph friends paging address (see StandInServer): the "next"
 * address of a friends page made by the Facebook SDK stand-in (com.facebook.GraphRequest), which
 * FacebookWrapper.httpRequst fetches. Query: access_token, ids (the person's friend ids), fields,
 * after (index of the page's first friend), limit. Answers the page as JSON, or {"error":{...}}.
 */
package standin;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

final class FacebookRoutes {

    private FacebookRoutes() {
    }

    static void register(final StandInServer server) {
        server.route(GraphRequest.FRIENDS_PATH, new StandInServer.Route() {
            @Override
            public String handle(StandInServer.Request r) throws Exception {
                if (r.param("access_token").isEmpty()) {
                    return error("(#2500) An active access token must be used");
                }
                List<String> ids = r.param("ids").isEmpty() ? new ArrayList<String>()
                        : Arrays.asList(r.param("ids").split(","));
                int after;
                int limit;
                try {
                    after = Integer.parseInt(r.param("after"));
                    limit = Integer.parseInt(r.param("limit"));
                } catch (NumberFormatException e) {
                    return error("(#100) after and limit must be numbers");
                }
                if (after < 0 || limit <= 0) {
                    return error("(#100) after and limit out of range");
                }
                try {
                    return GraphRequest.friendsPage(server.baseUrl(), r.param("access_token"), ids, after, limit,
                            r.param("fields")).toString();
                } catch (FacebookException e) {
                    return error(e.getMessage());
                }
            }
        });
    }

    private static String error(String message) throws Exception {
        return new JSONObject().put("error", new JSONObject().put("message", message)).toString();
    }
}
