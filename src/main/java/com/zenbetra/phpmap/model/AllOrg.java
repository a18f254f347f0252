package com.zenbetra.phpmap.model;

/**
 * The organization list response: {"orgList":{"organization":[...]}}.
 */
public class AllOrg {
    private OrgList orgList = new OrgList();

    public OrgList getOrgList() {
        return orgList;
    }
}
