/* Plain stand-in for the device's OAID service (the MSA SDK), part of the device: its answer to InitSdk. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
