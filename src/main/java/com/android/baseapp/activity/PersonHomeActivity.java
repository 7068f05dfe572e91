/*
 * Shows the signed-in user's profile (avatar, nickname, gender and description) from the cached
 * UserInfoModel and routes taps to editors. Tapping the name, gender or description opens the
 * matching editor activity with the current text as an extra. Those editors report back through
 * EventBus LabelCount events, which onEvent applies; registration happens in onStart and removal
 * in onDestroy. Tapping the avatar opens a camera or gallery sheet. Once the matching permission
 * is granted, the picked path reaches the overridden onImageFile, which checks the extension and
 * uploads the file as the "pic" part. A 200 reply shows the local file, caches the server URL and
 * posts EmptyMarkerN.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.event.EmptyMarkerN;
import com.android.baseapp.event.LabelCount;
import com.android.baseapp.jfpopup.ActionSheet;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class PersonHomeActivity extends ImagePickActivity implements View.OnClickListener, ReturnDataInterface {
    private RelativeLayout avatarLayout, nameLayout,genderLayout;
    private TextView nameText,genderText,descText;
    private SimpleDraweeView avatarImage;
    private HttpRequestTask uploadHttpTask;
    private LinearLayout  descLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_home);
        initViews();
    }

    //初始化界面
    private void initViews(){
          genderText = (TextView) findViewById(R.id.gender_tv);
          avatarImage = (SimpleDraweeView) findViewById(R.id.userImg);
          nameText = (TextView) findViewById(R.id.tvInputUserName);
          descText = (TextView) findViewById(R.id.desc_tv);
          avatarLayout = (RelativeLayout) findViewById(R.id.rlUserImg);
          genderLayout = (RelativeLayout) findViewById(R.id.gender_layout);
          descLayout  = (LinearLayout) findViewById(R.id.desc_layout);
          nameLayout = (RelativeLayout) findViewById(R.id.rlUserName);
          avatarLayout.setOnClickListener(PersonHomeActivity.this);
          nameLayout.setOnClickListener(PersonHomeActivity.this);
          genderLayout.setOnClickListener(PersonHomeActivity.this);
          descLayout.setOnClickListener(PersonHomeActivity.this);
          requestCameraPermission();
    }

    //显示用户资料
    private void requestCameraPermission(){
        setTitleText("我的资料");
        // An empty cached avatar URL falls back to a fixed resource URI, so the avatar is never
        // left blank.
        if(TextUtils.isEmpty(UserInfoModel.getAvatarurl())){
            avatarImage.setImageURI(Uri.parse("res:///2131558554"));
        }else{
            avatarImage.setImageURI(Uri.parse(UserInfoModel.getAvatarurl()));
        }
        nameText.setText(UserInfoModel.getUserNick());
        // Gender is cached as a key into GenderType.MAP; an unknown key leaves the gender label as
        // the layout set it.
        Constant.GenderType genderType =  Constant.GenderType.MAP.get(UserInfoModel.getGender());
        if(genderType != null){
            genderText.setText(genderType.getName());
        }
        descText.setText(UserInfoModel.getUserDesc());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rlUserImg:
                showAvatarPicker();
                break;
            case R.id.rlUserName:
                Intent intent = new Intent(PersonHomeActivity.this, NickChangActivity.class);
                // Passes the displayed, trimmed name; NickChangActivity reads this extra and calls
                // length() on it, so it must be non-null.
                intent.putExtra("NickName",nameText.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.gender_layout:
                Intent genderIntent = new Intent(PersonHomeActivity.this, UserGenderChangActivity.class);
                genderIntent.putExtra("mSex",genderText.getText().toString().trim());
                startActivity(genderIntent);
                break;
            case R.id.desc_layout:
                Intent descIntent = new Intent(PersonHomeActivity.this, UserDescChangActivity.class);
                descIntent.putExtra("mDesc",descText.getText().toString().trim());
                startActivity(descIntent);
                break;
        }
    }

    //弹出拍照或选择图片菜单
    private void showAvatarPicker(){
        ActionSheet sheet = new ActionSheet(this);
        sheet.setItems("拍照", "选择图片", "取消");
        sheet.setActionSheetListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(int i) {
                // Index 0 is the camera and 1 the gallery; index 2 ("取消") and any other value do
                // nothing.
                switch (i) {
                    case 0:
                        requestCameraPermission2();
                        break;
                    case 1:
                        requestGalleryPermission();
                        break;
                }
            }
        });
        sheet.show();
    }

    //申请相册权限
    private void requestGalleryPermission(){
        // Storage permission gates pickImage; a denial only shows that permission's error text.
        this.requestPermission(this, Constant.PERMISSONURL.EXTRA_STORAGE.value, "", 100,
                new BaseActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        pickImage();
                    }

                    @Override
                    public void onDenied() {
                        showToast(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg);
                    }
                });
    }
    //申请相机权限
    private void requestCameraPermission2(){
        // Camera permission gates requestCamera; a denial only shows that permission's error text.
        this.requestPermission(this, Constant.PERMISSONURL.CAMERA.value, "", 100,
                new BaseActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        requestCamera();
                    }

                    @Override
                    public void onDenied() {
                        showToast(Constant.PERMISSONURL.CAMERA.errorMsg);
                    }
                });
    }

    @Override
    public void onImageFile(String imgPath) {
        Logger.logChunked("getImgPath = " + imgPath);
        // Takes the text after the last dot as the suffix. For example, "/sd/photo.JPG" gives
        // "jpg" and is accepted. A path with no dot, or only a leading dot (dotIndex ≤ 0), is
        // ignored with no toast.
        int dotIndex = imgPath.lastIndexOf(".");
        if (dotIndex > 0) {
            String fileSuffix = imgPath.substring(dotIndex + 1,
                    imgPath.length()).toLowerCase();
            Logger.logChunked("file endstr = " + fileSuffix);
            if (fileSuffix.equals("jpeg") || fileSuffix.equals("jpg")
                    || fileSuffix.equals("gif") || fileSuffix.equals("png")
                    || fileSuffix.equals("bmp")) {
                uploadAvatar(imgPath);
            } else {
                ToastUtil.showToast("请选择jpeg、jpg、gif、png、bmp格式的图片");
            }
        }
    }

    /**
     * Remembers the last uploaded local path so that success can show the file without downloading
     * it again.
     */
    private String avatarPath = null;

    //上传头像
    private void uploadAvatar(String path){
        this.avatarPath = path;
        //请求参数
        Map<String,Object> param = new HashMap<>();
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/User/updateAvatar", null);
        uploadHttpTask = new HttpRequestTask()
                .setHttpRequestListener(new DataTaskListenerImpl(this, this, "2"));
        ArrayList<String> mPathList = new ArrayList<>();
        mPathList.add(path);
        TaskUtil.startTask(this, null, uploadHttpTask, url, param,
                "pic", mPathList);

    }

    @Override
    public void success(HttpJSONData httpData, String tag) {
        int status = httpData.getStatus();
        JSONObject result = httpData.getResult();
        if(status == 200){
            if(avatarPath != null){
                // Shows the local file right away, while the server's Url is only cached for later
                // screens.
                avatarImage.setImageURI(Uri.parse("file:///" + avatarPath));
            }
            ToastUtil.showToast("头像上传成功");
            //缓存头像地址
            UserInfoModel.setAvatarurl(result.optString("Url"));
            // EmptyMarkerN carries no data and is posted after the cache update, so subscribers
            // reading UserInfoModel see the new URL.
            EventBus.getDefault().post(new EmptyMarkerN());
        }else{
            ToastUtil.showToast(result.optString(("ErrorMsg")));
        }
    }

    @Override
    public void fail(HttpJSONData httpData, String tag) {

    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so the isRegistered check keeps it from
        // registering twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //接收资料变更事件
    public void onEvent(LabelCount count){
        if(!TextUtils.isEmpty(count.getLabel())){
            nameText.setText(count.getLabel());
        }
        if(!TextUtils.isEmpty(count.getSummary())){
            descText.setText(count.getSummary());
        }
        // The count is looked up as a GenderType key; a value missing from MAP changes nothing.
        if(count.getCount() >= 0){
            Constant.GenderType genderType =  Constant.GenderType.MAP.get(count.getCount());
            if(genderType != null) {
                genderText.setText(genderType.getName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here means events posted while the screen is stopped still reach
        // these views.
        EventBus.getDefault().unregister(this);
    }
}
