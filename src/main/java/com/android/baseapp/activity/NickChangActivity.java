/*
 * Lets the user edit their nickname. onCreate reads the current name from the "NickName" extra,
 * prefills the input field and wires the clear icon. onCreateOptionsMenu supplies the save button,
 * whose text color tracks whether the trimmed input is non-empty. Saving posts the trimmed name to
 * the user-name endpoint. On a 200 reply, success caches the new nickname, broadcasts it as a
 * LabelCount event with the cached gender as its count, and closes the screen.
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
import android.widget.ImageView;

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
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class NickChangActivity extends BaseActivity implements View.OnClickListener, ReturnDataInterface {

    private HttpRequestTask nickHttpTask;
    /**
     * Nickname handed in by the caller; initToolbar calls length() on it, so the extra must be
     * present.
     */
    private String nickName;
    private ImageView deleteImage;
    private Button saveButton;
    private EditText nickEditText;

    private void initToolbar(){
        setTitleText("昵称");
        nickEditText.setText(nickName);
        // Puts the cursor after the prefilled text, e.g. a 5-character name places it at index 5.
        nickEditText.setSelection(nickName.length());
        nickEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // saveButton is assigned only in onCreateOptionsMenu, which can run after the
                // first text change, hence the null check.
                if(saveButton != null) {
                    // Whitespace-only input counts as empty, matching the trimmed value that the
                    // save request sends.
                    if ((editable.toString().trim()).length() > 0) {
                        saveButton.setTextColor(getResources().getColor(R.color.common_white));
                    } else {
                        saveButton.setTextColor(getResources().getColor(R.color.ve9e9e9));
                    }
                }
            }
        });

    }

    private void initViews(){
        // This local shadows the field, so the request sends what is typed now, trimmed, not the
        // name passed in.
        String nickName = nickEditText.getText().toString().trim();

        if(nickName.length() <= 0){
            ToastUtil.showToast("请输入昵称");
        }else{
            Map<String,Object> param = new HashMap<>();
            param.put("user_name",nickName);
            String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/User/updateUserName", null);
            nickHttpTask = new HttpRequestTask()
                    .setHttpRequestListener(new DataTaskListenerImpl(this, this,"1"));
            TaskUtil.startTask(this, null, nickHttpTask, url, param);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_chang);
        nickName = getIntent().getStringExtra("NickName");
        nickEditText = (EditText) findViewById(R.id.input_et);
        deleteImage = (ImageView) findViewById(R.id.delete_img);
        deleteImage.setOnClickListener(this);

        //初始化toolbar
        initToolbar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_img:
                // Clearing the field fires the watcher, which turns the save button grey.
                nickEditText.setText("");
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save,menu);
        MenuItem mSaveButton = menu.findItem(R.id.action_save);
        View mSaveButtonView =  mSaveButton.getActionView();
        // The save button lives inside the menu item's custom action view, so it is looked up
        // there rather than in the activity layout.
        saveButton = (Button) mSaveButtonView.findViewById(R.id.button);
        saveButton.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initViews();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void success(HttpJSONData httpData, String tag) {
        int status = httpData.getStatus();
        JSONObject result = httpData.getResult();
        // Only status 200 counts as success; any other status shows the server's ErrorMsg text and
        // keeps the screen open.
        if(status == 200){
            LabelCount labelCount = new LabelCount();
            // Re-reads the field instead of keeping the submitted value, so what gets cached is
            // whatever the field holds when the reply arrives.
            labelCount.setLabel(nickEditText.getText().toString().trim());
            // The count carries the current cached gender, so PersonHomeActivity.onEvent, which
            // redraws the gender whenever count is 0 or more, shows the same gender again.
            labelCount.setCount(UserInfoModel.getGender());
            //缓存设置昵称
            UserInfoModel.setUserNick(nickEditText.getText().toString().trim());
            // Posting before finish lets registered screens update their nickname label as this
            // one closes.
            EventBus.getDefault().post(labelCount);
            finish();
        }else{
            ToastUtil.showToast(result.optString(("ErrorMsg")));
        }
    }

    @Override
    public void fail(HttpJSONData httpData, String tag) {
    }

}
