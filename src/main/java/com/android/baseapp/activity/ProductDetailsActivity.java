/*
 * Shows a product page for the "product_id" intent extra. onCreate styles the status bar, binds
 * the views, starts the loading spinner and requests the product details; the success callback
 * stops the spinner, parses the JSON result into the details field and fills each section, hiding
 * sections with no data. Scrolling fades the title bar in over the banner. Clicks open sub-pages
 * that carry the same productId, or share using the loaded details, so sharing does nothing before
 * a successful load.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.IntroductionAdapter;
import com.android.baseapp.adapter.MixedArticleAdapter;
import com.android.baseapp.adapter.ParameterAdapter;
import com.android.baseapp.adapter.PlatformAdapter;
import com.android.baseapp.adapter.ProductCommentAdapter;
import com.android.baseapp.adapter.TagAdapterFactory;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ProductDetailsData;
import com.android.baseapp.data.ShareItem;
import com.android.baseapp.data.ShopGoodsListCate;
import com.android.baseapp.data.SiteType;
import com.android.baseapp.event.EmptyMarkerC;
import com.android.baseapp.event.PageHolder;
import com.android.baseapp.fragment.HomeFragment;
import com.android.baseapp.payment.DeviceInfo;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ShareUtil;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.widget.FlexibleRatingBar;
import com.android.baseapp.widget.ListViewForScrollView;
import com.android.baseapp.widget.NewShopitemView;
import com.android.baseapp.widget.OnIndexChangedListener;
import com.android.baseapp.widget.ShopBanner;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.FlowLayout;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 商品详情
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener, ReturnDataInterface {

    private FrameLayout bannerFrame;             //轮播图
    private FrameLayout titleFrame;              //滚动式导航栏

    private FlexibleRatingBar ratingBar;    //评分条

    private ImageView backButton;           //返回键
    private ImageView shareButton;          //分享键

    private ShopBanner shopBanner;          //轮播图
    private TextView titleTv;               //标题
    private TextView titleView5;               //标题
    private TextView priceTv;               //价格
    private TextView starTv;                //评分

    private View evaluateView;              //评价虚线View

    private String productId;               //商品编号
    private ShareUtil shareUtil;            //分享工具

    /**
     * Read once in initViews; it drives both the banner height and the scroll range over which the
     * title bar fades.
     */
    private int displayWidth;               //屏幕宽度

    /**
     * Null until a status-200 response parses; share checks it before use.
     */
    private ProductDetailsData details;

    private NestedScrollView scrollView;    //整体滚动页面

    private ListViewForScrollView platformList;      //平台列表
    private ListViewForScrollView introduceList;     //介绍列表
    private ListViewForScrollView parameterList;     //参数列表
    private ListViewForScrollView evaluateList;      //评价列表
    private LinearLayout articleLayout;     //文章外层布局
    private ListViewForScrollView articleList;       //文章列表
    private FlowLayout tagLayout;           //标签列表

    private LoadingLayout loadingLayout;

    private LinearLayout moreShopLayout;    //更多觅食布局
    private LinearLayout parameterLayout;   //查看参数布局
    private LinearLayout evaluateLayout;    //评论布局
    private LinearLayout clickEvaluateLayout;  //点击查看评论的布局

    private LinearLayout shopLayout;        //觅食外层布局
    private LinearLayout shopListLayout;    //觅食列表

    private PlatformAdapter platformAdapter;                    //平台列表适配器
    private IntroductionAdapter introduceAdapter;               //介绍列表适配器
    private ParameterAdapter parameterAdapter;                  //参数列表适配器
    private ProductCommentAdapter evaluateAdapter;              //评价列表适配器


    /**
     * initToolbar runs before initViews, so the status bar tinter call at the top of initViews
     * comes after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_product_details);
        initToolbar();

        initViews();

        productId = getIntent().getStringExtra("product_id");
        // A missing extra puts a null product_id into the request map.
        loadDetails(productId);

    }

    /**
     * 加载页面数据
     */
    private void loadDetails(String productId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", productId);
        // The URL is built from the GET type, the endpoint path and the one-entry parameter map.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Product/ProductDetail/getInfo", map);
        // Results come back through DataTaskListenerImpl to this activity's success or fail with
        // identification "1"; success does not inspect that tag since this is the only request
        // made here.
        TaskUtil.startTask(this, null, // 加载框标题
                new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")), // Task实例
                url, // 请求URL
                null);
    }

    /**
     * 初始化顶部状态栏
     */
    private void initToolbar() {
        // Lollipop and later only: clears the translucent status flag, lets the window draw the
        // status bar background, and picks the bar colour, dark_gray for one device model matched
        // by exact string and cf1f1ff1 for every other model. setSystemUiVisibility replaces all
        // UI flags with the light status bar flag, which asks for dark status icons. Any exception
        // is swallowed, leaving the bar as it was.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 透明状态栏
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (DeviceInfo.getModel().equals("vivo V3Max A")) {
                    window.setStatusBarColor(getResources().getColor(R.color.dark_gray));
                } else {
                    window.setStatusBarColor(getResources().getColor(R.color.cf1f1ff1));
                }
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
            }

        } catch (Exception e) {
        }
    }

    private void initViews() {

        //设置颜色
        com.statusbar.color.StatusBarTinter.setColor(this, Color.GRAY);

        bannerFrame = (FrameLayout) findViewById(R.id.ac_product_details_bannder_frame);
        evaluateView = findViewById(R.id.ac_product_details_evaluate_view);

        moreShopLayout = (LinearLayout) findViewById(R.id.ac_product_details_more_shop_layout);
        scrollView = (NestedScrollView) findViewById(R.id.ac_product_details_nsv);


        titleFrame = (FrameLayout) findViewById(R.id.ac_product_details_title_frame);
        titleView5 = (TextView) findViewById(R.id.ac_product_details_title);

        shopBanner = (ShopBanner) findViewById(R.id.ac_product_details_shopbanner);
        platformList = (ListViewForScrollView) findViewById(R.id.ac_product_details_platform_listview);

        introduceList = (ListViewForScrollView) findViewById(R.id.ac_product_details_introduce_listview);

        parameterList = (ListViewForScrollView) findViewById(R.id.ac_product_details_parameter_listview);

        evaluateList = (ListViewForScrollView) findViewById(R.id.ac_product_details_evaluate_listview);

        tagLayout = (FlowLayout) findViewById(R.id.ac_product_details_tag_layout);

        parameterLayout = (LinearLayout) findViewById(R.id.ac_product_details_parameter_layout);
        introduceLayout = (LinearLayout) findViewById(R.id.ac_product_details_introduce_layout);
        evaluateLayout = (LinearLayout) findViewById(R.id.ac_product_details_evaluate_layout);
        clickEvaluateLayout = (LinearLayout) findViewById(R.id.ac_product_details_ciclk_evaluate_layout);

        shopLayout = (LinearLayout) findViewById(R.id.ac_product_details_shop_layout);
        shopListLayout = (LinearLayout) findViewById(R.id.ac_product_details_shop_listview);

        articleLayout = (LinearLayout) findViewById(R.id.ac_product_details_article_layout);
        articleList = (ListViewForScrollView) findViewById(R.id.ac_product_details_article_list);


        backButton = (ImageView) findViewById(R.id.ac_product_details_back);
        shareButton = (ImageView) findViewById(R.id.ac_product_details_share);
        titleTv = (TextView) findViewById(R.id.ac_product_details_title_tv);
        priceTv = (TextView) findViewById(R.id.ac_product_details_price_tv);
        starTv = (TextView) findViewById(R.id.ac_product_details_star_tv);
        ratingBar = (FlexibleRatingBar) findViewById(R.id.ac_product_details_ratingbar);
        ratingBar.setStrokeWidth(5);

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        // The spinner runs from here until the top of success, whatever the response status.
        loadingLayout.startLoading();

        //修改轮播图尺寸
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();

        // The banner keeps a 720:480 ratio to the screen width; multiplying before dividing keeps
        // integer precision, e.g. width 1080 gives 1080*480/720 = 720 px height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayWidth, displayWidth * 480 / 720);
        bannerFrame.setLayoutParams(params);

        backButton.setOnClickListener(this);
        moreShopLayout.setOnClickListener(this);
        parameterLayout.setOnClickListener(this);
        clickEvaluateLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);


        // The bar title starts fully transparent so it only appears as the bar fades in.
        titleView5.setTextColor(Color.argb(0, 1, 24, 28));

        // After 100 ms the scroll view is set back to the top, so the page opens at the banner.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100);


        // Any banner index opens the picture list; the index itself is not passed on.
        shopBanner.setClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                Intent intent = new Intent(ProductDetailsActivity.this, ProductDetailsPictureListActivity.class);
                intent.putExtra("product_id", productId);
                startActivity(intent);
            }
        });
        // The support NestedScrollView listener is used, so scroll tracking works below API 23;
        // each position goes to updateTitleBar.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                updateTitleBar(scrollY);
            }
        });

    }

    /**
     * 更新标题栏颜色/导航栏透明度
     */
    private void updateTitleBar(int scrollY) {
        // The fade range ends 70 px above the banner bottom: T = displayWidth*480/720 - 70. At
        // scrollY 0 or less the bar and title are transparent; within (0, T] alpha =
        // 255*scrollY/T, e.g. width 1080 gives T = 650, and scrollY 325 gives scale 0.5 and alpha
        // 127 after the int cast; beyond T both are opaque and the back and share icons switch to
        // their second drawables.
        if (scrollY <= 0) {
            titleFrame.setBackgroundColor(Color.argb(0, 241, 241, 241));
            titleView5.setTextColor(Color.argb(0, 1, 24, 28));
            backButton.setBackgroundResource(R.mipmap.goods_return);
            shareButton.setBackgroundResource(R.mipmap.goods_share);
        } else if (scrollY > 0 && scrollY <= displayWidth * 480 / 720 - 70) {
            float scale = (float) scrollY / (displayWidth * 480 / 720 - 70);
            float alpha = 255 * scale;
            if (alpha <= 255) {
                titleView5.setTextColor(Color.argb((int) alpha, 1, 24, 28));
                titleFrame.setBackgroundColor(Color.argb((int) alpha, 241, 241, 241));
                backButton.setBackgroundResource(R.mipmap.goods_return);
                shareButton.setBackgroundResource(R.mipmap.goods_share);
            } else {
                titleView5.setTextColor(Color.argb((int) 255, 1, 24, 28));
                titleFrame.setBackgroundColor(Color.argb((int) 255, 241, 241, 241));
                backButton.setBackgroundResource(R.mipmap.goods_return2);
                shareButton.setBackgroundResource(R.mipmap.goods_share2);
            }

        } else {
            titleView5.setTextColor(Color.argb((int) 255, 1, 24, 28));
            titleFrame.setBackgroundColor(Color.argb((int) 255, 241, 241, 241));
            backButton.setBackgroundResource(R.mipmap.goods_return2);
            shareButton.setBackgroundResource(R.mipmap.goods_share2);
        }
    }

    /**
     * 显示轮播图
     */
    private void showBanner(ProductDetailsData i) {
        // A null image list leaves the banner unset; otherwise the list is handed to ShopBanner
        // and shown.
        if (i.getShowImgUrl().getList() != null) {
            shopBanner
                    .setImageData(i.getShowImgUrl().getList())
                    .setIndicatorStyle(5).show();
        }
    }

    /**
     * 标题
     * 价格与评分
     */
    private void showTitleAndPrice(ProductDetailsData i) {

        // The same title goes to the fading bar and to the body title.
        titleView5.setText(i.getHead().getTitle());


        titleTv.setText(i.getHead().getTitle());
        // Prices are compared as strings, so only the exact text "0.00" counts as zero ("0.0"
        // would not): a zero min shows the no-quote text, a zero max shows the min alone with no
        // currency sign, otherwise "min - max" with each side prefixed by the Html.fromHtml
        // rendering of the yen entity. String concatenation turns that Spanned into plain text.
        if (i.getHead().getPriceMin().equals("0.00")) {
            priceTv.setText("暂无报价");
        } else if (i.getHead().getPriceMax().equals("0.00")) {
            priceTv.setText(i.getHead().getPriceMin());
        } else {
            priceTv.setText(Html.fromHtml("&yen") + i.getHead().getPriceMin() + " - " + Html.fromHtml("&yen") + i.getHead().getPriceMax());
        }

        starTv.setText(i.getHead().getStarNum());
        // The star text is both displayed and parsed; text that is not a float makes
        // Float.parseFloat throw NumberFormatException.
        ratingBar.setRating(Float.parseFloat(i.getHead().getStarNum()));
    }

    /**
     * 购买平台
     */
    private void showPlatforms(ProductDetailsData i) {
        // With a null list no adapter is set; the platform list's visibility is not changed here.
        if (i.getBuyUrl().getList() != null) {
            platformAdapter = new PlatformAdapter(i.getBuyUrl().getList(), this);
            platformList.setAdapter(platformAdapter);
        }
    }

    /**
     * Assigned in initViews with the other layouts; only showIntroduce changes its visibility.
     */
    private LinearLayout introduceLayout;

    /**
     * 产品介绍
     */
    private void showIntroduce(ProductDetailsData i) {
        // Checked for null at every level; a null or empty list hides the whole introduction
        // block.
        if (i.getIntroductionData() != null && i.getIntroductionData().getList() != null && !i.getIntroductionData().getList().isEmpty()) {
            introduceLayout.setVisibility(View.VISIBLE);
            introduceAdapter = new IntroductionAdapter(i.getIntroductionData().getList(), this);
            introduceList.setAdapter(introduceAdapter);
        } else {
            introduceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 查看参数
     */
    private void showParameters(ProductDetailsData i) {
        // parameterLayout is also the tap target for the parameter page, so hiding it on an empty
        // list removes that entry point too.
        if (!i.getParams().getList().isEmpty()) {
            parameterLayout.setVisibility(View.VISIBLE);
            parameterAdapter = new ParameterAdapter(i.getParams().getList(), this);
            parameterList.setAdapter(parameterAdapter);
        } else {
            parameterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 评价标签
     */
    private void showTags(ProductDetailsData i) {
        // The comment block is shown when either comments or tags exist; inside it the tag flow is
        // shown only with at least one tag, its adapter built by TagAdapterFactory.
        if ((!i.getComment().getList().isEmpty() || !i.getViewTag().getList().isEmpty())) {
            evaluateLayout.setVisibility(View.VISIBLE);
        } else {
            evaluateLayout.setVisibility(View.GONE);
        }
        if (i.getViewTag().getList() != null && i.getViewTag().getList().size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setAdapter(new TagAdapterFactory(this).createAdapter(this, i.getViewTag().getList()));
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 评价列表
     */
    private void showEvaluates(ProductDetailsData i) {
        // With no comments only the dashed divider view is hidden; the comment block's own
        // visibility is left to showTags.
        if (!i.getComment().getList().isEmpty()) {
            evaluateAdapter = new ProductCommentAdapter(i.getComment().getList(), this);
            evaluateList.setAdapter(evaluateAdapter);
        } else {
            evaluateView.setVisibility(View.GONE);
        }
    }

    /**
     * 底部觅食推送
     */
    private void showShopGoods(final ProductDetailsData i) {

        // Exceptions, including a failed cast, are swallowed; rows added before the failure stay
        // in the list.
        try {
            if (i.getRecommendShopGoodsList() != null && !i.getRecommendShopGoodsList().getList().isEmpty()) {
                shopLayout.setVisibility(View.VISIBLE);
                // Clearing first keeps a repeated call from doubling the rows.
                shopListLayout.removeAllViews();

                final int size = i.getRecommendShopGoodsList().getList().size();


                for (int j = 0; j < size; j++) {
                    // Inflated with the container as parent for layout params but not attached,
                    // then added explicitly after its data is set.
                    final View shopGoodsItemView = LayoutInflater.from(this).inflate(R.layout.adapter_meijia_itme_typeview, shopListLayout, false);

                    // Each element is cast to ShopGoodsListCate; any other type throws
                    // ClassCastException, caught below.
                    final ShopGoodsListCate shopGoodsListCate = (ShopGoodsListCate) i.getRecommendShopGoodsList().getList().get(j);

                    NewShopitemView view = (NewShopitemView) shopGoodsItemView.findViewById(R.id.new_shop_item_view);
                    view.setData(shopGoodsListCate);
                    shopListLayout.addView(shopGoodsItemView);
                }
            } else {
                shopLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

    }

    /**
     * 底部文章推送
     */
    private void showArticles(ProductDetailsData i) {

        // Same checks as the goods section but backed by an adapter; an exception is swallowed and
        // the section keeps its previous state.
        try {
            if (i.getRecommendArticleList() != null && !i.getRecommendArticleList().getList().isEmpty()) {
                articleLayout.setVisibility(View.VISIBLE);
                MixedArticleAdapter articleAdapter = new MixedArticleAdapter(i.getRecommendArticleList().getList(), this);
                articleList.setAdapter(articleAdapter);
            } else {
                articleLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

    }

    /***
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; every target here had this listener set in initViews.
        switch (v.getId()) {
            case R.id.ac_product_details_back:
                finish();
                break;
            case R.id.ac_product_details_share:
                // share ignores the tap until details have loaded.
                share(SiteType.TOPIC_TOP);
                break;
            case R.id.ac_product_details_more_shop_layout:                  //发现更多觅食
                // Posts a page holder set to HomeFragment.Page.SHOP and an EmptyMarkerC on the
                // default EventBus for whatever subscribers are registered, then finishes this
                // page.
                PageHolder pageHolder = new PageHolder();
                pageHolder.setPage(HomeFragment.Page.SHOP);
                EventBus.getDefault().post(pageHolder);
                EventBus.getDefault().post(new EmptyMarkerC());
                finish();
                break;
            case R.id.ac_product_details_parameter_layout:                  //查看参数
                // Both sub-pages get the product id under the same "product_id" key this page
                // read.
                Intent intent = new Intent( this, ProductDetailsParameterActivity.class);
                intent.putExtra("product_id", productId);
                startActivity(intent);
                break;

            case R.id.ac_product_details_ciclk_evaluate_layout:         //点击查看评论
                Intent intents = new Intent(this, ProductDetailsEvaluateListActivity.class);
                intents.putExtra("product_id", productId);
                startActivity(intents);
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void share(SiteType type) {

        // A fresh ShareItem is built from the share block on each tap; ShareUtil is created lazily
        // on the first share and reused, so onActivityResult and onDestroy act on it only once it
        // exists.
        if (details != null) {
            ShareItem shareItem = new ShareItem();
            shareItem.setShareUrl(details.getShare().getUrl());
            shareItem.setImageUrl(details.getShare().getImg());

            shareItem.setDescription(details.getShare().getContent());
            shareItem.setTitle(details.getShare().getTitle());

            if (shareUtil == null) {
                shareUtil = new ShareUtil(this);
            }

            shareUtil.setmShareItem(shareItem);
            shareUtil.share(type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to ShareUtil once one has been created.
        if (shareUtil != null) {
            shareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release runs only if a share was started; tag views are removed on teardown.
        if (shareUtil != null) {
            shareUtil.release();
        }
        if (tagLayout != null) {
            tagLayout.removeAllViews();
        }
    }

    @Override
    public void success(HttpJSONData httpJSONData, String identification) {

        // The spinner stops before the status check; a non-200 status or a failed parse then shows
        // the no-info message through setText.
        loadingLayout.stopLoading();

        if (httpJSONData.getStatus() == 200) {

            details = JsonUtil.jsonStringToObject(httpJSONData.getResult().toString(), ProductDetailsData.class);

            if (details != null) {
                // Sections are filled top to bottom; only shop goods and articles catch their own
                // exceptions, so an exception in an earlier method stops the rest.
                showBanner(details);
                showTitleAndPrice(details);
                showPlatforms(details);
                showIntroduce(details);
                showParameters(details);
                showTags(details);
                showEvaluates(details);
                showShopGoods(details);
                showArticles(details);
            } else {
                loadingLayout.setText("暂无产品信息", R.mipmap.artice_error);
            }
        } else {
            loadingLayout.setText("暂无产品信息", R.mipmap.artice_error);
        }
    }

    @Override
    public void fail(HttpJSONData httpJSONData, String identification) {

    }
}
