package com.android.baseapp.event;

/**
 * The user's info changed; Mine reloads it when logged in.
 */
public class UserInfoRefreshEvent {
}
