package com.android.baseapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.ImageUtil;
import com.zalvonix.commons.util.SoftInputUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的广告位
 */
public class MyAdActivity extends ImagePickActivity implements View.OnClickListener, ReturnDataInterface {

    private LinearLayout openCameraLayout;
    private SimpleDraweeView adImageView;
    private EditText adUrlEt;
    private LinearLayout authLayout;
    private LinearLayout authedLayout;
    private TextView authTv;
    private Button saveButton;
    /**
     * Set true only by a 200 load reply; onCreateOptionsMenu reads it to hide the save button when
     * no ad has been loaded.
     */
    private boolean hasAd;
    private String imagePath;
    private LoadingLayout loadingLayout;
    private NestedScrollView scrollView;

    /**
     * Pixel bounds for the ad image, passed both to setCropSize for picking and to
     * ImageUtil.getSuitablePath before upload.
     */
    private final int maxWidth = 750;
    private final int maxHeight = 200;

    @Override
    public void success(HttpJSONData data, String tag) {
        // Tag "2" chains straight into publishAd, so the commit dialog stays up across both
        // requests; it is dismissed on publish success or on any non-200 reply.
        if (data.getStatus() == 200) {
            if (tag.equals("1")) {//发布广告
                dismissCommitDialog();
                JSONObject jo = data.getResult();
                ToastUtil.showToast(jo.optString("SuccessMsg"));
                finish();
            } else if (tag.equals("2")) {//上传广告图
                JSONObject jo = data.getResult();
                // The server's Url replaces the local path, so publishAd sends a remote address
                // rather than a file path.
                imagePath = jo.optString("Url");
                publishAd();
            }
        } else {
            dismissCommitDialog();
            JSONObject jo = data.getResult();
            ToastUtil.showToast(jo.optString("ErrorMsg"));
        }
    }

    @Override
    public void fail(HttpJSONData data, String tag) {

    }

    /**
     * Binds the views and listeners that loadAd and the show methods write to, then continues
     * setup in requestCameraPermission.
     */
    private void requestStoragePermission() {
        openCameraLayout = (LinearLayout) findViewById(R.id.open_camera);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        adUrlEt = (EditText) findViewById(R.id.ad_url_et);
        authedLayout = (LinearLayout) findViewById(R.id.authed_layout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        authLayout = (LinearLayout) findViewById(R.id.auth_layout);
        authTv = (TextView) findViewById(R.id.auth_tv);
        adImageView = (SimpleDraweeView) findViewById(R.id.ad_img);
        openCameraLayout.setOnClickListener(this);
        authTv.setOnClickListener(this);

        requestCameraPermission();
    }


    /**
     * Sets the title, starts the first load, points the reload button at the same load, and passes
     * the 750x200 bounds to setCropSize for later picks.
     */
    private void requestCameraPermission() {
        setTitleText("我的广告位");

        loadAd();
        loadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAd();
            }
        });
        setCropSize(maxWidth, maxHeight);
    }

    /**
     * startLoading here pairs with stopLoading on every reply; a non-200, non-404 reply then
     * switches to failedLoading so the reload button appears.
     */
    private void loadAd() {
        loadingLayout.startLoading();
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Group/UserAd/getUserAd", null);
        startTaskDefault(url, new HashMap<String, String>(), new BaseActivity.TaskResultListener() {
            @Override
            public void onSuccess(JSONObject jo, int status) {
                loadingLayout.stopLoading();
                if (status == 200) {
                    hasAd = true;
                    // The menu may not be built yet when this reply arrives; in that case
                    // onCreateOptionsMenu shows the button later by reading hasAd.
                    if (saveButton != null) {
                        saveButton.setVisibility(View.VISIBLE);
                    }
                    showAdContent(jo.optString("ImgUrl"), jo.optString("ClickUrl"));
                } else if (status == 404) {
                    hasAd = false;
                    showNoAdState();
                } else {
                    loadingLayout.failedLoading();
                }
            }

            @Override
            public void onCancel(JSONObject jo, int status) {

            }
        });
    }

    /**
     * Keeping the loaded image URL in imagePath lets an unchanged image be published without
     * re-uploading. An empty URL leaves the image view as it was.
     */
    private void showAdContent(String imgUrl, String clickUrl) {
        scrollView.setVisibility(View.VISIBLE);
        authedLayout.setVisibility(View.VISIBLE);
        authLayout.setVisibility(View.GONE);
        imagePath = imgUrl;
        if (!TextUtils.isEmpty(imgUrl)) {
            adImageView.setImageURI(Uri.parse(imgUrl));
        }
        adUrlEt.setText(clickUrl);
    }

    private void showNoAdState() {
        scrollView.setVisibility(View.VISIBLE);
        authedLayout.setVisibility(View.GONE);
        authLayout.setVisibility(View.VISIBLE);
    }

    private void saveAd() {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showToast("请选择广告图");
            return;
        }
        String adUrl = adUrlEt.getText().toString().trim();
        if (TextUtils.isEmpty(adUrl)) {
            ToastUtil.showToast("请输入广告链接地址");
            return;
        }
        showCommitDialog(null);
        if (imagePath.startsWith("http://")) {
            publishAd();
            return;
        }
        uploadAdImage();
    }

    /**
     * The link is read again from the field at send time, so after an upload it uses whatever text
     * is there when the upload reply arrives.
     */
    private void publishAd() {
        String adUrl = adUrlEt.getText().toString().trim();
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("img_url", imagePath);
        par.put("click_url", adUrl);
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Group/UserAd/publishUserAd", null);
        HttpRequestTask httpTask = new HttpRequestTask();
        DataTaskListenerImpl dataTaskListener = new DataTaskListenerImpl(
                this, this, "1");
        httpTask.setHttpRequestListener(dataTaskListener);
        TaskUtil.startTask(this, null, httpTask, url, par);

    }

    /**
     * Sends the path that ImageUtil.getSuitablePath returns for the 750x200 bounds as the "pic"
     * file field, with no other parameters; the tag "2" reply supplies the remote Url.
     */
    private void uploadAdImage() {
        HashMap<String, String> par = new HashMap<String, String>();
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Group/UserAd/uploadUserAdImg", null);
        HttpRequestTask httpTask = new HttpRequestTask();
        DataTaskListenerImpl dataTaskListener = new DataTaskListenerImpl(
                this, this, "2");
        httpTask.setHttpRequestListener(dataTaskListener);

        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(ImageUtil.getSuitablePath(imagePath, maxWidth, maxHeight));
        TaskUtil.startTask(this, null, httpTask, url, par, "pic", pathList);
    }

    /**
     * A picked file becomes a local imagePath, so the next save goes through uploadAdImage instead
     * of publishing directly.
     */
    @Override
    public void onImageFile(String path) {
        imagePath = path;
        adImageView.setImageURI(Uri.parse("file:///" + path));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_camera:
                pickImage();
                break;
            case R.id.auth_tv:
                startActivity(new Intent(MyAdActivity.this, AuthActivity.class));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ad);
        requestStoragePermission();
    }

    /**
     * The save button lives in the menu item's action view and is hidden unless an ad has already
     * loaded; loadAd reveals it if its 200 reply comes after the menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem menuItem = menu.findItem(R.id.action_save);
        View view = menuItem.getActionView();
        saveButton = (Button) view.findViewById(R.id.button);
        saveButton.setText("保存");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAd();
            }
        });
        if (!hasAd) {
            saveButton.setVisibility(View.GONE);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the input method is closed while this activity's window
        // still exists.
        SoftInputUtil.closeSoftInput(this);
        super.onDestroy();
    }
}
