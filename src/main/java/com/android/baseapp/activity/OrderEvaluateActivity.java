/*
 * Collects and submits ratings for the goods in one order. The order arrives as the serialized
 * "orderDetailsData" extra, and its cached goods list feeds OrderEvaluateAdapter. Each time the
 * adapter reports a changed list, onGoodsListChanged stores it back on the order and enables the
 * send button only when every item has a score other than "0". Sending issues one comment request
 * per goods item, or redirects to login when the user is signed out. A 200 reply shows a success
 * toast and closes the screen.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.OrderEvaluateAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.GoodsInfoData;
import com.android.baseapp.data.ShopOrderDetailsData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderEvaluateActivity  extends BaseActivity implements ReturnDataInterface, OrderEvaluateAdapter.OnGoodsListChangedListener {
   private ListView evaluateList ;
    private Button sendButton;
    private   OrderEvaluateAdapter evaluateAdapter;
    private ShopOrderDetailsData  orderDetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluate);
        // The extra must be present, because getGoodsCache is called on it directly below.
        orderDetails = (ShopOrderDetailsData) getIntent().getSerializableExtra("orderDetailsData");
        setTitleText("评价");
        evaluateList = (ListView) findViewById(R.id.ac_order_evaluate_listview);
        sendButton = (Button) findViewById(R.id.activity_order_evaluate_send_bt);
        // The adapter starts from the order's cached goods and reports user edits back through
        // onGoodsListChanged.
        evaluateAdapter = new OrderEvaluateAdapter(this,orderDetails.getGoodsCache());
        evaluateList.setAdapter(evaluateAdapter);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends one request per goods item, all with the same tag "1", so success cannot
                // tell which item's request it is answering.
                for(int i =0 ;i<orderDetails.getGoodsCache().size();i++){
                       submitEvaluation(orderDetails.getGoodsCache().get(i));
                }
            }
        });
        // Stays unclickable until onGoodsListChanged sees every item scored; set after the
        // listener, which makes the button clickable.
        sendButton.setClickable(false);
    }

    public void  submitEvaluation(GoodsInfoData goodsInfoData){
        // Login is checked inside each per-item call, so for a signed-out user every goods entry
        // triggers its own redirect.
        if(!UserInfoModel.isLogin()){
            IntentUtil.redirect(OrderEvaluateActivity.this, LoginActivity.class, null);
        }else {
            Map<String,Object> param = new HashMap<>();
            //商品ID
            param.put("itemid", goodsInfoData.getGoodsId());
            //评论类别
            param.put("type", "3");
            //评论内容
            param.put("content", goodsInfoData.getScoreContent());
            //评论分数
            param.put("star", goodsInfoData.getScore());
            //订单编号
            param.put("orderid", orderDetails.getOrderId());
            //分组id
            param.put("group1", goodsInfoData.getGroupOneId());
            //分组id2
            param.put("group2", goodsInfoData.getGroupTwoId());
            String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST,"Common/Comment/add", null);
            TaskUtil.startTask(OrderEvaluateActivity.this, null,
                    new HttpRequestTask()
                            .setHttpRequestListener(new DataTaskListenerImpl(this,
                                    this,"1")), url, param);
        }
    }

    @Override
    public void success(HttpJSONData httpData, String tag) {
        int status = httpData.getStatus();
        // Only status 200 counts as success; any other status leaves the screen open with a
        // failure toast.
        if(status == 200){
            ToastUtil.showToast("评价成功");
            finish();
        }else{
            ToastUtil.showToast("评价失败");
        }
    }

    @Override
    public void fail(HttpJSONData httpData, String tag) {

    }

    @Override
    public void onGoodsListChanged(List<GoodsInfoData> changedGoodsList) {
        orderDetails.setGoodsCache(changedGoodsList);
        // allScore turns true only when the running count reaches the list size. For example,
        // three items scored "5", "0" and "4" give scoreCount 2, so the button stays disabled; an
        // empty list also leaves it disabled.
        boolean allScore = false;
        int scoreCount = 0;
        for (int i=0 ; i<orderDetails.getGoodsCache().size(); i++){
            // "0" marks an unrated item; getScore must not return null here or equals would throw.
            if(!orderDetails.getGoodsCache().get(i).getScore().equals("0")){
                scoreCount = scoreCount + 1;
                if(scoreCount == orderDetails.getGoodsCache().size()){
                    allScore = true;
                }
            }
        }
        // Background color and clickability follow the same test, so a grey button is never
        // clickable.
        if(allScore){
            sendButton.setBackgroundColor(getResources().getColor(R.color.recommend_swipe_color1));
            sendButton.setClickable(true);
        }else{
            sendButton.setBackgroundColor(getResources().getColor(R.color.c9d9d9d));
            sendButton.setClickable(false);
        }
    }

}
