/*
 * Narrows the generic data type to a list of NewsModel.
 */
package cn.galnenia.faster.http.model;

import cn.galnenia.faster.model.NewsModel;

import java.util.List;

public class NewsListByTagsIdResponse extends IApiResponse<List<NewsModel>>{

}
