package com.galtenor.kxqp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binding SmtServServiceYH keeps to the counter service (SmtCntService): only held to keep
 * that service running; no call goes through it.
 */
public interface ISmtCntComp extends IInterface {
    String DESCRIPTOR = "com.galtenor.kxqp.ISmtCntComp";

    abstract class CntCompStub extends Binder implements ISmtCntComp {
        public CntCompStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The service's own object when it runs in this process, else a handle on its binder. */
        public static ISmtCntComp asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISmtCntComp) {
                return (ISmtCntComp) local;
            }
            return () -> binder;
        }
    }
}
