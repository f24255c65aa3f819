/* Plain stand-in for the device's OAID service (the MSA SDK), part of the device: the identifiers it supplies. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
