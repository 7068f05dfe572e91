/*
 * Supplies the page views of a banner whose data are MainBannerModel items. Each page is inflated
 * from one layout and filled with the model's image and title. mDatas comes from BaseBanner, so
 * position must lie within the data the banner holds.
 */
package cn.galnenia.faster.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnenia.faster.R;
import cn.galnenia.faster.model.MainBannerModel;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageUtils;
import com.flyco.banner.widget.Banner.base.BaseBanner;

/**
 * The home banner: one page per MainBannerModel, its image with its title over it.
 */
public class SimpleImageBanner extends BaseBanner<MainBannerModel> {

    public SimpleImageBanner(Context context) {
        super(context);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        // With a null parent the layout's root attributes are not applied as layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_banner_item, null);
        MainBannerModel model = mDatas.get(position);
        // The image loads asynchronously with the shared list options, which show the default
        // picture until the image arrives or if loading fails.
        ImageUtils.displayImage(model.getBannerUrl(), (ImageView) view.findViewById(R.id.iv_cover), DisplayImageOptionsUtils.getUILOptions());
        ((TextView) view.findViewById(R.id.tv_title)).setText(model.getBannerTitle());
        return view;
    }
}
