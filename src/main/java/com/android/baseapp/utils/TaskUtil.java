/*
 * Starts AsyncTasks on a chosen executor and records each one under the Activity and the Fragment
 * that launched it, so that stopTask can later cancel every task still reachable for that page.
 * Both registries are weak-keyed maps of lists of weak task references, so this bookkeeping keeps
 * neither pages nor finished tasks alive. startTask registers the task first and then runs it; if
 * starting throws, the task is cancelled and unregistered again. For HttpRequestTasks, the params
 * are recorded, and the page intent's REFERENCE extra is copied into the request map when present.
 */
package com.android.baseapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalvonix.commons.task.WarmUpTask;
import com.zalvonix.commons.task.HttpRequestTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskUtil {

    /**
     * Intent extra key that hookHttpRequestTask copies into HTTP request parameters.
     */
    public static final String REFERENCE = "appqs";

    /**
     * Selects the executor. main_ui runs on AsyncTask's shared pool. other_ui, commit and advice
     * each get their own single thread. background reuses other_ui's thread, so background and
     * other_ui tasks run one at a time in submission order.
     */
    public static  enum Type {
        main_ui(null),
        other_ui(Executors.newSingleThreadExecutor()),
        commit(Executors.newSingleThreadExecutor()),
        background(other_ui.executor),
        advice(Executors.newSingleThreadExecutor());

        private Executor executor;

        Type(Executor executor) {
            this.executor = executor;
        }
    }

    /**
     * Weak keys let an entry vanish once its page is garbage collected. The synchronized wrapper
     * guards single calls, and compound updates below also take a class lock.
     */
    private static final Map<Activity, List<WeakReference<AsyncTask>>> ACTIVITY_TASK_SET = Collections.synchronizedMap(new WeakHashMap<Activity, List<WeakReference<AsyncTask>>>());
    private static final Map<Fragment, List<WeakReference<AsyncTask>>> FRAGMENT_TASK_SET = Collections.synchronizedMap(new WeakHashMap<Fragment, List<WeakReference<AsyncTask>>>());

    private TaskUtil() {

    }


    /**
     * {@link AsyncTask}加入的队列的{@code hashMap}
     *
     * @param hashMap hashMap
     * @param key     页面key
     * @param task    需要添加到队列的{@link AsyncTask}
     * @param <T>     key类型
     */
    private static <T> void addToTaskSet(@NonNull Map<T, List<WeakReference<AsyncTask>>> hashMap, T key, AsyncTask task) {
        List<AsyncTask> newTasks = new ArrayList<>();
        newTasks.add(task);
        addToTaskSet(hashMap, key, newTasks);
    }

    private static <T> void addToTaskSet(@NonNull Map<T, List<WeakReference<AsyncTask>>> hashMap, @Nullable T key, @NonNull Collection<AsyncTask> newTasks) {
        // A null page means the task is not tracked on that side, so callers may pass only an
        // Activity or only a Fragment.
        if (key != null) {
            synchronized (com.zalvonix.commons.util.TaskUtil.class) {
                List<WeakReference<AsyncTask>> taskSet;
                if (!hashMap.containsKey(key)) {
                    taskSet = new ArrayList<>();
                    hashMap.put(key, taskSet);
                } else {
                    taskSet = hashMap.get(key);
                }
                for (AsyncTask task : newTasks) {
                    taskSet.add(new WeakReference<>(task));
                }
            }
        }
    }

    private static void cancelTask(@NonNull AsyncTask task) {
        // Cancels with interruption; an HttpRequestTask also loses its listener, so no result
        // callback reaches the page.
        task.cancel(true);
        if (task instanceof HttpRequestTask) {
            ((HttpRequestTask) task).setHttpRequestListener(null);
        }
    }

    private static <Params> void hookHttpRequestTask(Activity activity, Fragment fragment, HttpRequestTask task, final Params[] params) {
        task.setPreExecuteParams(params);
        // params[1] is taken as the request parameter map; with fewer than two params, nothing is
        // added.
        Map<String, String> requestParams = params != null && params.length > 1 ? (Map<String, String>) params[1] : null;
        if (requestParams != null) {
            Activity usingActivity = activity;
            // With no Activity given, the Fragment's host Activity supplies the intent.
            if (usingActivity == null && fragment != null) {
                usingActivity = fragment.getActivity();
            }
            Intent intent = usingActivity != null ? usingActivity.getIntent() : null;
            if (intent != null && intent.hasExtra(REFERENCE)) {
                requestParams.put(REFERENCE, intent.getStringExtra(REFERENCE));
            }
        }
    }

    private static <T> void removeFromTaskSet(@NonNull Map<T, List<WeakReference<AsyncTask>>> hashMap, T key, AsyncTask task) {
        List<AsyncTask> removedTasks = new ArrayList<>();
        removedTasks.add(task);
        removeFromTaskSet(hashMap, key, removedTasks);
    }

    private static <T> void removeFromTaskSet(@NonNull Map<T, List<WeakReference<AsyncTask>>> hashMap, @Nullable T key, @NonNull Collection<AsyncTask> removedTasks) {
        if (key != null) {
            synchronized (com.zalvonix.commons.util.TaskUtil.class) {
                List<WeakReference<AsyncTask>> taskSet = hashMap.get(key);
                if (taskSet != null) {
                    // The loop walks backwards so that removing by index does not skip entries.
                    // Cleared references are pruned on the way, and a list left empty removes its
                    // key.
                    for (int index = taskSet.size() - 1; index >= 0; --index) {
                        AsyncTask addedTask = taskSet.get(index).get();
                        if (null == addedTask || removedTasks.contains(addedTask)) {
                            taskSet.remove(index);
                        }
                    }
                    if (taskSet.isEmpty()) {
                        hashMap.remove(key);
                    }
                }
            }
        }
    }

    /**
     * <p/>
     * 开始执行{@link AsyncTask}
     * <p/>
     * 在Activity/Fragment中记录 {@link AsyncTask}，以便之后通过stopTask中止{@link AsyncTask}的执行
     *
     * @param activity 页面
     * @param task     {@link AsyncTask}
     * @param params   {@link AsyncTask#doInBackground(Object[])} 所需的参数
     * @param <Params> 类型
     */
    public static <Params, Progress, Result> void startTask(Activity activity, Fragment fragment, AsyncTask<Params, Progress, Result> task, Params... params) {
        // WarmUpTask instances run on the background executor; every other task runs on the shared
        // pool.
        Type type = task instanceof WarmUpTask ? Type.background : Type.main_ui;
        startTask(activity, fragment, type, task, params);
    }

    @SuppressLint("NewApi")
    public static <Params, Progress, Result> void startTask(Activity activity, Fragment fragment, @NonNull Type taskType, AsyncTask<Params, Progress, Result> task, Params... params) {
        // Registration comes before execution, so a task is stoppable from the moment it starts.
        addToTaskSet(ACTIVITY_TASK_SET, activity, task);
        addToTaskSet(FRAGMENT_TASK_SET, fragment, task);
        try {
            if (task instanceof HttpRequestTask) {
                hookHttpRequestTask(activity, fragment, (HttpRequestTask) task, params);
            }
            Executor executor = taskType.executor;
            if (executor == null) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else{
                // Below API 11, the task falls back to execute, which ignores the chosen executor.
                if (Build.VERSION.SDK_INT >= 11) {
                    task.executeOnExecutor(executor, params);
                } else {
                    task.execute(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancelTask(task);
            removeFromTaskSet(ACTIVITY_TASK_SET, activity, task);
            removeFromTaskSet(FRAGMENT_TASK_SET, fragment, task);
        }
    }

    public static void stopTask(Activity activity) {
        stopTaskFrom(ACTIVITY_TASK_SET, activity);
    }

    public static void stopTask(Fragment fragment) {
        stopTaskFrom(FRAGMENT_TASK_SET, fragment);
    }

    /**
     * Cancels every live task recorded for the page, then removes those tasks together with any
     * cleared references; the key goes once its list is empty.
     */
    private static <T> void stopTaskFrom(@NonNull Map<T, List<WeakReference<AsyncTask>>> hashMap, @Nullable T key) {
        if (key != null) {
            synchronized (com.zalvonix.commons.util.TaskUtil.class) {
                List<WeakReference<AsyncTask>> taskSet = hashMap.get(key);
                if (taskSet != null) {
                    List<AsyncTask> runningTasks = new ArrayList<>();
                    for (WeakReference<AsyncTask> taskWeakReference : taskSet) {
                        AsyncTask task = taskWeakReference.get();
                        if (task != null) {
                            cancelTask(task);
                            runningTasks.add(task);
                        }
                    }
                    removeFromTaskSet(hashMap, key, runningTasks);
                }
            }
        }
    }
}
