/*
 * Callbacks a screen implements to show a user's profile, loading, int-status errors and messages,
 * and follow, topic and comment counts.
 */
package com.android.baseapp.payment;

import com.android.baseapp.data.UserInfoData;

public interface UserInfoView {
    void showError(final int status);
    void showMessage(final int status, final String message);
    void showLoading();

    void showUserInfo(final UserInfoData data);
    void updateFollowCount(final int newCount);
    void updateCounts(final int topicCount, final int commentCount);
    void showTabCount(final int topicCount, final int commentCount);
}
