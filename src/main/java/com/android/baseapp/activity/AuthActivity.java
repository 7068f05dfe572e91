package com.android.baseapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.AuthData;
import com.android.baseapp.jfpopup.PopupDialog;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.ImageUtil;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as the click listener for the type row and both photo views, and as the ReturnDataInterface
 * that receives every upload and submit response.
 */
public class AuthActivity extends ImagePickActivity implements View.OnClickListener, ReturnDataInterface {
    private RelativeLayout userTypeLayout;// 用户类型布局
    private TextView noticeText;// 提示信息
    private EditText userNameEdit;// 用户姓名
    private EditText mobileEdit;// 用户电话
    private EditText idNumberEdit;// 身份证
    private TextView userTypeText;// 用户类型

    private SimpleDraweeView idPhotoView;// 身份证照片
    private TextView enterpriseHintText;// 执照提示信息
    private SimpleDraweeView enterprisePhotoView;// 营业执照

    /**
     * Stays 0 until a type is loaded or picked, and submit refuses any value at or below 0; only
     * the personal (GeRen) value hides the licence views.
     */
    private int userAuthType;// 用户类型 1 个人 2 媒体 3企业

    // 截图类型
    private final int idPhotoPickCode = 1;// 身份证照片
    /**
     * onImageFile compares pickTarget against these two codes; any other value makes a picked file
     * do nothing.
     */
    private final int enterprisePhotoPickCode = 2;// 营业执照

    private String idPhotoUrl = "", enterprisePhotoUrl = "";// 身份证照片，营业执照
    /**
     * Server URL of the ID photo once known. The tag "1" response sets it, or submit copies it
     * from idPhotoUrl when that is already remote; it is read when the licence upload (tag "2")
     * completes.
     */
    private String uploadedIdPhotoUrl = "";
    /**
     * Set in onClick before showImageSourceDialog so onImageFile knows which photo the picked file replaces.
     */
    private int pickTarget;// 截图是哪一类型
    /**
     * Set by submit before the ID photo upload: true makes the tag "1" response continue with the
     * licence photo, false makes it submit at once with an empty licence.
     */
    private boolean enterpriseUploadPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // Starts the setup chain: requestStoragePermission finds the views and sets listeners,
        // requestCameraPermission sets the texts, then loadVipTypes asks for the prior
        // application.
        requestStoragePermission();
    }

    /**
     * 初始化控件
     */
    private void requestStoragePermission() {
        noticeText = (TextView) findViewById(R.id.notice_button_tv);
        userNameEdit = (EditText) findViewById(R.id.user_name_et);
        mobileEdit = (EditText) findViewById(R.id.user_phone_et);
        idNumberEdit = (EditText) findViewById(R.id.user_auth_num_et);
        userTypeText = (TextView) findViewById(R.id.user_type_tv);
        idPhotoView = (SimpleDraweeView) findViewById(R.id.auth_num_img);
        enterpriseHintText = (TextView) findViewById(R.id.auth_company_tv);
        userTypeLayout = (RelativeLayout) findViewById(R.id.user_type_layout);
        enterprisePhotoView = (SimpleDraweeView) findViewById(R.id.auth_company_img);

        idPhotoView.setOnClickListener(this);
        enterpriseHintText.setOnClickListener(this);
        enterprisePhotoView.setOnClickListener(this);
        userTypeLayout.setOnClickListener(this);

        // Must come after the lookups above, since requestCameraPermission writes to noticeText.
        requestCameraPermission();
    }

    /**
     * 设置标题和提示信息
     */
    private void requestCameraPermission() {
        setTitleText("认证申请");
        // auth_notice2 is parsed as HTML, so markup in that string resource is rendered rather
        // than shown literally.
        noticeText.setText(Html.fromHtml(getString(R.string.auth_notice2)));
        loadVipTypes();
    }

    /**
     * 获取认证类型
     */
    private void loadVipTypes() {
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Group/Vip/getVipTypes", null);
        // Posts an empty parameter map. Only a 200 status whose body parses into AuthData reaches
        // showVipInfo; any other outcome, including cancel, leaves the form blank.
        startTaskDefault(url, new HashMap<String, String>(), new BaseActivity.TaskResultListener() {

            @Override
            public void onSuccess(JSONObject result, int status) {
                if (status == 200) {
                    AuthData obj = JsonUtil.jsonStringToObject(result.toString(), AuthData.class);

                    if (obj == null) {
                        return;
                    }

                    showVipInfo(obj);
                }
            }

            @Override
            public void onCancel(JSONObject result, int status) {

            }
        });
    }

    /**
     * 填充界面控件
     *
     * @param obj
     */
    private void showVipInfo(AuthData obj) {
        if (obj.getVipInfo() != null) {
            // An unknown vip type is not found in UserAuthType.MAP, which leaves userAuthType and
            // the type label unchanged, but the other fields are still filled.
            Constant.UserAuthType type = Constant.UserAuthType.MAP.get(obj.getVipInfo().getVipType());
            if (type != null) {
                userAuthType = type.getValue();
                userTypeText.setText(type.getContent());
            }
            userNameEdit.setText(obj.getVipInfo().getUserName());
            mobileEdit.setText(obj.getVipInfo().getMobile());
            idNumberEdit.setText(obj.getVipInfo().getIdNumber());
            // Stored photo values are server URLs, so submit can skip re-uploading them; an empty
            // value leaves the placeholder image.
            idPhotoUrl = obj.getVipInfo().getIdPhoto();
            if (!TextUtils.isEmpty(idPhotoUrl)) {
                idPhotoView.setImageURI(Uri.parse(idPhotoUrl));
            }
            // Any value other than the personal one, including a still-unset 0, shows the licence
            // views and loads the stored licence URL.
            if (userAuthType == Constant.UserAuthType.GeRen.getValue()) {
                setScreenDim(false);
            } else {
                setScreenDim(true);
                enterprisePhotoUrl = obj.getVipInfo().getEnterprisePhoto();
                if (!TextUtils.isEmpty(enterprisePhotoUrl))
                    enterprisePhotoView.setImageURI(Uri.parse(enterprisePhotoUrl));
            }
        }
    }

    /**
     * 设置执照可见
     *
     * @param show true : 可见 false: 不可见
     */
    private void setScreenDim(boolean show) {
        // INVISIBLE rather than GONE keeps the licence views' space in the layout, so the form
        // does not shift when the type changes.
        enterprisePhotoView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        enterpriseHintText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 校验输入
     *
     * @return true：通过；false：不通过
     */
    private boolean validateInput() {

        String mobile = mobileEdit.getText().toString().trim();
        // The ID number is checked untrimmed, so surrounding spaces count toward its length;
        // submitApply later sends it trimmed.
        String idNum = idNumberEdit.getText().toString();

        // Checks run in this order: name, mobile present, mobile format, ID number. The first
        // failure shows its toast and returns, so one message appears per attempt.
        if (TextUtils.isEmpty(userNameEdit.getText().toString().trim())) { // 姓名
            ToastUtil.showToast("运营者姓名不为空");
            return false;
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("联系方式不为空");
            return false;
        } else if (!isValidMobile(mobile)) {
            ToastUtil.showToast("联系方式格式不对");
            return false;
        } else if (!isValidIdNumber(idNum)) {
            ToastUtil.showToast("身份证有误");
            return false;
        }

        return true;
    }

    private boolean isValidMobile(String number) {
        // Accepts exactly 11 ASCII digits, e.g. "12345678901". A "+", a country code, spaces or
        // dashes make it fail.
        Pattern p = Pattern.compile("^[0-9]{11}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    private boolean isValidIdNumber(String number) {
        // Only the length is tested, so any 18 characters pass and 17 or 19 fail; the first
        // condition is implied by the second.
        if (number.length() > 4 && number.length() == 18) {
            return true;
        }
        return false;
    }

    /*
     * 不需要图片截取
     */
    @Override
    protected boolean shouldCrop() {
        // Declines the crop step that ImagePickActivity asks about.
        return false;
    }

    @SuppressWarnings("null")
    @Override
    public void onImageFile(String filePath) {
        String endstr = null;
        // The extension is taken after the last dot and lowercased, e.g. "/sdcard/DCIM/IMG_01.JPG"
        // gives "jpg" and is accepted. A path with no dot, or whose only dot is at index 0, is
        // ignored with no toast.
        int i = filePath.lastIndexOf(".");
        if (i > 0) {
            endstr = filePath.substring((i + 1), filePath.length())
                    .toLowerCase();
            
            Logger.logChunked("file endstr = " + endstr);
            if (endstr.equals("jpeg") || endstr.equals("jpg") || endstr.equals("gif")
                    || endstr.equals("png") || endstr.equals("bmp")) {
                // The local path replaces any server URL held before, so the next submit will
                // upload this photo.
                if (pickTarget == enterprisePhotoPickCode) {
                    enterprisePhotoUrl = filePath;
                    enterprisePhotoView.setImageURI(Uri.parse("file:///" + filePath));
                } else if (pickTarget == idPhotoPickCode) {
                    idPhotoUrl = filePath;
                    idPhotoView.setImageURI(Uri.parse("file:///" + filePath));
                }
            } else {
                ToastUtil.showToast("请选择jpeg、jpg、gif、png、bmp格式的图片");
            }
        }
    }

    /*
     * @see
     * com.zalvonix.commons.task.HttpResponse#fail(com.zalvonix.commons.task
     * .HttpJSONData, java.lang.String)
     */
    @Override
    public void fail(HttpJSONData data, String tag) {
    }

    /*
     * @see
     * com.zalvonix.commons.task.HttpResponse#success(com.zalvonix.commons.task
     * .HttpJSONData, java.lang.String)
     */
    @Override
    public void success(HttpJSONData data, String tag) {
        // Runs for every tagged response, so the progress dialog closes before each step's outcome
        // is handled.
        dismissCommitDialog();
        int status = data.getStatus();
        JSONObject obj = data.getResult();
        // A non-200 status at any step ends the chain with the server's ErrorMsg toast and nothing
        // is retried; the photo fields keep their values for another attempt.
        if (status == 200) {
            if (tag.equals("1")) {
                // 认证图片上传成功
                uploadedIdPhotoUrl = obj.optString("Url");
                // Non-personal applications continue with the licence, which uploadEnterprisePhoto
                // either uploads (tag "2") or, if already remote, submits directly; personal ones
                // submit now with an empty licence.
                if (enterpriseUploadPending) {
                    uploadEnterprisePhoto();
                } else {
                    submitApply(uploadedIdPhotoUrl, "");
                }
            } else if (tag.equals("2")) {
                // 执照图片上传成功
                String enterprisePhotoUrl2 = obj.optString("Url");
                // Pairs the licence URL just returned with the ID URL kept from tag "1" or copied
                // in submit.
                submitApply(uploadedIdPhotoUrl, enterprisePhotoUrl2);
            } else if (tag.equals("3")) {
                // 认证信息提交成功
                ToastUtil.showToast("申请已提交, 请耐心等待审核");
                SoftInputUtil.closeSoftInput(this);
                // Tag "3" means applyVip accepted the application; the keyboard is closed before
                // the activity finishes.
                finish();
            }
        } else {
            // 请求失败
            ToastUtil.showToast(obj.optString("ErrorMsg"));
        }
    }

    /*
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Only the type row and the two photo views have cases here; any other view reaching this
        // listener falls to default.
        switch (view.getId()) {
            case R.id.user_type_layout:// 选择用户类型
                showUserTypeDialog();
                break;
            case R.id.auth_num_img:// 选择身份证正面照片
                pickTarget = idPhotoPickCode;
                showImageSourceDialog();
                break;
            case R.id.auth_company_img:// 选择营业执照
                pickTarget = enterprisePhotoPickCode;
                showImageSourceDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出用户类型选择框
     */
    private void showUserTypeDialog() {
        // The items are added in the order 个人, 媒体, 企业 so that the tapped index plus one matches
        // the type values, e.g. tapping 媒体 (index 1) gives 2; reordering them changes which type
        // is submitted.
        PopupDialog.PopupDialogBuilder builder = new PopupDialog.PopupDialogBuilder(this);
        builder.addItem("个人");
        builder.addItem("媒体");
        builder.addItem("企业");
        final PopupDialog popup = builder.build();
        popup.show();
        popup.setOnItemClickListener(new PopupDialog.PopupItemListener() {

            @Override
            public void onItemClick(int item) {
                popup.dismiss();
                // 个人：1 媒体：2 企业：3 Value第一个为1
                userAuthType = item + 1;
                // Refreshes the label and the licence visibility for the new type; photos chosen
                // earlier are kept.
                updateUserTypeView();
            }

        });
    }

    /**
     * 根据用户选择的认证类型，控制界面是否显示执照选项
     */
    private void updateUserTypeView() {
        Constant.UserAuthType type = Constant.UserAuthType.MAP.get(userAuthType);
        userTypeText.setText(type.getContent());
        if (userAuthType == Constant.UserAuthType.GeRen.getValue()) {
            setScreenDim(false);
        } else {
            setScreenDim(true);
        }
    }

    /**
     * 添加提交按钮
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        final Button saveBtn = (Button) menu.findItem(R.id.action_save)
                .getActionView()
                .findViewById(R.id.button);
        saveBtn.setText("提交");
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The submit button is a custom action view, so its own click listener handles taps rather
        // than onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 提交信息
     */
    private void submit() {
        // The type is checked before the text fields, so a missing type is reported even when
        // other input is also invalid.
        if (userAuthType <= 0) {
            ToastUtil.showToast("请选择类型");
        } else if (validateInput()) {
            if (userAuthType == Constant.UserAuthType.GeRen.getValue()) {
                if (TextUtils.isEmpty(idPhotoUrl)) {
                    ToastUtil.showToast("请上传身份照片");
                } else {
                    // With a remote ID photo there is no upload, so the dialog is shown here and
                    // applyVip is called at once. With a local one, uploadIdPhoto shows the dialog
                    // and the tag "1" response submits afterwards.
                    if (idPhotoUrl.startsWith("http://")) {
                        showCommitDialog(null);
                        submitApply(idPhotoUrl, "");
                    } else {
                        enterpriseUploadPending = false;
                        uploadIdPhoto();
                    }
                }
            } else {
                if (TextUtils.isEmpty(idPhotoUrl)) {
                    ToastUtil.showToast("请上传身份照片");
                } else if (TextUtils.isEmpty(enterprisePhotoUrl)) {
                    ToastUtil.showToast("请上传营业执照照片");
                } else {
                    // Three cases. Both remote: submit at once. Remote ID with a local licence:
                    // copy the ID URL into uploadedIdPhotoUrl and upload only the licence (tag
                    // "2"). Local ID: upload it first (tag "1") with the pending flag set, so the
                    // licence follows.
                    if (idPhotoUrl.startsWith("http://")) {
                        showCommitDialog(null);
                        if (enterprisePhotoUrl.startsWith("http://")) {
                            submitApply(idPhotoUrl, enterprisePhotoUrl);
                        } else {
                            uploadedIdPhotoUrl = idPhotoUrl;
                            uploadEnterprisePhoto();
                        }
                    } else {
                        enterpriseUploadPending = true;
                        uploadIdPhoto();
                    }
                }
            }
        }
    }

    /**
     * 提交到服务器
     *
     * @param idPhoto       身份证照片
     * @param enterprisePhoto 营业执照
     */
    private void submitApply(String idPhoto, String enterprisePhoto) {

        // Personal applications pass an empty enterprise_photo. The text fields are read again
        // here, so edits made while an upload was running are what gets sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vip_type", userAuthType + "");
        params.put("user_name", userNameEdit.getText().toString().trim());
        params.put("mobile", mobileEdit.getText().toString().trim());
        params.put("id_number", idNumberEdit.getText().toString().trim());
        params.put("id_photo", idPhoto);
        params.put("enterprise_photo", enterprisePhoto);

        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Group/Vip/applyVip", null);
        // Tag "3" routes the response to the completion branch of success.
        TaskUtil.startTask(this, null,
                new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "3")), url,
                params);
    }

    /**
     * 上传身份证照片
     */
    private void uploadIdPhoto() {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Group/Vip/uploadPhoto", null);
        showCommitDialog(null);
        HttpRequestTask httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
        ArrayList<String> filePaths = new ArrayList<String>();
        // A 5 × 1024 × 1024 = 5,242,880-byte figure is passed to ImageUtil.getSuitablePath, and
        // the path it returns is uploaded as the single "pic" file.
        filePaths.add(ImageUtil.getSuitablePath(idPhotoUrl, 5 * 1024 * 1024L));
        TaskUtil.startTask(this, null, httpTask, url, params, "pic", filePaths);
    }

    /**
     * 上传营业执照
     */
    private void uploadEnterprisePhoto() {
        if (enterprisePhotoUrl.startsWith("http://")) {
            submitApply(uploadedIdPhotoUrl, enterprisePhotoUrl);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Group/Vip/uploadPhoto", null);
            HttpRequestTask httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "2"));
            ArrayList<String> filePaths = new ArrayList<String>();
            String companyPath = ImageUtil.getSuitablePath(enterprisePhotoUrl, 5 * 1024 * 1024L);
            Logger.logChunked("auth Company path = " + companyPath);
            filePaths.add(companyPath);
            TaskUtil.startTask(this, null, httpTask, url, params, "pic", filePaths);
        }
    }

}
