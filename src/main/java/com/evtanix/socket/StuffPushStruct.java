/*
 * Result of a CTP push parse: the command as state, its version, and the SAN messages found, read
 * back by index.
 */
package com.evtanix.socket;

import java.util.Vector;

public class StuffPushStruct extends StuffBaseStruct
{

    // ctp状态
    protected int state;

    /**
     * syn version control
     */
    protected int version;

    protected Vector sanList;

    public int getState()
    {
        return state;
    }

    public int getVersion()
    {
        return version;
    }

    public int getSanCount()
    {
        // A null list counts as empty, as when the frame was not a sync or carried no parameters.
        return sanList != null ? sanList.size() : 0;
    }

    public SANMessage getSanAt(int index)
    {
        // An out-of-range index gives null instead of throwing.
        if (index >= 0 && index < getSanCount())
        {
            return (SANMessage) sanList.elementAt(index);
        }
        return null;
    }

}
