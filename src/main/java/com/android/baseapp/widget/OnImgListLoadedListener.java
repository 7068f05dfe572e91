/*
 * Callback that receives an ImgListData once an image list has loaded.
 */
package com.android.baseapp.widget;

import com.android.baseapp.data.ImgListData;

public interface OnImgListLoadedListener {

    public void onImgListLoaded(ImgListData listData);
}
