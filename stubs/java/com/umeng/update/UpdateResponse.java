/*
 * Stand-in for the umeng update SDK (com.umeng.update), which no registry serves: an update check's
 * answer.
 */
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
}
