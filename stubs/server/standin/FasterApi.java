/* Stand-in server: the endpoints of the Faster API, with the state they keep (see StandInServer). */
package standin;

final class FasterApi {
    private FasterApi() {
    }

    static void register(StandInServer server) {
    }
}
