/*
 * Seeds a goods review into ShopFeedApi's comment map under a key made of "3:" and the goods id.
 */
package standin;

import org.json.JSONObject;

import java.util.ArrayList;

/** What the mall tests put into the stand-in server. */
public final class MallState {
    private MallState() {
    }

    /** A review of a goods by another user, as a rated order leaves it. */
    public static void review(String goodsId, String nick, String content) throws Exception {
        // Inserting at index 0 puts the newest review first; the CommentId is "9" followed by the
        // goods id, so goods "g1" gives "9g1".
        ShopFeedApi.comments.computeIfAbsent("3:" + goodsId, k -> new ArrayList<>()).add(0, new JSONObject()
                .put("CommentId", "9" + goodsId).put("UserId", "9").put("UserNick", nick).put("UserAvatar", "")
                .put("CreateTime", "昨天").put("Content", content).put("IsVip", 0));
    }
}
