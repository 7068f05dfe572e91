/*
 * After a 2.5 second pause, sends one background request with a 30 second timeout and a retry
 * count of 1, then throws the reply away by closing its stream. The first argument is the url, and
 * a second one, a field map, turns it into a POST. It returns null and makes no callback.
 */
package com.zalvonix.commons.task;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.zalvonix.commons.http.HttpRequest;
import com.zalvonix.commons.http.HttpTraceData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class WarmUpTask extends AsyncTask<Object, Integer, Object> {
  @Nullable
  @Override
  protected Object doInBackground(@Nullable Object... params) {
    if (params != null) {
      try {
        Thread.sleep(2500);
        String url = (String) params[0];
        HttpRequest request = new HttpRequest(url, null, new HttpTraceData());
        request.setTimeout(30000);
        request.setRetryCount(1);
        if (params.length > 1) {
          request.postUrlEncodedOrMultipart((Map<String, String>) params[1], null, null);
        } else {
          request.get();
        }

        InputStream is = request.getResponse().getIs();
        if (is != null) {

          try {
            is.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  protected void onPostExecute(Object o) {
    super.onPostExecute(o);
  }
}
