/*
 * Types the response data as one SplashModel; requestSplash in IApplicatiion caches it.
 */
package cn.galnenia.faster.http.model;

import cn.galnenia.faster.model.SplashModel;

public class SplashResponse extends IApiResponse<SplashModel>{
}
