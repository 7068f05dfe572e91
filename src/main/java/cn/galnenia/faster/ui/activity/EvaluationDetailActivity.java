/*
 * Shows one evaluation that the launching Intent passes under the key "model". onCreate fills the
 * title, date, author, image strip and HTML body, then starts the first-page comment request and
 * two ad requests; each updates views later from its callback. A single ArrayList is shared by the
 * comment adapter, the initial fetch and publishComment, which appends locally after a successful
 * post. The options menu shares the text or deletes the entry, and delete is shown only to the
 * author. A one-second Timer scrolls the content back to the top through a Handler.
 */
package cn.galnenia.faster.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.toolsfinal.DateUtils;
import cn.finalteam.toolsfinal.DeviceUtils;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.AppService;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.RefreshEvalEvent;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.http.model.EvaluationCommentListResponse;
import cn.galnenia.faster.http.model.StringResponse;
import cn.galnenia.faster.model.BaseUserModel;
import cn.galnenia.faster.model.EvaluationCommentModel;
import cn.galnenia.faster.model.EvaluationModel;
import cn.galnenia.faster.task.VoiceAdsTask;
import cn.galnenia.faster.ui.adaptger.EvaluationCommentListAdapter;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;
import cn.galnenia.faster.ui.widget.FixedScrollView;
import cn.galnenia.faster.ui.widget.ImageLinearLayout;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageUtils;
import cn.galnenia.faster.utils.Utils;

import com.linearlistview.LinearListView;
import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the reveal listener so that the content's visibility follows the reveal background's
 * state.
 */
public class EvaluationDetailActivity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {


    /**
     * These fields are filled by ButterKnife.bind in onCreate and are valid only after that call.
     */
    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.lv_ads)
    AdsLinnearLayout mLvAds;
    @Bind(R.id.iv_user_avatar)
    CircleImageView mIvUserAvatar;
    @Bind(R.id.tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.ill_images)
    ImageLinearLayout mIllImages;
    @Bind(R.id.lv_ads2)
    AdsLinnearLayout mLvAds2;
    @Bind(R.id.lv_comment)
    LinearListView mLvComment;
    @Bind(R.id.tv_all_comment)
    TextView mTvAllComment;
    @Bind(R.id.sv_content)
    FixedScrollView mSvContent;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.et_comment)
    EditText mEtComment;
    @Bind(R.id.btn_publish_comment)
    Button mBtnPublishComment;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.webview)
    WebView mWebview;
    @Bind(R.id.tv_eval_title)
    TextView mTvEvalTitle;
    @Bind(R.id.tv_user_name_2)
    TextView mTvUserName2;
    @Bind(R.id.tv_eval_date)
    TextView mTvEvalDate;

    /**
     * Read once from the Intent extra in onCreate; every request and menu action reads its id,
     * title or content, so the extra must be present.
     */
    private EvaluationModel mEvaluationModel;
    private EvaluationCommentListAdapter mEvaluationCommentListAdapter;
    /**
     * The list is handed to the adapter; both the fetch and the publish callbacks mutate it and
     * then call notifyDataSetChanged.
     */
    private List<EvaluationCommentModel> mEvalCommentList;

    /**
     * The extra key "model" must match the key that onCreate reads with getSerializableExtra.
     */
    public static void openActivity(Context context, EvaluationModel evaluationModel) {
        Intent intent = new Intent(context, EvaluationDetailActivity.class);
        intent.putExtra("model", evaluationModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_detail);
        // Binding has to follow setContentView, because every bound view is required and is looked
        // up in the content view.
        ButterKnife.bind(this);

        mEvaluationModel = (EvaluationModel) getIntent().getSerializableExtra("model");
        mToolbar.setTitle("评测详情");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Passes this activity as the listener, so onStateChange decides when mLlContent appears.
        setupRevealBackground(mRevealBackgroundView, this);

        String images = mEvaluationModel.getImages();
        ArrayList<String> imageUrls = new ArrayList<String>();
        // images is a comma-separated URL list, e.g. "a.jpg,b.jpg" gives two URLs. A value of ","
        // splits to a zero-length array, which takes the GONE branch.
        if (StringUtils.isEmpty(images)) {
            mIllImages.setVisibility(View.GONE);
        } else {
            String[] imagesStr = images.split(",");
            if (imagesStr == null || imagesStr.length <= 0) {
                mIllImages.setVisibility(View.GONE);
            } else {
                mIllImages.setVisibility(View.VISIBLE);
                for (String string : imagesStr) {
                    imageUrls.add(string);
                }
                mIllImages.setImageList(imageUrls);
            }
        }

        mTvEvalTitle.setText(mEvaluationModel.getTitle());
        // Without a create date the date view is left with whatever the layout gives it. The
        // format has no year.
        if (null != mEvaluationModel.getCreateDate()) {
            long time = mEvaluationModel.getCreateDate().getTime();
            mTvEvalDate.setText(DateUtils.format(new Date(time), "MM-dd HH:mm"));
        }

        mEvalCommentList = new ArrayList<EvaluationCommentModel>();
        mEvaluationCommentListAdapter = new EvaluationCommentListAdapter(this, mEvalCommentList);
        mLvComment.setAdapter(mEvaluationCommentListAdapter);

        // When the model has no user, the avatar and both name views stay unset.
        if (null != mEvaluationModel.getUser()) {
            ImageUtils.displayImage(mEvaluationModel.getUser().getAvatar(), mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            mTvUserName.setText(mEvaluationModel.getUser().getNickname());
            mTvUserName2.setText(mEvaluationModel.getUser().getNickname());
        }

        // Both requests are asynchronous; their results arrive after onCreate has returned.
        getNewsCommentList();

        requestAdTop();

        mSvContent.addAdsLinnearLayout(mLvAds);
        mSvContent.addAdsLinnearLayout(mLvAds2);

        mWebview.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING exists only from API 19 (KITKAT), so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // The charset in the MIME type and the encoding argument keep non-ASCII content from being
        // rendered with the wrong encoding.
        mWebview.loadData(getHtmlData(mEvaluationModel.getContent()), "text/html; charset=utf-8", "utf-8");

        // Runs once, 1000 ms after onCreate, on the Timer's own thread.
        timer.schedule(task, 1000);
    }

    Timer timer = new Timer();
    /**
     * The task cannot touch views from the Timer thread, so it only posts a message; the Handler
     * ignores what and always scrolls.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    };
    /**
     * Created while the activity is being constructed, on the main thread, so handleMessage runs
     * where mSvContent may be scrolled.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mSvContent.smoothScrollTo(0, 0);
        }
    };

    @Override
    public void onStateChange(int state) {
        // Only state 2 shows the content. Any other state hides it with INVISIBLE, which keeps its
        // layout space.
        if (2 == state) {
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        // Delete stays visible only when someone is logged in, the evaluation has a user, and the
        // two user ids compare equal.
        if(Global.user == null || mEvaluationModel.getUser() == null || Global.user.getUserId() != mEvaluationModel.getUser().getUserId()) {
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_share:
                // The HTML tags are removed before sharing; the body is sent as plain text with a
                // fixed promotional line appended.
                String content = mEvaluationModel.getContent();
                content = Utils.delHTMLTag(content);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, mEvaluationModel.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, content + "\n查阅更多智能家居资讯，请下载家核评测！");
                startActivity(Intent.createChooser(intent, "分享到"));
                break;
            case R.id.action_delete:
                deleteEval();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes without asking for confirmation. A progress dialog covers the request from onStart
     * to onFinish.
     */
    private void deleteEval() {
        RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("evalId", mEvaluationModel.getId());

        HttpRequest.post("http://203.0.113.10:8080/faster/eval/delete", requestParams, new IBaseHttpRequestCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onLogicSuccess(StringResponse joinListResponse) {
                toast(joinListResponse.getMessage());
                // The RefreshEvalEvent on the app bus lets subscribers reload their lists before
                // this screen closes.
                AppService.getInstance().getBus().post(new RefreshEvalEvent());
                finish();
            }

            @Override
            public void onLogicFailure(StringResponse sessionIdResponse) {
                // A logic failure shows the server's message; onFailure below covers transport
                // errors with a generic string.
                toast(sessionIdResponse.getMessage());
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

    @OnClick(R.id.tv_all_comment)
    public void allCommentAction() {
        EvaluationCommentActivity.openActivity(this, mEvaluationModel);
    }

    @OnClick(R.id.btn_publish_comment)
    public void publishComment() {
        // A guest is sent to login and the typed text stays in the field.
        if (null == Global.user) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        final String content = mEtComment.getText().toString();
        if (StringUtils.isEmpty(content)) {
            toast("请输入评论内容");
            return;
        }

        RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("userId", Global.user.getUserId());
        requestParams.addFormDataPart("evalId", mEvaluationModel.getId());
        requestParams.addFormDataPart("content", content);

        HttpRequest.post("http://203.0.113.10:8080/faster/evalComment/comment", requestParams, new IBaseHttpRequestCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            // The new comment is built locally from Global.user and the current time instead of
            // being refetched, so it appears at the end of the list.
            @Override
            public void onLogicSuccess(StringResponse joinListResponse) {
                toast(joinListResponse.getMessage());
                BaseUserModel baseUserModel = new BaseUserModel();
                baseUserModel.setUserId(Global.user.getUserId());
                baseUserModel.setAvatar(Global.user.getAvatar());
                baseUserModel.setNickname(Global.user.getNickname());
                EvaluationCommentModel evaluationCommentModel = new EvaluationCommentModel();
                evaluationCommentModel.setUser(baseUserModel);
                evaluationCommentModel.setContent(content);
                evaluationCommentModel.setCreateDate(new Timestamp(System.currentTimeMillis()));
                mEvalCommentList.add(evaluationCommentModel);
                mEvaluationCommentListAdapter.notifyDataSetChanged();
                mEtComment.setText("");

                DeviceUtils.hideInputSoftFromWindowMethod(EvaluationDetailActivity.this, mEtComment);

                // For example, four fetched comments plus one posted makes five, so the
                // all-comments link appears.
                if (mEvalCommentList.size() >= 5) {
                    mTvAllComment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogicFailure(StringResponse sessionIdResponse) {
                toast(sessionIdResponse.getMessage());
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
     * Only the first page of five comments is loaded; the full list belongs to
     * EvaluationCommentActivity.
     */
    private void getNewsCommentList() {
        RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("evalId", mEvaluationModel.getId());
        requestParams.addFormDataPart("page", 1);
        requestParams.addFormDataPart("pageSize", 5);

        HttpRequest.post("http://203.0.113.10:8080/faster/evalComment/getCommentByEvalId", requestParams, new IBaseHttpRequestCallback<EvaluationCommentListResponse>() {

            @Override
            public void onLogicSuccess(EvaluationCommentListResponse evaluationCommentListResponse) {
                if (evaluationCommentListResponse.getData() != null) {
                    mEvalCommentList.addAll(evaluationCommentListResponse.getData());
                }

                // Exactly five results means more may exist, so the link is shown; e.g. three
                // results hide it.
                if (mEvalCommentList.size() == 5) {
                    mTvAllComment.setVisibility(View.VISIBLE);
                } else {
                    mTvAllComment.setVisibility(View.GONE);
                }

                mEvaluationCommentListAdapter.notifyDataSetChanged();
            }

            // Failures are ignored, so the list stays empty and the link stays as the layout set
            // it.
            @Override
            public void onLogicFailure(EvaluationCommentListResponse evaluationCommentListResponse) {

            }
        });
    }

    /**
     * The bodyHTML string is inserted unchanged. The viewport fixes the scale, and the img rule
     * shrinks wide images to the WebView's width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\">" +
                " <style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }


    /**
     * The bottom request is issued right after the top one, not from its callback, so both are in
     * flight together. Only success is handled, so an ad layout with no ad keeps no model.
     */
    private void requestAdTop() {
        VoiceAdsTask.requestV2(this, 5, new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                mLvAds.setAdsModel(adModel);
            }
        });
        requestAdBottom();
    }

    private void requestAdBottom() {
        VoiceAdsTask.requestV2(this, 6, new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                mLvAds2.setAdsModel(adModel);
            }
        });
    }
}
