/*
 * Lets the user pick male or female and saves the choice to Center/User/updateGender. The mSex
 * extra sets the starting gender value, and initViews shows the matching check mark. Taps on
 * either row update gender through setScreenDim. The save button in the menu posts the current
 * value, and on a 200 reply that value is written to UserInfoModel and broadcast in a LabelCount
 * event before the screen closes.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.event.LabelCount;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.TaskUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UserGenderChangActivity extends BaseActivity implements View.OnClickListener, ReturnDataInterface {
    private RelativeLayout maleLayout, femaleLayout;
    private ImageView maleCheckImg, femaleCheckImg;
    private int gender;
    private HttpRequestTask httpTask;
    private Button mButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usergender_chang);
        String mSex = getIntent().getStringExtra("mSex");
        // "男" maps to MALE and "女" to FAMALE; a null or any other extra falls back to NONE.
        if ("男".equals(mSex)) {
            gender = Constant.GenderType.MALE.getValue();
        } else if ("女".equals(mSex)) {
            gender = Constant.GenderType.FAMALE.getValue();
        } else {
            gender = Constant.GenderType.NONE.getValue();
        }
        // Must run after setContentView, because initToolbar looks up the rows and check images.
        initToolbar();
    }

    private void initToolbar() {
        femaleCheckImg = (ImageView) findViewById(R.id.female_check_img);
        maleCheckImg = (ImageView) findViewById(R.id.male_check_img);
        maleLayout = (RelativeLayout) findViewById(R.id.gender_male);
        femaleLayout = (RelativeLayout) findViewById(R.id.gender_female);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        initViews();
    }

    private void initViews() {
        setTitleText("性别");
        // Looks the value up in GenderType.MAP. A NONE value, or one missing from the map, leaves
        // both check images as laid out and gender unchanged.
        Constant.GenderType genderType = Constant.GenderType.MAP.get(gender);
        if (genderType != null) {
            switch (genderType) {
                case MALE:
                    // setScreenDim also rewrites gender, which here sets the same value again.
                    setScreenDim(true);
                    break;
                case FAMALE:
                    setScreenDim(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps gender and the two check marks in step: after each call exactly one check image is
     * visible.
     */
    private void setScreenDim(boolean male) {
        if (male) {
            gender = Constant.GenderType.MALE.getValue();
            maleCheckImg.setVisibility(View.VISIBLE);
            femaleCheckImg.setVisibility(View.GONE);
        } else {
            gender = Constant.GenderType.FAMALE.getValue();
            femaleCheckImg.setVisibility(View.VISIBLE);
            maleCheckImg.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);//通过getMenuInflater()方法得到MenuInflater对象，再调用它的inflate()方法就可以给当前活动创建菜单了，第一个参数：用于指定我们通过哪一个资源文件来创建菜单；第二个参数：用于指定我们的菜单项将添加到哪一个Menu对象当中。
        MenuItem item = menu.findItem(R.id.action_save);
        View v = item.getActionView();
        mButton = (Button) v.findViewById(R.id.button);
        // The button is white and clickable from the start, so a NONE value is submitted if no row
        // was tapped.
        mButton.setTextColor(getResources().getColor(R.color.common_white));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitGender();
            }
        });
        return super.onCreateOptionsMenu(menu);

    }

    private void submitGender() {
        HashMap mParams = new HashMap<>();

        // gender is sent as its decimal string, e.g. 2 becomes "2".
        mParams.put("gender", gender + "");
        String mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/User/updateGender", null);

        // Each save creates a new HttpRequestTask, and the reply is handled in success or fail
        // below.
        httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(UserGenderChangActivity.this, UserGenderChangActivity.this, "1"));
        TaskUtil.startTask(UserGenderChangActivity.this, null, httpTask, mUrl, mParams);
    }

    // 响应事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gender_male:
                setScreenDim(true);
                break;
            case R.id.gender_female:
                setScreenDim(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(HttpJSONData jsonData, String url) {
        int status = jsonData.getStatus();
        JSONObject object = jsonData.getResult();
        if (status == 200) {
            LabelCount label = new LabelCount();
            // The event's count carries the gender value, and the same value is stored in
            // UserInfoModel.
            label.setCount(gender);
            UserInfoModel.setGender(gender);
            de.greenrobot.event.EventBus.getDefault().post(label);
            finish();
        } else {
            ToastUtil.showToast(object.optString("ErrorMsg"));
        }
    }

    @Override
    public void fail(HttpJSONData jsonData, String url) {
    }
}
