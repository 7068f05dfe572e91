package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the shop's tests put into the stand-in server, and read back from it, per signed-in user. */
public final class ShopState {
    private ShopState() {
    }

    /** A signed-in user with an empty cart, no addresses, coupons or orders. */
    public static void signIn(String token) throws Exception {
        ShopApi.users.put(token, new JSONObject().put("UserId", 7).put("NickName", "user " + token));
        ShopApi.carts.put(token, new ArrayList<>());
        ShopOrdersApi.addresses.put(token, new ArrayList<>());
        ShopOrdersApi.coupons.put(token, new ArrayList<>());
        ShopOrdersApi.orders.put(token, new ArrayList<>());
    }

    /** A cart line: goods in groups 1 and 2 at a price, with a stock of 10. */
    public static void addToCart(String token, String goodsId, String title, String price, int num) throws Exception {
        ShopApi.carts.get(token).add(new JSONObject().put("GoodsId", goodsId).put("Title", title).put("Cover", "")
                .put("FinalPrice", price).put("StockCount", "10").put("Status", "1").put("Num", num)
                .put("Group1", new JSONObject().put("Id", "1").put("Name", "标准"))
                .put("Group2", new JSONObject().put("Id", "2").put("Name", "白色")));
    }

    /** A default delivery address in Beijing's Dongcheng district. */
    public static void addAddress(String token, String id, String name) throws Exception {
        ShopOrdersApi.addresses.get(token).add(new JSONObject().put("AddrId", id).put("RealName", name)
                .put("Mobile", "13800000000").put("ProvinceId", "110000").put("CityId", "110100")
                .put("AreaId", "110101").put("Address", "长安街1号").put("Default", "1"));
    }

    /** The regions the server serves, as the app caches them. */
    public static String regions() throws Exception {
        return ShopApi.regions().toString();
    }

    public static List<JSONObject> cart(String token) {
        return ShopApi.carts.get(token);
    }

    public static List<JSONObject> addresses(String token) {
        return ShopOrdersApi.addresses.get(token);
    }

    public static List<JSONObject> orders(String token) {
        return ShopOrdersApi.orders.get(token);
    }
}
