package com.zenbetra.phpmap.model;

/**
 * Awareness response. A status of "0" means no data, with the reason in message.
 */
public class AllAwareness {
    private String status = "",message = "";
    private AwarenessData data = new AwarenessData();
    public String getStatus() {
        return status;
    }
    public String getMessage() {
        return message;
    }
    public AwarenessData getData() {
        return data;
    }
}
