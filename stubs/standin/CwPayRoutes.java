/* Stand-in routes of the CW platform server: pay orders, card submissions, pay pages, results, records: see StandInServer. */
package standin;

final class CwPayRoutes {

    private CwPayRoutes() {
    }

    static void register(StandInServer server) {
    }
}
