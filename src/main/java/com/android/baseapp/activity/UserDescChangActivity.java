/*
 * Edits the user's personal description. onCreate fills the field from the mDesc extra, and a text
 * watcher greys out the save button while the trimmed text is empty. The save button posts the
 * text to Center/User/updateIntro. On a 200 reply the text is stored in UserInfoModel and sent in
 * a LabelCount event with the current gender, then the screen closes.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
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

public class UserDescChangActivity extends BaseActivity implements ReturnDataInterface {

    private EditText inputEt;
    private HttpRequestTask httpTask; //请求任务
    private String mDesc;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdesc_chang);

        inputEt = (EditText) findViewById(R.id.input_et);

        // Expects the caller to pass mDesc, since initToolbar uses its length to place the cursor.
        mDesc = getIntent().getStringExtra("mDesc");
        initToolbar();
    }

    private void initToolbar() {
        setTitleText("个人说明");
        inputEt.setText(mDesc);
        // Puts the cursor after the existing text, e.g. after the 12th character for a
        // 12-character description.
        inputEt.setSelection(mDesc.length());
        // Added after setText, so filling in the initial text does not trigger it.
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // mButton exists only after onCreateOptionsMenu has run; edits before that change
                // nothing, and the menu code sets no enabled state of its own.
                if (mButton != null) {
                    if (s.toString().trim().length() > 0) {
                        mButton.setClickable(true);
                        mButton.setTextColor(getResources().getColor(R.color.common_white));
                    } else {
                        mButton.setClickable(false);
                        mButton.setTextColor(getResources().getColor(R.color.ve9e9e9));
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_save, menu);//通过getMenuInflater()方法得到MenuInflater对象，再调用它的inflate()方法就可以给当前活动创建菜单了，第一个参数：用于指定我们通过哪一个资源文件来创建菜单；第二个参数：用于指定我们的菜单项将添加到哪一个Menu对象当中。
        MenuItem item = menu.findItem(R.id.action_save);
        View v = item.getActionView();
        // The save button lives in the action view of action_save; it is kept in mButton so the
        // watcher can enable or disable it.
        mButton = (Button) v.findViewById(R.id.button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });
        return super.onCreateOptionsMenu(menu);

    }

    private void initViews() {
        String intro = inputEt.getText().toString().trim();

        HashMap mParams = new HashMap<>();
        // The trimmed text is sent under intro; buildUrl gets null because the parameters go in
        // the map.
        mParams.put("intro", intro);

        String mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/User/updateIntro", null);

        httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(UserDescChangActivity.this, UserDescChangActivity.this, "1"));
        TaskUtil.startTask(UserDescChangActivity.this, null, httpTask, mUrl, mParams);

    }

    @Override
    public void success(HttpJSONData jsonData, String url) {
        int status = jsonData.getStatus();
        JSONObject object = jsonData.getResult();
        if (status == 200) {
            LabelCount label = new LabelCount();
            // The field is read again when the reply arrives, rather than reusing the value that
            // was sent.
            label.setSummary(inputEt.getText().toString().trim());
            // setCount receives the stored gender, so subscribers get the summary and the gender
            // in one event.
            label.setCount(UserInfoModel.getGender());
            UserInfoModel.setUserDesc(inputEt.getText().toString().trim());
            de.greenrobot.event.EventBus.getDefault().post(label);
            finish();
        } else {
            ToastUtil.showToast(object.optString("ErrorMsg"));
        }
    }

    /**
     * Failed requests are ignored and the screen stays open.
     */
    @Override
    public void fail(HttpJSONData jsonData, String url) {
    }
}
