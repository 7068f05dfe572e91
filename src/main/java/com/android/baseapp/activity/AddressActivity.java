/*
 * Collects a receiver name, phone and shipping address for one goods item and submits them as a
 * purchase order. onCreate reads the goods id from the launching intent and binds the views.
 * Tapping submit validates the fields and, if all are filled, posts the order. On status 200,
 * success updates the stored wealth, broadcasts the goods id over EventBus and shows a dialog that
 * closes the screen.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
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

public class AddressActivity extends BaseActivity implements View.OnClickListener, ReturnDataInterface{
    private EditText userNameEt,addressEt;
    private EditText mobileEt;
    private TextView submitTv;

    private HttpRequestTask orderTask;
    /**
     * Read from the "ShopGoodsId" extra. It is null when that extra is absent, and it is sent
     * as-is in the order request and the success event.
     */
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        goodsId=getIntent().getStringExtra("ShopGoodsId");
        initToolbar();
    }


    private void initToolbar() {
        mobileEt = (EditText) findViewById(R.id.mobile_et);
        userNameEt= (EditText) findViewById(R.id.user_name_et);
        addressEt= (EditText) findViewById(R.id.address_et);
        submitTv= (TextView) findViewById(R.id.submit_tv);
        submitTv.setOnClickListener(this);
        setTitleText("收货地址");

        // Prefills the phone with the logged-in user's number, which the user can still edit.
        mobileEt.setText(UserInfoModel.getLoginPhone());


    }


    /**
     * Checks the fields in the order name, phone, address and stops at the first one that is empty
     * after trimming. So at most one toast appears per tap, whitespace-only input counts as empty,
     * and no request goes out until all three have text.
     */
    private void initViews(){
        String useName=userNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(useName)){
            ToastUtil.showToast("请输入收货人姓名");
            return;
        }

        String mobile = mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("手机号不能为空");
            return;
        }

        String address=addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(address)){
            ToastUtil.showToast("收货地址不能为空");
            return;
        }

        //请求服务器
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Shop/Order/addBuyOrder", null);
        HashMap<String, String> reques=new HashMap<>();
        reques.put("goods_id",goodsId);
        reques.put("phone",mobile);
        reques.put("name", useName);
        reques.put("address",address);

        // This activity is the listener's ReturnDataInterface, so the reply comes back through
        // success or fail below.
        orderTask= new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
        TaskUtil.startTask(this,null,orderTask, url, reques);


    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way out; that button also
     * finishes the activity.
     */
    private void showResultDialog(String content){
        final DialogUtil.RecipeDialog dialog = DialogUtil.createCommonOneBtnDialog(this, content, "确定");
        dialog.show();
        dialog.setCancelable(false);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AddressActivity.this.finish();
            }
        });
    }

    @Override
    public void success(HttpJSONData data, String what) {
        int status = data.getStatus();
        JSONObject jsonObject = data.getResult();
       // Only status 200 is acted on. Any other status leaves the screen unchanged with no
       // message.
       if (status== 200){
           //成功
           UserInfoModel.setWealth(jsonObject.optInt("WealthTotal"));

          // The goods id is posted before the dialog appears, so subscribers are notified even if
          // the user never taps the button.
          TextHolder textHolder=new TextHolder();
           textHolder.setText(goodsId);
           EventBus.getDefault().post(textHolder);
           showResultDialog(jsonObject.optString("SuccessMsg"));
       }

    }

    @Override
    public void fail(HttpJSONData data, String what) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit_tv:
                initViews();
                break;
        }
    }
}
