/*
 * Requests a review flow from the Play review API and, when that request succeeds, launches it
 * over the given activity. The outcome and any failure of either step are dropped, so the caller
 * gets no signal either way.
 */
package com.Priririx.CharacterQuiz.activity;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class InAppReview {
    public InAppReview() {

    }

    public void askUserForReview(final Activity context) {
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> {
                    try {
                        if (task.isSuccessful()) {
                            ReviewInfo reviewInfo = task.getResult();
                            Task<Void> flow = manager.launchReviewFlow(context, reviewInfo);
                            flow.addOnCompleteListener(task1 -> {

                            }).addOnFailureListener(e -> {
                                // Log error here if needed
                            });
                        } else {
                            // Any exception in this block, including a failed cast of the task's
                            // exception, ends in the empty catch below.
                            ReviewException reviewException = (ReviewException) task.getException();
                            reviewException.getMessage();
                        }
                    } catch (Exception e) {
                    }
                })
                .addOnFailureListener(e -> {
                    // Log error here if needed
                });
    }
}
