/*
 * Seeds and reads per-user state for Mine-tab tests in the static maps of ShopApi, ShopMineApi,
 * ShopOrdersApi and ShopAccountApi, keyed by token. signIn has to come first: it creates the user
 * record that posts reads, and clears what an earlier test left under that token.
 */
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the Mine tab tests put into the stand-in server, and read back from it. */
public final class MineState {
    private MineState() {
    }

    /** A signed-in user (ShopState.signIn) with a name and coins, not signed in today; no feed article is theirs. */
    public static JSONObject signIn(String token, int coins) throws Exception {
        // ShopState.signIn replaces the user, cart, addresses, coupons and orders; the removals
        // below clear the stores it does not touch.
        ShopState.signIn(token);
        ShopMineApi.signs.remove(token);
        ShopApi.favorites.remove(token);
        ShopMineApi.notices.remove(token);
        ShopMineApi.coinLog.remove(token);
        ShopMineApi.adSlots.remove(token);
        // claims is one shared list, so a user's entries are picked out by their token field.
        ShopMineApi.claims.removeIf(c -> token.equals(c.optString("token")));
        // UserId 70 overwrites the 7 that ShopState.signIn stored. The returned object is the
        // stored user itself, so later changes to it reach the server.
        return ShopApi.users.get(token).put("UserId", 70).put("UserName", "user " + token).put("Wealth", coins).put("IsSign", 0);
    }

    /** A favourite of a signed-in user: an article (type "1") or goods (type "3") of the server's. */
    public static void favorite(String token, String type, String itemId) throws Exception {
        ShopApi.favorites.computeIfAbsent(token, k -> new ArrayList<>()).add(new JSONObject().put("type", type).put("itemid", itemId));
    }

    public static List<JSONObject> favorites(String token) {
        // Unlike FeedState.favorites, this returns null for a user with no favourites.
        return ShopApi.favorites.get(token);
    }

    public static List<JSONObject> coupons(String token) {
        return ShopOrdersApi.coupons.get(token);
    }

    /** The articles a user published, newest first. */
    public static List<JSONObject> posts(String token) {
        // Articles are matched by UserId alone. A token with no user, or an article without
        // UserInfo, throws NullPointerException here.
        int id = ShopApi.users.get(token).optInt("UserId");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject a : ShopFeedApi.articles.values()) {
            if (a.optJSONObject("UserInfo").optInt("UserId") == id) mine.add(a);
        }
        return mine;
    }

    /** Takes a user's articles out of the feed again. */
    public static void dropPosts(String token) {
        // posts builds a new list, so removing from articles does not disturb this loop.
        for (JSONObject a : posts(token)) ShopFeedApi.articles.remove(a.optString("ArticleId"));
    }

    /** A notice to a user, from another user. */
    public static void notice(String token, String content) throws Exception {
        ShopMineApi.notices.computeIfAbsent(token, k -> new ArrayList<>()).add(new JSONObject().put("Content", content)
                .put("IsRead", "2").put("AppUrl", "").put("UserInfo", new JSONObject().put("UserName", "小编").put("Intro", "官方")));
    }

    public static List<JSONObject> notices(String token) {
        return ShopMineApi.notices.get(token);
    }

    /** The last SMS code the server sent to a mobile for a type. */
    public static String code(String mobile, String type) {
        // Codes are keyed by the mobile and the type joined with a slash.
        return ShopAccountApi.codes.get(mobile + "/" + type);
    }

    /** The promotions a user claimed. */
    /** A user's ad slot ({ImgUrl, ClickUrl}), or null. */
    public static JSONObject adSlot(String token) {
        return ShopMineApi.adSlots.get(token);
    }

    /** The bytes of an uploaded image. */
    public static byte[] image(String url) {
        return ShopMineApi.images.get(url);
    }

    public static List<JSONObject> claims(String token) {
        List<JSONObject> mine = new ArrayList<>();
        // The same token match signIn uses to clear a user's claims.
        for (JSONObject c : ShopMineApi.claims) if (token.equals(c.optString("token"))) mine.add(c);
        return mine;
    }
}
