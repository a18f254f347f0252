/*
 * Holds two lists of Awareness items, awareness and sdggoal. The constructor starts both empty, so
 * the getters return non-null lists unless a setter or direct assignment puts null in.
 */
package com.zenbetra.phpmap.model;

import java.util.ArrayList;

public class AwarenessData {

    public AwarenessData() {
        awareness = new ArrayList<>();
        sdggoal = new ArrayList<>();
    }
    /**
     * Public as well as exposed through accessors, so callers can replace either list directly.
     */
    public ArrayList<Awareness> awareness;
    public ArrayList<Awareness> sdggoal;
    public ArrayList<Awareness> getAwarenessList() {
        return awareness;
    }

    public void setAwareness(ArrayList<Awareness> awareness) {
        this.awareness = awareness;
    }

    public ArrayList<Awareness> getSdggoal() {
        return sdggoal;
    }

    public void setSdggoal(ArrayList<Awareness> sdggoal) {
        this.sdggoal = sdggoal;
    }

}
