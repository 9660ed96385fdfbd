/*
 * Stand-in for the Play billing service, which is not served here. The billing library binds to it;
 * here the service is never there, so the library never gets it and answers unpaid.
 */
package com.android.vending.billing;

import android.os.IBinder;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {

    abstract class Stub {
        /** No billing service stands behind any binder here. */
        public static IInAppBillingService asInterface(IBinder binder) {
            return null;
        }
    }
}
