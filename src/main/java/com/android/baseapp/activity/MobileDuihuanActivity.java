/*
 * Confirms a goods exchange with a phone verification code. On open it shows the logged-in phone
 * number and starts a 60-second cooldown on the resend button. The resend button posts a code
 * request tagged "1". The submit button posts the goods id, phone and typed code tagged "2". Both
 * requests report back through success(), which dispatches on the tag: "1" restarts the cooldown,
 * while "2" shows the server message in a dialog that closes the screen, updates the stored wealth
 * total and posts the goods id on EventBus.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.TextHolder;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.DialogUtil;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import java.util.HashMap;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class MobileDuihuanActivity extends BaseActivity implements View.OnClickListener, ReturnDataInterface {

    private TextView getCodeTv;
    private TextView submitTv;
    private EditText codeEt;
    /**
     * Read from the "mID" intent extra in onCreate, or null when that extra is absent; it is sent
     * with the order and carried in the EventBus post after a successful exchange.
     */
    private String goodsId;
    /**
     * Holds only the latest request task; each send creates a new one and overwrites this
     * reference.
     */
    private HttpRequestTask httpTask;
    private TextView mobileTv;
    private TextView mobileCodeTv;

    @Override
    public void success(HttpJSONData data, String tag) {
        // Any other status shows the server's message; a fail() call leaves the screen unchanged.
        if (data.getStatus() == 200) {
            // Tag "1" comes from sendMobileCode, so a successful send disables resend again for a
            // fresh 60 seconds.
            if (tag.equals("1")) {//获取验证码
                startCountDown();
            } else if (tag.equals("2")) {
                // Tag "2" comes from submitExchange; the result carries SuccessMsg for the dialog
                // and the user's new WealthTotal.
                JSONObject jo = data.getResult();
                showMessageDialog(jo.optString("SuccessMsg"));
                // optInt yields 0 when WealthTotal is missing from the result, and that 0 is what
                // gets stored.
                UserInfoModel.setWealth(jo.optInt("WealthTotal"));
                // The goods id is wrapped in a TextHolder and posted to any EventBus subscribers
                // of that type.
                TextHolder textHolder = new TextHolder();
                textHolder.setText(goodsId);
                EventBus.getDefault().post(textHolder);
            }
        } else {
            ToastUtil.showToast(data.getResult().optString("ErrorMsg"));
        }
    }

    /**
     * The dialog is shown non-cancelable, so its button is the only way out, and pressing it both
     * dismisses the dialog and finishes the activity.
     */
    private void showMessageDialog(String msg) {
        final DialogUtil.RecipeDialog dialog = DialogUtil.createCommonOneBtnDialog(
                this, msg, "确定");
        dialog.show();
        dialog.setCancelable(false);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void fail(HttpJSONData data, String tag) {

    }

    /**
     * Views and click listeners are bound before initViews runs, because initViews and
     * startCountDown write to these fields and would hit nulls otherwise.
     */
    private void initToolbar() {
        mobileCodeTv = (TextView) findViewById(R.id.mobile_code_tv);
        codeEt = (EditText) findViewById(R.id.code_et);
        getCodeTv = (TextView) findViewById(R.id.get_code_tv);
        submitTv = (TextView) findViewById(R.id.submit_tv);
        mobileTv = (TextView) findViewById(R.id.mobile_tv);
        submitTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        initViews();
    }

    private void initViews() {
        setTitleText("手机号验证");
        mobileTv.setText(getString(R.string.mobile_duihuan, UserInfoModel.getLoginPhone()));
        mobileCodeTv.setText(getString(R.string.mobile_code, UserInfoModel.getLoginPhone()));
        // The cooldown starts on open as if a code had just been sent, so resend stays disabled
        // for the first 60 seconds.
        startCountDown();
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks and shows whole seconds left; for example, 42500 ms
     * left gives 42500 / 1000 = 42, shown as "42S". Clicks are ignored until onFinish re-enables
     * the button.
     */
    private void startCountDown() {
        getCodeTv.setClickable(false);
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeTv.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                getCodeTv.setText("重新获取");
                getCodeTv.setClickable(true);
            }
        };
        timer.start();
    }

    /**
     * Requests a code for the logged-in phone; tag "1" routes the reply to the cooldown branch in
     * success().
     */
    private void sendMobileCode() {
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/sendMobileCode", null);
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("type", "6");
        par.put("mobile", UserInfoModel.getLoginPhone());
        httpTask = new HttpRequestTask();
        DataTaskListenerImpl dataTaskListener = new DataTaskListenerImpl(
                this, this, "1");
        httpTask.setHttpRequestListener(dataTaskListener);
        TaskUtil.startTask(this, null, httpTask, url, par);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_tv:
                sendMobileCode();
                break;
            case R.id.submit_tv:
                submitExchange();
                break;
        }
    }

    /**
     * A blank or whitespace-only code is rejected locally with a toast and nothing is sent;
     * otherwise the trimmed code goes out with goods id and phone under tag "2".
     */
    private void submitExchange() {
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Shop/Order/addBuyOrder", null);
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("goods_id", goodsId);
        par.put("phone", UserInfoModel.getLoginPhone());
        par.put("code", code);
        httpTask = new HttpRequestTask();
        DataTaskListenerImpl dataTaskListener = new DataTaskListenerImpl(
                this, this, "2");
        httpTask.setHttpRequestListener(dataTaskListener);
        TaskUtil.startTask(this, null, httpTask, url, par);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_duihuan);
        // Read before initToolbar so goodsId is set before either button can trigger a request.
        goodsId = getIntent().getStringExtra("mID");
        initToolbar();
    }
}
