/*
 * Returns the device's OAID from the MSA SDK on each call and caches the latest answer in a static
 * field.
 */
package com.xg.card;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the device's OAID service for the OAID. Stays "" while the device gives none.
 */
public class OaidHelper {

    private static String oaid = "";

    public static String getOaid() {
        MdidSdkHelper.InitSdk(MainActivity.instance, false, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                if (isSupport && supplier != null) {
                    oaid = supplier.getOAID();
                }
            }
        });
        // This holds a new OAID only if InitSdk answered the listener before returning. Otherwise,
        // or when the device reports no support, it is the value from an earlier call.
        return oaid;
    }
}
