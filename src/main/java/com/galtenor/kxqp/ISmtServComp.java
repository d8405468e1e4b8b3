package com.galtenor.kxqp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * What SmtServServiceYH offers the app's processes that bind it: nothing but a keep-alive call
 * (binding keeps the service, and so the process, alive).
 */
public interface ISmtServComp extends IInterface {
    String DESCRIPTOR = "com.galtenor.kxqp.ISmtServComp";

    void empty();

    abstract class ServCompStub extends Binder implements ISmtServComp {
        public ServCompStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
