/*
 * Screen for composing and publishing an evaluation with a title, text, a cover image and up to
 * four extra photos. The reveal background drives the visibility of the content panel, the image
 * views open the gallery picker, and the toolbar's submit item starts a chain of network calls.
 * uploadFiles validates the input, uploadCover sends the cover and stores its returned URL in
 * mCoverUrl, uploadImage sends the selected photos, and saveData posts the form with those URLs
 * and the current user's ID. Each step starts only from the previous step's logic-success
 * callback, so a failure at any point ends the chain with a toast.
 */
package cn.galnenia.faster.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.HorizontalListView;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.AppService;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.RefreshEvaluatonEvent;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.StringResponse;
import cn.galnenia.faster.http.model.UploadFileResponse;
import cn.galnenia.faster.ui.adaptger.PhotoSelectedAdapter;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;
import cn.galnenia.faster.utils.ImageDisplay;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteEvaluatingActivity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {

    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.iv_check)
    ImageView mIvCheck;
    @Bind(R.id.lv_photo)
    HorizontalListView mLvPhoto;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.et_title)
    EditText mEtTitle;
    @Bind(R.id.iv_cover)
    ImageView mIvCover;

    /**
     * The adapter, list and map are created together in onCreate. The adapter is given these same
     * list and map instances, so additions to mPhotoList show up after notifyDataSetChanged.
     */
    private PhotoSelectedAdapter mPhotoSelectedAdapter;
    private List<PhotoInfo> mPhotoList;
    /**
     * Passed to the adapter; this activity itself never reads or writes its entries.
     */
    private Map<String, String> mPhotoUploadSucMap;

    /**
     * Set from the cover upload response and sent by saveData as the coverUrl field.
     */
    private String mCoverUrl;
    /**
     * Null until a cover is picked; uploadFiles refuses to submit while it is null.
     */
    private PhotoInfo mCoverPhotoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_evaluating);
        ButterKnife.bind(this);

        setupRevealBackground(mRevealBackgroundView, this);

        mToolbar.setTitle("撰写评测");
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar's action bar here because setSupportActionBar
        // was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mPhotoList = new ArrayList<>();
        //已上传的图片
        mPhotoUploadSucMap = new HashMap<>();
        mPhotoSelectedAdapter = new PhotoSelectedAdapter(this, mPhotoList, mLvPhoto, mPhotoUploadSucMap);
        mLvPhoto.setAdapter(mPhotoSelectedAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.write_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_submit) {
            // Submitting only validates the input and starts the asynchronous upload chain;
            // results arrive later through the callbacks.
            uploadFiles();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStateChange(int state) {
        // The content panel is shown only in state 2. Every other state keeps it invisible but
        // still laid out.
        if (2 == state) {
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.iv_check)
    public void checkPhotoAction() {
        // Photos are capped at four. With one already chosen, the gallery opens for up to 4 - 1 =
        // 3 more; with four chosen, the click does nothing.
        if (mPhotoList.size() != 4) {
            openGalleryMuti(4 - mPhotoList.size());
        }
    }

    @OnClick(R.id.iv_cover)
    public void coverClick() {
        GalleryFinal.openGallerySingle(1001, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Single selection, so the first result is taken as the cover. Its file path is
                // prefixed with the file scheme for the image loader.
                mCoverPhotoInfo = resultList.get(0);
                ImageDisplay.displayImage("file://" + mCoverPhotoInfo.getPhotoPath(), mIvCover);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                toast("相册选择失败");
            }
        });
    }

    private void openGalleryMuti(int maxsize) {
        GalleryFinal.openGalleryMuti(1000, maxsize, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // New picks are appended to the shared list rather than replacing it. The adapter
                // is then refreshed and the photo strip made visible.
                mPhotoList.addAll(resultList);
                mPhotoSelectedAdapter.notifyDataSetChanged();
                mLvPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                toast("相册选择失败");
            }
        });
    }

    /**
     * 文件上传
     */
    private void uploadFiles() {
        final String mTitle = mEtTitle.getText().toString();
        // Checks run in the order cover, title, content, and only the first failing check is
        // reported. The content is read only after the title passes.
        if (mCoverPhotoInfo == null) {
            toast("请选择封面图");
        } else if (StringUtils.isEmpty(mTitle)) {
            toast("请输入标题");
        } else {
            String content = mEtContent.getText().toString();
            if (StringUtils.isEmpty(content)) {
                toast("请输入评测内容");
            } else {
                uploadCover(mTitle, content);
            }
        }
    }

    /**
     * 上传封面
     *
     * @param title
     * @param content
     */
    private void uploadCover(final String title, final String content) {
        RequestParams params = new RequestParams(this);
        //上传图片
        params.addFormDataPart("file", new File(mCoverPhotoInfo.getPhotoPath()));
        HttpRequest.post("http://203.0.113.10:8080/faster/file/upload", params, new IBaseHttpRequestCallback<UploadFileResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog(false, "上传文件中");
            }

            @Override
            public void onLogicSuccess(UploadFileResponse response) {
                try {
                    // Only the first returned URL is used. Any exception while reading it is
                    // caught, so the chain still moves on to uploadImage with mCoverUrl left as it
                    // was.
                    mCoverUrl = response.getData().get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called from the success callback, so the photo upload starts only after the
                // cover upload succeeds.
                uploadImage(title, content);
            }

            @Override
            public void onLogicFailure(UploadFileResponse response) {
                toast(response.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                toast(R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog shown in onStart; each request in the chain shows and
                // dismisses its own dialog.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 上传图片
     *
     * @param title
     * @param content
     */
    private void uploadImage(final String title, final String content) {

        RequestParams params = new RequestParams(this);

        List<File> files = new ArrayList<>();
        int i = 0;
        // Each photo gets its own numbered field, and the post-increment starts at 0: three photos
        // are sent as file0, file1 and file2.
        for (PhotoInfo photoInfo : mPhotoList) {
            files.add(new File(photoInfo.getPhotoPath()));
            //上传图片
            params.addFormDataPart("file" + i++, new File(photoInfo.getPhotoPath()));
        }

        HttpRequest.post("http://203.0.113.10:8080/faster/file/upload", params, new IBaseHttpRequestCallback<UploadFileResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog(false, "上传文件中");
            }

            @Override
            public void onLogicSuccess(UploadFileResponse response) {
                // The returned URL list goes straight to saveData, which joins it into the images
                // field.
                saveData(title, content, response.getData());
            }

            @Override
            public void onLogicFailure(UploadFileResponse response) {
                toast(response.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                toast(R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
    }

    /**
     * 发布评测
     *
     * @param title
     * @param content
     * @param images
     */
    private void saveData(final String title, final String content, List<String> images) {
        StringBuilder sb = new StringBuilder();
        // Appends a comma after every URL: ["a", "b"] becomes "a,b,", and an empty list gives an
        // empty string.
        for (String image : images) {
            sb.append(image);
            sb.append(",");
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("title", title);
        params.addFormDataPart("content", content);
        params.addFormDataPart("images", sb.toString());
        // Reads the user ID from Global.user, which must be non-null when publishing.
        params.addFormDataPart("userId", Global.user.getUserId());
        params.addFormDataPart("coverUrl", mCoverUrl);

        HttpRequest.post("http://203.0.113.10:8080/faster/eval/publish", params, new IBaseHttpRequestCallback<StringResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onLogicSuccess(StringResponse response) {
                // Posts a RefreshEvaluatonEvent on the app-wide bus before closing, so its
                // subscribers are notified of the new evaluation.
                AppService.getInstance().getBus().post(new RefreshEvaluatonEvent());
                toast(response.getMessage());
                // The screen closes only on success; on a failure the entered title, text and
                // photos stay in place for another submit.
                finish();
            }

            @Override
            public void onLogicFailure(StringResponse response) {
                toast(response.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                toast(R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
    }
}
