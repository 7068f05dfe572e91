/*
 * The generic argument here is String, so the data comes back as a single string value.
 */
package cn.galnenia.faster.http.model;

public class StringResponse extends IApiResponse<String> {
}
