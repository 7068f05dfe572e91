/*
 * Fixes the IApiResponse data type to a list of evaluation comments, so getData returns that list.
 */
package cn.galnenia.faster.http.model;

import cn.galnenia.faster.model.EvaluationCommentModel;

import java.util.List;

public class EvaluationCommentListResponse extends IApiResponse<List<EvaluationCommentModel>> {
}
