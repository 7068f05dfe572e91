/*
 * Pages JSON list data from a GET endpoint into an item adapter, one page of pageSize items per
 * call. loadData writes the current offset into the params map, rebuilds the URL, runs the request
 * on a single background executor while blocking the caller, and hands the response to
 * parseResult. parseResult builds a DataListResults, sets noMoreItem and advances offset.
 * Subclasses fix the entity type through their generic argument, supply bindItem and register
 * layouts with setLayoutRes before holders are created. The parse hooks let them add leading, main
 * and trailing items.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.EmptyMarkerG;
import com.android.baseapp.library.BaseItemAdapter;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.library.ListItem;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonInterface;
import com.zalvonix.commons.util.JsonUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LimitOffsetDataListAdapter<E extends JsonInterface> extends
        BaseItemAdapter {

    //接口的基础url
    private String baseUrl;
    /**
     * Items requested per page, set to 20 by the constructor; it also decides when the end of the
     * list is reached and how far offset advances.
     */
    private int pageSize;
    /**
     * Offset of the next page to request. It is reset to 0 on refresh and advanced by pageSize
     * only after a 200 response is parsed, so a load that returns null or an error status leaves
     * it unchanged.
     */
    private int offset;
    private HashMap<String, String> params;
    /**
     * Set by parseResult after each successful page and read through isNoMoreItem.
     */
    private boolean noMoreItem;
    /**
     * Maps a view type to its layout resource; created lazily by setLayoutRes.
     */
    private SparseArray<Integer> layoutResIds;
    private String requestUrl;
    /**
     * A single thread, so requests issued by this adapter run one after another.
     */
    @NonNull
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * The caller's map is kept by reference, not copied, and loadData later writes the "offset"
     * key into it, so it must be non-null.
     */
    public LimitOffsetDataListAdapter(String url, HashMap<String, String> parms) {
        this.params = parms;
        this.baseUrl = url;
        this.pageSize = 20;
        requestUrl = buildUrl(baseUrl, params);
    }

    private String buildUrl(String baseUrl, HashMap<String, String> params) {
        return JiaHeApp.buildUrl(AppConfig.HttpType.GET, baseUrl, params);
    }

    @Override
    protected int getItemViewTypeAt(int position) {
        Object e = dataList.get(position);
        // Every entry that is not a ListItem gets view type -255, so a layout must be registered
        // for that type if such entries can appear.
        return e instanceof ListItem ? ((ListItem)e).getItemType() : -255;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // getLayoutRes unboxes the SparseArray value, so every view type that can appear must
        // first be registered with setLayoutRes, or this throws.
        return createHolder(parent, getLayoutRes(viewType));
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object e) {
        // Unchecked cast that assumes every dataList entry is an E.
        bindItem(holder, (E) e);
    }

    protected abstract void bindItem(BaseViewHolder holder, E entity);

    /**
     * Blocks the calling thread until the request finishes, so it must be called off the UI
     * thread. It returns null when the request failed or was interrupted, an error result for a
     * non-200 status, and otherwise the parsed page.
     */
    public DataListResults loadData(boolean isRefresh) {
        Logger.logChunked("datalistlayout start ");

        if (isRefresh) {
            offset = 0;
        }

        // This local hides the field: on refresh it is 0, otherwise it is the field's value, e.g.
        // 40 when the third page is requested.
        int offset = getOffset(isRefresh);
        params.put("offset", String.valueOf(offset));

        requestUrl = buildUrl(baseUrl, params);
        HttpJSONData result = fetchData();
        return parseResult(result, isRefresh);
    }

    private int getOffset(boolean isRefresh) {
        return isRefresh ? 0 : offset;
    }

    /**
     * Returns null when there is no response. A non-200 status gives a result holding only
     * ErrorMsg and the status code. For 551 or 552 it also clears the stored user, posts
     * EmptyMarkerG and redirects to the login screen.
     */
    @Nullable
    private DataListResults<E> parseResult(@Nullable HttpJSONData dataRespones, boolean
            isRefresh) {
        DataListResults<E> dataListResults = null;

        if (dataRespones != null) {
            JSONObject jObj = dataRespones.getResult();

            if (dataRespones.getStatus() != 200) {
                dataListResults = new DataListResults<>();
                dataListResults.errorMsg = jObj.optString("ErrorMsg");
                dataListResults.statusCode = dataRespones.getStatus();
                if (dataListResults.statusCode == 551 || dataListResults
                        .statusCode == 552) {
                    //清除本地用户信息并跳转到登录页
                    UserInfoModel.clearUserInfo();
                    EventBus.getDefault().post(new
                            EmptyMarkerG());

                    Context ctx = JiaHeApp.instance2.getTopActivity();
                    // The top context may not be an Activity; in that case null is passed to the
                    // redirect.
                    Activity activity = ctx instanceof Activity ?
                            (Activity) ctx : null;

                    IntentUtil.redirect(activity, LoginActivity.class, null);
                }
                return dataListResults;
            }
            Collection<E> items = new ArrayList<>();
            try {
                // keeps the JSONException handler valid for the compiler
                if (false) {
                    throw (JSONException) null;
                }
                // Extra items are added only on a refresh, and they come before the page items.
                if (isRefresh) {
                    Collection<E> extraItems = parseExtraItems(jObj);
                    if (extraItems != null) {
                        items.addAll(extraItems);
                    }
                }
                int totalCount = parseTotalCount(jObj);

                Collection<E> entities = parseItems(jObj, isRefresh);
                if (entities != null && entities.size() > 0) {
                    items.addAll(entities);
                }

                int offset = getOffset(isRefresh);

                dataListResults = new DataListResults<>();
                // Example: offset 40, pageSize 20 and Count 55 give 60 >= 55, so this is the last
                // page and footer items are appended; with Count 61, more pages remain. A missing
                // Count reads as 0, which ends the list on any page.
                if (offset + pageSize >= totalCount) {
                    noMoreItem = true;
                    dataListResults.noMoreItem = true;
                    Collection<E> footerItems = parseFooterItems(jObj);
                    if (footerItems != null) {
                        items.addAll(footerItems);
                    }
                } else {
                    noMoreItem = false;
                }
                dataListResults.values = items;
                dataListResults.count = items.size();
                dataListResults.statusCode = 200;

                Logger.logChunked("datalistlayout getResultFromResponse offset = " + this.offset);
                // Advances only after the result is built; after a refresh this makes it 20, the
                // offset of the second page.
                this.offset += pageSize;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return dataListResults;
    }

    @UiThread
    public void onDataLoaded(DataListResults<E> lists, boolean isRefresh) {
    }

    public boolean isNoMoreItem() {
        return noMoreItem;
    }

    /**
     * Waits for the executor's task to finish. Interruption or a failure inside the request is
     * logged, the task is cancelled and null is returned, which parseResult turns into a null
     * result.
     */
    private HttpJSONData fetchData() {
        FutureTask<HttpJSONData> task;
        FetchTask fetchTask = new FetchTask(requestUrl);
        task = new FutureTask<>(fetchTask);
        executor.execute(task);

        try {
            return task.get();
        } catch (InterruptedException e) {
            Logger.logChunked("LimitOffsetDataListAdapter getResult Interrupted!");
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        task.cancel(true);
        return null;
    }

    @WorkerThread
    protected int parseTotalCount(@NonNull JSONObject jObj) {
        // optInt returns 0 when the key is missing or not numeric.
        return jObj.optInt("Count");
    }

    @Nullable
    @WorkerThread
    protected Collection<E> parseExtraItems(JSONObject jObj) {
        return null;
    }

    @WorkerThread
    protected String getListKey() {
        return "List";
    }

    @Nullable
    protected Collection<E> parseItems(@NonNull JSONObject jObj, boolean isRefresh) {
        String arrStr = jObj.optString(getListKey());
        // A missing or empty list field gives null rather than an empty collection. Otherwise the
        // JSON array string is converted to entities of the adapter's generic type.
        return TextUtils.isEmpty(arrStr) ? null : JsonUtil.jsonArrayStringToList(arrStr,
                getEntityType(this.getClass()));
    }

    @Nullable
    @WorkerThread
    protected Collection<E> parseFooterItems(JSONObject jObj) {
        return null;
    }

    private int getLayoutRes(int viewType) {
        // layoutResIds stays null until setLayoutRes has been called at least once.
        return layoutResIds.get(viewType);
    }

    protected void setLayoutRes(int type, @LayoutRes int layoutRes) {
        if (layoutResIds == null) {
            layoutResIds = new SparseArray<>();
        }
        layoutResIds.put(type, layoutRes);
    }

    /**
     * Walks up the superclass chain to the nearest parameterized superclass and returns its first
     * type argument. For example, class A extends LimitOffsetDataListAdapter<Foo> gives Foo.
     * Reaching Object without finding a type argument throws.
     */
    public static Type getEntityType(Class<?> adapterClass) {
        Type superclass = adapterClass.getGenericSuperclass();
        while (superclass instanceof Class) {
            if (superclass == Object.class) {
                throw new RuntimeException(adapterClass.getName() + " extends " +
                        adapterClass.getSuperclass().getName() + ": missing type " +
                        "parameter.");
            }
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        Type componentType = ((ParameterizedType) superclass).getActualTypeArguments
                ()[0];
        return com.google.gson.internal.$Gson$Types.canonicalize(componentType);
    }

    /**
     * Raw Callable: call returns Object, which the FutureTask<HttpJSONData> in fetchData treats as
     * HttpJSONData.
     */
    private static class FetchTask implements Callable {
        private HttpRequestTask client;
        String url;

        FetchTask(String url) {
            this.url = url;
            client = new HttpRequestTask();
            // Each fetch uses a fresh client with caching enabled.
            client.setCacheEnable(true);
        }

        @Nullable
        public HttpJSONData fetchSync() {
            return client.executeSync(url);
        }

        @Override
        @Nullable
        public Object call() {
            return fetchSync();
        }
    }
}
