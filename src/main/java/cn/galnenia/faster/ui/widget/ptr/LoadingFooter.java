/*
 * A centred text row whose message and visibility follow its State. setState picks the message and
 * hides the row in Normal, and it keeps the state so getState can read it back.
 */
package cn.galnenia.faster.ui.widget.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The last row of a paged list: what the next page is doing (loading, the end, a network error).
 */
public class LoadingFooter extends TextView {

    public enum State {
        /** Nothing to show. */
        Normal,
        /** No more pages. */
        TheEnd,
        /** A page is being loaded. */
        Loading,
        /** The last page failed; a tap retries. */
        NetWorkError
    }

    private State mState = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 48 density-independent pixels converted to pixels, which is 144 px at density 3.
        setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                setText("加载中…");
                break;
            case TheEnd:
                setText("已经到底了");
                break;
            case NetWorkError:
                setText("网络不给力，点击重试");
                break;
            // Normal lands here and clears the text.
            default:
                setText("");
                break;
        }
        // GONE in Normal means the footer takes no space in the list; every other state shows it.
        setVisibility(state == State.Normal ? GONE : VISIBLE);
    }
}
