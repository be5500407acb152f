/* Stand-in routes of the Super SDK server: init, orders, union login, role binding, phone codes, account conversion: see StandInServer. */
package standin;

final class SuperRoutes {

    private SuperRoutes() {
    }

    static void register(StandInServer server) {
    }
}
