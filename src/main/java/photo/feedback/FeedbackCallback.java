/*
 * Declares a single callback method with no arguments and no result, for feedback actions.
 */
package photo.feedback;

public interface FeedbackCallback {
    void onFeedbackAction();
}
