/*
 * Shows the user's notice list from Common/Notice/getList in a DataListLayoutExt and lets the user
 * clear it. onCreate builds the adapter before the options menu exists, and the menu needs it to
 * decide whether its clear button shows. The button opens a confirm dialog. Confirming posts
 * Common/Notice/clear, and a 200 reply hides the button and refreshes the list.
 */
package com.android.baseapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.MessageListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.widget.DataListLayoutExt;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import java.util.HashMap;

public class MessageActivity extends BaseActivity implements ReturnDataInterface {
    private DataListLayoutExt listLayout;
    private MessageListAdapter noticeAdapter;
    public Button clearButton;
    /**
     * Holds the clear request; its listener returns to success with flag "1".
     */
    private HttpRequestTask clearTask;

    private void initToolbar() {
        setTitleText("通知");
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Notice/getList", null);
        HashMap<String, String> data = new HashMap<>();
        // The request map is empty, so the list request carries no extra parameters.
        noticeAdapter = new MessageListAdapter(this, url, data, 20);
        listLayout.setAdapter(noticeAdapter);
        // Sets the image and text shown when the list has no data; updateEmptyState then applies
        // them to the current contents.
        listLayout.showFailLayout(R.mipmap.m_wushuju, R.string.no_fich);
        listLayout.updateEmptyState();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_list_layout_ext);
        this.listLayout = (DataListLayoutExt) findViewById(R.id.data_list_layout_ext);
        initToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        View actionView = menu.findItem(R.id.action_save).getActionView();
        clearButton = (Button) actionView.findViewById(R.id.button);
        clearButton.setText("清空");
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initViews();
            }
        });
        // Decided only when the menu is built: if the list is empty at that point, the button
        // stays hidden.
        if(noticeAdapter.getDataList().size()==0){
            clearButton.setVisibility(View.GONE);
        }
        return super.onCreateOptionsMenu(menu);
    }
    private void initViews(){
        // With nothing loaded the tap does nothing, so no clear request is sent for an empty list.
        if(noticeAdapter.getDataList().size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage("是否确定清除").setIcon(
                    R.mipmap.ic_launcher);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearNotices();
                }
            });
            // Cancel does nothing beyond closing the dialog.
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.create();
            builder.show();

        }
    }
    private void clearNotices(){
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Notice/clear", null);
        HashMap<String, String> data = new HashMap<>();
        clearTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
        TaskUtil.startTask(this, null, clearTask, url, data);
    }

    @Override
    public void success(HttpJSONData data, String arg1) {
        // A reply with any status other than 200 is ignored, leaving the button and list as they
        // were. refresh reloads from the server so the emptied list shows.
        if (data.getStatus() == 200) {
            ToastUtil.showToast("清空成功");
            clearButton.setVisibility(View.GONE);
            listLayout.refresh();
        }
    }

    @Override
    public void fail(HttpJSONData data, String arg1) {

    }
}
