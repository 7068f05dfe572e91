/*
 * Checks PlayVideoActivity: the VideoView inside the player receives the videoUrl extra, and
 * DLNAService is started during setup. The full-screen control switches to landscape, and its exit
 * control restores portrait and finishes the page. The find helper locates player views by type
 * and label because the test reaches them without ids.
 */
package com.android.baseapp.qaweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.baseapp.R;
import com.android.baseapp.activity.PlayVideoActivity;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video page: the player plays the URL it was given; full screen, then its switch again closes the page. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    /**
     * Depth-first, pre-order search that returns the first match. With null text, any view of the
     * type matches. With text, the view is cast to TextView, so type must be TextView or a
     * subclass. For example, find(player, TextView.class, "全屏") returns the first TextView with
     * that exact label.
     */
    static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void thePlayerGetsTheEpisodesUrl() {
        String url = "http://video.mediahost.example/v/1.mp4";
        Activity page = Robolectric.buildActivity(PlayVideoActivity.class, new Intent().putExtra("videoUrl", url)).setup().get();
        View player = page.findViewById(R.id.video_player_item_1);
        // The URI string must equal the extra exactly, and the first service started must be
        // DLNAService.
        assertEquals(url, shadowOf((VideoView) find(player, VideoView.class, null)).getVideoURIString());
        assertEquals(DLNAService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());

        find(player, TextView.class, "全屏").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // The same tap that restores portrait also finishes the page.
        find(player, TextView.class, "退出全屏").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertTrue(page.isFinishing());
    }
}
