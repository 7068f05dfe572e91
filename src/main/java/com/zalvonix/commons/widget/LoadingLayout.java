/*
 * A panel that switches between a progress bar, a failure or message text and a reload button, and
 * hides or shows registered content views to match. The three child views are looked up by id in
 * onFinishInflate, so the layout must be inflated from XML containing them before any status
 * method's runnable runs. Each status method first stores the new Status on the calling thread,
 * then posts its visibility changes to the UI thread through runCallBack. getStatus can therefore
 * already report a state whose views are not yet updated.
 */
package com.zalvonix.commons.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvonix.commons.activity.R;

import java.util.ArrayList;

/**
 * 文章加载进度布局
 */
public class LoadingLayout extends LinearLayout {

    /**
     * Content views hidden while loading and shown again by stopLoading; failure states leave them
     * as they are.
     */
    private ArrayList<View> mBindViewList;
    private ProgressBar mProgressView;
    private TextView mFailedView;
    private Button mReloadButton;
    /**
     * volatile so a status written from a background thread is seen by getStatus on any thread.
     */
    private volatile Status mStatus = Status.NOT_LOADED;

    public LoadingLayout(Context context) {
        super(context);
        mBindViewList = new ArrayList<>();
    }

    public LoadingLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mBindViewList = new ArrayList<>();
    }

    /**
     * Inside an Activity, runOnUiThread runs at once when already on the UI thread; other contexts
     * always go through post, so the change waits for the view's message queue.
     */
    private void runCallBack(@NonNull Runnable callback) {
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(callback);
        } else {
            post(callback);
        }
    }

    public void addBindView(@NonNull View view) {
        mBindViewList.add(view);
        // Hidden immediately and not posted, so call this on the UI thread.
        view.setVisibility(View.GONE);
    }

    public void colseLoading() {
        mStatus = Status.FAILED;
        runCallBack(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mFailedView.setVisibility(VISIBLE);
                // The drawable's bounds are set from its minimum size because setCompoundDrawables
                // draws with the bounds as given.
                Drawable drawable = getResources().getDrawable(R.mipmap.artice_error);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mFailedView.setCompoundDrawables(null, drawable, null, null);
                mReloadButton.setVisibility(GONE);
                mFailedView.setText("网络加载失败\n点击重试");
            }
        });
    }

    /**
     * Shows the failure view with whatever text and icon it already has.
     */
    public void failedLoading() {
        mStatus = Status.FAILED;
        runCallBack(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mFailedView.setVisibility(VISIBLE);
                mReloadButton.setVisibility(GONE);
            }
        });
    }

    public TextView getFailedView() {
        return mFailedView;
    }

    public ProgressBar getProgressView() {
        return mProgressView;
    }

    public View getReloadButton() {
        return mFailedView;
    }

    public Status getStatus() {
        return mStatus;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProgressView = (ProgressBar) findViewById(R.id.loading_progress);
        mFailedView = (TextView) findViewById(R.id.loading_failed);
        mReloadButton = (Button) findViewById(R.id.loading_reload);
    }

    public void setText(final String str, @DrawableRes final int iconResId) {
        mStatus = Status.FAILED;
        runCallBack(new Runnable() {

            @Override
            public void run() {
                setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mFailedView.setVisibility(VISIBLE);
                // An iconResId of 0 keeps the current top drawable.
                if (iconResId != 0) {
                    Drawable drawable = getResources().getDrawable(iconResId);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mFailedView.setCompoundDrawables(null, drawable, null, null);
                }
                mReloadButton.setVisibility(GONE);
                mFailedView.setText(str);
                // Clearing the listener means the message can't be tapped.
                mFailedView.setOnClickListener(null);
            }
        });
    }

    public void startLoading() {
        mStatus = Status.LOADING;
        runCallBack(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                mProgressView.setVisibility(VISIBLE);
                mFailedView.setVisibility(GONE);
                mReloadButton.setVisibility(GONE);
                for (View view : mBindViewList) {
                    view.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Returns to NOT_LOADED and hides the whole panel, then reveals every bound view.
     */
    public void stopLoading() {
        mStatus = Status.NOT_LOADED;
        runCallBack(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                mProgressView.setVisibility(GONE);
                mFailedView.setVisibility(GONE);
                mReloadButton.setVisibility(GONE);
                for (View view : mBindViewList) {
                    view.setVisibility(VISIBLE);
                }
            }
        });
    }

    public enum Status {
        NOT_LOADED, LOADING, FAILED
    }
}
