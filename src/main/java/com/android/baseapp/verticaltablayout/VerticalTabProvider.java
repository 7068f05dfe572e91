package com.android.baseapp.verticaltablayout;

/**
 * Supplies the tab count and, for each position, the layout resource, item, style and offset used
 * to build that tab.
 */
public interface VerticalTabProvider {

    int getCount();

    /**
     * 获取每一个标签的布局
     *
     * @param position the position in the tab need.
     * @return res the layout res id should use.
     */
    int getLayoutRes(int position);

    /**
     * 获取每一个标签的实体对象
     *
     * @return model
     */
    VerticalTabModel.VerticalTabItem getTabItem(int position);

    /**
     * 获取每一个标签的样式
     *
     * @return style
     */
    VerticalTabModel.VerticalTabStyle getTabStyle(int position);

    /**
     * 获取每一个标签相对父布局的偏移量
     *
     * @return offset
     */
    int getTabOffset(int position);
}
