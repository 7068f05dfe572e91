/*
 * Stand-in for the umeng update SDK (not served): hears an update check's status and answer.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
