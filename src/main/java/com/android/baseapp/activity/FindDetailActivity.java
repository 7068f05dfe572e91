/*
 * Shows the detail page for one item named by the "ActivityId" extra. It fetches the details as
 * JSON, loads the returned page URL into a WebView, and sets a bottom button whose label and
 * active state come from that response. Tapping the active button checks login, asks the server
 * for buy authorization, then shows a confirm dialog. The dialog either opens address entry or
 * requests a mobile code and opens the code screen. Both purchase requests share the buyTask field
 * and return through success(), told apart by identify "1" or "2". EventBus events reload the
 * details or grey out the button, with registration kept between onStart and onDestroy.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.browser.RootWebViewClient;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.FindDetailData;
import com.android.baseapp.data.ShareItem;
import com.android.baseapp.data.SiteType;
import com.android.baseapp.event.EmptyMarkerF;
import com.android.baseapp.event.TextHolder;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.DialogUtil;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ShareUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.BaseApplication;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.tools.AuthPrefs;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.PhoneInfoUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class FindDetailActivity extends BaseActivity implements View.OnClickListener , ReturnDataInterface {

    private WebView webView;
    private LoadingLayout loadingLayout;
    private LinearLayout bottomLayout;
    private TextView bottomText;

    private FindDetailData detailData;
    private String activityId;

    private ShareUtil shareUtil;
    private com.zalvonix.commons.task.HttpRequestTask buyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_detail);
        // activityId is sent as goods_id to both the detail and buy-auth requests and passed on to
        // the follow-up screens; when the extra is absent it stays null.
        activityId = getIntent().getStringExtra("ActivityId");
        initToolbar();
    }


    /**
     * Binds the views and then runs initViews, so it must run after setContentView; every later
     * method relies on these fields being set.
     */
    private void initToolbar() {
        webView = (WebView) findViewById(R.id.webview);
        bottomText = (TextView) findViewById(R.id.bottom_tv);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        initViews();
    }

    private void initViews() {
        loadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDetail();
            }
        });

        // Installed before loadDetail so the client is already in place when showDetail first
        // loads a URL.
        webView.setWebViewClient(new RootWebViewClient(this));

        loadDetail();

    }

    /**
     * Also runs from the reload button and on EmptyMarkerF events. The failure screen appears only
     * while no details have been loaded yet. For example, a reload that returns status 500 after
     * an earlier success leaves the old page and button in place.
     */
    private void loadDetail() {
        loadingLayout.startLoading();
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Sale/Activity/getActivityDetails", null);
        HashMap<String, String> params = new HashMap<>();

        params.put("goods_id", activityId);

        startTaskDefault(url, params, new TaskResultListener() {
            @Override
            public void onSuccess(JSONObject result, int status) {
                loadingLayout.stopLoading();
                if (status == 200) {
                    // A parse result of null takes the same path as a non-200 status: keep earlier
                    // data if there is any, otherwise show the failure screen.
                    FindDetailData data = JsonUtil.jsonStringToObject(result.toString(), FindDetailData.class);
                    if (data != null) {
                        detailData = data;
                        showDetail();
                    } else if (detailData == null) {
                        loadingLayout.failedLoading();
                    }
                } else if (detailData == null) {
                    loadingLayout.failedLoading();
                }
            }

            @Override
            public void onCancel(JSONObject result, int status) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                shareDetail();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until the details have loaded. After that it requires detailData.getShare() to
     * be non-null, since all four share fields come from it.
     */
    private void shareDetail() {
        if (detailData != null) {
            if (shareUtil == null) {
                shareUtil = new ShareUtil(this);
            }
            ShareItem shareItem = new ShareItem();
            shareItem.setShareUrl(detailData.getShare().getUrl());
            shareItem.setTitle(detailData.getShare().getTitle());
            shareItem.setDescription(detailData.getShare().getContent());
            shareItem.setImageUrl(detailData.getShare().getImg());
            shareUtil.setmShareItem(shareItem);
            shareUtil.share(SiteType.ALL);
        }
    }

    private void showDetail() {
        Map<String, String> headers = new HashMap<>();
        //加载网页的时候
        if (isVendorHost(detailData.getUrl())) {
            headers.put("AUTH", new AuthPrefs(BaseApplication.getInstance()).getAuth());
            headers.put("X-UA", PhoneInfoUtil.getUserAgent());
            webView.loadUrl(detailData.getUrl(), headers);
        } else {
            webView.loadUrl(detailData.getUrl());
        }

        setTitleText(detailData.getTitle());
        // Only a value of 0 hides the layout; any other value leaves its visibility as it is.
        if (detailData.getShowApply() == 0) {
            bottomLayout.setVisibility(View.GONE);
        }

        updateBottomButton();
    }

    private boolean isVendorHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.toLowerCase(Locale.US).endsWith(".vendor.example");
    }

    private void updateBottomButton() {
        // The click listener is attached in the active branch and cleared otherwise. onClick also
        // requires detailData before buying.
        if (detailData.getButtonActive() == 0) {
            bottomText.setOnClickListener(null);
            bottomText.setBackgroundResource(R.drawable.gray_find_btn_bg);
        } else {
            bottomText.setOnClickListener(this);
            bottomText.setBackgroundResource(R.drawable.red_corn_bg);
        }
        // The label always comes from the server, whatever the button state.
        bottomText.setText(detailData.getButtonDesc());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, so the check stops a
        // second registration of this subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareUtil != null) {
            shareUtil.release();
        }

        // Pairs with the registration in onStart and must come before the WebView is destroyed, so
        // that events such as reloads stop reaching this activity.
        EventBus.getDefault().unregister(this);
        webView.destroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_tv:
                if (detailData != null) {
                    onBuyClick();
                }
                break;
            default:
                break;
        }
    }

    private void onBuyClick() {
        // A user who is not logged in is sent to the login screen and must tap the button again
        // afterwards.
        if (UserInfoModel.isLogin()) {
            requestBuyAuth();
        } else {
            IntentUtil.redirect(this, LoginActivity.class, null);
        }
    }

    private void requestBuyAuth() {
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Shop/Order/buyAuth", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", activityId);
        // The identify "1" routes the response to the buy-auth branch of success().
        buyTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
        TaskUtil.startTask(this, null, buyTask, url, params);
    }

    private void showBuyDialog() {
        // The dialog text comes from the loaded details. It is reached only from success() after a
        // buy-auth request, which onClick starts only when detailData is set.
        final DialogUtil.RecipeDialog buyDialog = DialogUtil.createFindDetailDialog(this, detailData.getDialogMsg());
        buyDialog.show();
        buyDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();

                // A type of 0 goes to address entry with the item id; any other type starts the
                // mobile-code request.
                if (detailData.getType() == 0) {
                    Intent intent = new Intent(FindDetailActivity.this, AddressActivity.class);
                    intent.putExtra("ShopGoodsId", activityId);
                    startActivity(intent);
                } else {
                    sendMobileCode();
                }
            }
        });
    }

    private void sendMobileCode() {
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/sendMobileCode", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "6");
        // The phone number may have just been updated in success() from the buy-auth response's
        // Mobile field.
        params.put("mobile", UserInfoModel.getLoginPhone());
        // Replaces buyTask and tags the request "2" so success() opens the code entry screen.
        buyTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "2"));
        TaskUtil.startTask(this, null, buyTask, url, params);
    }

    @Override
    public void success(HttpJSONData httpJSONData, String identify) {
        int status = httpJSONData.getStatus();
        JSONObject json = httpJSONData.getResult();

        if (status == 200) {
            if (identify.equals("1")) {
                // The phone is stored before the dialog opens so that sendMobileCode, reached from
                // the dialog, sends the updated number.
                String loginPhone = json.optString("Mobile");
                if (!TextUtils.isEmpty(loginPhone)) {
                    UserInfoModel.setLoginPhone(loginPhone);
                }
                showBuyDialog();
            } else if (identify.equals("2")) {
                Intent intent = new Intent(this, MobileDuihuanActivity.class);
                intent.putExtra("mID", activityId);
                startActivity(intent);
                ToastUtil.showToast(json.optString("SuccessMsg"));
            }
        } else {
            showErrorDialog(status, json.optString("ErrorMsg"));
        }
    }

    @Override
    public void fail(HttpJSONData httpJSONData, String identify) {

    }

    @SuppressWarnings("unused")
    public void onEvent(EmptyMarkerF event) {
        loadDetail();
    }

    @SuppressWarnings("unused")
    public void onEvent(TextHolder event) {
        // The event text must be non-null. When it matches this item, the button is greyed out and
        // its listener removed. This happens only if details have loaded, since updateBottomButton
        // reads detailData.
        if(event.getText().equals(activityId) && detailData != null){
            detailData.setButtonActive(0);
            updateBottomButton();
        }
    }

    private void showErrorDialog(final int status, String error) {
        final DialogUtil.RecipeDialog buyDialog = DialogUtil.createCommonOneBtnDialog(this, error, "确定");
        buyDialog.show();
        buyDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();
                // Only status 210 goes on to BindPhoneActivity; every other status just closes the
                // dialog.
                if (status == 210) {
                    Intent intent = new Intent(FindDetailActivity.this, BindPhoneActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
