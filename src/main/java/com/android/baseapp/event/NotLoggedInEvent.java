package com.android.baseapp.event;

/**
 * The cart found no logged-in user; the cart screens show their logged-out state.
 */
public class NotLoggedInEvent {
}
