package com.android.baseapp.event;

/**
 * Event without data: the name says what happened.
 */
public class ClearCheckedGoodsEvent {
}
