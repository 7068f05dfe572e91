package com.android.baseapp.event;

/**
 * Empty marker class.<br>
 * <br>
 */
public class EmptyMarkerH {
}
