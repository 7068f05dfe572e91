/*
 * Shipment tracking view for an order: a cover, a tracking number, a type and a status, plus three
 * SeeOrderExpressListData sections for the delivery, transport and receipt stages. Each section
 * holds its own name and its own list of timed entries.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 查看物流信息
 */
public class SeeOrderExpressData implements JsonInterface {
	private String Cover;
	private SeeOrderExpressListData DeliverGoods;
	private SeeOrderExpressListData GoodsReceipt;
	private String Num;
	private SeeOrderExpressListData Transport;
	private String Type;
	private String Status;
	
	public String getCover() {
		return Cover;
	}
	public SeeOrderExpressListData getDeliverGoods() {
		return DeliverGoods;
	}
	public SeeOrderExpressListData getGoodsReceipt() {
		return GoodsReceipt;
	}
	public String getNum() {
		return Num;
	}
	public SeeOrderExpressListData getTransport() {
		return Transport;
	}
	public String getType() {
		return Type;
	}
	
	public void setCover(String cover) {
		Cover = cover;
	}
	public void setDeliverGoods(SeeOrderExpressListData deliverGoods) {
		DeliverGoods = deliverGoods;
	}
	public void setGoodsReceipt(SeeOrderExpressListData goodsReceipt) {
		GoodsReceipt = goodsReceipt;
	}
	public void setNum(String num) {
		Num = num;
	}
	public void setTransport(SeeOrderExpressListData transport) {
		Transport = transport;
	}
	public void setType(String type) {
		Type = type;
	}
	
	/**
	 * The Status accessors sit apart from the others but work the same way, returning null until a
	 * value is set.
	 */
	public String getStatus() {
		return Status;
	}
	
	public void setStatus(String status) {
		Status = status;
	}
	
	
}
