/* Stand-in routes of the QQ / Weibo / iAround authorise and user-info endpoints: see StandInServer. */
package standin;

final class CwAuthRoutes {

    private CwAuthRoutes() {
    }

    static void register(StandInServer server) {
    }
}
