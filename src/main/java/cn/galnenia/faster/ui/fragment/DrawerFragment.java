/*
 * Runs the navigation drawer. It shows the signed-in user's nickname, avatar and menu entries,
 * blurs the content behind the drawer as it slides open, and lets the user pick a new avatar.
 * setUp connects the fragment to the host's DrawerLayout and must run before any open, close or
 * event-driven call. A new avatar travels from the gallery picker to uploadFile and then to
 * updateAvatar, which raises Global.refreshAvatar so that onResume redraws the image.
 * refreshDrawerInfo rebuilds the header and menu from Global.user whenever the user changes.
 */
package cn.galnenia.faster.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.toolsfinal.AppCacheUtils;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.DrawerClickEvent;
import cn.galnenia.faster.event.OpenDrawerSlideEvent;
import cn.galnenia.faster.event.UserChangeEvent;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.IApiResponse;
import cn.galnenia.faster.http.model.UploadFileResponse;
import cn.galnenia.faster.model.User;
import cn.galnenia.faster.ui.activity.LoginActivity;
import cn.galnenia.faster.ui.activity.SettingsActvity;
import cn.galnenia.faster.ui.adaptger.DrawerAdapter;
import cn.galnenia.faster.ui.widget.Blur;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageDisplay;
import cn.galnenia.faster.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrawerFragment extends BaseEventFragment {

    /**
     * Both values go to Blur when the slide background is built: DOWNSCALE to drawViewToBitmap and
     * BLUR_RADIUS to fastblur.
     */
    private final int DOWNSCALE = 8;
    private final int BLUR_RADIUS = 15;
    @Bind(R.id.iv_user_avatar)
    CircleImageView mIvUserAvatar;
    @Bind(R.id.tv_nikename)
    TextView mTvNikename;
    @Bind(R.id.rv_drawer)
    RecyclerView mRvDrawer;
    @Bind(R.id.tv_remark)
    TextView mTvRemark;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer's own view in the activity, looked up by id in setUp; every open, close and
     * isDrawerOpen query targets it.
     */
    private View mFragmentContainerView;
    private DrawerAdapter mDrawerAdapter;
    private View mRootView;
    /**
     * Blurred snapshot of the content, built on the first slide event and reused until the drawer
     * closes. On close it is recycled and cleared, so the next opening takes a fresh snapshot.
     */
    private Bitmap mBitmap;
    /**
     * Parallel lists shared by reference with mDrawerAdapter: entry i of mIconList pairs with
     * entry i of mItemNameList. Both are only edited in place, so the adapter always sees the
     * current contents.
     */
    private List<Integer> mIconList;
    private List<Integer> mItemNameList;

    public DrawerFragment() {
        mCurPosition = 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        ButterKnife.bind(this, view);
        mRootView = view;
        // The lists and adapter have to exist before refreshDrawerInfo runs, because it clears and
        // refills them and then notifies the adapter.
        mIconList = new ArrayList<>();
        mItemNameList = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mDrawerAdapter = new DrawerAdapter(getActivity(), mIconList, mItemNameList);
        mRvDrawer.setLayoutManager(llm);
        mRvDrawer.setAdapter(mDrawerAdapter);
        refreshDrawerInfo();
        return view;
    }

    public boolean isDrawerOpen() {
        // Returns false rather than failing when setUp has not yet supplied the DrawerLayout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        // Requires setUp to have run, since mDrawerLayout is only assigned there; openDrawer has
        // the same precondition.
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }


    /**
     * Call after the fragment is attached, because the container is found through getActivity().
     * mContentLayout is the view captured for the blurred background.
     */
    public void setUp(final ViewPager mContentLayout, final int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(),
                mDrawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {


                super.onDrawerClosed(drawerView);
                closeDrawer();
                getActivity().invalidateOptionsMenu();
                // Dropping the snapshot here means a later opening captures the content as it
                // looks then, not as it looked last time.
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Skips the menu refresh when the fragment is no longer attached, where
                // getActivity() would be null.
                if (isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
            }


            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);


                // The blurred background is applied only above API level 16.
                if (Build.VERSION.SDK_INT > 16) {
                    if (mBitmap != null) {
                        // The drawer shows a slice of the snapshot as wide as the open fraction.
                        // For example, a 100-pixel-wide snapshot at slideOffset 0.3 shows its left
                        // 30 pixels. At offset 0 the width would be 0, which createBitmap rejects,
                        // so it is raised to 1.
                        Bitmap temp = Bitmap.createBitmap(mBitmap, 0, 0, (int) (mBitmap.getWidth() * slideOffset) > 0 ? (int) (mBitmap.getWidth() * slideOffset)
                                : 1, mBitmap.getHeight());
                        BitmapDrawable bd = new BitmapDrawable(getResources(), temp);
                        drawerView.setBackground(bd);
                    } else {
                        // The first slide event only captures and blurs the snapshot; the drawer
                        // background is first set on the next slide event.
                        mBitmap = Blur.drawViewToBitmap(mContentLayout, mRootView.getWidth(),
                                mRootView.getHeight(), DOWNSCALE, "#42283593");
                        mBitmap = Blur.fastblur(mContentLayout.getContext(), mBitmap, BLUR_RADIUS);
                    }
                }

            }
        };
        // syncState is posted so it runs after the pending layout pass, once the drawer's open or
        // closed state is settled.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Registering the toggle as a listener is what makes the slide, open and close callbacks
        // above fire.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    @OnClick(R.id.nav_setting)
    public void onNavSetting() {
        startActivity(new Intent(getActivity(), SettingsActvity.class));
        closeDrawer();
    }

    /**
     * Event handlers triggered from elsewhere in the app; the open and close handlers need setUp
     * to have supplied mDrawerLayout.
     */
    public void onEventMainThread(OpenDrawerSlideEvent event) {
        openDrawer();
    }

    public void onEventMainThread(DrawerClickEvent event) {
        closeDrawer();
    }

    public void onEventMainThread(UserChangeEvent event) {
        refreshDrawerInfo();
    }

    /**
     * Redraws the header and menu from Global.user. A signed-out user gets placeholder texts, the
     * default avatar and a single menu entry; a signed-in user gets their nickname, their avatar
     * and four entries. Both branches clear the shared lists first, so repeated calls never stack
     * duplicate entries.
     */
    private void refreshDrawerInfo() {
        User user = Global.user;
        if (user == null) {
            mTvNikename.setText("未登录");
            mIvUserAvatar.setImageResource(R.mipmap.drawer_icon_summary);
            mTvRemark.setHint("这家伙很懒什么都没留下");
            mIconList.clear();
            mItemNameList.clear();

            mIconList.add(R.drawable.drawer_icon_news);
            mItemNameList.add(R.string.main);
            mDrawerAdapter.notifyDataSetChanged();

        } else {
            mTvNikename.setText(user.getNickname());
            String avatar = user.getAvatar();
            ImageDisplay.displayImage(avatar, mIvUserAvatar, R.mipmap.drawer_icon_summary);
            mTvRemark.setHint("这家伙很懒什么都没留下");
            mIconList.clear();
            mItemNameList.clear();

            // All four entries use the same icon; only the names differ.
            mIconList.add(R.drawable.drawer_icon_news);
            mIconList.add(R.drawable.drawer_icon_news);
            mIconList.add(R.drawable.drawer_icon_news);
            mIconList.add(R.drawable.drawer_icon_news);
            mItemNameList.add(R.string.main);
            mItemNameList.add(R.string.favorite);
            mItemNameList.add(R.string.my_evaluation);
            mItemNameList.add(R.string.my_user_info);
            mDrawerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Gives the toggle the first chance at the item so the home button opens or closes the
        // drawer; other items fall through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.iv_user_avatar)
    public void avatarAction() {
        // A signed-out user is sent to log in instead of choosing a picture, and the drawer is
        // closed first.
        if (Global.user == null) {
            closeDrawer();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            // 100 is the request code handed back to the callback as reqeustCode.
            GalleryFinal.openGallerySingle(100, new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    if (resultList != null && resultList.size() > 0) {
                        // The chosen file is shown at once from local storage through a file URI,
                        // before the upload finishes; if the upload fails, this preview stays in
                        // place.
                        ImageUtils.displayImage("file://" + resultList.get(0).getPhotoPath(), mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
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
    }

    private void uploadFile(File file) {
        // The progress dialog shown in onStart is paired with dismissProgressDialog in onFinish.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("file", file);
        HttpRequest.post("http://203.0.113.10:8080/faster/file/upload", params, new IBaseHttpRequestCallback<UploadFileResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onLogicSuccess(UploadFileResponse response) {
                // The first entry of the response's data list is taken as the stored avatar; a
                // missing or empty list is reported as a failure.
                if (response.getData() != null && response.getData().size() > 0) {
                    final String avatar = response.getData().get(0);
                    if (Global.user != null) {
                        Global.user.setAvatar(avatar);
                        // The cached user is removed and written again so the cache holds the new
                        // avatar.
                        AppCacheUtils.getInstance(getContext()).remove("user");
                        AppCacheUtils.getInstance(getContext()).put("user", Global.user);
                    }

                    // A second request records the new avatar on the user's account; it reads
                    // Global.user.getUserId(), so it needs a signed-in user.
                    updateAvatar(avatar);
                } else {
                    toast("设置失败");
                }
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


    private void updateAvatar(final String avatar) {

        RequestParams params = new RequestParams(this);
        params.addFormDataPart("updateType", 1);
        params.addFormDataPart("userId", Global.user.getUserId());
        params.addFormDataPart("avatar", avatar);
        HttpRequest.post("http://203.0.113.10:8080/faster/user/update", params, new IBaseHttpRequestCallback<IApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onLogicSuccess(IApiResponse response) {
                toast(response.getMessage());
                if (Global.user != null) {
                    Global.user.setAvatar(avatar);
                    AppCacheUtils.getInstance(getContext()).remove("user");
                    AppCacheUtils.getInstance(getContext()).put("user", Global.user);
                    // Raising the flag makes onResume reload the avatar from Global.user the next
                    // time this fragment resumes.
                    Global.refreshAvatar = true;
                }
            }

            @Override
            public void onLogicFailure(IApiResponse response) {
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

    @Override
    public void onResume() {
        super.onResume();
        // 是否已经重新设置头像了
        if (Global.refreshAvatar) {
            // The flag is cleared before the reload, so each change is acted on once.
            Global.refreshAvatar = false;
            if (Global.user != null) {
                String avatar = Global.user.getAvatar();
                ImageDisplay.displayImage(avatar, mIvUserAvatar, R.mipmap.drawer_icon_summary);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the four bound view fields so the fragment holds no views after its view is
        // destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * 选中项
     */
    private int mCurPosition;

}
