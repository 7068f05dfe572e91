/*
 * Shows the profile held in Global.user (avatar, email, nickname, signature, sex, mobile) and lets
 * the user edit all of it except email. onViewCreated fills the bound views from Global.user. Each
 * row click opens a photo picker or a MaterialDialog, then posts a form to the user-update
 * endpoint with an updateType code. On logical success it copies the new value into the label,
 * into Global.user and into the AppCacheUtils entry keyed "user". The avatar takes one extra step:
 * the picked file is uploaded first, and the returned address is then sent through updateAvatar.
 * Every request shows the progress dialog in onStart and hides it in onFinish.
 */
package cn.galnenia.faster.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.toolsfinal.AppCacheUtils;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.RequestDataEvent;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.IApiResponse;
import cn.galnenia.faster.http.model.UploadFileResponse;
import cn.galnenia.faster.ui.fragment.BaseFragment;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.FormVerifyUtils;
import cn.galnenia.faster.utils.ImageUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class UserBaseInfoFragment extends BaseFragment {

    /**
     * Bound by the generated ViewBinder during onCreateView and nulled in onDestroyView. Each tv_
     * field displays a value and its ll_ row receives the click, except the email row, which has
     * no handler.
     */
    @Bind(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @Bind(R.id.ll_avatar)
    LinearLayout mLlAvatar;
    @Bind(R.id.tv_email)
    TextView mTvEmail;
    @Bind(R.id.ll_email)
    LinearLayout mLlEmail;
    @Bind(R.id.tv_nickname)
    TextView mTvNickname;
    @Bind(R.id.ll_nickname)
    LinearLayout mLlNickname;
    @Bind(R.id.tv_remark)
    TextView mTvRemark;
    @Bind(R.id.ll_remark)
    LinearLayout mLlRemark;
    @Bind(R.id.tv_sex)
    TextView mTvSex;
    @Bind(R.id.ll_sex)
    LinearLayout mLlSex;
    @Bind(R.id.tv_mobile)
    TextView mTvMobile;
    @Bind(R.id.ll_mobile)
    LinearLayout mLlMobile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Binding straight after inflation makes every field usable from
        // onViewCreated onward.
        View view = inflater.inflate(R.layout.fragment_user_base_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When Global.user is null, every label keeps its layout text; nothing in this method
        // loads or waits for a user.
        if (Global.user != null) {
            // Uses the avatar display options from DisplayImageOptionsUtils, the same ones used
            // for the local preview and the uploaded image, so all three loads render alike.
            ImageUtils.displayImage(Global.user.getAvatar(), mIvAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());

            mTvEmail.setText(Global.user.getEmail());

            mTvNickname.setText(Global.user.getNickname());

            String remark = Global.user.getRemark();
            // An empty remark is shown as a fixed placeholder signature instead of a blank label.
            if (!StringUtils.isEmpty(remark)) {
                mTvRemark.setText(remark);
            } else {
                mTvRemark.setText("这家伙很懒~什么都没写");
            }

            // 0: not set, 1: male, otherwise female
            int sex = Global.user.getSex();
            // Any value other than 0 or 1 shows the third label. For example, 2, as written by
            // sexAction for its second item, shows 女.
            if (sex == 0) {
                mTvSex.setText("未填写");
            } else if (sex == 1) {
                mTvSex.setText("男");
            } else {
                mTvSex.setText("女");
            }

            String mobile = Global.user.getMobile();
            // An empty mobile number shows the same not-set text as an unset sex.
            if (!StringUtils.isEmpty(mobile)) {
                mTvMobile.setText(mobile);
            } else {
                mTvMobile.setText("未填写");
            }
        }
    }

    /**
     * Takes no arguments, because the fragment reads everything it shows from Global.user when its
     * view is created.
     */
    public static UserBaseInfoFragment newInstance() {
        UserBaseInfoFragment fragment = new UserBaseInfoFragment();
        return fragment;
    }

    public static String getClassName() {
        return UserBaseInfoFragment.class.getName();
    }

    public void onEventMainThread(RequestDataEvent requestDataEvent) {

    }

    @OnClick(R.id.ll_avatar)
    public void avatarAction() {
        // 100 is passed to GalleryFinal as the request code of a single-image pick, and the result
        // is handled in the callback below.
        GalleryFinal.openGallerySingle(100, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    ImageUtils.displayImage("file://" + resultList.get(0).getPhotoPath(), mIvAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
                    uploadFile(new File(resultList.get(0).getPhotoPath()));
                } else {
                    toast("选择图片失败");
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                toast("选择图片失败");
            }
        });
    }

    /**
     * 上传文件
     */
    private void uploadFile(File file) {
        // Sends the image as a multipart form part named file. The response carries a list of
        // addresses, and only the first is taken as the new avatar.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("file", file);
        HttpRequest.post("http://203.0.113.10:8080/faster/file/upload", params, new IBaseHttpRequestCallback<UploadFileResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onLogicSuccess(UploadFileResponse uploadFileResponse) {
                // An absent or empty data list is treated as a failure and toasted, even though
                // the server reported logical success.
                if (uploadFileResponse.getData() != null && uploadFileResponse.getData().size() > 0) {
                    String avatar = uploadFileResponse.getData().get(0);
                    // Global.refreshAvatar is raised whether or not Global.user is present. When a
                    // user exists, the block below sets the new avatar and writes the cache again,
                    // so the entry that remains holds the new address.
                    AppCacheUtils.getInstance(getContext()).remove("user");
                    AppCacheUtils.getInstance(getContext()).put("user", Global.user);
                    Global.refreshAvatar = true;

                    if (Global.user != null) {
                        Global.user.setAvatar(avatar);
                        AppCacheUtils.getInstance(getContext()).remove("user");
                        AppCacheUtils.getInstance(getContext()).put("user", Global.user);
                    }

                    // Local state is already updated before this request is sent. The image is
                    // then reloaded from the returned address, replacing the local-file preview.
                    updateAvatar(avatar);
                    ImageUtils.displayImage(avatar, mIvAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
                } else {
                    toast("设置失败");
                }
            }

            @Override
            public void onLogicFailure(UploadFileResponse uploadFileResponse) {
                toast(uploadFileResponse.getMessage());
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
     * 修改ing头像
     */
    private void updateAvatar(final String avatar) {
        RequestParams params = new RequestParams(this);
        // update types: 1 avatar, 2 nickname, 3 remark, 4 sex, 5 mobile
        params.addFormDataPart("updateType", 1);
        // Reads Global.user.getUserId() directly, so Global.user must be set whenever this runs.
        params.addFormDataPart("userId", Global.user.getUserId());
        params.addFormDataPart("avatar", avatar);
        HttpRequest.post("http://203.0.113.10:8080/faster/user/update", params, new IBaseHttpRequestCallback<IApiResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onLogicSuccess(IApiResponse iApiResponse) {
                // Only toasts. Whether the update is accepted or rejected, the label, Global.user
                // and the cache keep the avatar set in the upload callback.
                toast(iApiResponse.getMessage());
            }

            @Override
            public void onLogicFailure(IApiResponse iApiResponse) {
                toast(iApiResponse.getMessage());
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

    @OnClick(R.id.ll_nickname)
    public void nicknameAction() {
        // inputRange limits the accepted length to 3 to 30 characters. The field is prefilled with
        // the current nickname, which is read from Global.user without a null check, and false
        // disallows empty input.
        new MaterialDialog.Builder(getContext())
                .title("昵称")
                .inputRange(3, 30)
                .positiveText("修改")
                .negativeText("取消")
                .input("请输入新的昵称", Global.user.getNickname(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The value is captured as final so that the response callback writes
                        // exactly what was sent into the label, Global.user and the cache.
                        final String nickname = input.toString();
                        RequestParams params = new RequestParams(UserBaseInfoFragment.this);
                        params.addFormDataPart("updateType", 2);
                        params.addFormDataPart("userId", Global.user.getUserId());
                        params.addFormDataPart("nickname", nickname);
                        HttpRequest.post("http://203.0.113.10:8080/faster/user/update", params, new IBaseHttpRequestCallback<IApiResponse>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgressDialog();
                            }

                            @Override
                            public void onLogicSuccess(IApiResponse iApiResponse) {
                                toast(iApiResponse.getMessage());
                                // The label, Global.user and the cache change only on logical
                                // success. A rejected update leaves all three unchanged and shows
                                // the server's message instead.
                                mTvNickname.setText(nickname);
                                if (Global.user != null) {
                                    Global.user.setNickname(nickname);
                                    AppCacheUtils.getInstance(getContext()).remove("user");
                                    AppCacheUtils.getInstance(getContext()).put("user", Global.user);
                                }
                            }

                            @Override
                            public void onLogicFailure(IApiResponse iApiResponse) {
                                toast(iApiResponse.getMessage());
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
                })
                .show();
    }

    @OnClick(R.id.ll_remark)
    public void remarkAction() {
        // Follows the same flow as nicknameAction, with updateType 3, a length limit of 30 and the
        // current remark as the prefill.
        new MaterialDialog.Builder(getContext())
                .title("个性签名")
                .positiveText("修改")
                .negativeText("取消")
                .inputRange(0, 30)
                .input("请输入新的个性签名", Global.user.getRemark(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        final String remark = input.toString();

                        RequestParams params = new RequestParams(UserBaseInfoFragment.this);
                        params.addFormDataPart("updateType", 3);
                        params.addFormDataPart("userId", Global.user.getUserId());
                        params.addFormDataPart("remark", remark);
                        HttpRequest.post("http://203.0.113.10:8080/faster/user/update", params, new IBaseHttpRequestCallback<IApiResponse>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgressDialog();
                            }

                            @Override
                            public void onLogicSuccess(IApiResponse iApiResponse) {
                                toast(iApiResponse.getMessage());
                                // As with the nickname, the label and the cached user take the new
                                // signature only after the server accepts it.
                                mTvRemark.setText(remark);
                                if (Global.user != null) {
                                    Global.user.setRemark(remark);
                                    AppCacheUtils.getInstance(getContext()).remove("user");
                                    AppCacheUtils.getInstance(getContext()).put("user", Global.user);
                                }
                            }

                            @Override
                            public void onLogicFailure(IApiResponse iApiResponse) {
                                toast(iApiResponse.getMessage());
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
                })
                .show();
    }

    @OnClick(R.id.ll_sex)
    public void sexAction() {
        // A list index maps to the stored code by adding one: index 0 (男) becomes 1 and index 1
        // (女) becomes 2, matching the display rule in onViewCreated.
        final String[] sexList = {"男", "女"};
        new MaterialDialog.Builder(getContext())
                .title("性别")
                .items(sexList)
                .itemsCallbackSingleChoice(Global.user.getSex() - 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, final int which, CharSequence text) {
                        RequestParams params = new RequestParams(UserBaseInfoFragment.this);
                        params.addFormDataPart("updateType", 4);
                        params.addFormDataPart("userId", Global.user.getUserId());
                        // Sends which + 1 rather than the index itself, so the server receives the
                        // same codes that onViewCreated reads back.
                        params.addFormDataPart("sex", which + 1);
                        HttpRequest.post("http://203.0.113.10:8080/faster/user/update", params, new IBaseHttpRequestCallback<IApiResponse>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgressDialog();
                            }

                            @Override
                            public void onLogicSuccess(IApiResponse iApiResponse) {
                                toast(iApiResponse.getMessage());

                                // which and sexList are captured from the dialog, so the label
                                // shows the chosen item's own text rather than rebuilding it from
                                // the code.
                                mTvSex.setText(sexList[which]);

                                if (Global.user != null) {
                                    Global.user.setSex(which + 1);
                                    AppCacheUtils.getInstance(getContext()).remove("user");
                                    AppCacheUtils.getInstance(getContext()).put("user", Global.user);
                                }
                            }

                            @Override
                            public void onLogicFailure(IApiResponse iApiResponse) {
                                toast(iApiResponse.getMessage());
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

                        // Returning true accepts the choice and closes the dialog. The request has
                        // already been started and reports its outcome through its own callbacks.
                        return true;
                    }
                })
                .show();
    }

    @OnClick(R.id.ll_mobile)
    public void mobileAction() {
        // autoDismiss(false) keeps the dialog open after a button press, so an invalid number can
        // be retyped. For that reason both the negative button and the valid-input branch dismiss
        // it explicitly.
        new MaterialDialog.Builder(getContext())
                .title("手机号")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .inputRange(13, 13)
                .positiveText("修改")
                .negativeText("取消")
                .autoDismiss(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .input("请输入新的手机号", Global.user.getMobile(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        final String mobile = input.toString();
                        // When the number is empty or checkMobile rejects it, the toast is shown
                        // and the dialog stays open because auto-dismiss is off.
                        if (StringUtils.isEmpty(mobile) || !FormVerifyUtils.checkMobile(mobile)) {
                            toast("手机号码非法");
                        } else {
                            // Dismisses the dialog before the request starts, so the progress
                            // dialog shown in onStart does not sit over the input dialog.
                            dialog.dismiss();
                            RequestParams params = new RequestParams(UserBaseInfoFragment.this);
                            params.addFormDataPart("updateType", 5);
                            params.addFormDataPart("userId", Global.user.getUserId());
                            params.addFormDataPart("mobile", mobile);
                            HttpRequest.post("http://203.0.113.10:8080/faster/user/update", params, new IBaseHttpRequestCallback<IApiResponse>() {

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    showProgressDialog();
                                }

                                @Override
                                public void onLogicSuccess(IApiResponse iApiResponse) {
                                    toast(iApiResponse.getMessage());
                                    // On success the label, Global.user and the cached entry all
                                    // take the validated number; on failure they keep the previous
                                    // one.
                                    mTvMobile.setText(mobile);
                                    if (Global.user != null) {
                                        Global.user.setMobile(mobile);
                                        AppCacheUtils.getInstance(getContext()).remove("user");
                                        AppCacheUtils.getInstance(getContext()).put("user", Global.user);
                                    }
                                }

                                @Override
                                public void onLogicFailure(IApiResponse iApiResponse) {
                                    toast(iApiResponse.getMessage());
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
                })
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with ButterKnife.bind in onCreateView. After this call the bound view fields stay
        // null until the view is created again.
        ButterKnife.unbind(this);
    }
}
