/*
 * Holds fixed string keys as public static constants. The class has no methods or state, so
 * callers pass or compare these exact values; CORONA_MAP_WEBVIEW and SDG_GOAL drop their
 * underscores in the value.
 */
package com.zenbetra.phpmap.Constants;

public class Constant {

    public static final String SHARE_WITH = "SHARE_WITH";
    public static final String SAVED_REPORT = "SAVED_REPORT";
    public static final String SENT_REPORT = "SENT_REPORT";
    public static final String CORONA_MAP_WEBVIEW = "CORONAMAPWEBVIEW";
    public static final String SDG_GOAL ="SDGGOAL";
    public static final String ACKNOWLEDGEMENT ="ACKNOWLEDGEMENT";
    public static final String PERFORMANCE ="PERFORMANCE";
    public static final String AWARENESS ="AWARENESS";

}
