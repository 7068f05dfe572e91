/*
 * Lets a logged-in user write an article with a title, body text and images, and publish it.
 * imagePaths holds the picked file paths, followed by the "add_img" placeholder while fewer than
 * four entries are listed; a tap on the placeholder opens the image picker, and onImageFile swaps
 * the placeholder for the new path. Publishing runs as a chain: validateAndPublish calls
 * uploadImageAt(0), and each upload response (tag "2") appends the returned URL to imageUrls and
 * uploads the next index. When the index reaches the end or the placeholder, publishArticle posts
 * the text with the comma-joined URLs under tag "1". uploadPath, originalImage and uploadIndex
 * carry the current upload's state from the request to its response.
 */
package com.android.baseapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.PublishImgAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.util.ImageUtil;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.SoftInputUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布文章
 */
public class PublishTopicActivity extends ImagePickActivity implements ReturnDataInterface {

    /**
     * 标题输入框
     */
    private EditText titleEdit;

    /**
     * 内容输入框
     */
    private EditText contentEdit;

    /**
     * 图片列表控件
     */
    private GridView imageGrid;

    /**
     * 图片绑定适配器
     */
    private PublishImgAdapter imageAdapter;

    /**
     * 编辑的图片
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * 添加图标签
     */
    private final String addImgTag = "add_img";

    /**
     * 最大上传图片数
     */
    private final int maxImages = 4;

    /**
     * 服务器返回的图片路径
     */
    private String imageUrls = "";

    /**
     * True when the file being uploaded is the picked file itself; success deletes uploadPath only
     * when this is false.
     */
    private boolean originalImage = false;

    /**
     * 上传图片路径
     */
    private String uploadPath = "";

    /**
     * 当前上传图片的下标
     */
    private int uploadIndex = 0;

    /**
     * 上传图片
     */
    private void uploadImageAt(int index) {
        int length = imagePaths.size();
        // An index past the end means every image has been uploaded, so the article itself is
        // posted.
        if (index >= length) {
            publishArticle();
        } else {
            HashMap<String, String> parameters = new HashMap<String, String>();
            String requestUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Article/uploadArticleImg", parameters);
            String imagePath = imagePaths.get(index);
            // The placeholder is always the last entry, so reaching it also means all real images
            // are done.
            if (addImgTag.equals(imagePath)) {
                publishArticle();
            } else {
                if (!TextUtils.isEmpty(imagePath)) {
                    // getSuitablePath may return a path other than the picked one; the comparison
                    // below records which case happened.
                    uploadPath = ImageUtil.getSuitablePath(imagePath, 2097152L);
                }
                originalImage = uploadPath.equals(imagePath);
                // Stored so that success knows which index to continue from.
                uploadIndex = index;
                HttpRequestTask reqTask = new HttpRequestTask();
                reqTask.setHttpRequestListener(new DataTaskListenerImpl(this, this, "2"));
                ArrayList<Object> objects = new ArrayList<Object>();
                objects.add(uploadPath);
                // The file is sent under the form field "pic", and its response comes back with
                // tag "2".
                TaskUtil.startTask(this, null, reqTask, requestUrl, parameters, "pic", objects);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_topic);
        // A user who is not logged in is sent to the login screen; the rest of onCreate still
        // runs.
        if (!UserInfoModel.isLogin()){
            IntentUtil.redirect(this, LoginActivity.class, null);
        }
        titleEdit = (EditText) findViewById(R.id.title_et);

        contentEdit = (EditText) findViewById(R.id.content_et);

        imageGrid = (GridView) findViewById(R.id.img_grid);

        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        setTitleText("发布文章");
        // The placeholder starts as the only entry, so the grid shows just the add tile, and a
        // size above 1 means at least one real image.
        imagePaths.add(addImgTag);
        imageAdapter = new PublishImgAdapter(this, imagePaths);
        imageGrid.setAdapter(imageAdapter);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String tag = imagePaths.get(position);
                // Taps on images already picked do nothing.
                if (addImgTag.equals(tag)) {
                    showImageSourceDialog();
                }
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Home goes through closeActivity, which skips the discard prompt that the back
                // key shows.
                this.closeActivity();

                break;

            default:

                break;

        }

        // Every item, the home button included, is reported as handled.
        return true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem item = menu.findItem(R.id.action_save);
        View actionView = item.getActionView();
        Button btn = (Button) actionView.findViewById(R.id.button);
        btn.setText("发表");
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "发表" (publish) button in the action bar starts validation and then the
                // upload chain.
                validateAndPublish();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {

        // Any non-blank text or at least one real image makes back ask before discarding.
        if (titleEdit.getText().toString().trim().length() > 0
                || contentEdit.getText().toString().trim().length() > 0
                || imagePaths.size() > 1) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 关闭当前Activity
     */
    private void closeActivity() {

        SoftInputUtil.closeSoftInput(this);

        // finish is posted 200 ms after the request to hide the keyboard.
        titleEdit.postDelayed(new Runnable() {

            @Override
            public void run() {

                finish();

            }
        }, 200);

    }

    /**
     * 显示放弃编辑对话框
     */
    private void showDiscardDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("警告").setMessage("数据没有保存，是否放弃？")
                .setIcon(R.mipmap.ic_launcher);

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();

            }
        });

        // "否" (no) only closes the dialog, leaving the editor as it was.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create();

        // show() creates and shows the dialog itself; the earlier create() result is not used.
        builder.show();

    }

    /**
     * 验证并发表文章
     */
    private void validateAndPublish() {
        if (titleEdit.getText().toString().trim().length() <= 0) {
            ToastUtil.showToast("标题不为空");
        } else if (contentEdit.getText().toString().trim().length() <= 0) {
            ToastUtil.showToast("内容不为空");
        } else if (imagePaths.size() <= 1) {
            ToastUtil.showToast("请上传图片");
        }else{
            SoftInputUtil.closeSoftInput(this);
            showCommitDialog("加载中...");
            // Cleared so that a second publish attempt does not carry URLs from an earlier run.
            imageUrls = "";
            uploadImageAt(0);
        }
    }

    /**
     * 发表文章
     */
    private void publishArticle() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("title", titleEdit.getText().toString().trim());
        parameters.put("content", contentEdit.getText().toString().trim());
        // imageUrls ends with a comma; two uploads give "u1,u2,".
        parameters.put("img", imageUrls);

        // The parameters are handed to startTask rather than built into the URL.
        String requestUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Article/publishArticle", null);
        HttpRequestTask reqTask = new HttpRequestTask();
        reqTask.setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
        TaskUtil.startTask(this, null, reqTask, requestUrl, parameters);
    }

    @Override
    public void onImageFile(String imgPath) {
        Logger.logChunked("publish topic img path = " + imgPath);
        int index = imgPath.lastIndexOf(".");
        // A path with no dot, or with its only dot at index 0, is ignored without any message.
        if(index > 0){
            String endstr = imgPath.substring(index + 1, imgPath.length()).toLowerCase();
            Logger.logChunked("file endstr = " + endstr);
            if ( !endstr.equals("jpeg") &&
                    !endstr.equals("jpg") &&
                    !endstr.equals("gif") &&
                    !endstr.equals("png") &&
                    !endstr.equals("bmp")) {
                ToastUtil.showToast("请选择jpeg、jpg、gif、png、bmp格式的图片");
            } else {
                // Removes the last entry, which is the placeholder; e.g. [a, add_img] becomes [a,
                // b, add_img], and [a, b, c, add_img] becomes [a, b, c, d] with no placeholder
                // left.
                imagePaths.remove(imagePaths.size() - 1);
                imagePaths.add(imgPath);
                if (imagePaths.size() < maxImages) {
                    imagePaths.add(addImgTag);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean shouldCrop() {
        return false;
    }

    @Override
    public void success(HttpJSONData jData, String callTag) {
        if (jData.getStatus() == 200) {
            // Tag "1" is the publish response; tag "2" is one image upload.
            if (callTag.equals("1")) {
                dismissCommitDialog();
                ToastUtil.showToast("发布成功");
                String articleId = jData.getResult().optString("ArticleId");
                Intent intent = new Intent(PublishTopicActivity.this, IndexTopicDetailActivity.class);
                intent.putExtra("mArticleId", articleId);
                startActivity(intent);
                finish();
            } else if (callTag.equals("2")) {
                String imageUrl = jData.getResult().optString("Url");
                // Each URL is appended with a comma; e.g. after two uploads the string is
                // "u1,u2,".
                imageUrls += imageUrl + ",";
                // 删除刚上传完的压缩图片，再上传下一张
                if (!originalImage) {
                    // Only the separate copy made for upload is deleted; the user's picked file
                    // stays.
                    new File(uploadPath).delete();
                }
                uploadImageAt(uploadIndex + 1);
            }
        } else {
            // Any non-200 response stops the chain, so the article is not posted, and the server's
            // "ErrorMsg" is shown.
            dismissCommitDialog();
            ToastUtil.showToast(jData.getResult().optString("ErrorMsg"));
        }
    }

    @Override
    public void fail(HttpJSONData jData, String callTag) {

    }

}
