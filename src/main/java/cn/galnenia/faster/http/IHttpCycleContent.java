/*
 * Extends the library's HTTP cycle context so that implementers also expose their hosting
 * Activity.
 */
package cn.galnenia.faster.http;

import android.app.Activity;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public interface IHttpCycleContent extends HttpCycleContext {

    Activity getActivity();

}
