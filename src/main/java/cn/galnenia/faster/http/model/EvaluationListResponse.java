/*
 * Sets the generic data type to a list of EvaluationModel, so the response's data comes typed.
 */
package cn.galnenia.faster.http.model;

import cn.galnenia.faster.model.EvaluationModel;

import java.util.List;

public class EvaluationListResponse extends IApiResponse<List<EvaluationModel>>{

}
