/*
 * Drives MainActivity's Mine tab and the coin screens through Robolectric, checking what they show
 * against the JSON user record that setUp gets back from Mine.signIn. Each test builds its
 * activity, clicks views by id, then waits on start.until before asserting, because these screens
 * fill in from server answers and not as soon as they are built. The first test covers the profile
 * header and the daily sign-in. The second covers the sign-in task on MyUCoinActivity and its line
 * in the coin history. The third checks that a signed-out user is sent to login from the rows,
 * while the coins row still opens.
 */
package com.android.baseapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.activity.MyCoinListActivity;
import com.android.baseapp.activity.MyUCoinActivity;
import com.android.baseapp.widget.DataListLayoutExt;
import com.android.baseapp.fragment.MineFragment;
import com.android.baseapp.utils.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import org.json.JSONObject;


/** The Mine tab: the signed-in user's header from the server, and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * The token names this class's user, and the expected header name is built from it ("user " +
     * TOKEN), so a change here changes the assertion too.
     */
    private static final String TOKEN = "T-mine";
    private final ShopStart start = new ShopStart();
    /**
     * The server's own record for the signed-in user, kept so that its Wealth field can be
     * compared with what the app stores after a sign-in.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        // A fresh sign-in runs before every test. The coin numbers below fit a starting wealth of
        // 10: one +5 sign-in gives the 15 that MyUCoinActivity shows.
        user = Mine.signIn(TOKEN, 10);
    }

    @Test
    public void theMineTabShowsTheServersProfileAndASignInRaisesTheCoins() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_item).performClick();
        // Clicking the tab does not by itself mean the fragment is attached. The wait holds until
        // initToolbar reports a MineFragment and its header view exists.
        start.until(() -> main.initToolbar() instanceof MineFragment && main.findViewById(R.id.user_name_tv) != null);
        TextView name = main.findViewById(R.id.user_name_tv);
        // The name comes from the server's profile answer, so the text stays empty until that
        // answer arrives.
        start.until(() -> name.getText().length() > 0);
        assertEquals("user " + TOKEN, name.getText().toString());
        TextView checkin = main.findViewById(R.id.checkin);
        assertEquals("今日签到", checkin.getText().toString());
        // Wealth is read before the click, so the rise can be checked without relying on the
        // starting number.
        int before = UserInfoModel.getWealth();

        main.findViewById(R.id.checkin_layout).performClick();
        // The wealth checks must wait for isSign to become true. Checked earlier, they would race
        // the sign-in answer.
        start.until(() -> UserInfoModel.isSign());
        assertTrue(UserInfoModel.getWealth() > before);
        // The stored wealth must equal the server's record exactly; a rise alone is not enough.
        assertEquals(UserInfoModel.getWealth(), user.getInt("Wealth"));
        start.until(() -> "已签到".equals(((TextView) main.findViewById(R.id.checkin)).getText().toString()));
        assertEquals("已签到", ((TextView) main.findViewById(R.id.checkin)).getText().toString());
    }

    @Test
    public void theCoinScreensSignInOnceAndListItInTheHistory() throws Exception {
        // MyUCoinActivity lists coin tasks, and position 0 is expected to be the daily sign-in.
        MyUCoinActivity coins = Robolectric.buildActivity(MyUCoinActivity.class).setup().get();
        ListView tasks = coins.findViewById(R.id.ac_my_list_ucin_listview);
        start.until(() -> tasks.getAdapter() != null);
        assertEquals("每日签到", ((TextView) tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.title_1)).getText().toString());
        // With a null view, performItemClick calls the list's item listener for position 0
        // directly.
        tasks.performItemClick(null, 0, 0);
        start.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // The label shows 10 + 5 = 15 after the one sign-in.
        assertEquals("我的U币：15", ((TextView) coins.findViewById(R.id.coin_num_tv)).getText().toString());
        // A second click the same day shows 已签到. That toast is asserted straight after the click,
        // with no wait.
        tasks.performItemClick(null, 0, 0);
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());

        // The my-coin label only records a start. Its intent is taken with getNextStartedActivity
        // and used to build MyCoinListActivity by hand.
        coins.findViewById(R.id.my_coin_tv).performClick();
        MyCoinListActivity history = Robolectric.buildActivity(MyCoinListActivity.class,
                shadowOf(coins).getNextStartedActivity()).setup().get();
        RecyclerView lines = ((DataListLayoutExt) history.findViewById(R.id.data_list_layout_ext)).getRecycleView();
        // The sign-in line is expected at position 1 of the history list, showing +5.
        View line = Mine.row(start, lines, 1);
        assertEquals("每日签到", ((TextView) line.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("+5", ((TextView) line.findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void aSignedOutUsersRowsLeadToLoginButTheCoinsRowOpens() throws Exception {
        // setUp has already signed in, so the stored user is cleared here to make the tab build
        // its signed-out layout with login_view.
        UserInfoModel.clearUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_item).performClick();
        start.until(() -> main.findViewById(R.id.login_view) != null);
        RecyclerView rows = main.findViewById(R.id.basePullRV);
        // For a signed-out user the coupons row starts LoginActivity and not the coupon screen.
        rowWith(rows, "我的优惠券").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The coins row opens MyUCoinActivity even with no user.
        rowWith(rows, "我的U币").performClick();
        assertEquals(MyUCoinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Scans adapter positions from 0 and returns the first row whose content_left_tv text equals
     * text. Rows without that view are skipped. For a match, Mine.row is called a second time, and
     * that second result is what gets returned. If no row matches, it throws an AssertionError
     * naming the text, which fails the test.
     */
    private View rowWith(RecyclerView rows, String text) throws Exception {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView left = Mine.row(start, rows, i).findViewById(R.id.content_left_tv);
            if (left != null && text.equals(left.getText().toString())) return Mine.row(start, rows, i);
        }
        throw new AssertionError("no row " + text);
    }
}
