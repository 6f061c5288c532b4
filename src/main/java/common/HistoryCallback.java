package common;

/**
 * The answer of an account or history request: the reply, or a message to show.
 * {@link utils.ResponseCallback} is the same callback as the screens write it.
 */
public interface HistoryCallback {
    void onSuccess(Object responseData);

    void onFailure(String errorMsg);
}
