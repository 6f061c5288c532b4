package wrapper;

import android.os.Binder;
import android.os.IBinder;

// Wraps an object in a Binder so that it can be passed by reference in a transaction within the process.
public final class ObjectWrapperFactory extends Binder implements ObjectWrapper {
    private final Object wrapped;

    private ObjectWrapperFactory(Object wrapped) {
        this.wrapped = wrapped;
        attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
    }

    public static ObjectWrapper wrap(Object object) {
        return new ObjectWrapperFactory(object);
    }

    public static Object unwrap(IBinder binder) {
        return binder instanceof ObjectWrapperFactory ? ((ObjectWrapperFactory) binder).wrapped : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
