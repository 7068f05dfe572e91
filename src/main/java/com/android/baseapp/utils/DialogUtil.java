/*
 * Builds ready-made RecipeDialog instances from layout resources: each factory sets the content
 * view, looks up its views by id, fills in text or hides empty parts, and registers key views (ok
 * and other buttons, message view, grid, list) on the dialog. Callers then attach click handlers
 * through the dialog's setters. Each setter ignores a null listener or a view that was never
 * registered, so a factory must register the view before a listener can stick. RecipeDialog.show()
 * widens the window to the screen width and applies any layout params a factory changed. The
 * scene-setting dialog reads and flips a boolean persisted through SpHelper under
 * "Pattern"/"value".
 */
package com.android.baseapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.widget.SeekbarWithIntervals;
import com.android.baseapp.widget.SpHelper;
import com.zalvonix.commons.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;

public final class DialogUtil {
    private static final int DELAY_TIME = 3000;

    private DialogUtil() {
    }

    /**
     * Builds the four interval labels (small, medium, large, extra large) handed to the
     * scene-setting seekbar; a new list is built on each call.
     */
    private static List<String> getIntervals() {
        List<String> list = new ArrayList<>();
        list.add("小");
        list.add("中");
        list.add("大");
        list.add("特大");
        return list;
    }

    /**
     * A null or empty left label hides the left button and its divider, leaving a single right
     * button. The right button is registered as the ok button but gets no click handler here, so
     * the caller must supply one through setOkClickListener.
     */
    @NonNull
    public static RecipeDialog createCommonDialog(@NonNull Context cxt, String textShow, String left, String right) {
        final RecipeDialog mDialog = new RecipeDialog(cxt, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_default_no_title);
        final Button rightBtn = (Button) mDialog.findViewById(R.id.right_bt);
        Button leftBtn = (Button) mDialog.findViewById(R.id.left_bt);
        final TextView msgTV = (TextView) mDialog.findViewById(R.id.message_tv);
        // ScrollingMovementMethod lets a long message scroll inside the text view's bounds instead
        // of being cut off.
        msgTV.setMovementMethod(new ScrollingMovementMethod());
        if (TextUtils.isEmpty(left)) {
            leftBtn.setVisibility(View.GONE);
            View dividerView = mDialog.findViewById(R.id.middle_line);
            dividerView.setVisibility(View.GONE);
        } else {
            leftBtn.setText(left);
            // Registering the left button as the "other" button lets setOtherClickListener later
            // replace this default cancel handler, as createPermissionDialog does.
            mDialog.setOtherButton(leftBtn);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mDialog.cancel();
                }
            });
        }
        rightBtn.setText(right);

        msgTV.setGravity(Gravity.CENTER);
        msgTV.setText(textShow);
        mDialog.setOkButton(rightBtn);
        return mDialog;
    }

    /**
     * 权限说明的按钮回调
     */
    public interface OnClickListener {
        /**
         * @param isSkip true：跳过，不申请权限；false：去申请权限
         */
        void setOnClickListener(boolean isSkip);
    }

    /**
     * 创建权限说明Dialog：说明要申请的权限，“跳过”或“去开启”
     */
    @NonNull
    public static RecipeDialog createPermissionDialog(@NonNull Context cxt, @NonNull final OnClickListener listener) {
        // Reuses the common dialog with a fixed explanation of the requested permissions, "skip"
        // on the left and "go enable" on the right.
        final RecipeDialog mDialog = createCommonDialog(cxt,
                "为了正常使用，我们需要获取以下权限：\n位置：推荐附近的内容\n电话：识别设备\n存储：缓存图片和视频\n相机：拍照发布",
                "跳过", "去开启");
        // With cancel disabled, neither the back key nor an outside tap closes the dialog, so the
        // listener always hears back through one of the two buttons.
        mDialog.setCancelable(false);
        // Replaces the default cancel handler with dismiss(), so no OnCancelListener fires, and
        // reports isSkip = true.
        mDialog.setOtherClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                listener.setOnClickListener(true);
            }
        });
        mDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then reports isSkip = false, so the caller can start the
                // permission request with the dialog already closing.
                mDialog.dismiss();
                listener.setOnClickListener(false);
            }
        });
        return mDialog;
    }

    /**
     * 创建单按钮Dialog
     */
    @NonNull
    public static RecipeDialog createCommonOneBtnDialog(@NonNull Context cxt, String textShow, String right) {
        // Passing "" as the left label takes the hidden-left-button branch, so only the right
        // button shows.
        return createCommonDialog(cxt, textShow, "", right);
    }

    /**
     * 创建发现的“详”对话框
     *
     * @param context 上下文
     * @return 对话框
     */
    @NonNull
    public static RecipeDialog createFindDetailDialog(@NonNull Context context, String msg) {
        // The two-argument constructor sets neither window gravity nor cancel-on-outside-touch;
        // gravity is set through the layout params below instead.
        final RecipeDialog dialog = new RecipeDialog(context, R.style.CustomConfirmDialog);
        dialog.setContentView(R.layout.qbb_dialog_find_detail);

        // The attributes object is changed in place; show() later passes it to setAttributes,
        // which applies this gravity together with the full-screen width.
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;

        TextView textView = (TextView) dialog.findViewById(R.id.confirm_msg);
        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        } else {
            // For an empty message the text view is shrunk to 3 dp, leaving only a thin gap.
            // setText(msg) still runs, so any text from the layout is cleared.
            textView.setHeight(PhoneInfoUtil.dip2px(context, 3));
            textView.setText(msg);
        }

        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        dialog.setOkButton(btnConfirm);
        // Registering the message view lets setContextText change the text after the dialog is
        // built.
        dialog.setContextTextView(textView);

        Button btnCancelConfirm = (Button) dialog.findViewById(R.id.btnCancelConfirm);
        dialog.setOtherButton(btnCancelConfirm);
        // The cancel button calls dismiss() rather than cancel(), so an OnCancelListener on this
        // dialog is not called.
        btnCancelConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 创建更新对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param msg     内容
     * @return 对话框
     */
    @NonNull
    public static RecipeDialog createUpdateDialog(@NonNull Context context, String title, String msg, String confirmTitle, String cancelTitle) {
        // Neither button gets a click handler here, and cancel is disabled, so the caller must
        // attach both through setOkClickListener and setOtherClickListener or the dialog cannot be
        // closed by the user.
        final RecipeDialog dialog = new RecipeDialog(context, R.style.CustomConfirmDialog);
        dialog.setContentView(R.layout.qbb_dialog_update);

        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        dialog.setCancelable(false);

        TextView title_tv = (TextView) dialog.findViewById(R.id.confirm_title);
        // An empty title hides the title view entirely instead of leaving a blank row.
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        } else {
            title_tv.setVisibility(View.GONE);
        }
        TextView textView = (TextView) dialog.findViewById(R.id.confirm_msg);
        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        } else {
            textView.setHeight(PhoneInfoUtil.dip2px(context, 3));
            textView.setText(msg);
        }

        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        // An empty confirmTitle keeps whatever button text the layout defines; the cancel title
        // below works the same way.
        if (!TextUtils.isEmpty(confirmTitle)) {
            btnConfirm.setText(confirmTitle);
        }
        dialog.setOkButton(btnConfirm);
        dialog.setContextTextView(textView);

        Button btnCancelConfirm = (Button) dialog.findViewById(R.id.btnCancelConfirm);
        if (!TextUtils.isEmpty(cancelTitle)) {
            btnCancelConfirm.setText(cancelTitle);
        }
        dialog.setOtherButton(btnCancelConfirm);

        return dialog;
    }

    /**
     * 创建强制更新对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param msg     内容
     * @return 对话框
     */
    @NonNull
    public static RecipeDialog createForceUpdateDialog(@NonNull Context context, String title, String msg, String confirmTitle) {
        // Only a confirm button is registered and cancel is disabled, so closing the dialog
        // depends on the handler the caller attaches through setOkClickListener.
        final RecipeDialog dialog = new RecipeDialog(context, R.style.CustomConfirmDialog);
        dialog.setContentView(R.layout.qbb_dialog_force_update);

        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        dialog.setCancelable(false);

        TextView title_tv = (TextView) dialog.findViewById(R.id.confirm_title);
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        } else {
            title_tv.setVisibility(View.GONE);
        }
        TextView textView = (TextView) dialog.findViewById(R.id.confirm_msg);
        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        } else {
            textView.setHeight(PhoneInfoUtil.dip2px(context, 3));
            textView.setText(msg);
        }

        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        if (!TextUtils.isEmpty(confirmTitle)) {
            btnConfirm.setText(confirmTitle);
        }
        dialog.setOkButton(btnConfirm);
        dialog.setContextTextView(textView);

        return dialog;
    }

    /**
     * 发布动态dialog
     *
     * @param publishStrRid 一个单词资源的id
     */
    @NonNull
    public static RecipeDialog createPublishDialog(@NonNull Context cxt, int... publishStrRid) {
        // Inflates one button per string resource id, in argument order, and appends each to the
        // container. The inflate call passes the parent but does not attach, so the container's
        // layout params apply before addView.
        final RecipeDialog mDialog = new RecipeDialog(cxt, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_publish_commom);

        ViewGroup rootView = (ViewGroup) mDialog.findViewById(R.id.dialog_publish_common_id);
        LayoutInflater mInflater = LayoutInflater.from(cxt);
        Button[] buttons = new Button[publishStrRid.length];

        int j = 0;
        for (int i : publishStrRid) {
            Button tempBtn = (Button) mInflater.inflate(R.layout.dialog_publish_button_item, rootView, false);
            tempBtn.setText(i);
            rootView.addView(tempBtn);
            buttons[j] = tempBtn;
            j++;
        }
        // The first two buttons get fixed ids and become the ok and other buttons. For example,
        // three ids give ok = buttons[0], other = buttons[1], and buttons[2] is reachable only
        // through getAllButtons(). With no ids the array is empty, neither button is set, and the
        // click setters do nothing.
        if (publishStrRid.length > 0) {
            buttons[0].setId(R.id.first_btn);
            mDialog.setOkButton(buttons[0]);
        }
        if (publishStrRid.length > 1) {
            buttons[1].setId(R.id.second_btn);
            mDialog.setOtherButton(buttons[1]);
        }
        mDialog.setAllButtons(buttons);
        return mDialog;
    }

    /**
     * 创建底部弹出的GridView dialog
     *
     * @param listener 条目点击事件，可为null
     * @param gravity  传给构造函数的gravity，随后被Gravity.BOTTOM覆盖
     */
    public static RecipeDialog createGridViewDialog(@NonNull Context cxt, ListAdapter adapter, AdapterView.OnItemClickListener listener, @StyleRes
            int animId, @StyleRes int gravity) {
        // The gravity argument goes to the constructor, and the window's layout gravity is then
        // set to bottom, which show() applies. The cancel text calls cancel(), so any
        // OnCancelListener runs.
        final RecipeDialog mDialog = new RecipeDialog(cxt, R.style.DialogCommonStyle, gravity);
        mDialog.setContentView(R.layout.dialog_gridview_layout);
        WindowManager.LayoutParams windowParams = mDialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.BOTTOM;

        GridView gridView = (GridView) mDialog.findViewById(R.id.gridview_dialog);
        TextView cancelTV = (TextView) mDialog.findViewById(R.id.cancel);
        //具体的点击事件
        if (listener != null) {
            // A null listener is skipped, and one can still be attached later through
            // setGvItemClickListener once the grid view is registered below.
            gridView.setOnItemClickListener(listener);
        }
        gridView.setSelector(R.drawable.click_drawable_selector);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.cancel();
            }
        });

        gridView.setAdapter(adapter);
        mDialog.setGridView(gridView);
        return mDialog;
    }

    /**
     * 创建ListView的dialog
     */
    @NonNull
    public static RecipeDialog createListViewDialog(@NonNull Context cxt, int titleId, ListAdapter
            listAdapter) {
        // Same as the four-argument overload with no item listener; one can be added later with
        // setLvItemClickListener.
        return createListViewDialog(cxt, titleId, listAdapter, null);
    }

    /**
     * 创建ListView的dialog
     *
     * @param clickListener 一个OnItemListener
     */
    @NonNull
    public static RecipeDialog createListViewDialog(@NonNull Context cxt, int titleId, ListAdapter
            listAdapter, AdapterView.OnItemClickListener clickListener) {
        final RecipeDialog mDialog = new RecipeDialog(cxt, R.style.DialogCommonStyle, Gravity
                .CENTER);
        mDialog.setContentView(R.layout.dialog_title);
        TextView titleTV = (TextView) mDialog.findViewById(R.id.title_tv);
        // A titleId of 0 means no title resource, so the title view keeps whatever text the layout
        // gives it.
        if (titleId != 0) {
            titleTV.setText(titleId);
        }
        // The title is hidden when its text is empty, and the divider line copies that visibility.
        // For example, titleId 0 with an empty layout title makes both GONE.
        titleTV.setVisibility(TextUtils.isEmpty(titleTV.getText()) ? View.GONE : View.VISIBLE);
        mDialog.findViewById(R.id.line).setVisibility(titleTV.getVisibility());
        ListView lv = (ListView) mDialog.findViewById(R.id.dialog_list);
        if (clickListener != null) {
            lv.setOnItemClickListener(clickListener);
        }
        lv.setAdapter(listAdapter);
        mDialog.setListView(lv);
        return mDialog;
    }

    //日间模式对话框
    public static RecipeDialog createSceneSettingModeDialog(@NonNull Context cxt, @StyleRes int
            animaId, int selectIndex, @NonNull final SeekbarValue seekbarValue) {
        // The window's layout gravity is set to bottom after the constructor, and show() applies
        // it. selectIndex marks the initially selected interval among the four labels.
        final RecipeDialog mDialog = new RecipeDialog(cxt, R.style.DialogCommonStyle, animaId);
        mDialog.setContentView(R.layout.dialog_scene_setting_mode);
        WindowManager.LayoutParams windowParams = mDialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        TextView cancelTV = (TextView) mDialog.findViewById(R.id.cancel);
        SeekbarWithIntervals seekbar = (SeekbarWithIntervals) mDialog.findViewById(R.id
                .seekbarWithIntervals);
        LinearLayout tabilityHelp = (LinearLayout) mDialog.findViewById(R.id
                .dialog_scene_setting_mode_pattern_layout);
        LinearLayout pciWithPic = (LinearLayout) mDialog.findViewById(R.id
                .dialog_scene_setting_mode_complaint_layout);
        final ImageView imageView=(ImageView)mDialog.findViewById(R.id.dialog_scene_setting_mode_pattern_im);
        final TextView textView=(TextView)mDialog.findViewById(R.id.dialog_scene_setting_mode_pattern_tv);
        seekbar.setIntervals(selectIndex, getIntervals(), cxt);

        // The persisted flag defaults to false. True shows the day-mode image and text, false
        // shows the night-mode ones, so the row reflects the stored state when the dialog opens.
        if(SpHelper.getBoolean2("Pattern","value",false)){
            imageView.setBackgroundResource(R.mipmap.rijianmoshi);
            textView.setText("日间模式");
        }else {
            imageView.setBackgroundResource(R.mipmap.yejianmoshi);
            textView.setText("夜间模式");
        }
        //取消
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.cancel();
            }
        });
        // Only onStopTrackingTouch is forwarded, so the callback gets the final progress once per
        // drag rather than on every change.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekbarValue.onStopTrackingTouch(seekBar.getProgress());
            }
        });
        tabilityHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the persisted flag and updates the row to match. For example, a stored
                // false shows the day image, stores true and calls onPatternTouch(true); the next
                // tap does the reverse. The callback always receives the newly stored value.
                if(SpHelper.getBoolean2("Pattern","value",false)){
                    imageView.setBackgroundResource(R.mipmap.yejianmoshi);
                    textView.setText("夜间模式");
                    SpHelper.putBoolean("Pattern","value",false);
                    seekbarValue.onPatternTouch(false);
                }else {
                    imageView.setBackgroundResource(R.mipmap.rijianmoshi);
                    textView.setText("日间模式");
                    SpHelper.putBoolean("Pattern","value",true);
                    seekbarValue.onPatternTouch(true);
                }

            }
        });
        pciWithPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekbarValue.onComplaintTouch();
            }
        });
        return mDialog;
    }


    /**
     * 日间模式接口
     */

    public interface SeekbarValue {
        /**
         * Receives the seekbar progress when the user lets go of the thumb.
         */
        void onStopTrackingTouch(int value);
        /**
         * Receives the value just written to the persisted "Pattern" flag.
         */
        void onPatternTouch(boolean isChecked);
        void onComplaintTouch();
    }

    /**
     * Dialog subclass that keeps references to the views a factory registers, so callers can fetch
     * them or attach listeners after construction.
     */
    public static class RecipeDialog extends Dialog {
        private Button[] allButtons;
        private Button okBtn;
        private GridView gridView;
        private ImageView imageView;
        private ListView listView;
        private Button otherBtn;
        private EditText input;
        private TextView messageView;
        /**
         * When true, show() opens the soft keyboard shortly after the dialog appears.
         */
        private boolean inputAutoToggle;

        public RecipeDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Tapping outside closes this variant by default, and its window gravity is set before any
         * content is shown.
         */
        public RecipeDialog(@NonNull Context context, @StyleRes int themeResId, int gravity) {
            super(context, themeResId);
            setCanceledOnTouchOutside(true);
            getWindow().setGravity(gravity);
        }

        private void openSoftInput() {
            // The 100 ms delay posts the toggle to the Handler of the thread calling show(), after
            // the window is shown. toggleSoftInput flips the keyboard state, so if a keyboard is
            // already visible it is hidden instead. The NullPointerException catch covers a
            // missing input method service.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 得到InputMethodManager的实例
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            }, 100);
        }

        public Button[] getAllButtons() {
            return allButtons;
        }

        public GridView getGridView() {
            return gridView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public EditText getInput() {
            return input;
        }

        public ListView getListView() {
            return listView;
        }

        public Button getOkButton() {
            return okBtn;
        }

        public Button getOtherButton() {
            return otherBtn;
        }

        public void setAllButtons(Button[] allButtons) {
            this.allButtons = allButtons;
        }

        @Override
        public void setCanceledOnTouchOutside(boolean cancel) {
            super.setCanceledOnTouchOutside(cancel);
        }

        /**
         * Does nothing until setContextTextView has registered a message view.
         */
        public void setContextText(String text) {
            if (messageView != null)
                messageView.setText(text);
        }

        public void setContextTextView(TextView contextTextView) {
            this.messageView = contextTextView;
        }

        public void setGravity(int gravity) {
            getWindow().setGravity(gravity);
        }

        public void setGridView(GridView gridView) {
            this.gridView = gridView;
        }

        public void setGvItemClickListener(@Nullable AdapterView.OnItemClickListener onClickListener) {
            if (onClickListener != null && gridView != null)
                gridView.setOnItemClickListener(onClickListener);
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setInput(EditText input) {
            this.input = input;
        }

        public void setInputAutoToggle(boolean isSoftInputToggle) {
            inputAutoToggle = isSoftInputToggle;
        }

        public void setListView(ListView listView) {
            this.listView = listView;
        }

        public void setLvItemClickListener(@Nullable AdapterView.OnItemClickListener onClickListener) {
            if (onClickListener != null && listView != null)
                listView.setOnItemClickListener(onClickListener);
        }

        public void setOkButton(Button okBtn) {
            this.okBtn = okBtn;
        }

        /**
         * Like the grid, list and other-button setters, this drops a null listener and does
         * nothing if no ok button is registered, so it only takes effect after the factory has
         * called setOkButton.
         */
        public void setOkClickListener(@Nullable View.OnClickListener onClickListener) {
            if (onClickListener != null && okBtn != null)
                okBtn.setOnClickListener(onClickListener);
        }

        public void setOtherButton(Button otherBtn) {
            this.otherBtn = otherBtn;
        }

        public void setOtherClickListener(@Nullable View.OnClickListener onClickListener) {
            if (onClickListener != null && otherBtn != null)
                otherBtn.setOnClickListener(onClickListener);

        }

        @Override
        public void show() {
            // Sets the width before super.show() so the dialog opens at full screen width.
            // setAttributes also applies any gravity a factory wrote into the same attributes
            // object.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            int width = JiaHeApp.appManager.getScreenWidth();
            lp.width = width;
            getWindow().setAttributes(lp);
            super.show();
            // The keyboard is requested only after super.show(), because the delayed toggle needs
            // the window to be on screen.
            if (inputAutoToggle)
                openSoftInput();
        }
    }
}
