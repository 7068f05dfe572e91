/*
 * Types the data field as a list of NewsCommentModel through the generic argument.
 */
package cn.galnenia.faster.http.model;

import cn.galnenia.faster.model.NewsCommentModel;

import java.util.List;

public class NewsCommentListResponse extends IApiResponse<List<NewsCommentModel>>{

}
