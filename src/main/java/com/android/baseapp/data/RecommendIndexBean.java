/*
 * Home page payload of banners, cover images, an article list, user info and a status, all held in
 * public fields with no accessors.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 首页分类
 */
public class RecommendIndexBean implements JsonInterface {

	public List<Banner> Banner;

	public List<Cover> Cover;

	public List<ArticleList> List ;

	public UserInfo UserInfo ;

	public String Status;

	/**
	 * The nested types are inner classes, not static ones, so creating one in code needs an
	 * enclosing instance, as in bean.new Banner().
	 */
	public class Banner implements JsonInterface {
		public String Img;
		public String Title;
		public String Url;
	}

	public class Cover implements JsonInterface {
		public String Img;
	}

	public class ArticleList implements JsonInterface {
		public String ArticleId;
		public String Mode;
		public String Title;
		public String UserId;
		public String ViewCount;
	}

	public class UserInfo implements JsonInterface {
		public String Avatar;
		public String UserId;
		public String UserName;
	}
}
