/*
 * Shows one shop item's detail screen and lets the user favorite, share, add to cart or buy it.
 * onCreate reads the goods id from the launching intent and requests the goods info. It also
 * requests the cart count when the user is logged in. Every HTTP reply returns to success with a
 * string tag: "1" goods info, "2" cart count, "3" and "4" favorite remove and add, "5" add to
 * cart. The tag decides which views change. Once goods info arrives, bindGoodsInfo fills prices,
 * sale countdown, comments, detail tabs, banner and favorite state from the shared goodsInfo
 * field. The add-to-cart and purchase clicks then read the category ids and number from cartInfo,
 * which is handed to the category dialog's view.
 */
package com.android.baseapp.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.countDawn.CountdownView;
import com.android.baseapp.data.CommentData;
import com.android.baseapp.data.DetailData;
import com.android.baseapp.data.SaleInfoData;
import com.android.baseapp.data.ShareItem;
import com.android.baseapp.data.ShopCartInfoItmeData;
import com.android.baseapp.data.ShopGoodsInfoData;
import com.android.baseapp.data.SiteType;
import com.android.baseapp.testd.ColorPair;
import com.android.baseapp.testd.ScrollLayout;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ShareUtil;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.utils.WebViewStyleUtil;
import com.android.baseapp.widget.BannderShopAdView;
import com.android.baseapp.widget.CommentShopItemLayout;
import com.android.baseapp.widget.FlexibleRatingBar;
import com.android.baseapp.widget.NavigationView;
import com.android.baseapp.widget.ShopTypeView;
import com.android.baseapp.widget.SpHelper;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.HashMap;

/**
 * Acts as the listener for its own view clicks, network replies, detail tab selection and the
 * refresh callback of the category dialog's ShopTypeView, so all of these end in methods of this
 * class.
 */
public class MeiJiaShopDetailsActivity extends AppCompatActivity implements View.OnClickListener, ReturnDataInterface, NavigationView.OnTabSelectedListener, ShopTypeView.RefreshCallback {
    /**
     * Its vertical offset drives updateBackIcons through the listener set in onCreate.
     */
    private ScrollLayout scrollLayout;
    private ImageView backImage, moreImage;
    private ImageView collectionImage;
    private TextView collectionText;//收藏
    private TextView addCartText;
    private TextView purchaseText;
    private Toolbar toolbar;
    private TextView titleView;
    private NavigationView navigationView;
    private TextView nameText;
    private TextView contentText;
    private TextView concessionalRateText;
    private TextView originalPriceText;
    private TextView discountText;
    private LinearLayout titleLayout;
    /**
     * Its scroll position is stored in scrollY and drives updateTitleAlpha.
     */
    private NestedScrollView nestedScrollView;
    private FlexibleRatingBar ratingBar;
    /**
     * Taken from the "shopId" intent extra in onCreate and sent as goods_id by loadGoodsInfo.
     */
    private String shopId;
    /**
     * Created in onCreate before any click can arrive and set to null in onDestroy; holds the
     * chosen category ids, their names and the quantity read by addToCart and the purchase click.
     */
    private ShopCartInfoItmeData cartInfo;
    /**
     * Stays null until a tag "1" reply parses; the share, favorite, comment, add-to-cart, purchase
     * and coupon paths check it before use.
     */
    private ShopGoodsInfoData goodsInfo;
    private LinearLayout commentListLayout;
    private TextView commentSumText;
    private WebView webView;
    /**
     * Also added to the outer layout's offset in updateBackIcons, so the title fade follows both
     * scroll positions together.
     */
    private int scrollY = 0;// 标记上次滑动位置
    private TextView cateText;
    private LinearLayout classificationLayout, couponLayout, serviceDescriptionLayout, evaluateLayout;
    private FrameLayout toCartFrame;
    private LoadingLayout loadingLayout;
    private int statusOffset = 0;
    private ColorPair statusBarTint;
    /**
     * Holds the dialog most recently built by showCategoryDialog; onRefresh dismisses whichever
     * one is stored here.
     */
    private Dialog typeDialog;
    /**
     * Last count read from a tag "2" reply; the badge is drawn from it.
     */
    private int cartCount;
    private CountdownView countdownView;
    private LinearLayout specialOfferLayout;
    private TextView specialOfferPromptText;//限时抢购提示
    private TextView countdownTitleText;//倒计时标题
    private TextView cartNumText;
    private View serviceDescriptionView;
    private LinearLayout serviceDescriptionContainer;//服务描述
    /**
     * Created lazily on the first share and kept so onActivityResult can forward results to the
     * same instance.
     */
    private ShareUtil shareUtil;
    //默认标题栏透明
    private boolean titleTransparent = true;
    //评论上方线
    private View commentUpView;

    /**
     * Does nothing until goods info has loaded; the title, text, image and link all come from the
     * share block of goodsInfo.
     */
    private void share(SiteType platform) {
        if (goodsInfo != null) {
            ShareItem item = new ShareItem();
            item.setShareUrl(goodsInfo.getShare().getUrl());
            item.setImageUrl(goodsInfo.getShare().getImg());
            item.setDescription(goodsInfo.getShare().getContent());
            item.setTitle(goodsInfo.getShare().getTitle());
            if (shareUtil == null) {
                shareUtil = new ShareUtil(this);
            }
            shareUtil.setmShareItem(item);
            shareUtil.share(platform);
        }
    }

    /**
     * Type 3 picks the remove endpoint and 4 the add endpoint; callers here pass only those two. A
     * logged-out user is sent to the login screen instead.
     */
    private void updateFavorite(String id, int type) {
        if (!UserInfoModel.isLogin()) {
            IntentUtil.redirect(this, LoginActivity.class, null);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "3");
            map.put("itemid", id);
            String Url = "";
            if (type == 3) {
                Url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Favorite/remove", null);
            } else if (type == 4) {
                Url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Favorite/add", null);
            }
            // The type doubles as the request tag, so a reply for type 3 arrives in success as "3"
            // and clears the favorite flag, while 4 sets it.
            TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, type + "")), Url, map);
        }
    }

    /**
     * Any exception from reading or writing the window attributes is caught and printed, so
     * brightness setup cannot stop onCreate.
     */
    private void setScreenBrightness(boolean isNightModel) {
        Window localWindow;
        try {
            localWindow = getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            applyBrightness(isNightModel, localLayoutParams, localWindow);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 0.1 dims this window to a tenth of full brightness; a negative value tells the window to
     * follow the system brightness again.
     */
    private void applyBrightness(boolean isNightModel, WindowManager.LayoutParams localLayoutParams, Window localWindow) {
        if (isNightModel) {
            localLayoutParams.screenBrightness = 0.1F;
        } else {
            localLayoutParams.screenBrightness = -1.0F;
        }
        localWindow.setAttributes(localLayoutParams);
    }

    /**
     * Must run before initViews, which sets the toolbar background and so needs the toolbar field
     * assigned here.
     */
    private void initActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // With only DISPLAY_SHOW_CUSTOM set, the default title and home icon are hidden and the
        // inflated custom bar is all that shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View viewContent = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        titleView = (TextView) viewContent.findViewById(R.id.tv_title);
        backImage = (ImageView) viewContent.findViewById(R.id.iv_return);
        moreImage = (ImageView) viewContent.findViewById(R.id.iv_more);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SiteType.TOPIC_TOP);
            }
        });
        // MATCH_PARENT in both directions lets the custom bar span the whole toolbar.
        actionBar.setCustomView(viewContent, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    /**
     * 动态设置标题透明度
     */
    private void updateTitleAlpha(int scrollY) {
        // Three bands: at or above the top the bar is fully clear; within the span up to
        // titleLayout's bottom minus 70 the alpha grows linearly; past that it is opaque. Example:
        // bottom 1070 gives a span of 1000, and scrollY 250 gives 0.25 × 255 = 63.75, cast to 63.
        if (scrollY <= 0) {
            toolbar.setBackgroundColor(Color.argb(0, 241, 241, 241));
            titleView.setTextColor(Color.argb((int) 0, 1, 24, 28));
        } else if (scrollY > 0 && scrollY <= titleLayout.getBottom() - 70) {
            float alpha = 0.0f;
            alpha = (float) scrollY / (float) (titleLayout.getBottom() - 70);
            alpha = alpha * 255f;
            if (alpha <= 255) {

                // Keeps updateBackIcons recomputing the title alpha while the title is still
                // fading.
                titleTransparent = true;

                titleView.setTextColor(Color.argb((int) alpha, 1, 24, 28));
                toolbar.setBackgroundColor(Color.argb((int) alpha, 241, 241, 241));
            } else {
                titleTransparent = false;
                titleView.setTextColor(Color.argb((int) 255, 1, 24, 28));
                toolbar.setBackgroundColor(Color.argb(255, 241, 241, 241));
            }
        } else {
            // Past the fade span the bar is drawn opaque; titleTransparent keeps whatever value it
            // had before.
            titleView.setTextColor(Color.argb(255, 1, 24, 28));
            toolbar.setBackgroundColor(Color.argb(255, 241, 241, 241));
        }
    }

    /**
     * 加载商品详情
     */
    private void loadGoodsInfo() {
        // For GET the goods id goes into the URL through buildUrl, so no body map is passed; the
        // reply comes back with tag "1".
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", shopId);
        String Url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Sale/ShopGoods/getShopGoodsInfo", map);
        com.zalvonix.commons.util.TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")), Url, null);

    }

    /**
     * 动态设置返回按钮图片
     */
    private void updateBackIcons(int Y) {
        // Y is the outer ScrollLayout's top offset. The light back and share icons stay until Y
        // passes titleLayout's bottom; beyond it the second icon set is shown.
        if (Y <= 0) {
            backImage.setBackgroundResource(R.mipmap.goods_return);
            moreImage.setBackgroundResource(R.mipmap.goods_share);
        } else if (Y > 0 && Y <= titleLayout.getBottom()) {
            float alpha = 0.0f;
            alpha = (float) Y / (float) (titleLayout.getBottom());
            alpha = alpha * 255f;
            if (alpha <= 255) {
                backImage.setBackgroundResource(R.mipmap.goods_return);
                moreImage.setBackgroundResource(R.mipmap.goods_share);
            } else {
                backImage.setBackgroundResource(R.mipmap.goods_return2);
                moreImage.setBackgroundResource(R.mipmap.goods_share2);
            }
            // While the title is still fading, its alpha is recomputed from both offsets over the
            // same span as updateTitleAlpha. Example: bottom 1070, scrollY 400 and Y 300 give 700
            // / 1000 × 255 = 178.5, cast to 178. A sum above the span clamps to opaque.
            if (titleTransparent) {
                float alpha2 = 0.0f;
                alpha2 = (float) (scrollY + Y) / (float) (titleLayout.getBottom() - 70);
                alpha2 = alpha2 * 255f;
                if (alpha2 <= 255) {
                    titleView.setTextColor(Color.argb((int) alpha2, 1, 24, 28));
                    toolbar.setBackgroundColor(Color.argb((int) alpha2, 241, 241, 241));
                } else {
                    titleView.setTextColor(Color.argb((int) 255, 1, 24, 28));
                    toolbar.setBackgroundColor(Color.argb(255, 241, 241, 241));
                }
            }
        } else {
            backImage.setBackgroundResource(R.mipmap.goods_return2);
            moreImage.setBackgroundResource(R.mipmap.goods_share2);
        }
    }

    /**
     * 添加轮播图
     */
    private void addBannerView() {
        // The banner is sized square from the screen width, so a 1080 px wide screen gets a 1080 ×
        // 1080 banner. It is placed inside titleLayout, whose bottom the scroll fades measure.
        BannderShopAdView bannderView = (BannderShopAdView) LayoutInflater.from(MeiJiaShopDetailsActivity.this).inflate(R.layout.adapter_shopbannder, null);
        //根据屏幕宽度设置轮播图为正方形
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = w;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        bannderView.setLayoutParams(lp);
        bannderView.setData(goodsInfo.getShowImgUrl());
        titleLayout.addView(bannderView);
    }

    /**
     * 更新购物车上方的商品数量标记
     */
    private void updateCartBadge(int num) {
        // 150 shows "99+", 7 shows "7", and 0 hides the badge while leaving its text "0". A
        // negative count falls into the last branch and is shown as it is.
        String numStr = "0";
        if (num >= 100) {
            numStr = "99+";
            cartNumText.setVisibility(View.VISIBLE);
        } else if (num == 0) {
            cartNumText.setVisibility(View.GONE);
        } else {
            numStr = String.valueOf(num);
            cartNumText.setVisibility(View.VISIBLE);
        }
        cartNumText.setText(numStr);
    }

    /**
     * Looks up every view, sets the click listeners that all lead to onClick, and sets up the
     * detail WebView. The loading layout starts here and stays until the tag "1" reply stops or
     * closes it.
     */
    private void initViews() {
        serviceDescriptionContainer = (LinearLayout) findViewById(R.id.shop_details_service_description_layout);
        specialOfferPromptText = (TextView) findViewById(R.id.shop_details_special_offer_sale_prompt_tv);
        serviceDescriptionView = findViewById(R.id.shop_details_service_description_view);
        navigationView = (NavigationView) findViewById(R.id.nlv_good_detial_navigationview);
        webView = (WebView) findViewById(R.id.nlv_good_detial_WebView);
        titleLayout = (LinearLayout) findViewById(R.id.shop_details_title_layout);
        nestedScrollView = (NestedScrollView) findViewById(R.id.sv_first);
        scrollLayout = (ScrollLayout) findViewById(R.id.sl_root);
        // A background of 0 is fully transparent, which matches what updateTitleAlpha draws at
        // scroll position 0.
        toolbar.setBackgroundColor(0);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        loadingLayout.startLoading();
        toCartFrame = (FrameLayout) findViewById(R.id.ac_meijia_shop_details_to_cart_frame);
        countdownTitleText = (TextView) findViewById(R.id.shop_details_titled_tv);
        countdownView = (CountdownView) findViewById(R.id.shop_details_time_countdownView);
        specialOfferLayout = (LinearLayout) findViewById(R.id.shop_details_special_offer_layout);
        cartNumText = (TextView) findViewById(R.id.shop_details_cart_num_tv);
        commentUpView = findViewById(R.id.commen_up_view);
        collectionImage = (ImageView) findViewById(R.id.shop_details_collection_im);
        collectionText = (TextView) findViewById(R.id.shop_details_collection_tv);
        addCartText = (TextView) findViewById(R.id.shop_details_addcart_tv);
        purchaseText = (TextView) findViewById(R.id.shop_details_purchase_tv);
        nameText = (TextView) findViewById(R.id.shop_details_name_tv);
        contentText = (TextView) findViewById(R.id.shop_details_content_tv);
        concessionalRateText = (TextView) findViewById(R.id.shop_details_concessionalrate_tv);
        originalPriceText = (TextView) findViewById(R.id.shop_details_originalprice_tv);
        discountText = (TextView) findViewById(R.id.shop_details_discout_tv);
        classificationLayout = (LinearLayout) findViewById(R.id.shop_details_classification_layout);
        cateText = (TextView) findViewById(R.id.shop_details_cate_tv);
        couponLayout = (LinearLayout) findViewById(R.id.shop_details_coupon_layout);
        serviceDescriptionLayout = (LinearLayout) findViewById(R.id.shop_details_service_description_tv);
        evaluateLayout = (LinearLayout) findViewById(R.id.shop_details_evaluate_layout);
        commentListLayout = (LinearLayout) findViewById(R.id.shop_details_comment_list);
        commentSumText = (TextView) findViewById(R.id.shop_details_comment_sum_tv);
        ratingBar = (FlexibleRatingBar) findViewById(R.id.shop_details_evaluate_ratingbar);
        ratingBar.setStrokeWidth(5);
        classificationLayout.setOnClickListener(this);
        collectionImage.setOnClickListener(this);
        addCartText.setOnClickListener(this);
        toCartFrame.setOnClickListener(this);
        purchaseText.setOnClickListener(this);
        commentSumText.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        // JavaScript is on for the detail HTML. Wide viewport together with overview mode makes
        // the page fit the view's width, and zoom controls are off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the detail page navigates to opens in WebViewActivity, with the URL
                // under the KEY extra and an empty title. CLEAR_TOP together with SINGLE_TOP
                // reuses a WebViewActivity that is already in the task instead of stacking a new
                // one.
                Bundle bundle = new Bundle();
                bundle.putString(Constant.KeyStatus.KEY.value, url);
                bundle.putString(Constant.KeyStatus.TITLE.value, "");
                Intent intent = new Intent(MeiJiaShopDetailsActivity.this, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                startActivity(intent);
                //返回true表示链接由应用自行处理，在新页面中打开
                return true;
            }
        });
    }

    /**
     * 加入购物车
     */
    private void addToCart(int code) {
        // Code 1 sends both category ids, code 2 sends only the first with 0 for the second, and
        // any other code sends quantity 1 with both ids 0. Example: code 2 with type1Id 12 and
        // number 3 sends goods_num 3, cate_id_1 12, cate_id_2 0. The reply arrives as tag "5".
        String Url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/ShopCart/addShopCart", null);
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodsInfo.getGoodsId() + "");
        if (code == 1) {
            map.put("goods_num", cartInfo.getNumber());
            map.put("cate_id_1", cartInfo.getType1Id());
            map.put("cate_id_2", cartInfo.getType2Id());
        } else if (code == 2) {
            map.put("goods_num", cartInfo.getNumber());
            map.put("cate_id_1", cartInfo.getType1Id());
            map.put("cate_id_2", "0");
        } else {
            map.put("goods_num", "1");
            map.put("cate_id_1", "0");
            map.put("cate_id_2", "0");
        }
        TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "5")), Url, map);
    }

    /**
     * 获取购物车中商品件数
     */
    private void loadCartCount() {
        // The reply comes back with tag "2", and success reads its "Count" field.
        HashMap<String, String> map = new HashMap<>();
        String Url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Center/ShopCart/getShopCartCount", map);
        com.zalvonix.commons.util.TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "2")), Url, null);
    }

    /**
     * 绑定商品信息
     */
    private void bindGoodsInfo() {
        // Any exception from a step, such as a missing nested object or a non-numeric count or
        // time, ends the binding at that step. Views not yet reached keep their layout defaults.
        try {
            //商品已下架时隐藏加入购物车并禁用购买按钮
            if (goodsInfo.getStatus().equals("2")) {
                addCartText.setVisibility(View.GONE);
                purchaseText.setText("商品已下架");
                purchaseText.setBackgroundColor(Color.parseColor("#878787"));
                purchaseText.setClickable(false);
            }
            //判断是否显示优惠券
            if (goodsInfo.getCoupon().getStatus().equals("0")) {
                couponLayout.setVisibility(View.GONE);
            }
            // 判断商品分类是否可见
            if (goodsInfo.getCateInfo().getGroup1() == null) {
                classificationLayout.setVisibility(View.GONE);
            }
            // The divider under the service rows is hidden only when both the coupon row and the
            // category row are hidden.
            if (goodsInfo.getCoupon().getStatus().equals("0") && goodsInfo.getCateInfo().getGroup1() == null) {
                serviceDescriptionView.setVisibility(View.GONE);
            }
            titleView.setText(goodsInfo.getTitle());
            nameText.setText(goodsInfo.getTitle());
            contentText.setText(goodsInfo.getSubTitle());
            // The currency sign comes from an HTML entity and is joined to the price as plain
            // text.
            originalPriceText.setText(Html.fromHtml("&yen") + goodsInfo.getPrice());
            discountText.setText("销量：" + goodsInfo.getSaleCount() + "笔");
            // An empty sale-info list hides the container and the line above the comments, and the
            // loop below then adds nothing.
            if (goodsInfo.getSaleInfo().isEmpty()) {
                serviceDescriptionContainer.setVisibility(View.GONE);
                //设置评论上方线
                commentUpView.setVisibility(View.GONE);
            } else {
                serviceDescriptionContainer.setVisibility(View.VISIBLE);
                //设置评论上方线
                commentUpView.setVisibility(View.VISIBLE);
            }
            // Adds one text row per sale-info entry, each with the service icon on its left.
            for (SaleInfoData data : goodsInfo.getSaleInfo()) {
                TextView textView = new TextView(MeiJiaShopDetailsActivity.this);
                textView.setPadding(0, 5, 0, 0);
                textView.setTextSize(13);
                textView.setTextColor(getResources().getColor(R.color.c707070));
                textView.setCompoundDrawablePadding(10);
                // The icon is drawn 5 px smaller than its minimum size in each direction, so a 40
                // × 40 icon is drawn at 35 × 35.
                Drawable drawable = getResources().getDrawable(R.mipmap.goods_serve);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);//第0个是距左边距离，第1个是距上边距离，分别根据需要进行调整
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setText(data.getInfo());
                textView.setTextColor(getResources().getColor(R.color.common_gray));
                serviceDescriptionLayout.addView(textView);
            }
            ratingBar.setRating(goodsInfo.getStarNum());
            // Runs after the sale-info visibility step, so an empty comment list hides the line
            // above the comments even if that step just showed it.
            setupComments();
            setupDetailTabs();
            // Only the first detail page is loaded here; the others load when a tab is picked in
            // onTabSelected. WRAP_CONTENT lets the WebView grow to its content inside the
            // scrolling page.
            if (goodsInfo.getDetail().size() != 0) {
                //加载第一个详情
                String html = WebViewStyleUtil.getMeiJiaShopHtmlContent(((DetailData) goodsInfo.getDetail().get(0)).getContent());
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                LinearLayout.LayoutParams para;
                para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(para);
            }
            //是否收藏
            if (goodsInfo.getIsFavorite() == 1) {
                collectionImage.setBackgroundResource(R.mipmap.article_collect);
                collectionText.setText("已收藏");
            } else {
                collectionImage.setBackgroundResource(R.mipmap.article_collect_press);
                collectionText.setText("收藏");
            }
            //添加轮播图轮播图
            addBannerView();
            //是否是折扣价格
            if (goodsInfo.getSaleType().equals("1")) {
                specialOfferPromptText.setText("限时抢购中 " + Html.fromHtml("&yen") + goodsInfo.getSalePrice());
                //更新折后价格
                updateSalePrice();
                //设置倒计时
                setupCountdown();
                specialOfferLayout.setVisibility(View.VISIBLE);
            } else {
                specialOfferLayout.setVisibility(View.GONE);
                // Without a timed sale the countdown row is hidden and the final price is shown.
                concessionalRateText.setText(Html.fromHtml("&yen") + goodsInfo.getFinalPrice());
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * 设置产品菜单
     */
    private void setupDetailTabs() {
        // setColorLing is called with 0 here and with the picked position in onTabSelected, in
        // step with which detail page the WebView shows.
        navigationView.setData(goodsInfo.getDetail(), this);
        navigationView.setColorLing(0);
        navigationView.setOnItemClickListener(this);
    }

    /**
     * 设置评论
     */
    private void setupComments() {
        // An empty comment list hides the list, the line above it and the rating section together.
        if (goodsInfo.getComment().getList().isEmpty()) {
            commentListLayout.setVisibility(View.GONE);
            //设置评论上方线
            commentUpView.setVisibility(View.GONE);
            evaluateLayout.setVisibility(View.GONE);
        } else {
            String countText = "0";
            // The count is parsed as an int, so a non-numeric value throws and ends
            // bindGoodsInfo's binding. A count of 0 hides the count text, and with it the click
            // that opens the full comment list, even when some comments are present.
            if (Integer.parseInt(goodsInfo.getCommentCount()) == 0) {
                commentSumText.setVisibility(View.GONE);
            } else {
                countText = String.valueOf(goodsInfo.getCommentCount());
            }
            commentSumText.setText(countText + "条评论");
            commentListLayout.setVisibility(View.VISIBLE);
            // Cleared first so a second call does not duplicate comment rows.
            commentListLayout.removeAllViews();
            for (int i = 0; i < goodsInfo.getComment().getList().size(); i++) {
                CommentData data = (CommentData) goodsInfo.getComment().getList().get(i);
                // Inflating against the list with attach set to false gives the row the list's
                // layout params; addView then attaches it once.
                CommentShopItemLayout commentItemLayout = (CommentShopItemLayout) getLayoutInflater().inflate(R.layout.comment_shop_item_view, commentListLayout, false);
                commentItemLayout.setCommentData(data);
                commentListLayout.addView(commentItemLayout);
            }
        }

    }


    /**
     * 设置倒计时
     */
    private void setupCountdown() {
        // Links the countdown phases: when the count to the start ends, updateSalePrice finds the
        // sale running and starts the count to its end. When that one ends, it shows the ended
        // state.
        countdownView.setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
            @Override
            public void onCountdownEnd(CountdownView cv) {
                updateSalePrice();
            }
        });
    }

    /**
     * 更新折扣价和倒计时
     */
    private void updateSalePrice() {
        //当前时间戳（毫秒)
        long nowTime = System.currentTimeMillis();
        //倒计时开始时间戳
        long saleStart = Long.parseLong(goodsInfo.getSaleStartTime()) * 1000;
        //倒计时结束时间戳
        long saleEnd = Long.parseLong(goodsInfo.getSaleEndTime()) * 1000;
        //如果倒计时还未开启則显示当前价格
        if (nowTime < saleStart) {
            // Times arrive in seconds and are scaled to milliseconds above. Example: a start of
            // 2000 s is 2,000,000 ms; with now at 1,940,000 ms the countdown runs 60,000 ms while
            // the final price shows. When now equals the start or end exactly, no branch matches
            // and the views stay as they were.
            countdownTitleText.setText("距开始");
            countdownView.start(saleStart - nowTime);
            concessionalRateText.setText(Html.fromHtml("&yen") + goodsInfo.getFinalPrice());
        } else if (saleStart < nowTime && nowTime < saleEnd) {//在折扣时间内
            countdownTitleText.setText("距结束");
            countdownView.start(saleEnd - nowTime);
            concessionalRateText.setText(Html.fromHtml("&yen") + goodsInfo.getSalePrice());
        } else if (nowTime > saleEnd) {//过了折扣时间结束时间，直接跳出倒计时并返回折扣前价格
            // After the end the countdown is hidden, stopped and reset, and the final price
            // returns.
            countdownView.setVisibility(View.GONE);
            countdownTitleText.setText("已结束 00:00:00:00");
            countdownView.stop();
            countdownView.reset();
            concessionalRateText.setText(Html.fromHtml("&yen") + goodsInfo.getFinalPrice());

        }

    }

    /**
     * 显示商品分类信息
     */
    private void showCategoryDialog() {
        // Opens only when goods info has a first category group with a name. Each call builds a
        // new dialog and stores it in typeDialog.
        if (goodsInfo != null && goodsInfo.getCateInfo() != null && goodsInfo.getCateInfo().getGroup1() != null && goodsInfo.getCateInfo().getGroup1().getName() != null) {
            typeDialog = new Dialog(MeiJiaShopDetailsActivity.this, R.style.ActionSheetDialogStyle);
            final ShopTypeView shopTypeView = (ShopTypeView) LayoutInflater.from(this).inflate(R.layout.layout_select_shop_type, null);
            ImageView colseImage = (ImageView) shopTypeView.findViewById(R.id.view_shop_type_colse_im);
            // The view receives goodsInfo, the shared cartInfo, this activity as its refresh
            // callback and the dialog.
            shopTypeView.bind(goodsInfo, cartInfo, MeiJiaShopDetailsActivity.this, typeDialog);
            typeDialog.setContentView(shopTypeView);
            Window dialogWindow = typeDialog.getWindow();
            // Shown as a full-width sheet at the bottom of the screen, with its height following
            // its content.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            typeDialog.show();
            typeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On close, the chosen names are copied to the category text: both names
                    // joined by a space when both groups have items, only the first name when only
                    // the first group has items. Nothing is written while a needed name is still
                    // null.
                    if (goodsInfo.getCateInfo().getGroup2().getItems() != null && goodsInfo.getCateInfo().getGroup1().getItems() != null) {
                        if (cartInfo.getType1Name() != null && cartInfo.getType2Name() != null) {
                            cateText.setText(cartInfo.getType1Name() + " " + cartInfo.getType2Name());
                        }
                    } else if (goodsInfo.getCateInfo().getGroup1().getItems() != null && goodsInfo.getCateInfo().getGroup2().getItems() == null) {
                        if (cartInfo.getType1Name() != null) {
                            cateText.setText(cartInfo.getType1Name());
                        }
                    }
                }
            });
            colseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typeDialog.dismiss();
                }
            });
        }

    }

    /**
     * 重新获取购物车数量
     */
    @Override
    public void onRefresh() {
        // Dismisses the latest category dialog, shows the same toast as the tag "5" reply, and
        // refreshes the cart badge only for a logged-in user.
        typeDialog.dismiss();
        ToastUtil.showToast("加入购物车成功");
        //如果登入更新购物车商品数量
        if (UserInfoModel.isLogin()) {
            loadCartCount();
        }

    }

    @Override
    public void onTabSelected(int position) {
        //切换底部导航时菜单随之动态改变
        navigationView.setColorLing(position);
        // The position indexes the detail list, so it must be within the list passed to the
        // navigation view in setupDetailTabs.
        String html2 = WebViewStyleUtil.getMeiJiaShopHtmlContent(((DetailData) goodsInfo.getDetail().get(position)).getContent());
        webView.loadDataWithBaseURL(null, html2, "text/html", "UTF-8", null);
        LinearLayout.LayoutParams para;
        para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(para);
    }

    @Override
    public void success(HttpJSONData data, String tag) {
        // Only status 200 counts as success; the tag then picks the handler. Any other status
        // closes the loading view for the goods request, or shows the server's ErrorMsg for the
        // other requests.
        if (data.getStatus() == 200) {
            if (tag.equals("1")) {
                loadingLayout.stopLoading();
                // A result that does not parse into goods info leaves goodsInfo null and shows the
                // error message in the loading layout instead of binding.
                goodsInfo = JsonUtil.jsonStringToObject(data.getResult().toString(), ShopGoodsInfoData.class);
                if (goodsInfo != null) {
                    bindGoodsInfo();
                } else {
                    loadingLayout.setText("商品不存在或已下架", R.mipmap.artice_error);
                }
            } else if (tag.equals("2")) {//查询购物车商品数量
                // optInt gives 0 when "Count" is missing, which hides the badge.
                cartCount = data.getResult().optInt("Count");
                updateCartBadge(cartCount);

            } else if (tag.equals("3")) {//取消收藏
                // The local flag and icon change only after the server confirms, so a later click
                // picks the opposite action.
                goodsInfo.setIsFavorite(0);
                collectionImage.setBackgroundResource(R.mipmap.article_collect_press);
                collectionText.setText("收藏");

            } else if (tag.equals("4")) {//添加收藏
                goodsInfo.setIsFavorite(1);
                collectionImage.setBackgroundResource(R.mipmap.article_collect);
                collectionText.setText("已收藏");
            } else if (tag.equals("5")) {

                // Reloads the count so the badge shows the item just added.
                ToastUtil.showToast("加入购物车成功");
                loadCartCount();
            }
        } else {
            if (tag.equals("1")) {
                loadingLayout.colseLoading();
            } else {
                // optString gives an empty string when ErrorMsg is missing, so the toast may be
                // blank.
                ToastUtil.showToast(data.getResult().optString("ErrorMsg"));
            }

        }
    }

    @Override
    public void fail(HttpJSONData data, String tag) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once share has created the helper.
        if (shareUtil != null) {
            shareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View view) {
        // Clicks are ignored while goodsInfo is still null, except the cart, which does not check
        // it.
        switch (view.getId()) {
            case R.id.shop_details_classification_layout://商品分类
                // showCategoryDialog does its own null checks on goodsInfo and its categories.
                showCategoryDialog();
                break;
            case R.id.shop_details_comment_sum_tv:// 评论列表
                if (goodsInfo == null) {
                    break;
                }
                Intent intent = new Intent(MeiJiaShopDetailsActivity.this, ShopCommentActivity.class);
                // The goods id is passed under the "mArticleId" key together with the star count.
                intent.putExtra("mArticleId", goodsInfo.getGoodsId() + "");
                intent.putExtra("mStarNum", goodsInfo.getStarNum());
                startActivity(intent);
                break;
            case R.id.shop_details_collection_im://收藏
                if (goodsInfo != null) {
                    if (!UserInfoModel.isLogin()) {
                        IntentUtil.redirect(this, LoginActivity.class, null);
                    } else {//已收藏则取消，否则添加收藏
                        // A value of 1 sends a removal (type 3); anything else sends an add (type
                        // 4).
                        if (goodsInfo.getIsFavorite() == 1) {
                            updateFavorite(goodsInfo.getGoodsId() + "", 3);
                        } else {
                            updateFavorite(goodsInfo.getGoodsId() + "", 4);
                        }
                    }
                }
                break;
            case R.id.shop_details_addcart_tv://加入购物车
                if (goodsInfo != null) {
                    if (!UserInfoModel.isLogin()) {
                        IntentUtil.redirect(this, LoginActivity.class, null);
                    } else {
                        // Items with a first category group need a chosen first id, plus a second
                        // id when the second group has items. A missing choice reopens the dialog.
                        // Codes map as: both ids 1, first only 2, no categories 3.
                        if (goodsInfo.getCateInfo().getGroup1() != null) {
                            if (cartInfo == null) {
                                showCategoryDialog();
                            } else {
                                if (cartInfo.getType1Id() == null) {
                                    showCategoryDialog();
                                    return;
                                }
                                //判断是否包含第二个参数，如果包含则必须有第二个参数
                                if (goodsInfo.getCateInfo().getGroup2().getItems() != null) {
                                    if (cartInfo.getType2Id() == null) {
                                        showCategoryDialog();
                                    } else {
                                        addToCart(1);
                                    }
                                } else {
                                    addToCart(2);
                                }

                            }
                        } else {
                            addToCart(3);
                        }
                    }
                }
                break;
            case R.id.ac_meijia_shop_details_to_cart_frame:// 购物车
                // Opening the cart needs only a login, not loaded goods info.
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(this, LoginActivity.class, null);
                } else {
                    startActivity(new Intent(MeiJiaShopDetailsActivity.this, ShopCartActivity.class));
                }
                break;
            case R.id.shop_details_purchase_tv://去购买
                // The order screen gets "goodsId_type1_type2_number". Example: goods 58, first
                // category 3, no second group and number 2 give "58_3_0_2". Goods without
                // categories always send "58_0_0_1".
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(this, LoginActivity.class, null);
                } else {
                    if (goodsInfo != null) {
                        String goodsInfotemp = "";
                        if (goodsInfo.getCateInfo().getGroup1() != null) {
                            if (cartInfo == null) {
                                showCategoryDialog();
                                return;
                            } else {
                                if (cartInfo.getType1Id() == null) {
                                    showCategoryDialog();
                                    return;
                                }
                                //判断是否包含第二个参数，如果包含则必须有第二个参数
                                if (goodsInfo.getCateInfo().getGroup2().getItems() != null) {
                                    if (cartInfo.getType2Id() == null) {
                                        showCategoryDialog();
                                        return;
                                    }
                                    goodsInfotemp = goodsInfo.getGoodsId() + "_" + cartInfo.getType1Id() + "_" + cartInfo.getType2Id() + "_" + cartInfo.getNumber();

                                } else {
                                    goodsInfotemp = goodsInfo.getGoodsId() + "_" + cartInfo.getType1Id() + "_0_" + cartInfo.getNumber();
                                }
                            }
                        } else {
                            goodsInfotemp = goodsInfo.getGoodsId() + "_0_0_1";
                        }
                        // Reuses the intent variable declared in the comment-list case, which Java
                        // allows because all cases share one switch scope.
                        intent = new Intent(MeiJiaShopDetailsActivity.this, ConfirmOrderActivity.class);
                        intent.putExtra("goods_info", goodsInfotemp);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.shop_details_coupon_layout://优惠券
                // Needs a login and a coupon URL; the coupon's title is passed along as the page
                // title.
                if (UserInfoModel.isLogin()) {
                    if (goodsInfo != null && goodsInfo.getCoupon() != null && goodsInfo.getCoupon().getUrl() != null) {
                        Bundle bundlee = new Bundle();
                        bundlee.putString(Constant.KeyStatus.KEY.value, goodsInfo.getCoupon().getUrl());
                        bundlee.putString(Constant.KeyStatus.TITLE.value, goodsInfo.getCoupon().getTitle());
                        IntentUtil.redirect(MeiJiaShopDetailsActivity.this, WebViewCouponActivity.class, bundlee);
                    }
                } else {
                    IntentUtil.redirect(this, LoginActivity.class, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: cartInfo exists before any click, shopId is read before loadGoodsInfo,
     * initActionBar runs before initViews, and the scroll listeners are attached after the views
     * are found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meijia_shopnew_datails);
        cartInfo = new ShopCartInfoItmeData();
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        //透明状态栏5.0+
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        initActionBar();
        initViews();
        // Built from statusOffset and a gray color resource.
        statusBarTint = new ColorPair(statusOffset, getResources().getColor(R.color.cb2b2b2));
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int x, int y, int oldx, int oldy) {
                // Stored so updateBackIcons can add it to the outer layout's offset.
                scrollY = y;
                updateTitleAlpha(y);
            }
        });
        scrollLayout.setOnScrollChangeListener(new ScrollLayout.ScrollChangeListener() {
            @Override
            public void onScrolled(ScrollLayout scrollLayout, int l, int t, int oldl, int oldt) {
                updateBackIcons(t);
            }
        });
        loadGoodsInfo();
        //是否登入
        if (UserInfoModel.isLogin()) {
            //加载购物车数量
            loadCartCount();
        }

        //获取缓存中夜间模式原始参数
        boolean isNightModel = SpHelper.getBoolean2("Pattern", "value", false);
        setScreenBrightness(isNightModel);

    }


    /**
     * Removes the service rows added in bindGoodsInfo and drops the cartInfo reference shared with
     * the category dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceDescriptionLayout != null) {
            serviceDescriptionLayout.removeAllViews();
        }
        cartInfo = null;
    }
}
