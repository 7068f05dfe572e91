/* Stand-in for the JPush client SDK (not served by any registry): registers with no push service; it lets the shop run. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }
}
