package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the feed and article tests put into the stand-in server, and read back from it. */
public final class FeedState {
    private FeedState() {
    }

    /** An inline ad for an ad position ("3" + channel id for a channel's slot). */
    public static void putAd(String pos, JSONObject ad) {
        ShopApi.ads.put(pos, ad);
    }

    /** No comments, likes, follows, favourites or reports left from another test. */
    public static void reset() {
        ShopFeedApi.comments.clear();
        ShopFeedApi.diggs.clear();
        ShopFeedApi.follows.clear();
        ShopFeedApi.reports.clear();
        ShopApi.favorites.clear();
    }

    /** The favourites ({type, itemid}) of a signed-in user. */
    public static List<JSONObject> favorites(String token) {
        return ShopApi.favorites.getOrDefault(token, new ArrayList<>());
    }

    /** An article as the stand-in server keeps it. */
    public static JSONObject article(String id) {
        return ShopFeedApi.articles.get(id);
    }

    public static List<JSONObject> reports() {
        return ShopFeedApi.reports;
    }
}
