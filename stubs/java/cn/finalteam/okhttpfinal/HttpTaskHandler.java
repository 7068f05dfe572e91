/*
 * Stand-in for okhttpfinal (not served): the calls still running, by the key of the screen that sent
 * them; removeTask cancels them, and a cancelled call reports nothing to its callback.
 */
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HttpTaskHandler {
    private static final HttpTaskHandler INSTANCE = new HttpTaskHandler();

    private final Map<String, List<Call>> tasks = new HashMap<>();

    public static HttpTaskHandler getInstance() {
        return INSTANCE;
    }

    synchronized void addTask(String key, Call call) {
        List<Call> calls = tasks.get(key);
        if (calls == null) {
            calls = new ArrayList<>();
            tasks.put(key, calls);
        }
        calls.add(call);
    }

    synchronized void done(String key, Call call) {
        List<Call> calls = tasks.get(key);
        if (calls != null) {
            calls.remove(call);
        }
    }

    public synchronized void removeTask(String key) {
        List<Call> calls = tasks.remove(key);
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }
}
