/*
 * Callbacks reporting an error message, loading start and loading end.
 */
package com.android.baseapp.payment;

public interface ViewCallback {

    void onError(final String message);

    void onLoading();

    void onLoaded();

}
