/*
 * Callbacks a screen implements to show a topic with its comments, loading state, int-status
 * errors and messages, and like counts.
 */
package com.android.baseapp.payment;

import com.android.baseapp.data.CommentData;
import com.android.baseapp.data.TopicData;

public interface TopicCommentView {

    void showError(final int status);

    void showMessage(final int status, final String message);

    void showLoading();

    void hideLoading();

    void showTopic(final TopicData topic, final boolean needComment);

    void showComment(final CommentData pageOfComment);

    void updateLikeCount(final int newCount);

}
