/*
 * Shows friends grouped under pinyin initials, with a letter side bar for jumping through the
 * list. onInitViewData loads a fixed set of names. computeLetterIndex then builds one sorted array
 * that mixes single initials with each friend's full pinyin, and buildSectionItems turns that
 * array into list rows, with a header row per initial followed by its friends. letterPositions
 * maps each index letter to its header row, and the side bar listener scrolls to that row and
 * shows the letter in dialogText.
 */
package com.android.baseapp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.adapter.FriendsAdapter;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.utils.StringHelper;
import com.android.baseapp.widget.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ToFriendsSelectActivity extends BaseActivity2 {
	
	private TextView dialogText; 
	private SideBar sideBar; // 右侧字母索引
	/**
	 * Letters that never become a header row get no entry in letterPositions, so touching them
	 * shows the letter without scrolling.
	 */
	private String[] indexLetters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", 
    		                          "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
    		                          "Z" }; // 索引字母数组，用于侧边栏定位
	

    /**
     * Maps a header letter to its row index in listItems, before any list header views are
     * counted.
     */
    private HashMap<String, Integer> letterPositions;          // 保存每个字母的位置
    private ListView listView;
    private FriendsAdapter adapter;
    private List<UserInfoData> friends = null;                // 原始联系人数据
    /**
     * Header rows carry only the letter as UserName; friend rows carry the name plus its pinyin.
     */
    private List<UserInfoData> listItems = new ArrayList<UserInfoData>(); // 经过扩张后的数据
    
    private boolean loaded = false;                            // 是否已经加载了数据
   
    
    private void loadFriends() {
        friends = new ArrayList<UserInfoData>();
        UserInfoData data;
        
        data = new UserInfoData("张三"); friends.add(data);
        data = new UserInfoData("王宝强"); friends.add(data); 
        data = new UserInfoData("柳岩");  friends.add(data);
        data = new UserInfoData("文章");  friends.add(data);
        data = new UserInfoData("马伊琍"); friends.add(data);
        data = new UserInfoData("李晨");  friends.add(data);
        data = new UserInfoData("张馨予");  friends.add(data);
        data = new UserInfoData("韩红");  friends.add(data);
        data = new UserInfoData("韩寒");  friends.add(data);
        data = new UserInfoData("丹丹");  friends.add(data);
        data = new UserInfoData("丹凤眼");  friends.add(data);
        data = new UserInfoData("哈哈");  friends.add(data);
        data = new UserInfoData("萌萌");  friends.add(data);
        
        data = new UserInfoData("蒙混"); friends.add(data);       
        data = new UserInfoData("烟花"); friends.add(data);
        data = new UserInfoData("眼黑"); friends.add(data);
        data = new UserInfoData("许三多"); friends.add(data);
        data = new UserInfoData("程咬金"); friends.add(data);
        data = new UserInfoData("程哈哈"); friends.add(data);
        data = new UserInfoData("爱死你"); friends.add(data);
        data = new UserInfoData("阿莱"); friends.add(data);
    }
    
    /**
     * 在原有的联系人数据的基础上生成新的数据
     */
    private void buildSectionItems(String[] sectionData) {
        // 列表中添加字母，生成新的列表数据
    	for (int i = 0; i < sectionData.length; ++i) {
            // A length of 1 is what marks a letter header, because computeLetterIndex puts in
            // single-character initials and full pinyin strings only.
            if (sectionData[i].length() != 1) { // 长度不为1，表示是人名，普通的数据，直接添加到新的列表中
            	for (int j = 0; j < friends.size(); ++j) { // 列表中添加一般的人名
                    // This matches against FirstWord, which computeLetterIndex has overwritten
                    // with the full pinyin, so computeLetterIndex must run first.
                    if (sectionData[i].equals(friends.get(j).FirstWord)) {
                    	UserInfoData data1 = new UserInfoData(friends.get(j).UserName, friends.get(j).FirstWord);
                        listItems.add(data1);
                    }
                }
            } else                                // 长度为1，表示是字母
                listItems.add(new UserInfoData(sectionData[i])); // 往列表中添加字母
        }
    }
    
    /**
     * 获得排序过后的索引字母
     * @param friends
     * @return
     */
    public String[] computeLetterIndex(List<UserInfoData> friends) {
        // 存放所有的字母，用于生成新的字母
    	Set<String> orgLetters = new TreeSet<String>(); // TreeSet 保持字母有序
      
    	for (UserInfoData data : friends) {
            // 提取字母，假设全为汉字，将汉字转换为拼音，拼音的首字母就是提取的字母
            String c = StringHelper.getPinYinHeadChar(data.UserName).substring(0, 1);
            orgLetters.add(c); // 将字母插入到排序中，无论orgLetter里面存在多少字母，把最新的插入后，这个字母表自已会按照当下的顺序排
        }
    
        // Sized for one slot per distinct initial plus one per friend, so the two fills below use
        // it exactly. Example: three friends with initials Z, W and Z give 2 + 3 = 5 slots.
        String[] letters = new String[friends.size() + orgLetters.size()];
        int i = 0;
        for (String s : orgLetters) { // orgLetters里面根据字母排列的这个顺序，依次取出来，放到了letters中，起到了一个将字母表数据转化为排好的
            letters[i++] = s;         // 序列
        }
        
        // sort by spell
        String [] orgNames = new String[friends.size()];
        for (int j = 0; j < friends.size(); j++) {
            // This assignment changes the caller's objects, and buildSectionItems relies on it.
            friends.get(j).FirstWord = StringHelper.getPingYin(friends.get(j).UserName);
            orgNames[j] = StringHelper.getPingYin(friends.get(j).UserName); // 记录每个联系人的拼音
        }
        System.arraycopy(orgNames, 0, letters, orgLetters.size(), orgNames.length); // 将首字母和拼音合并后按字母顺序排序
        // A case-insensitive sort puts each initial directly before the pinyin it begins, because
        // a shorter prefix sorts first. Example: Z, W, zhangsan and wangbaoqiang sort to W,
        // wangbaoqiang, Z, zhangsan.
        Arrays.sort(letters, String.CASE_INSENSITIVE_ORDER);
        
        return letters; // 返回排序后的首字母与拼音序列
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.to_friends_select_layout);
	}
	
    @Override
    protected void onBindListener() {
        super.onBindListener();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters with no header are still shown in the dialog below but cause no scroll.
                if (letterPositions.containsKey(s)) {
                    int position = letterPositions.get(s);
                    // The header view count is added because ListView positions include header
                    // views, while the stored index does not.
                    if (ToFriendsSelectActivity.this.listView.getHeaderViewsCount() > 0) {
                        listView.setSelectionFromTop(position + ToFriendsSelectActivity.this.listView.getHeaderViewsCount(), 0);
                    } else {
                        listView.setSelectionFromTop(position, 0);
                    }
                }
                dialogText.setVisibility(View.VISIBLE);
                dialogText.setText(s);
            }
        });
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        listView = (ListView)findViewById(R.id.listView);
        dialogText = (TextView) findViewById(R.id.dialog_tv);
        sideBar = (SideBar) findViewById(R.id.side_bar);
    }

    @Override
    protected void onInit() {
        super.onInit();
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);    // 支持返回按钮
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.about);
        }
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        loadFriends();
        // The order matters: the index computation sets each friend's pinyin, which the row
        // building then matches.
        String[] sectionItems = computeLetterIndex(friends);
        buildSectionItems(sectionItems);                          // 将联系人数据和字母索引数据混合生成新的联系人数据，混合已经根据字母索引排序过的了
  
        letterPositions = new HashMap<String, Integer>();
        // If a letter matched more than one row, the last match would win; each header letter is
        // added once per distinct initial.
        for (int i = 0; i < indexLetters.length; i++) {
            for (int j = 0; j < listItems.size(); j++) {
                if (listItems.get(j).UserName.equals(indexLetters[i])) {
                    letterPositions.put(indexLetters[i], j);
                }
            }
        }

        // The adapter gets the combined list of header and friend rows.
        adapter = new FriendsAdapter(this, listItems);
        listView.setAdapter(adapter);
    }
}
