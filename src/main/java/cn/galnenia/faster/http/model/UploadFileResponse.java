/*
 * Uses a list of strings as the generic data type, so the data comes back as that list.
 */
package cn.galnenia.faster.http.model;

import java.util.List;

public class UploadFileResponse extends IApiResponse<List<String>>{

}
