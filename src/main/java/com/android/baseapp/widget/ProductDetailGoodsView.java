/*
 * Shows a product's title and HTML content in a WebView, then fills the recommended goods and
 * article lists below it once the page has finished loading. onFinishInflate finds the child views
 * and configures the WebView, so setData must only be called after inflation. setData stores the
 * data, sets the title and calls loadContent, which loads the HTML and installs the WebViewClient
 * that builds both lists. A link tapped in the page opens WebViewActivity instead of loading in
 * place, and each article row opens IndexTopicDetailActivity with its article id.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.IndexTopicDetailActivity;
import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.ArticleItmeListData;
import com.android.baseapp.data.ProductDetailData;
import com.android.baseapp.utils.WebViewStyleUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 产品详情商品，现在为错开的加载
 *
 */

public class ProductDetailGoodsView extends NestedScrollView {
    private LinearLayout shopLayout;
    private LinearLayout shopList;
    private SimpleDraweeView adImage;
    private LinearLayout articleLayout;
    private LinearLayout articleList;
    private WebView webView;
    private TextView titleView;

    /**
     * Set by setData and read again inside the WebViewClient callbacks, so the lists show whatever
     * data is held when the page finishes.
     */
    private ProductDetailData productData;

    public ProductDetailGoodsView(Context context) {
        super(context);
    }

    public ProductDetailGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductDetailGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadContent() {
        String sb = WebViewStyleUtil.getHtmlContent(productData.getContent());
        // The HTML is loaded as data in UTF-8, with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, sb, "text/html", "UTF-8", null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A null or empty goods list hides both the header and the list; otherwise both
                // are shown and fillShopList rebuilds the rows.
                if (productData.getRecommendGoodsList() == null || productData.getRecommendGoodsList().size() == 0) {
                    shopLayout.setVisibility(GONE);
                    shopList.setVisibility(GONE);
                } else {
                    shopLayout.setVisibility(VISIBLE);
                    shopList.setVisibility(VISIBLE);

                    fillShopList();
                }

                // A null or empty article list hides the articleLayout header; otherwise the
                // header is shown and fillArticleList rebuilds the rows.
                if (productData.getRecommendArticleList() == null || productData.getRecommendArticleList().size() == 0) {
                    articleLayout.setVisibility(GONE);
                    articleList.setVisibility(VISIBLE);
                } else {
                    articleLayout.setVisibility(VISIBLE);
                    articleList.setVisibility(VISIBLE);

                    fillArticleList();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating; the tapped URL is passed to
                // WebViewActivity under the KEY extra, with an empty TITLE.
                Bundle bundle = new Bundle();
                bundle.putString(Constant.KeyStatus.KEY.value, url);
                bundle.putString(Constant.KeyStatus.TITLE.value, "");

                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // NEW_TASK allows starting from a context that may not be an Activity; CLEAR_TOP
                // with SINGLE_TOP reuses a WebViewActivity already in the task rather than
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Used by every article row type: a tap sends the article's id as mArticleId to
     * IndexTopicDetailActivity.
     */
    private void bindArticleClick(View v, final ArticleItmeListData data) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), IndexTopicDetailActivity.class);
                intent.putExtra("mArticleId", data.getArticleId());
                v.getContext().startActivity(intent);

            }
        });
    }

    private void addSmallMapItem(ArticleItmeListData data) {
        // Each add*Item method inflates its layout against articleList without attaching, binds
        // the data and the click, then appends the row; the cast must match the layout's root view
        // class.
        ThereSmallMapView smallMap = (ThereSmallMapView) LayoutInflater.from(getContext())
                .inflate(R.layout.adapter_bannder_theresmallmap, articleList, false);
        smallMap.setData(data);

        bindArticleClick(smallMap, data);

        articleList.addView(smallMap);
    }

    private void fillShopList() {
        // The list is cleared first, so a second onPageFinished rebuilds the rows instead of
        // adding copies.
        shopList.removeAllViews();
        for (int i = 0; i < productData.getRecommendGoodsList().size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.recommend_shop_item, shopList, false);
            ((ShopitemView) view.findViewById(R.id.shop_item_view)).setItemData(productData.getRecommendGoodsList().get(i), false);
            shopList.addView(view);
        }
    }


    private void addBigMapItem(ArticleItmeListData data) {
        BigMapView bigMap = (BigMapView) LayoutInflater.from(getContext())
                .inflate(R.layout.adapter_bannder_topicbigitme, articleList, false);
        bigMap.setData(data);

        bindArticleClick(bigMap, data);

        articleList.addView(bigMap);
    }

    private void fillArticleList() {
        // The list is cleared first, as with the goods list; rows then follow the list's order,
        // and an item whose mode has no layout adds nothing.
        articleList.removeAllViews();
        for (int i = 0; i < productData.getRecommendArticleList().size(); i++) {
            ArticleItmeListData data = productData.getRecommendArticleList().get(i);

            setLayout(data);
        }
    }

    /**
     * 无图文章
     */
    private void addNoImageItem(ArticleItmeListData data) {
        NoMapView noMap = (NoMapView) LayoutInflater.from(getContext())
                .inflate(R.layout.adapter_bannder_topicbnotimage, articleList, false);
        noMap.setData(data);

        bindArticleClick(noMap, data);

        articleList.addView(noMap);
    }

    /**
     * 列表文章
     */
    private void addListItem(ArticleItmeListData data) {
        TopicListItemView listItem = (TopicListItemView) LayoutInflater.from(getContext())
                .inflate(R.layout.collect_list_item, articleList, false);
        listItem.setData(data);
        bindArticleClick(listItem, data);

        articleList.addView(listItem);
    }

    // 按文章的显示模式选择条目布局
    private void setLayout(ArticleItmeListData data) {
        // Mode 1 or 6 uses the list row, 2 or 5 the big-image row, 3 the no-image row and 4 the
        // small-image row; for example, mode 5 goes to addBigMapItem, and a mode such as 7 adds no
        // row.
        switch (data.getMode()) {
            case 1:
            case 6:
                addListItem(data);
                break;
            case 2:
            case 5:
                addBigMapItem(data);
                break;
            case 3:
                addNoImageItem(data);
                break;
            case 4:
                addSmallMapItem(data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title_tv);
        webView = (WebView) findViewById(R.id.webview);
        shopLayout = (LinearLayout) findViewById(R.id.shop_layout);
        shopList = (LinearLayout) findViewById(R.id.shop_list);
        adImage = (SimpleDraweeView) findViewById(R.id.ad_img);
        articleLayout = (LinearLayout) findViewById(R.id.article_layout);
        articleList = (LinearLayout) findViewById(R.id.article_list);

        // A wide viewport with overview mode fits the page to the view width, and JavaScript and
        // DOM storage are enabled for the loaded HTML.
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }


    public void setData(ProductDetailData data) {
        productData = data;
        // data must not be null, and onFinishInflate must already have run, because titleView and
        // webView are used directly here.
        titleView.setText(data.getTitle());

        loadContent();
    }


}
