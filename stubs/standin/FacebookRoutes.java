/* Stand-in routes of the Facebook Graph friends paging address: see StandInServer. */
package standin;

final class FacebookRoutes {

    private FacebookRoutes() {
    }

    static void register(StandInServer server) {
    }
}
