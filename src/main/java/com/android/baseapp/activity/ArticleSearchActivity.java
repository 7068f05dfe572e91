/*
 * Searches articles by keyword and, when no keyword is given, first shows hot search keywords as
 * tappable tags. The keyword comes from the "mContent" extra: if it is present the search starts
 * at once, otherwise loadHotKeywords fetches "Common/Search/hotKeyword" and fills the tag layout.
 * A search can be started from the keyboard, the search button or a hot tag, and every path goes
 * through doSearch, which reads the edit box and installs a new ArticleListAdapter for the
 * "Common/Search/searchArticle" action. A text watcher keeps the button label and close icon in
 * step with whether the box is empty.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ArticleListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.HotSearchData;
import com.android.baseapp.widget.DataAllListLayoutExt;
import com.zalvonix.commons.adapter.BaseListAdapter;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.NetUtil;
import com.zalvonix.commons.util.SoftInputUtil;
import com.zalvonix.commons.widget.FlowLayout;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 文章搜索界面
 */
public class ArticleSearchActivity extends BaseActivity implements View.OnClickListener {
    private FlowLayout tagLayout;
    private DataAllListLayoutExt listLayout;
    private LinearLayout hotLayout;
    private TextView searchButton;
    private EditText searchEdit;
    private ImageView closeView;
    private LoadingLayout loadingLayout;
    private Intent intent;
    private String keyword = "";// keyword 搜索内容
    private boolean hasResults = false; // hasResults 是否展示过数据

    /**
     * 按钮点击事件
     *
     * @param v 事件
     */
    @Override
    public void onClick(View v) {
        // The same button acts as cancel or search depending on its label, which the text watcher
        // switches as the box becomes empty or non-empty.
        switch (v.getId()) {
            case R.id.search_tv: {

                if ("取消".equals(searchButton.getText().toString())) {
                    finish();
                } else {
                    // Without a network connection no request is sent and the loading layout gets
                    // colseLoading instead.
                    if (NetUtil.isNetworkConnected(this)) {
                        search();
                    } else {
                    	loadingLayout.colseLoading();
                    }
                }
                break;
            }
            case R.id.search_close:
                searchEdit.setText("");
                break;
        }
    }

    private void search() {
        doSearch("Common/Search/searchArticle");
    }

    private void doSearch(String urlType) {
        String content;
        // Reads the edit box, falling back to keyword only when the box is null; text that is
        // empty after trimming, such as "   ", starts no search.
        if (searchEdit != null) {
            content = searchEdit.getText().toString().trim();
        } else {
            content = keyword;
        }
        if (content.length() <= 0) {
            return;
        }
        setTitleText("");
        SoftInputUtil.closeSoftInput(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", content);

        // A new adapter is built on every search, so earlier results are replaced; it also
        // receives hotLayout and the keyword.
        ArticleListAdapter adapter = new ArticleListAdapter(this, hotLayout, urlType, params);
        listLayout.setAdapter(adapter);
        adapter.setKeyword(content);
        listLayout.showFailLayout(R.mipmap.m_wushuju, R.string.not_data);
        listLayout.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode keeps the result list in view above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_article_search);
        intent = getIntent();
        // May be null when the extra is missing; initSearchBox treats null and "" alike.
        keyword = intent.getStringExtra("mContent");
        initViews();
    }

    private void initViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        listLayout = (DataAllListLayoutExt) findViewById(R.id.data_All_list_layout_ext);
        hotLayout = (LinearLayout) findViewById(R.id.hot_layout);
        searchButton = (TextView) findViewById(R.id.search_tv);
        searchEdit = (EditText) findViewById(R.id.search_et);
        closeView = (ImageView) findViewById(R.id.search_close);
        tagLayout = (FlowLayout) findViewById(R.id.tag_layout);

        loadingLayout.startLoading();

        searchButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // Runs a search on the keyboard's search action when the trimmed text is not empty;
        // initSearchBox later calls setOnEditorActionListener again, and that later listener
        // replaces this one.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!searchEdit.getText().toString().trim().isEmpty()) {
                        search();
                    }
                }
                return false;
            }
        });
        initSearchBox();
    }

    private void initSearchBox() {
        hideActionBar();
        listLayout.stopLoading();
        searchEdit.setHint("搜索所有的文章");
        // The text is set before the watcher is added, so this initial keyword does not change the
        // close icon or the button label.
        searchEdit.setText(keyword);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int before, int start, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() <= 0) {
                    closeView.setVisibility(View.GONE);
                    searchButton.setText("取消");
                } else {
                    closeView.setVisibility(View.VISIBLE);
                    searchButton.setText("搜索");
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the send action or an Enter key; for a key event only the key-up runs
                // the search, so one press searches once, and true is returned in both cases to
                // mark the event as handled.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // IME actions may arrive without a key event
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        search();
                    }
                    return true;
                }
                return false;
            }
        });
        // With no keyword the screen opens on hot keywords; with one, the loading state is stopped
        // and the search runs directly.
        if (keyword == null || keyword.equals("")) {
            String urlType = "Common/Search/hotKeyword";
            loadHotKeywords(urlType);
        } else {
            loadingLayout.stopLoading();
            search();
        }
    }

    private void loadHotKeywords(String type) {
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, type, new HashMap<String, String>());
        TaskResultListener callback = new TaskResultListener() {
            @Override
            public void onSuccess(JSONObject response, int status) {
                // Only status 200 is handled here; the "List" array is parsed into HotSearchData
                // items and hasResults becomes true when at least one is returned.
                if (status == 200) {
                    ArrayList<HotSearchData> datas = (ArrayList<HotSearchData>) JsonUtil.jsonArrayStringToList(response.optJSONArray("List").toString(), HotSearchData.class);
                    if (datas.size() > 0) {
                        hasResults = true;
                    }
                    showHotKeywords(datas);
                }
            }

            @Override
            public void onCancel(JSONObject response, int status) {
                loadingLayout.colseLoading();
            }
        };
        startTaskDefault(url, null, callback);
    }

    private void showHotKeywords(ArrayList<HotSearchData> datas) {
        // Loading is stopped before the empty check, so an empty list leaves the loading state off
        // and hotLayout unchanged.
        loadingLayout.stopLoading();
        if (datas == null || datas.size() <= 0) {
            return;
        }
        hotLayout.setVisibility(View.VISIBLE);
        tagLayout.setAdapter(createHotAdapter(datas));
    }

    private BaseListAdapter<HotSearchData> createHotAdapter(List<HotSearchData> datas) {
        return new BaseListAdapter<HotSearchData>(datas) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // Rows are reused when Android passes back an existing view, so only the text and
                // click listener are reset for each position.
                final HotSearchData item = dataList.get(position);
                if (v == null) {
                    v = getLayoutInflater().inflate(
                            R.layout.hot_search_item_layout, parent, false);
                }
                ((TextView) v).setText(item.getTitle());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag's title is written into the box before search is called because
                        // doSearch reads the box; the cursor is moved to the end of the new text.
                        searchEdit.setText(item.getTitle());
                        searchEdit.setSelection(item.getTitle().length());
                        search();
                    }
                });
                return v;
            }
        };
    }
}
