/*
 * An IInterface with no methods of its own; ObjectWrapperFactory implements it to carry an object
 * through a Binder.
 */
package wrapper;

import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
}
