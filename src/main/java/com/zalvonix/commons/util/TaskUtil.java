/*
 * Starts AsyncTasks on an executor chosen by Type and records each one against the Activity and
 * Fragment that started it, so stopTask can later cancel whatever is still running for that owner.
 * Both registries are weak-keyed synchronized maps whose lists hold weak references, so the
 * registry keeps neither an owner nor a finished task alive, and every list edit takes the
 * TaskUtil class lock. startTask registers the task, adjusts HttpRequestTask parameters and then
 * executes; if starting throws, the task is cancelled and unregistered.
 */
package com.zalvonix.commons.util;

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
     * Name of the Intent extra that hookHttpRequestTask copies into an HttpRequestTask's parameter
     * map.
     */
    public static final String REFERENCE = "appqs";
    /**
     * Weak keys let a destroyed Activity be collected even if stopTask was never called, and its
     * entry then leaves the map.
     */
    private static final Map<Activity, List<WeakReference<AsyncTask>>> ACTIVITY_TASK_SET =
            Collections.synchronizedMap(new WeakHashMap<Activity, List<WeakReference<AsyncTask>>>());
    private static final Map<Fragment, List<WeakReference<AsyncTask>>> FRAGMENT_TASK_SET =
            Collections.synchronizedMap(new WeakHashMap<Fragment, List<WeakReference<AsyncTask>>>());

    private TaskUtil() {
    }

    /**
     * Single-task convenience that wraps the task in a list for the collection overload.
     */
    private static <T> void addToTaskSet(@NonNull Map<T, List<WeakReference<AsyncTask>>> taskSet,
                                         T key, AsyncTask asyncTask) {
        List<AsyncTask> asyncTaskList = new ArrayList<>();
        asyncTaskList.add(asyncTask);
        addToTaskSet(taskSet, key, asyncTaskList);
    }

    private static <T> void addToTaskSet(@NonNull Map<T, List<WeakReference<AsyncTask>>> taskSet,
                                         @Nullable T key, @NonNull Collection<AsyncTask> asyncTaskList) {
        // A null owner is skipped, so startTask accepts a null Activity or a null Fragment.
        if (key == null) {
            return;
        }
        List<WeakReference<AsyncTask>> list;
        // The containsKey, put and get sequence must run under one lock, so that two threads
        // cannot each create a list for the same key and lose entries.
        synchronized (TaskUtil.class) {
            if (!taskSet.containsKey(key)) {
                list = new ArrayList<>();
                taskSet.put(key, list);
            } else {
                list = taskSet.get(key);
            }
            for (AsyncTask task : asyncTaskList) {
                list.add(new WeakReference<>(task));
            }
        }
    }

    private static void cancelTask(@NonNull AsyncTask asyncTask) {
        // Passing true lets a running doInBackground be interrupted; clearing the listener on an
        // HttpRequestTask stops callbacks from reaching an owner that is being torn down.
        asyncTask.cancel(true);
        if (asyncTask instanceof HttpRequestTask) {
            ((HttpRequestTask) asyncTask).setHttpRequestListener(null);
        }
    }

    private static <Params> void hookHttpRequestTask(Activity activity, Fragment fragment,
                                                     HttpRequestTask httpRequestTask, Params[] params) {
        httpRequestTask.setPreExecuteParams(params);
        Map<String, String> apiParam;
        // params[1], when present, is cast to a Map; if it is not one, the cast throws and
        // startTask's catch cancels the task. The map is edited in place, so the caller's map also
        // gains the REFERENCE entry.
        if (params != null && params.length > 1) {
            apiParam = (Map<String, String>) params[1];
        } else {
            apiParam = null;
        }
        if (apiParam != null) {
            // Without an Activity, the Fragment's host Activity supplies the Intent; a Fragment
            // that is not attached returns null, and nothing is added.
            if (activity == null) {
                if (fragment != null) {
                    activity = fragment.getActivity();
                }
            }
            Intent intent = null;
            if (activity != null) {
                intent = activity.getIntent();
            }
            // The value is copied only when the starting Intent carries the REFERENCE extra.
            if (intent != null && intent.hasExtra(REFERENCE)) {
                apiParam.put(REFERENCE, intent.getStringExtra(REFERENCE));
            }
        }
    }

    private static <T> void removeFromTaskSet(@NonNull Map<T, List<WeakReference<AsyncTask>>> taskSet,
                                              T key, AsyncTask asyncTask) {
        List<AsyncTask> asyncTaskList = new ArrayList<>();
        asyncTaskList.add(asyncTask);
        removeFromTaskSet(taskSet, key, asyncTaskList);
    }

    private static <T> void removeFromTaskSet(@NonNull Map<T, List<WeakReference<AsyncTask>>> taskSet,
                                              @Nullable T key, @NonNull Collection<AsyncTask> asyncTaskList) {
        if (key == null) {
            return;
        }
        synchronized (TaskUtil.class) {
            List<WeakReference<AsyncTask>> list = taskSet.get(key);
            if (list != null) {
                // Walks backwards so that removing index i does not shift elements still to be
                // visited; entries whose task was already collected are pruned in the same pass.
                for (int i = list.size() - 1; i >= 0; --i) {
                    AsyncTask task = list.get(i).get();
                    if (task == null || asyncTaskList.contains(task)) {
                        list.remove(i);
                    }
                }
                // Dropping an empty list keeps the map from holding keys whose tasks are all gone.
                if (list.isEmpty()) {
                    taskSet.remove(key);
                }
            }
        }
    }

    public static <Params, Progress, Result> void startTask(Activity activity, Fragment fragment,
                                                            AsyncTask<Params, Progress, Result> asyncTask,
                                                            Params... params) {
        // WarmUpTask instances run on the shared background executor; every other task uses
        // main_ui, which means the default thread pool.
        Type type;
        if (asyncTask instanceof WarmUpTask) {
            type = Type.background;
        } else {
            type = Type.main_ui;
        }
        startTask(activity, fragment, type, asyncTask, params);
    }

    public static <Params, Progress, Result> void startTask(Activity activity, Fragment fragment, @NonNull Type type,
                                                            AsyncTask<Params, Progress, Result> asyncTask,
                                                            Params... params) {
        // Registration comes before execution, and the catch below undoes it if execution throws,
        // for example when the task was already executed.
        addToTaskSet(ACTIVITY_TASK_SET, activity, asyncTask);
        addToTaskSet(FRAGMENT_TASK_SET, fragment, asyncTask);
        try {
            if (asyncTask instanceof HttpRequestTask) {
                hookHttpRequestTask(activity, fragment, (HttpRequestTask) asyncTask, params);
            }
            Executor executor = type.executor;
            // main_ui has no executor and maps to AsyncTask.THREAD_POOL_EXECUTOR.
            if (executor == null) {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                // executeOnExecutor is not available below API 11, so tasks with a typed executor
                // fall back to plain execute there, and the Type's executor is ignored.
                if (Build.VERSION.SDK_INT >= 11) {
                    asyncTask.executeOnExecutor(executor, params);
                } else {
                    asyncTask.execute(params);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            cancelTask(asyncTask);
            removeFromTaskSet(ACTIVITY_TASK_SET, activity, asyncTask);
            removeFromTaskSet(FRAGMENT_TASK_SET, fragment, asyncTask);
        }
    }

    /**
     * Cancels every still-referenced task started with this Activity and removes its entry; the
     * same tasks stay listed under their Fragment until that Fragment is stopped or collected.
     */
    public static void stopTask(Activity activity) {
        stopTaskFrom(ACTIVITY_TASK_SET, activity);
    }

    public static void stopTask(Fragment fragment) {
        stopTaskFrom(FRAGMENT_TASK_SET, fragment);
    }

    private static <T> void stopTaskFrom(@NonNull Map<T, List<WeakReference<AsyncTask>>> taskSet, @Nullable T key) {
        if (key == null) {
            return;
        }
        // The lock is held across cancel and removal; removeFromTaskSet takes the same lock again,
        // which Java allows because monitors are reentrant.
        synchronized (TaskUtil.class) {
            List<WeakReference<AsyncTask>> list = taskSet.get(key);
            if (list != null) {
                // Live tasks are gathered first and removed after the loop, because removing from
                // list while iterating over it would throw ConcurrentModificationException.
                List<AsyncTask> taskList = new ArrayList<>();
                for (WeakReference<AsyncTask> weakReference : list) {
                    AsyncTask task = weakReference.get();
                    if (task != null) {
                        cancelTask(task);
                        taskList.add(task);
                    }
                }
                removeFromTaskSet(taskSet, key, taskList);
            }
        }
    }

    /**
     * Each non-null executor is single-threaded, so tasks of that Type run one at a time in the
     * order they were submitted; commit and advice each have their own thread, while background
     * tasks queue behind other_ui tasks.
     */
    public enum Type {
        main_ui(null),        //(默认)主界面
        other_ui(Executors.newSingleThreadExecutor()),  //非主界面(运行在子线程)
        commit(Executors.newSingleThreadExecutor()),  //提交
        /**
         * other_ui must stay declared before background, so that its executor already exists when
         * this constant is constructed.
         */
        background(other_ui.executor), //后台(与other_ui共用同一单线程池)
        advice(Executors.newSingleThreadExecutor()); // advice 使用独立的单线程池

        private Executor executor;

        Type(Executor executor) {
            this.executor = executor;
        }
    }

}
