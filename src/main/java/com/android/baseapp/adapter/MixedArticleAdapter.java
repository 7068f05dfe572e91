/*
 * Shows a mixed feed of articles and ads in a ListView, choosing one of nine row layouts from each
 * item's mode. getItemViewType maps modes to view types 0–8 and returns IGNORE_ITEM_VIEW_TYPE for
 * any other mode. getView uses that type to inflate the matching layout, or to recover its holder
 * from the recycled row's tag, and then binds the item. Article rows (types 0–3) open
 * IndexTopicDetailActivity with the article id when tapped, after changing their own look. Ad rows
 * (types 4–8) only hand the item's ad data to their ad layout. getViewTypeCount must stay
 * consistent with the mapping so ListView keeps one recycle pool per type.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.baseapp.R;
import com.android.baseapp.activity.IndexTopicDetailActivity;
import com.android.baseapp.data.ArticleItmeListData;
import com.android.baseapp.thirdAD.AdThereSmallMapView;
import com.android.baseapp.thirdAD.AdsBigImageLayout;
import com.android.baseapp.thirdAD.AdsH5Layout;
import com.android.baseapp.thirdAD.AdsImageLayout;
import com.android.baseapp.thirdAD.AdsLinnearLayout;
import com.android.baseapp.widget.BigMapView;
import com.android.baseapp.widget.NoMapView;
import com.android.baseapp.widget.ThereSmallMapView;
import com.android.baseapp.widget.TopicListItemView;

import java.util.List;

public class MixedArticleAdapter extends BaseAdapter {
    private List<ArticleItmeListData> items;
    /**
     * Context for inflating rows and for starting the detail activity from article rows.
     */
    private Activity activity;

    public MixedArticleAdapter(List<ArticleItmeListData> items, Activity activity) {
        super();
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Some modes share a layout. Mode 6 renders like mode 1 as type 0, and mode 5 like mode 2
        // as type 1. Modes 3, 4 and 7–11 each get their own type, e.g. mode 9 gives type 6 and the
        // H5 ad layout.
        if (items.get(position).getMode() == 1 || items.get(position).getMode() == 6) {
            return 0;
        } else if (items.get(position).getMode() == 2 || items.get(position).getMode() == 5) {
            return 1;
        } else if (items.get(position).getMode() == 3) {
            return 2;
        } else if (items.get(position).getMode() == 4) {
            return 3;
        } else if (items.get(position).getMode() == 7) {
            return 4;
        } else if (items.get(position).getMode() == 8) {
            return 5;
        } else if (items.get(position).getMode() == 9) {
            return 6;
        } else if (items.get(position).getMode() == 10) {
            return 7;
        } else if (items.get(position).getMode() == 11) {
            return 8;
        } else {
            // Any other mode is kept out of ListView's view recycling. getView shows an empty
            // row for this value.
            return IGNORE_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches viewType is assigned below; the others stay null, and the
        // switch only uses the matching one.
        TopicListHolder topicListHolder = null;
        BigMapHolder bigMapHolder = null;
        NoMapHolder noMapHolder = null;
        ThereSmallMapHolder thereSmallMapHolder = null;
        AdsLinnearHolder adsLinearHolder = null;
        AdsImageHolder adsImageHolder = null;
        AdsH5Holder adsH5Holder = null;
        AdThereSmallMapHolder adThereSmallMapHolder = null;
        AdsBigImageHolder adsBigImageHolder = null;
        // The type is worked out once and drives inflation, the holder cast and binding, so all
        // three agree for this position.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            // New rows are inflated with a null parent and their holder is stored as the tag so
            // later binds skip findViewById. All five ad layouts look up their custom view by an
            // id: three use R.id.rl_ads and the last two use their own ids.
            if(viewType == 0){
                topicListHolder=new TopicListHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.collect_list_item, null);
                topicListHolder.topicListItemView= (TopicListItemView)convertView.findViewById(R.id.view_topic_list_itme);
                convertView.setTag(topicListHolder);
            } else if (viewType == 1) {
                bigMapHolder=new BigMapHolder();
                convertView=LayoutInflater.from(activity).inflate(R.layout.adapter_bannder_topicbigitme,null);
                bigMapHolder.bigMapView=(BigMapView)convertView.findViewById(R.id.view_big_list_itme);
                convertView.setTag(bigMapHolder);
            } else if (viewType == 2) {
               noMapHolder=new NoMapHolder();
               convertView=LayoutInflater.from(activity).inflate(R.layout.adapter_bannder_topicbnotimage,null);
               noMapHolder.noMapView=(NoMapView)convertView.findViewById(R.id.view_nomap_list_itme);
               convertView.setTag(noMapHolder);
           } else if (viewType == 3) {
                thereSmallMapHolder=new ThereSmallMapHolder();
               convertView=LayoutInflater.from(activity).inflate(R.layout.adapter_bannder_theresmallmap,null);
               thereSmallMapHolder.thereSmallMapView=(ThereSmallMapView)convertView.findViewById(R.id.view_thereSmallMap_lisyt_itme);
               convertView.setTag(thereSmallMapHolder);
           } else if (viewType == 4) {
                adsLinearHolder = new AdsLinnearHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_ads, null);
                adsLinearHolder.adsLinearLayout = (AdsLinnearLayout) convertView.findViewById(R.id.rl_ads);
                convertView.setTag(adsLinearHolder);
            } else if (viewType == 5) {
                adsImageHolder = new AdsImageHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_ads_img, null);
                adsImageHolder.adsImageLayout = (AdsImageLayout) convertView.findViewById(R.id.rl_ads);
                convertView.setTag(adsImageHolder);
            } else if (viewType == 6) {
                adsH5Holder = new AdsH5Holder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_ads_h5, null);
                adsH5Holder.adsH5Layout = (AdsH5Layout) convertView.findViewById(R.id.rl_ads);
                convertView.setTag(adsH5Holder);
            } else if (viewType == 7) {
               adThereSmallMapHolder=new AdThereSmallMapHolder();
               convertView=LayoutInflater.from(activity).inflate(R.layout.layout_ad_theresmallmmap_view,null);
               adThereSmallMapHolder.adThereSmallMapLayout=(AdThereSmallMapView)convertView.findViewById(R.id.ad_there_smallmpa_view);
               convertView.setTag(adThereSmallMapHolder);
           } else if (viewType == 8) {
                adsBigImageHolder=new AdsBigImageHolder();
                convertView=LayoutInflater.from(activity).inflate(R.layout.layout_ads_big_img,null);
                adsBigImageHolder.adsBigImageLayout=(AdsBigImageLayout)convertView.findViewById(R.id.ad_big_image_view);
                convertView.setTag(adsBigImageHolder);
            } else {
                // Ignored modes get a plain empty View with no tag; the switch's default case
                // binds nothing to it.
                convertView = new View(activity);
            }

        }else {
            // ListView only passes back a convertView that was built for the same view type, so
            // the tag cast here matches the layout. Ignored-type rows are not recycled, so they
            // reach the null branch above.
            if(viewType == 0){
                topicListHolder = (TopicListHolder) convertView.getTag();
            } else if (viewType == 1) {
                bigMapHolder=(BigMapHolder)convertView.getTag();
            } else if (viewType == 2) {
                noMapHolder=(NoMapHolder)convertView.getTag();
            } else if (viewType == 3) {
                thereSmallMapHolder=(ThereSmallMapHolder)convertView.getTag();
            } else if (viewType == 4) {
                adsLinearHolder = (AdsLinnearHolder) convertView.getTag();
            } else if (viewType == 5) {
                adsImageHolder = (AdsImageHolder) convertView.getTag();
            } else if (viewType == 6) {
                adsH5Holder = (AdsH5Holder) convertView.getTag();
            } else if (viewType == 7) {
                adThereSmallMapHolder=(AdThereSmallMapHolder)convertView.getTag();
            } else if (viewType == 8) {
                adsBigImageHolder=(AdsBigImageHolder)convertView.getTag();
            }
        }
        // Declared final so the click listeners below can capture the article bound at this
        // position.
        final ArticleItmeListData article = items.get(position);
        switch (viewType) {
            case 0:
                topicListHolder.topicListItemView.setData(article);
                final TopicListItemView topicView = topicListHolder.topicListItemView;
                // A new listener is attached on every bind, replacing the old one, so a recycled
                // row opens the article it now shows and not the one it showed before.
                topicListHolder.topicListItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is marked as read before the detail screen starts, so it already
                        // shows the change when the user comes back.
                        topicView.markAsRead();
                        Intent intent = new Intent(activity, IndexTopicDetailActivity.class);
                        intent.putExtra("mArticleId", article.getArticleId());
                        activity.startActivity(intent);
                    }
                });
                break;
            case 1:
                bigMapHolder.bigMapView.setData(article);
                final BigMapView bigView = bigMapHolder.bigMapView;
                bigMapHolder.bigMapView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The big-image layout dims its content instead of calling markAsRead; the
                        // detail launch is the same as for type 0.
                        bigView.dimContentColor();
                        Intent intent = new Intent(activity, IndexTopicDetailActivity.class);
                        intent.putExtra("mArticleId", article.getArticleId());
                        activity.startActivity(intent);
                    }
                });
                break;
            case 2:
                noMapHolder.noMapView.setData(article);
                final NoMapView noView = noMapHolder.noMapView;
                noMapHolder.noMapView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The no-image layout greys its content on tap, then opens the same detail
                        // activity with "mArticleId".
                        noView.setContentColorGray();
                        Intent intent = new Intent(activity, IndexTopicDetailActivity.class);
                        intent.putExtra("mArticleId", article.getArticleId());
                        activity.startActivity(intent);
                    }
                });
                break;
            case 3:
                thereSmallMapHolder.thereSmallMapView.setData(article);
                final ThereSmallMapView smallView = thereSmallMapHolder.thereSmallMapView;
                thereSmallMapHolder.thereSmallMapView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smallView.markAsRead();
                        Intent intent = new Intent(activity, IndexTopicDetailActivity.class);
                        intent.putExtra("mArticleId", article.getArticleId());
                        activity.startActivity(intent);
                    }
                });
                break;
            case 4:
                // Ad rows get no click handler here; they only receive the item's ad data.
                adsLinearHolder.adsLinearLayout.bindData(article.getmAdData(), 0);
                break;
            case 5:
                adsImageHolder.adsImageLayout.bindAd(article.getmAdData(), 0);
                break;
            case 6:
                // The H5 ad layout takes the ad data through setAdsModel, with no second argument,
                // unlike the other ad layouts.
                adsH5Holder.adsH5Layout.setAdsModel(article.getmAdData());
                break;
            case 7:
                adThereSmallMapHolder.adThereSmallMapLayout.bindAd(article.getmAdData(),0);
                break;
            case 8:
                adsBigImageHolder.adsBigImageLayout.bindAd(article.getmAdData(),0);
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the highest type getItemViewType returns (8). A mode mapped to a
        // new type needs this count raised, or ListView's recycling by type breaks.
        return 9;
    }

    /**
     * Each holder keeps the single custom view that getView binds for its view type.
     */
    class TopicListHolder {
        private TopicListItemView topicListItemView;
    }

    class BigMapHolder {
        private BigMapView bigMapView;
    }

    class NoMapHolder{
        private NoMapView noMapView;
    }

    class ThereSmallMapHolder{
        private ThereSmallMapView thereSmallMapView;
    }

    class AdsLinnearHolder {
        private AdsLinnearLayout adsLinearLayout;
    }

    class AdsImageHolder {
        private AdsImageLayout adsImageLayout;
    }

    class AdsH5Holder {
        private AdsH5Layout adsH5Layout;
    }

    class AdThereSmallMapHolder{
        private AdThereSmallMapView adThereSmallMapLayout;
    }

    class AdsBigImageHolder{
        private AdsBigImageLayout adsBigImageLayout;
    }
}
