/*
 * Stand-in for okhttpfinal (cn.finalteam.okhttpfinal), which no registry serves: the owner of a request's
 * tasks; HttpTaskHandler cancels what is still running under its key.
 */
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
