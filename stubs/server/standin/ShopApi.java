/* Stand-in server: the endpoints of the shop's API, with the state they keep (see StandInServer). */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopApi {
    /** The version that Common/Init/start offers; the app's own (AppConfig.appVersion) needs no update. */
    static final String VERSION = "V1.0.0";

    /** Device ids handed out by Common/Init/start. */
    static final List<String> devices = new ArrayList<>();
    /** Splash and inline ads by ad position ("pos" of device_info); none unless a test adds one. */
    static final Map<String, JSONObject> ads = new LinkedHashMap<>();
    /** Signed-in users by their AUTH token, and each user's cart lines. */
    static final Map<String, JSONObject> users = new LinkedHashMap<>();
    static final Map<String, List<JSONObject>> carts = new LinkedHashMap<>();
    /** Each user's favourites ({type, itemid}, newest first) by AUTH token. */
    public static final Map<String, List<JSONObject>> favorites = new LinkedHashMap<>();

    private ShopApi() {
    }

    static String ok(JSONObject result) throws Exception {
        return new JSONObject().put("Status", 200).put("Result", result).toString();
    }

    static String error(int status, String message) throws Exception {
        return new JSONObject().put("Status", status).put("ErrorMsg", message)
                .put("Result", new JSONObject().put("ErrorMsg", message)).toString();
    }

    /** The user whose token the request carries in its AUTH header, or null. */
    static JSONObject user(StandInServer.Request request) {
        String auth = request.header("AUTH");
        return auth == null ? null : users.get(auth);
    }

    static JSONArray regions() throws Exception {
        String[][] tree = {{"110000", "北京", "110100", "北京市", "110101", "东城区", "110102", "西城区"},
                {"310000", "上海", "310100", "上海市", "310101", "黄浦区", "310104", "徐汇区"}};
        JSONArray list = new JSONArray();
        for (String[] p : tree) {
            JSONArray areas = new JSONArray()
                    .put(new JSONObject().put("Id", p[4]).put("Name", p[5]))
                    .put(new JSONObject().put("Id", p[6]).put("Name", p[7]));
            JSONObject city = new JSONObject().put("Id", p[2]).put("Name", p[3]).put("Areas", areas);
            list.put(new JSONObject().put("Id", p[0]).put("Name", p[1]).put("Cities", new JSONArray().put(city)));
        }
        return list;
    }

    static void register(StandInServer server) {
        ShopOrdersApi.register(server);
        ShopMallApi.register(server);
        ShopAccountApi.register(server);
        // A device without an id (or with one this server has not seen) is given one and remembered.
        server.on("/Common/Init/start", request -> {
            String id = request.param("deviceid");
            if (id == null || id.isEmpty()) {
                id = "D" + (10000 + devices.size() + 1);
            }
            if (!devices.contains(id)) devices.add(id);
            JSONObject update = new JSONObject().put("Version", VERSION).put("LowVerCode", VERSION)
                    .put("Url", "").put("LowMsg", "").put("Feature", "");
            return ok(new JSONObject()
                    .put("DeviceId", new JSONObject().put("Status", 200).put("Result", new JSONObject().put("DeviceId", id)))
                    .put("Update", new JSONObject().put("Status", 200).put("Result", update)));
        });
        server.on("/Common/AdClient/getAdV4", request -> {
            String info = request.param("device_info");
            String pos = info == null ? "" : new JSONObject(info).optString("pos");
            JSONObject ad = ads.get(pos);
            return ad == null ? error(404, "暂无广告") : ok(ad);
        });
        server.on("/Geo/Geography/getAllRegions", request ->
                ok(new JSONObject().put("Regions", regions().toString())));
        server.on("/Center/ShopCart/getShopCartCount", request -> {
            JSONObject user = user(request);
            if (user == null) return error(551, "请先登录");
            List<JSONObject> cart = carts.get(request.header("AUTH"));
            int count = 0;
            if (cart != null) for (JSONObject line : cart) count += line.optInt("Num", 1);
            return ok(new JSONObject().put("Count", count));
        });
        server.on("/Passport/Account/getNewUserInfo", request -> {
            JSONObject user = user(request);
            return user == null ? error(551, "请先登录") : ok(ShopAccountApi.profile(user, null));
        });
        ShopCatalogApi.register(server);
        ShopFeedApi.register(server);
        ShopQawebApi.register(server);
        ShopMineApi.register(server);
    }
}
