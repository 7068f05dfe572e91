/*
 * Stand-in for okhttpfinal (not served), handing on to okhttp: GET and form/multipart POST with the
 * configured common fields and headers; the reply (JSON) is read with Gson into the callback's type and
 * reported on the main thread. A JSON date may be epoch milliseconds or Gson's default text.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> {
                String text = json.getAsString();
                try {
                    return new Date(Long.parseLong(text));
                } catch (NumberFormatException e) {
                    try {
                        return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).parse(text);
                    } catch (ParseException pe) {
                        throw new JsonParseException(pe);
                    }
                }
            })
            .create();

    public static void get(String url) {
        get(url, null);
    }

    public static void get(String url, BaseHttpRequestCallback callback) {
        send(new Request.Builder().url(url), null, callback);
    }

    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        OkHttpFinalConfiguration config = OkHttpFinal.getInstance().configuration();
        boolean multipart = false;
        for (Part part : params.parts) {
            multipart |= part.file != null;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Part part : config.commonParams) addPart(builder, part);
            for (Part part : params.parts) addPart(builder, part);
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Part part : config.commonParams) builder.add(part.name, part.value);
            for (Part part : params.parts) builder.add(part.name, part.value);
            body = builder.build();
        }
        send(new Request.Builder().url(url).post(body), params.httpCycleContext, callback);
    }

    private static void addPart(MultipartBody.Builder builder, Part part) {
        if (part.file != null) {
            builder.addFormDataPart(part.name, part.file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), part.file));
        } else {
            builder.addFormDataPart(part.name, part.value);
        }
    }

    private static void send(Request.Builder request, final HttpCycleContext owner, final BaseHttpRequestCallback callback) {
        request.headers(OkHttpFinal.getInstance().configuration().commonHeaders);
        if (callback != null) {
            callback.onStart();
        }
        final Call call = OkHttpFinal.getInstance().client().newCall(request.build());
        final String key = owner == null ? null : owner.getHttpTaskKey();
        if (key != null) {
            HttpTaskHandler.getInstance().addTask(key, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(0, e.toString(), null, null);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    finish(response.code(), response.message(), null, null);
                    return;
                }
                if (callback == null) {
                    finish(0, null, null, null);
                    return;
                }
                try {
                    Type type = callback.replyType();
                    Object reply = type == String.class ? text : GSON.fromJson(text, type);
                    finish(0, null, response.headers(), reply);
                } catch (RuntimeException e) {
                    finish(response.code(), "reply not understood: " + e.getMessage(), null, null);
                }
            }

            private void finish(final int code, final String error, final okhttp3.Headers headers, final Object reply) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Still a task of its screen until the answer is handed over, so that a screen
                        // that ends first cancels it.
                        if (key != null) {
                            HttpTaskHandler.getInstance().done(key, call);
                        }
                        if (callback == null || call.isCanceled()) {
                            return;
                        }
                        if (error != null) {
                            callback.onFailure(code, error);
                        } else {
                            callback.deliver(headers, reply);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
