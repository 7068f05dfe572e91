/*
 * Robolectric tests that start screens directly, one after another, and check what each one shows
 * or does after a click, a touch or a finished download. Each test builds its own activities. The
 * download test needs StandInServer installed before the screen starts, and uses ShopStart.until
 * to wait for the dialog that the finished download raises.
 */
package com.android.baseapp.qaweb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.MustUpdateActivity;
import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.ToFriendsSelectActivity;
import com.android.baseapp.UpdateActivity;
import com.android.baseapp.test.CircleShowActivity;
import com.android.baseapp.test.RecyclerViewTestActivity;
import com.android.baseapp.test.TabHostActivity;
import com.android.baseapp.widget.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The screens that nothing starts still work when started. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void eachScreenShowsItsContent() {
        Activity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        // Idling the main looper runs the posted work, so the tab's fragment is attached before
        // its TextView is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("这是fragment", ((TextView) tabs.findViewById(R.id.tv)).getText().toString());
        // Index 2 is the third indicator child, and the pager must then be on page 2, so indicator
        // order and page order have to stay the same.
        ViewGroupTabs.click(tabs, 2);
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());

        RecyclerView list = Robolectric.buildActivity(RecyclerViewTestActivity.class).setup().get().findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());

        ViewPager albums = Robolectric.buildActivity(CircleShowActivity.class).setup().get().findViewById(R.id.pager);
        assertEquals(5, albums.getAdapter().getCount());

        // Only the start of the download is checked: after the click the button is disabled and
        // the progress bar is visible, whatever the download later does.
        Activity update = Robolectric.buildActivity(MustUpdateActivity.class, new Intent().putExtra("url", "http://x.example/a.apk")).setup().get();
        update.findViewById(R.id.update_now).performClick();
        assertEquals(false, update.findViewById(R.id.update_now).isEnabled());
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_pb).getVisibility());
    }

    @Test
    public void friendsAreListedUnderTheirLettersAndTheSideBarJumpsToOne() {
        Activity friends = Robolectric.buildActivity(ToFriendsSelectActivity.class).setup().get();
        ListView list = friends.findViewById(R.id.listView);
        // The list mixes letter headers with names: position 0 is the header "A", 1 and 2 are
        // names under it, and 3 is the next header, "C".
        assertEquals("A", text(list, 0));
        assertEquals("爱死你", text(list, 1));
        assertEquals("阿莱", text(list, 2));
        assertEquals("C", text(list, 3));

        SideBar bar = friends.findViewById(R.id.side_bar);
        // The bar is laid out by hand so the touch below lands at a known place: 265 / 10 gives
        // slot 26, the last of the 27.
        bar.layout(0, 0, 30, 270);
        // Each of the 27 letters is 10 px high: y 265 is "Z".
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 265, 0));
        // One touch does two things: it shows the letter in dialog_tv and moves the list's
        // selection onto that letter's header row.
        assertEquals("Z", ((TextView) friends.findViewById(R.id.dialog_tv)).getText().toString());
        assertEquals("Z", text(list, list.getSelectedItemPosition()));
    }

    @Test
    public void theUpdateScreenDownloadsThePackageAndOffersItsInstall() throws Exception {
        // The server is installed before the activity is built, so the download that the click
        // starts reaches it.
        StandInServer.install();
        Activity update = Robolectric.buildActivity(UpdateActivity.class, new Intent()
                .putExtra("feture", "修复问题").putExtra("url", "http://dl.appsite.example/Download/shop.apk")).setup().get();
        assertEquals("修复问题", ((TextView) update.findViewById(R.id.update_tv)).getText().toString());
        update.findViewById(R.id.update_btn).performClick();
        // The download does not finish within the click, so until keeps polling until a dialog
        // exists.
        new ShopStart().until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本已下载完成，是否安装？", String.valueOf(shadowOf(offer).getMessage()));

        // FileProvider keeps each authority's roots in a static cache: drop the roots of an earlier test's app.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The positive button builds the install intent with a FileProvider content URI, so the
        // cache must be cleared before this click.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // idle lets the click's work finish before the started activity is read. A "content"
        // scheme shows the URI came from FileProvider and not from a plain file path.
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Asks the adapter for a new row (no recycled view) and reads its text, so rows can be checked
     * without the ListView being laid out.
     */
    static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text)).getText().toString();
    }

    /**
     * Clicks the child at the given index of the indicator ViewGroup, which holds one view per
     * tab.
     */
    static final class ViewGroupTabs {
        static void click(Activity activity, int index) {
            ((android.view.ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(index).performClick();
        }
    }
}
