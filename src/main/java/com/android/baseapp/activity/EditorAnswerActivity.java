/*
 * Lets the user write or revise their answer to one question. On creation it fetches the user's
 * existing answer for the question id from the intent and fills the editor, and the "发布" title
 * button posts the trimmed text. Both requests report to success() through ReturnDataInterface and
 * are told apart by the tag: "1" for the load, "2" for the publish. A published answer is
 * broadcast on EventBus as an AnswerSelectEvent carrying the page string the caller passed in, and
 * then the screen closes. initViews must run before loadAnswer because the load result writes into
 * the editor that initViews looks up.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.AnswerSelectEvent;
import com.android.baseapp.data.EditorAnswerData;
import com.android.baseapp.data.EditorAnswerReturnData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class EditorAnswerActivity extends BaseActivity implements ReturnDataInterface {

    private EditText answerEditor;
    private String questionId ;

    private String currentPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowStyle();
        setToolbarStyle();
        setTitleColor(ContextCompat.getColor(this,R.color.common_black));
        setContentView(R.layout.activity_editor_answer);
        setRightTitle("发布");

        questionId = getIntent().getStringExtra("questionId");

        try {
            // getStringExtra returns null when the extra is absent rather than throwing, so
            // currentPage can still end up null and is passed on that way as the event's page.
            currentPage = getIntent().getStringExtra("mCurrentPage");
        }catch (Exception e){
            currentPage = "";
        }

        initViews();
        loadAnswer();
    }

    private void showAnswer(EditorAnswerData answer) {
        setTitleText(answer.Title);

        answerEditor.setText(answer.Content);
        // Moves the cursor after the last character so typing continues the existing text; a
        // 12-character answer puts it at index 12.
        answerEditor.setSelection(answer.Content.length());//将光标移至文字末尾
    }

    private void publishAnswer(String content) {

        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("question_id", questionId);
        parameter.put("content", content);

        // Unlike loadAnswer, the parameters are not put into the URL here; they go to startTask as
        // the POST body and to the listener.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "QA/Question/publishAnswer", null);

        HttpTask httpTask = new HttpTask().setHttpRequestListener(new DataTaskListenerImpl(null, parameter, AppConfig.HttpType.POST, "QA/Question/publishAnswer", this, "2"));
        TaskUtil.startTask(this, null, httpTask, url, parameter);

    }

    private void initViews() {
        answerEditor = findViewById(R.id.activity_editor_answer_ed);

        getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the empty check, so an answer of only spaces is
                // refused with a toast and nothing is sent.
                String content = answerEditor.getText().toString().trim();
                if (content.equals(""))
                    ToastUtil.showToast("内容不能为空");
                else
                    publishAnswer(content);
            }
        });

        answerEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Tints the publish title grey for an empty editor and red otherwise. This uses
                // the untrimmed length, so whitespace-only text turns it red even though the click
                // handler refuses it.
                if (charSequence.length() == 0) setRightTextColor("#666666");
                else setRightTextColor("#de2c2c");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void loadAnswer() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("question_id", questionId);
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "QA/Question/getUserAnswer", parameter);
        HttpTask httpTask = new HttpTask().setHttpRequestListener(new DataTaskListenerImpl(null, null, AppConfig.HttpType.GET, "QA/Question/getUserAnswer", this, "1"));
        TaskUtil.startTask(EditorAnswerActivity.this, null, httpTask, url, null);
    }

    @Override
    public void success(HttpJSONData data, String TAG) {
        if (data.getStatus() == 200) {
            // Tag "1" is the answer load; every other tag is treated as the publish result.
            if (TAG.equals("1")) {
                EditorAnswerData returnData = JsonUtil.jsonStringToObject(data.getResult().toString(), EditorAnswerData.class);
                if (returnData != null) {
                    showAnswer(returnData);
                }
            } else {
                EditorAnswerReturnData dataCoupon = JsonUtil.jsonStringToObject(data.getResult().toString(), EditorAnswerReturnData.class);
                // Only a parseable publish response notifies listeners and closes the screen; a
                // null parse leaves the user on the editor.
                if (dataCoupon != null) {
                    AnswerSelectEvent answerSelectEvent = new AnswerSelectEvent();
                    answerSelectEvent.setPage(currentPage);
                    answerSelectEvent.setAnswer(dataCoupon);
                    EventBus.getDefault().post(answerSelectEvent);
                    ToastUtil.showToast("发布成功");
                    finish();
                }
            }
        }else {
            // A non-200 load is ignored silently; only a failed publish shows the server's
            // ErrorMsg.
            if(TAG.equals("2")){
                ToastUtil.showToast(data.getResult().optString("ErrorMsg"));
            }
        }
    }

    /**
     * Transport failures are not reported to the user for either request.
     */
    @Override
    public void fail(HttpJSONData data, String TAG) {

    }
}
