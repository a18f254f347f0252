/*
 * Builds request addresses for the API by appending an action path, and sometimes a user id, to
 * BaseURL.HTTP. BaseURL.HTTP is read on each call, so a later BaseURL.setHTTP changes every
 * address built after it. All builders except getVerifyExistAccount pass an empty vector to the
 * shared helper, so they get the bare path with no query string. The last two methods return fixed
 * addresses that do not depend on BaseURL.HTTP.
 */
package com.zenbetra.phpmap.Utils;

import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.network.UrlUtils;

import java.util.Vector;

public class AllURL {
    /**
     * Returns base plus action alone when paramV is null or empty. Otherwise it joins each pair as
     * trimmed key=value followed by "&", drops the final "&", and passes the whole joined string
     * through UrlUtils.encode after the "?". For [("mobile_number", " 555 ")] the string is
     * "mobile_number=555", which is appended as encoded text after "verify-exist-phone?". A null
     * key or value throws NullPointerException at trim.
     */
    private static String getcommonURLWithParamAndAction(String action, Vector<KeyValue> paramV){
        if(paramV==null||paramV.size()==0)
            return BaseURL.HTTP+action;
        String params="";
        for(KeyValue itm:paramV){
            params+=itm.getKey().trim()+"="+itm.getValue().trim()+"&";
        }
        // Every pair adds a trailing "&", so "a=1&b=2&" becomes "a=1&b=2" here.
        if(params.endsWith("&"))
            params=params.subSequence(0, params.length()-1).toString();
        return BaseURL.HTTP+action+"?"+ UrlUtils.encode(params);
    }
    /**
     * This is the only builder that sends a query parameter; the phone goes out as mobile_number.
     */
    public static String getVerifyExistAccount(String phone){
        Vector<KeyValue> kvv = new Vector<>();
        kvv.addElement(new KeyValue("mobile_number", phone));
        return getcommonURLWithParamAndAction("verify-exist-phone",kvv);
    }
    /**
     * user_id is joined into the path as given, not encoded, so "42" gives "getMyReports/42".
     */
    public static String getSentItemsList(String user_id){
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getMyReports/" + user_id,kvv);
    }
    public static String getAllAgents(String user_id){
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getUsers",kvv);
    }
    public static String getAllOrg(){
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getOrganizationList",kvv);
    }
    public static String updateLocByUserId(String user_id){
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("updateLocByID",kvv);
    }
    public static String getNearByAPI(String user_id){
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getAllReports/" + user_id,kvv);
    }
    public static String getAboutUS(){
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getContact",kvv);
    }
    public static String getNeedHelp(){
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getHelp",kvv);
    }
    public static String getHowToUse(){
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getHowToUse",kvv);
    }
    public static String getTOS(){
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getPrivacyAndPolicy",kvv);
    }
    public static String getReward(String user_id){
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getReward/" + user_id,kvv);
    }
    public static String getLoginUrl() {
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("signIn",kvv);
    }
    public static String getRegisterURL() {
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("postUserEntry",kvv);
    }
    public static String resetPassword() {
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("resetPassword",kvv);
    }
    public static String updateProfileURL() {
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("postUserUpdate",kvv);
    }
    public static String postFeedbackEntry() {
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("postFeedbackEntry",kvv);
    }
    public static String getAwarenessList() {
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getAwarenessList",kvv);
    }
    public static String getSDGList() {
        Vector<KeyValue> kvv = new Vector<>();
        return getcommonURLWithParamAndAction("getSdgGoalList",kvv);
    }
    /**
     * This address is fixed, so BaseURL.setHTTP does not affect it.
     */
    public static String getAcknoledgement() {
        return "https://app.example/acknowledgement";
    }
    public static String getCoronaMapUrl() {
        return "https://www.bing.com/covid";
    }
}
