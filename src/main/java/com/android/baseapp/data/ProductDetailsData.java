/*
 * Gathers everything a product detail screen reads into one object: header, introduction,
 * parameters, images, buy links, comments, recommended articles and goods, view tags and share
 * info. Each section is its own data class, and any section that was never set is null. The
 * getters only hand back the stored references.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class ProductDetailsData implements JsonInterface {
	private ProductHeadData Head;
	private IntroductionData Introduction;
	/**
	 * Params uses the same IntroductionData type as Introduction, so both sections have the same
	 * shape.
	 */
	private IntroductionData Params;
	private ShowImgUrlItmeData ShowImgUrl;
	private BuyUrlData BuyUrl;
	private ProductCommentData Comment;
	private RecommendArticleData RecommendArticleList;
	private RecommendShopGoods RecommendShopGoodsList;
	private ViewTagData ViewTag;
	private ShareBean Share;
	
	public BuyUrlData getBuyUrl() {
		return BuyUrl;
	}
	public ProductCommentData getComment() {
		return Comment;
	}
	public ProductHeadData getHead() {
		return Head;
	}
	/**
	 * The accessors are named IntroductionData while the field is named Introduction; a rename
	 * must cover both.
	 */
	public IntroductionData getIntroductionData() {
		return Introduction;
	}
	public IntroductionData getParams() {
		return Params;
	}
	public RecommendArticleData getRecommendArticleList() {
		return RecommendArticleList;
	}
	public RecommendShopGoods getRecommendShopGoodsList() {
		return RecommendShopGoodsList;
	}
	public ShowImgUrlItmeData getShowImgUrl() {
		return ShowImgUrl;
	}
	public ViewTagData getViewTag() {
		return ViewTag;
	}
	public void setBuyUrl(BuyUrlData buyUrl) {
		BuyUrl = buyUrl;
	}
	public void setComment(ProductCommentData comment) {
		Comment = comment;
	}
	public void setHead(ProductHeadData head) {
		Head = head;
	}
	public void setIntroductionData(IntroductionData introductionData) {
		Introduction = introductionData;
	}
	public void setParams(IntroductionData params) {
		Params = params;
	}
	public void setRecommendArticleList(RecommendArticleData recommendArticleList) {
		RecommendArticleList = recommendArticleList;
	}
	public void setRecommendShopGoodsList(RecommendShopGoods recommendShopGoodsList) {
		RecommendShopGoodsList = recommendShopGoodsList;
	}
	public void setShowImgUrl(ShowImgUrlItmeData showImgUrl) {
		ShowImgUrl = showImgUrl;
	}
	public void setViewTag(ViewTagData viewTag) {
		ViewTag = viewTag;
	}
	/**
	 * The Share accessors come after the others but follow the same plain get and set pattern.
	 */
	public ShareBean getShare() {
		return Share;
	}
	public void setShare(ShareBean share) {
		Share = share;
	}
	
}
