/*
 * Gives IApiResponse a concrete type argument, a list of FavoriteModel, for its data field.
 */
package cn.galnenia.faster.http.model;

import cn.galnenia.faster.model.FavoriteModel;

import java.util.List;

public class FavoriteListResponse extends IApiResponse<List<FavoriteModel>> {

}
