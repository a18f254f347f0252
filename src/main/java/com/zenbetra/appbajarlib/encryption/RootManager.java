/*
 * Reports whether the device looks rooted by checking a fixed list of system and data directories
 * for a file named su. isRooted delegates to findBinary, which returns true at the first directory
 * where that file exists and false when none has it.
 */
package com.zenbetra.appbajarlib.encryption;

import java.io.File;

public class RootManager {

    public static boolean isRooted(){
        return findBinary("su");
    }
    public static boolean findBinary(String binaryName){
        boolean found = false;
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
        for(int i=0;i<places.length;i++) {
            String where = places[i];
            if ( new File( where + binaryName ).exists() ) {
                found = true;
                break;
            }
        }
        return found;
    }
}
