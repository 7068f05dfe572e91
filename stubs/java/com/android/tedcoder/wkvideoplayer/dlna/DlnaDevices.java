/*
 * Stand-in for the tedcoder player's list of DLNA devices found for casting (served by no
 * registry). The DLNAService stand-in finds none, so the list stays empty; a new search clears it.
 */
package com.android.tedcoder.wkvideoplayer.dlna;

import java.util.ArrayList;
import java.util.List;

public class DlnaDevices {
    private static final DlnaDevices INSTANCE = new DlnaDevices();
    private final List<String> devices = new ArrayList<>();

    public static DlnaDevices getInstance() {
        return INSTANCE;
    }

    public void clear() {
        devices.clear();
    }
}
