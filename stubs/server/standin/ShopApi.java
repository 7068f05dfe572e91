/* Stand-in server: the endpoints of the shop's API, with the state they keep (see StandInServer). */
package standin;

final class ShopApi {
    private ShopApi() {
    }

    static void register(StandInServer server) {
    }
}
