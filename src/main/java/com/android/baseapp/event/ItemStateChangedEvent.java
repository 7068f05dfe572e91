package com.android.baseapp.event;

/**
 * A row of Mine changed; its list redraws.
 */
public class ItemStateChangedEvent {
}
