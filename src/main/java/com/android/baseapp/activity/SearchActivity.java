/*
 * Search screen driven by two extras: "mType" chooses the mode and "mContent" gives an initial
 * keyword. With a keyword it searches at once; without one it loads hot words from
 * Common/Search/hotKeyword and shows them as tags that fill the box and search. Type "0" sends the
 * typed text to ShopResultActivity as the category name, type "1" loads
 * Common/Search/searchArticle into the DataAllListLayoutExt through an ArticleListAdapter, and
 * other types do nothing on search. A text watcher switches the right-hand button between "Search"
 * and "Cancel" and shows or hides the clear button; onClick decides what to do by reading that
 * label.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
 * 搜索界面.
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Overwritten in onCreate by the mType extra; the hints set in initViews mark "0" as the goods
     * search and "1" as the article search.
     */
    private String searchType = "";
    /**
     * Initial query from the mContent extra; when it is non-empty, initViews searches with it at
     * once instead of loading hot words.
     */
    private String keyword = "";
    // 搜索内容
    private EditText searchEt;
    // 搜索按钮
    private TextView searchTv;
    // 关闭按钮
    private ImageView closeBtn;
    // 热词容器
    private FlowLayout tagLayout;
    private Intent intent;
    private LinearLayout hotLayout;
    // 列表布局
    private DataAllListLayoutExt dataListLayout;
    private LoadingLayout loadingLayout;
    // 是否有热搜词
    private boolean hasHotWords;

    /**
     * 适配.
     * 
     * @param cates 热词数据
     */
    private BaseListAdapter<HotSearchData> createHotAdapter(
            List<HotSearchData> cates) {
        // Each hot word is a view inflated from hot_search_item_layout whose root is cast to
        // TextView; a recycled view gets a new label and a new click listener for its current
        // word.
        return new BaseListAdapter<HotSearchData> (cates) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final HotSearchData hot = dataList.get(position);
                View containerView = convertView;
                if (containerView == null) {
                    containerView = getLayoutInflater().inflate(R.layout.hot_search_item_layout, parent,
                            false);
                }
                ((TextView) containerView).setText(hot.getTitle());
                containerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The word goes into the box with the cursor at its end before the search,
                        // because doSearch reads the query from the box, not from the tag.
                        searchEt.setText(hot.getTitle());
                        searchEt.setSelection(hot.getTitle().length());
                        doSearch();
                    }
                });
                return containerView;
            }
        };
    }

    /**
     * 加载热搜词.
     * 
     * @param url 热词API
     */
    private void loadHotKeywords(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        String taskUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET, url, params);
        // Status 200 parses the List array into HotSearchData and shows it, other statuses leave
        // the loading cover up, and a cancelled request closes it.
        startTaskDefault(taskUrl, null, new TaskResultListener() {

            @Override
            public void onSuccess(JSONObject resp, int status) {
                if (status == 200) {
                    ArrayList<HotSearchData> words = (ArrayList<HotSearchData>) JsonUtil
                            .jsonArrayStringToList(resp.optJSONArray("List").toString(), HotSearchData.class);
                    if (words.size() > 0) {
                        hasHotWords = true;
                    }
                    showHotWords(words);
                }
            }

            @Override
            public void onCancel(JSONObject originalData, int status) {
                loadingLayout.colseLoading();
            }

        });

    }

    /**
     * 显示热搜词.
     * 
     * @param hots 热词数组
     */
    private void showHotWords(ArrayList<HotSearchData> hots) {
        // The loading cover is stopped even for an empty list; the hot-word section is made
        // visible only when there is at least one word.
        loadingLayout.stopLoading();
        if (hots != null && hots.size() > 0) {
            hotLayout.setVisibility(View.VISIBLE);
            tagLayout.setAdapter(createHotAdapter(hots));
        }
    }

    /**
     * Binds the views and starts the loading cover, which showHotWords or a cancelled hot-word
     * request stops later, then hands off to initViews.
     */
    private void initToolbar() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        dataListLayout = (DataAllListLayoutExt) findViewById(R.id.data_All_list_layout_ext);
        hotLayout = (LinearLayout) findViewById(R.id.hot_layout);
        searchTv = (TextView) findViewById(R.id.search_tv);
        searchEt = (EditText) findViewById(R.id.search_et);
        closeBtn = (ImageView) findViewById(R.id.search_close);
        tagLayout = (FlowLayout) findViewById(R.id.tag_layout);

        loadingLayout.startLoading();

        searchTv.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        initViews();
    }

    /**
     * 初始化.
     */
    private void initViews() {
        hideActionBar();
        // 默认隐藏加载布局
        dataListLayout.stopLoading();

        // Any type other than "0" or "1" keeps the hint from the layout.
        if (searchType.equals("0")) {// 根据类型设置输入框提示文字
            searchEt.setHint("搜索所有的商品");  
        }else if (searchType.equals("1")) {
            searchEt.setHint("搜索所有的文章");
        }

        // Set before the watcher is attached, so filling in the initial keyword does not change
        // the button label or the clear button.
        searchEt.setText(keyword);

        // 搜索按钮状态设置
        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace counts as empty: the clear button hides and the
                // label becomes "Cancel", which onClick treats as a request to close.
                if (s.toString().trim().length() > 0) {
                    closeBtn.setVisibility(View.VISIBLE);
                    searchTv.setText("搜索");
                } else {
                    closeBtn.setVisibility(View.GONE);
                    searchTv.setText("取消");
                }

            }
        });
        
        //软键盘状态设置
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Covers both the keyboard's send action, which comes with no key event, and a
                // hardware Enter key. For Enter, only ACTION_UP searches, so one key press
                // searches once, and returning true also consumes the down event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 输入法动作没有按键事件
                    if (event == null) {
                        doSearch();
                        return true;
                    }
                    switch (event.getAction()) {
                    case KeyEvent.ACTION_UP: {
                        // 处理事件
                        doSearch();
                        break;
                    }
                    default:
                        break;
                    }
                    return true;
                }
                return false;
            }
        });

        // keyword is null when the mContent extra is missing, so the null check sends that case to
        // the hot words.
        if (keyword != null && !keyword.equals("")) {//关键词不为空时，做一次搜索
            doSearch();
        } else {
            loadHotKeywords("Common/Search/hotKeyword");//显示热词
        }
        // The keyboard opens on entry in both branches.
        SoftInputUtil.openSoftInput(this);
    }

    /**
     * 触发搜索.
     */
    private void doSearch() {
        // The goods branch opens ShopResultActivity with an empty category id and the typed text
        // as the category name, and unlike the article branch it does not check for empty text.
        if (searchType.equals("0")) {
            Intent shopIntent = new Intent(SearchActivity.this, ShopResultActivity.class);
            shopIntent.putExtra("mCateID", "");
            shopIntent.putExtra("mCateName", searchEt.getText().toString().trim());
            startActivity(shopIntent);
        } else if (searchType.equals("1")) {
            searchWithApi("Common/Search/searchArticle");
        }
    }

    private void searchWithApi(String apiInterface) {
        String keywords = "";
        // Falls back to the original keyword only when the box has not been bound.
        if (searchEt != null) {
            keywords = searchEt.getText().toString().trim();
        } else {
            keywords = keyword;
        }
        // An empty query does nothing: no dialog, no keyboard change and no request.
        if (keywords.length() > 0) {

            // Shows the commit dialog with an empty message and hides the keyboard before the list
            // request starts.
            showCommitDialog("");
            SoftInputUtil.closeSoftInput(this);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("keyword", keywords);
            // 设置adapter
            ArticleListAdapter adapter = new ArticleListAdapter(this, hotLayout, apiInterface, params);
            dataListLayout.setAdapter(adapter);
            adapter.setKeyword(keywords);
            // Sets the image and text shown for an empty result; refresh then starts loading
            // through the new adapter.
            dataListLayout.showFailLayout(R.mipmap.m_wushuju, R.string.not_data);
            dataListLayout.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.search_close:
            searchEt.setText("");
            break;

        case R.id.search_tv:

            // The label decides the action: "Cancel" closes the screen, no network only closes the
            // loading layout without searching, and otherwise the search runs. The label strings
            // here and in the text watcher must stay the same.
            if ("取消".equals(searchTv.getText().toString())) {
                finish();
            } else if (!NetUtil.isNetworkConnected(this)) {
                loadingLayout.colseLoading();
            } else {
                doSearch();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        intent = getIntent();
        // getStringExtra returns null when the extra is missing, and initViews calls equals on
        // searchType, so the caller has to supply mType.
        searchType = intent.getStringExtra("mType");
        keyword = intent.getStringExtra("mContent");
        // Both extras must be read first, because initViews uses searchType and keyword.
        initToolbar();
    }

}
