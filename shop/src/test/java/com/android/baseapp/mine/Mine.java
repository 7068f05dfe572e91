/*
 * Helpers for the mine-package tests: one signs a user in on StandInServer and in the app, the
 * other waits until a RecyclerView can show a given position. The class is final with a private
 * constructor, so it only holds static helpers.
 */
package com.android.baseapp.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baseapp.ShopStart;
import com.android.baseapp.utils.UserInfoModel;

import org.json.JSONObject;

import standin.MineState;
import standin.StandInServer;

/** What the Mine tests share: a signed-in user, and the row a list shows once it is laid out. */
final class Mine {
    private Mine() {
    }

    /** Starts the stand-in server and signs a user with some coins in, on the server and in the app. */
    static JSONObject signIn(String token, int coins) throws Exception {
        StandInServer.install();
        ShopStart.useTestApplication();
        // MineState.signIn returns the server's user object; its UserId is copied into the app
        // below.
        JSONObject user = MineState.signIn(token, coins);
        UserInfoModel.setAuth(token);
        // The app needs the user id as well as the token; getInt throws JSONException if the
        // object has no UserId.
        UserInfoModel.setUserId(user.getInt("UserId"));
        return user;
    }

    static View row(ShopStart start, RecyclerView list, int position) throws InterruptedException {
        // Measuring and layout run inside the polled condition, so every poll lays out the
        // adapter's latest data; a view holder for the position exists only after such a layout.
        start.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // The holder is looked up again once the wait has seen it exist.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
