/*
 * Loads a server-side list one page at a time and binds the parsed items into view holders whose
 * layouts are chosen per view type. loadData writes offset and limit into the request parameters,
 * fetchData runs the HTTP call on a single-thread executor and blocks until it returns, and
 * parseResponse turns the JSON into a DataListResults. After each successfully parsed page,
 * parseResponse updates hasMore and advances offset by pageSize. Subclasses supply convert,
 * register layouts with registerLayout, and may override the protected parse hooks to change the
 * list key or total count, or to add leading and trailing items.
 */
package com.android.baseapp.widget;

import com.android.baseapp.JiaHeApp;
import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.android.baseapp.activity.LoginActivity;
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
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LimitOffsetListAdapter<E extends JsonInterface> extends BaseItemAdapter {

    /**
     * Offset of the next page to request. It is reset to 0 on refresh and advanced by pageSize
     * only when a 200 response is fully parsed, so a failed page is requested again at the same
     * offset.
     */
    private int offset;
    private int pageSize = 20;
    /**
     * Maps view types to layout resources; created by the first registerLayout call and null until
     * then.
     */
    private SparseArray<Integer> layoutIds;
    /**
     * Pagination state from the last page, written only when a 200 response is parsed.
     */
    private boolean hasMore;

    private String url;
    private Map<String, String> params;

    /**
     * One thread per adapter, so this adapter's requests run one at a time in submission order.
     */
    @NonNull private Executor executor = Executors.newSingleThreadExecutor();

    public LimitOffsetListAdapter(String url, HashMap<String, String> params, int pageSize) {
        this.url = url;
        this.params = params;
        this.pageSize = pageSize;
    }

    /**
     * Returns null when there is no response, and results holding only errorMsg and statusCode for
     * a non-200 status. Otherwise it returns a list built from leading items (refresh only), the
     * page items and, on the last page, trailing items.
     */
    @Nullable
    private DataListResults<E> parseResponse(@Nullable HttpJSONData response, boolean refresh) {
        DataListResults<E> dataResults = null;

        Logger.logChunked("datalistlayout getResultFromResponse");

        if (response != null) {
            JSONObject object = response.getResult();
            if (response.getStatus() != 200) {
                dataResults = new DataListResults<>();
                dataResults.errorMsg = object.optString("ErrorMsg");
                dataResults.statusCode = response.getStatus();

                // Statuses 551 and 552 clear the stored user, post EmptyMarkerG and open
                // LoginActivity. The host activity stays null when the context is not an Activity.
                if(551 == dataResults.statusCode || 552 == dataResults.statusCode ){
                    UserInfoModel.clearUserInfo();

                    EventBus.getDefault().post(new EmptyMarkerG());

                    Activity hostActivity = null;
                    if(JiaHeApp.instance2.getTopActivity() instanceof Activity){
                        hostActivity = (Activity) JiaHeApp.instance2.getTopActivity();
                    }
                    IntentUtil.redirect(hostActivity, LoginActivity.class, null);

                }
            } else {

                Collection<E> resultList = new ArrayList<>();

                try {
                    // lets the JSONException handler below compile
                    if (false) {
                        throw (JSONException) null;
                    }
                    // Leading items from parseItems are added only on refresh, so they appear once
                    // at the top of the first page.
                    if(refresh){
                        Collection<E> specialItems = parseItems(object);
                        if (specialItems != null) {
                            resultList.addAll(specialItems);
                        }
                    }
                    int totalCount = getTotalCount(object);
                    Collection<E> items = parseListField(object,refresh);
                    if(items != null && items.size() > 0) {
                        resultList.addAll(items);
                    }

                    // Uses 0 on refresh, matching the reset done in loadData; otherwise it uses
                    // the offset sent with this request.
                    int curOffset = getOffset(refresh);
                    dataResults = new DataListResults<E>();

                    // This is the last page when the items requested so far reach the total. With
                    // pageSize 20 and a total of 45: offset 0 gives 20 (more), offset 20 gives 40
                    // (more), and offset 40 gives 60 >= 45, so noMoreItem is set and the extra
                    // items are appended. A missing count reads as 0, which ends paging on the
                    // first page.
                    if(curOffset + pageSize >= totalCount) {
                        hasMore = false;
                        dataResults.noMoreItem = true;

                        Collection<E> extraItems = parseExtraItems(object);
                        if (extraItems != null) {
                            resultList.addAll(extraItems);
                        }

                    } else {
                        hasMore = true;
                    }

                    dataResults.values = resultList;
                    dataResults.count = resultList.size();
                    dataResults.statusCode = 200;

                    Logger.logChunked("datalistlayout getResultFromResponse offset = " + offset);

                    // Advanced only after the result is built, so the next non-refresh load
                    // requests the following page.
                    offset += pageSize;
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
        return dataResults;
    }


    /**
     * Finds the element type E of a concrete adapter subclass by walking up its generic
     * superclasses to the first parameterized one and taking its first type argument,
     * canonicalized through Gson. For class A extends LimitOffsetListAdapter<B> this returns B,
     * and a plain subclass of A is walked one level further. A chain that reaches Object without
     * type arguments throws a RuntimeException.
     */
    public static Type resolveElementType(Class<?> delegatedType) {
        Type superclass = delegatedType.getGenericSuperclass();

        while (superclass instanceof Class) {
            if (superclass == Object.class) {
                throw new RuntimeException(delegatedType.getName() + " extends " + delegatedType.getSuperclass().getName() + ": missing type parameter.");
            }
            superclass = ((Class) superclass).getGenericSuperclass();
        }

        return com.google.gson.internal.$Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }


    private int getOffset(boolean refresh) {
        return refresh ? 0 : offset;
    }

    /**
     * Unboxes the registered layout id. A view type never passed to registerLayout yields null
     * here, and the unboxing throws NullPointerException.
     */
    private int getLayoutResId(int viewType) {
        return layoutIds.get(viewType);
    }

    /**
     * Blocks the calling thread for as long as the HTTP call takes on the executor. Returns null
     * when the wait is interrupted or the call throws.
     */
    private HttpJSONData fetchData(){

        FetchTask ft = new FetchTask(url,params);
        FutureTask<HttpJSONData> task = new FutureTask<>(ft);
        executor.execute(task);

        HttpJSONData result = null;

        try {
            result = task.get();
        } catch (InterruptedException e) {
            Logger.logChunked("LimitOffsetDataListAdapter getResult Interrupted!");
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // Cancelling with interruption stops the task if it is still queued or running after an
        // interrupted wait.
        if(result == null){
            task.cancel(true);
        }

        return result;
    }


    @Override
    protected int getItemViewTypeAt(int position) {
        // Items that are not ListItem get the fixed type -255, which also needs a layout
        // registered for it.
        Object item = dataList.get(position);
        if (item instanceof ListItem) {
            return ((ListItem) item).getItemType();
        }
        return -255;
    }


    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, getLayoutResId(viewType));
    }

    /**
     * Runs one load cycle synchronously: it writes offset and limit, fetches, then parses. params
     * is the map given to the constructor, so the caller's map gains these two keys.
     */
    public DataListResults<E> loadData(boolean refresh) {

        Logger.logChunked("datalistlayout start " );

        if (refresh) {
            offset = 0;
        }
        params.put("offset", String.valueOf(getOffset(refresh)));
        params.put("limit", String.valueOf(pageSize));

        return parseResponse(fetchData(), refresh);
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    @UiThread
    public void onDataLoaded(DataListResults<E> dataResults, boolean refresh) {
    }


    /**
     * Leading items, added only on refresh; null adds nothing.
     */
    @Nullable
    @WorkerThread
    protected Collection<E> parseItems(JSONObject obj) {
        return null;
    }

    /**
     * Trailing items, added only when the last page is detected; null adds nothing.
     */
    @Nullable
    @WorkerThread
    protected Collection<E> parseExtraItems(JSONObject obj) {
        return null;
    }

    /**
     * JSON key whose string value holds the page's item array.
     */
    @WorkerThread
    protected String getListKey() {
        return "List";
    }

    /**
     * Total item count used for the last-page test; optInt gives 0 when the key is absent or not
     * numeric.
     */
    @WorkerThread
    protected int getTotalCount(@NonNull JSONObject object) {
        return object.optInt("Count");
    }

    /**
     * Reads the list key as a string and parses it as a JSON array of E. An absent or empty value
     * returns null, which parseResponse treats as no items.
     */
    @Nullable
    protected Collection<E> parseListField(@NonNull JSONObject object,boolean refresh){
        Collection<E> items = null;
        String listStr = object.optString(getListKey());
        if (!TextUtils.isEmpty(listStr)) {
            items = JsonUtil.jsonArrayStringToList(listStr, resolveElementType(getClass()));
        }
        return items;
    }



    /**
     * A second call for the same view type replaces the earlier layout.
     */
    protected void registerLayout(int viewType, @LayoutRes int layoutId) {
        if (layoutIds == null) {
            layoutIds = new SparseArray<>();
        }
        layoutIds.put(viewType, layoutId);
    }

    protected abstract void convert(BaseViewHolder holder, E item);


    /**
     * Unchecked cast that assumes every bound item is an E.
     */
    @Override
    protected void bindItem(BaseViewHolder holder, Object item) {
        convert(holder,(E)item);
    }

    public boolean hasMore() {
        return hasMore;
    }



    /**
     * Performs one synchronous HTTP request through a new HttpRequestTask with caching enabled.
     * The result passes through the raw Callable to fetchData's FutureTask as an HttpJSONData.
     */
    private static class FetchTask implements Callable {

        private HttpRequestTask client;
        String url;
        Map<String,String> params;

        FetchTask(String url, Map<String,String> params) {
            this.url = url;
            this.params = params;
            client = new HttpRequestTask();
            client.setCacheEnable(true);
        }

        @Nullable
        public HttpJSONData execute() {
            return client.executeSync(this.url, this.params);
        }

        @Override
        @Nullable
        public Object call() {
            return execute();
        }
    }
}
