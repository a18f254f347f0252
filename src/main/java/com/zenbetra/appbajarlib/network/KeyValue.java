package com.zenbetra.appbajarlib.network;

/**
 * A key and its value, for URL parameters, extras and logged properties.
 */
public class KeyValue {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
