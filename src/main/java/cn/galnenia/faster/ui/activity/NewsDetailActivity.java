/*
 * Shows one news item. The item arrives as a serializable extra; onCreate binds the views and
 * fills the title, cover and HTML body, and the content stays hidden until the reveal background
 * reports the state that shows it. A tap on the comment link hands the same item to
 * NewsCommentActivity. SwipeBackActivity's onCreate runs first, through super.
 */
package cn.galnenia.faster.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.R;
import cn.galnenia.faster.model.NewsModel;
import cn.galnenia.faster.ui.widget.FixedScrollView;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;
import cn.galnenia.faster.utils.ImageDisplay;

/**
 * 新闻详情页面: the title, cover and content (HTML) of a news item; 查看评论 opens its comments.
 */
public class NewsDetailActivity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {

    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.sv_content)
    FixedScrollView mSvContent;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.iv_cover)
    ImageView mIvCover;
    @Bind(R.id.webview)
    WebView mWebview;

    /**
     * Read from the intent in onCreate and handed on unchanged by onAllComment.
     */
    private NewsModel mNewsModel;

    /**
     * The model travels as a Serializable extra under "model".
     */
    public static void openActivity(Context context, NewsModel newsModel) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("model", newsModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Must follow setContentView, since the views are looked up in the layout just set; before
        // this call every @Bind field is null.
        ButterKnife.bind(this);
        // Passes this screen as the second argument; this class implements the state listener, and
        // onStateChange below answers it.
        setupRevealBackground(mRevealBackgroundView, this);

        mNewsModel = (NewsModel) getIntent().getSerializableExtra("model");
        mToolbar.setTitle("新闻详情");
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns a bar only after setSupportActionBar has run, so these two
        // lines must keep their order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTvTitle.setText(mNewsModel.getTitle());
        // A missing cover hides the image view as GONE, so it takes no space above the body.
        if (StringUtils.isEmpty(mNewsModel.getCoverUrl())) {
            mIvCover.setVisibility(View.GONE);
        } else {
            ImageDisplay.displayImage(mNewsModel.getCoverUrl(), mIvCover);
        }
        // A null body becomes an empty string, so the WebView shows an empty page.
        String content = mNewsModel.getContent() == null ? "" : mNewsModel.getContent();
        // With a null base URL the page loads as about:blank, so relative addresses in the body
        // have no host to resolve against.
        mWebview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void onStateChange(int state) {
        // Only state 2 shows the content; any other state makes it INVISIBLE, which hides it but
        // keeps its space in the layout.
        if (2 == state) {
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.tv_all_comment)
    public void onAllComment() {
        // Hands the same model on to NewsCommentActivity; the debounced listener in the binder
        // calls this method.
        NewsCommentActivity.openActivity(this, mNewsModel);
    }
}
