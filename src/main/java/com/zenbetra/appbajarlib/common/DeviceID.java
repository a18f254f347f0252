package com.zenbetra.appbajarlib.common;

import android.os.Build;

import java.util.UUID;

public class DeviceID {

    /**
     * An id made from Build fields only, so it needs no permission. Devices of the same model and
     * build give the same id.
     */
    public static String getUniquePsuedoID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return new UUID(device.hashCode(), ("" + Build.FINGERPRINT).hashCode()).toString();
    }
}
