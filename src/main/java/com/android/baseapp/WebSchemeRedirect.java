/*
 * Routes a URI from a push message or an outside link to the matching screen. handleWebClick first
 * handles pushes by bringing the app forward. It then sends hosts other than the two in-app ones
 * to WebViewActivity, and otherwise switches on the URI path, copying query parameters into extras
 * for the target activity. Unknown paths, and any exception raised on the way, end in
 * appSchemaException, which starts WelcomeActivity with the URI as data. moveTaskToFront is the
 * shared step that brings an existing task forward.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.baseapp.activity.FindActivity;
import com.android.baseapp.activity.FindDetailActivity;
import com.android.baseapp.activity.IndexTopicDetailActivity;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.activity.MyCouponActivity;
import com.android.baseapp.activity.MyOrderTabActivity;
import com.android.baseapp.activity.ProductDetailsActivity;
import com.android.baseapp.activity.RegisterActivity;
import com.android.baseapp.activity.SaleShopActivity;
import com.android.baseapp.activity.SearchActivity;
import com.android.baseapp.activity.ShopCartActivity;
import com.android.baseapp.activity.ShopOrderDetailsActivity;
import com.android.baseapp.activity.TaobaoShopActivity;
import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.activity.WelcomeActivity;
import com.android.baseapp.config.Constant;
import com.android.baseapp.trade.DetailPageOpener;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.NoProguard;

public class WebSchemeRedirect implements NoProguard {
	/**
	 * push equal to 1 ignores the URI's host and path; any other value routes by them. A null
	 * bundle is replaced by an empty one.
	 */
	public static void handleWebClick(@NonNull Activity mActivity, @Nullable Uri parse, @Nullable Bundle bundle, int push) {
		try {
			Bundle intentBundle = bundle;
			if (intentBundle == null) {
				intentBundle = new Bundle();
			}
			//标志是来自于外部的跳转
			intentBundle.putBoolean("fromOutSide", true);

			String path = parse.getPath();
			String host = parse.getHost();
            // A push only brings the app forward: WelcomeActivity when appManager reports no top
            // activity, otherwise the task of instance2's top activity is moved to the front.
            if (push == 1) {//处理推送消息的逻辑
                if (TextUtils.isEmpty(JiaHeApp.appManager.getTopActivity())) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, WelcomeActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    moveTaskToFront(mActivity, JiaHeApp.instance2.getTopActivity());
                }
                return;
            }
			if (parse == null) {
				return;
			} else if (host.equals("app-link.example") || host.equals("app")) {
				//应用内部的schema跳转
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putString(Constant.KeyStatus.KEY.value, intentBundle.getString("Push_Url", parse.toString()));
				mBundle.putString(Constant.KeyStatus.TITLE.value, intentBundle.getString(Constant.KeyStatus.TITLE.value));
				Intent mIntent = new Intent(mActivity, WebViewActivity.class);
				// NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses a WebViewActivity already in the
				// task instead of stacking a second one.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mIntent.putExtras(mBundle);
				mActivity.startActivity(mIntent);
				return;
			}

			switch (path) {
				case "/main":
                    // Same as a push: start from the welcome screen if nothing is showing, else
                    // bring the existing task back.
                    if (TextUtils.isEmpty(JiaHeApp.appManager.getTopActivity())) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, WelcomeActivity.class);
                        mActivity.startActivity(intent);
                    } else {
                        moveTaskToFront(mActivity, JiaHeApp.instance2.getTopActivity());
                    }
					break;
				case "/topic":
					Intent mIntent = new Intent(mActivity, IndexTopicDetailActivity.class);
					mIntent.putExtra("mArticleId", parse.getQueryParameter("id"));
					mActivity.startActivity(mIntent);
					break;
				// Same target as /topic, but the type parameter is also forwarded.
				case "/article":
					String type = parse.getQueryParameter("type");
					Intent mIntent1 = new Intent(mActivity, IndexTopicDetailActivity.class);
					mIntent1.putExtra("mArticleId", parse.getQueryParameter("id"));
					mIntent1.putExtra("type", type);
					mActivity.startActivity(mIntent1);
					break;
				case "/search":
					Intent searchIntent = new Intent(mActivity, SearchActivity.class);
					// mType is always "1"; the key parameter becomes the search text.
					searchIntent.putExtra("mType", "1");
					searchIntent.putExtra("mContent", parse.getQueryParameter("key"));
					mActivity.startActivity(searchIntent);
					break;
				case "/product":
					Intent productIntent = new Intent(mActivity, ProductDetailsActivity.class);
					productIntent.putExtra("product_id", parse.getQueryParameter("id"));
					mActivity.startActivity(productIntent);
					break;
				case "/act":
					Intent activityIntent = new Intent(mActivity, FindDetailActivity.class);
					activityIntent.putExtra("ActivityId", parse.getQueryParameter("id"));
					mActivity.startActivity(activityIntent);
					break;
				case "/taobao":
					DetailPageOpener detailPageOpener = new DetailPageOpener();
					detailPageOpener.openDetail(mActivity,parse.getQueryParameter("id"));
					break;
				case "/user/login":
					IntentUtil.redirect(mActivity,
							LoginActivity.class, null);
					break;
				case "/shop/goods":
					Intent shopGoods = new Intent(mActivity,MeiJiaShopDetailsActivity.class);
					shopGoods.putExtra("shopId", parse.getQueryParameter("id"));
					mActivity.startActivity(shopGoods);
					break;
				case "/shop/order":
					Intent shopOrder = new Intent(mActivity,ShopOrderDetailsActivity.class);
					shopOrder.putExtra("mOderId", parse.getQueryParameter("id"));
					mActivity.startActivity(shopOrder);
					break;
				case "/shop/cart":
					Intent shopCart = new Intent(mActivity,ShopCartActivity.class);
					mActivity.startActivity(shopCart);
					break;
				case "/shop/act":
					Intent shopSales = new Intent(mActivity, FindActivity.class);
					mActivity.startActivity(shopSales);
					break;
				case "/shop/sale":
					Intent shopSale = new Intent(mActivity, SaleShopActivity.class);
					mActivity.startActivity(shopSale);
					break;
				case "/shop/taobao":
					Intent apartment = new Intent(mActivity,TaobaoShopActivity.class);
					mActivity.startActivity(apartment);
					break;
				case "/user/reg":
					Intent register = new Intent(mActivity,RegisterActivity.class);
					mActivity.startActivity(register);
					break;
				case "/user/mycoupon":
					Intent myCoupon = new Intent(mActivity, MyCouponActivity.class);
					mActivity.startActivity(myCoupon);
					break;
				case "/user/myorder":
					Intent myOrder = new Intent(mActivity, MyOrderTabActivity.class);
					myOrder.putExtra("page", 0);
					mActivity.startActivity(myOrder);
					break;
				// Unknown paths on an in-app host fall back to the welcome screen with the URI
				// attached.
				default:
					appSchemaException(mActivity, parse);
					break;
			}
		} catch (Exception e) {
			// Any exception, for example a null path reaching the switch, also ends on the welcome
			// screen.
			appSchemaException(mActivity, parse);
		}
	}
	/**
	 * The activity supplies only its task id and ct supplies the ActivityManager; flags 0 asks for
	 * no extra move options.
	 */
	public static void moveTaskToFront(Context ct, Activity activity){

		    ActivityManager am = (ActivityManager) ct
		            .getSystemService(Context.ACTIVITY_SERVICE);
		    am.moveTaskToFront(activity.getTaskId(), 0);

		}
	/**
	 * The unhandled URI travels as the intent's data, so WelcomeActivity receives it.
	 */
	private static void appSchemaException(Activity mActivity, Uri parse) {
		Intent mIntent = new Intent();
		mIntent.setData(parse);
		mIntent.setClass(mActivity, WelcomeActivity.class);
		mActivity.startActivity(mIntent);
	}
}
