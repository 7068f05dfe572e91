/*
 * Holds one application-wide EventBus behind a singleton; getBus returns null until initService
 * runs, and each initService call replaces the bus.
 */
package cn.galnenia.faster;

import de.greenrobot.event.EventBus;

public class AppService {

    private static final AppService INSTANCES = new AppService();
    private static EventBus sBus;

    public void initService() {
        sBus = new EventBus();
    }

    public static AppService getInstance() {
        return INSTANCES;
    }

    public EventBus getBus() {
        return sBus;
    }
}
