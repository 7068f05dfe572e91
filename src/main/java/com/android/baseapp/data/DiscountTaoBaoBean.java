/*
 * Holds a total count and a list of navigation entries, and is Serializable so it can travel in
 * serialized form.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 */
public class DiscountTaoBaoBean implements JsonInterface,Serializable {
    /**
     * Fixed so serialized instances stay loadable across recompiles.
     */
    private static final long serialVersionUID = 1L;
	/** 总数 */
	private int Count;
	/** 商城导航入口 */
	private List<NewShopIndexBean.NewShopIndexChannlBean> List;
	/**
	 * 总数
	 * @return
	 */
	public int getCount() {
		return Count;
	}
	/**
	 * 商城导航入口
	 * @return
	 */
	public List<NewShopIndexBean.NewShopIndexChannlBean> getList() {
		return List;
	}
	/**
	 * 总数
	 * @param count
	 */
	public void setCount(int count) {
		Count = count;
	}
	/**
	 * 商城导航入口
	 * @param list
	 */
	public void setList(List<NewShopIndexBean.NewShopIndexChannlBean> list) {
		List = list;
	}
	/** 列表项 */
	public class NewShopIndexChannlBean implements JsonInterface,Serializable{
        private static final long serialVersionUID = 1L;
        /** 编号 */
        public String Id;
		/** 名称 */
		public String Name;
	}
}
