package livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * A true/false state, such as whether a request is in progress.
 */
public class BooleanLiveData extends MutableLiveData<Boolean> {
}
