/* Stand-in routes of the RSDK server (login token exchange, order ids): see StandInServer. */
package standin;

final class RsdkRoutes {

    private RsdkRoutes() {
    }

    static void register(StandInServer server) {
    }
}
