package utils;

import common.HistoryCallback;

/** {@link HistoryCallback} with its failure method under the name the screens implement. */
public interface ResponseCallback extends HistoryCallback {
    void onError(String errorMsg);

    @Override
    default void onFailure(String errorMsg) {
        onError(errorMsg);
    }
}
