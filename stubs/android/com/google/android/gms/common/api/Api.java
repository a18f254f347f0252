/*
 * Stand-in for Google Play services' common library: Api, the name of a service a
 * GoogleApiClient is built to use.
 */
package com.google.android.gms.common.api;

public class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
