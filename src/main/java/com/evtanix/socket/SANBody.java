/*
 * Decodes a body from a stream: a header byte split into two nibbles, then as many items as the
 * high nibble counts, each read by SANItem and kept in order for indexed lookup; any exception
 * yields null.
 */
package com.evtanix.socket;

import java.util.Vector;

public class SANBody
{
    protected int reserved;

    /**
     * 同步个数
     */
    protected int syncNum;

    /** SANItem */
    protected Vector itemList;

    private SANBody()
    {
    }

    public int getReserved()
    {
        return reserved;
    }

    public int getSyncNum()
    {
        return syncNum;
    }

    public SANItem getItemAt(int index)
    {
        // Returns null when no list exists (syncNum 0) or the index is out of range.
        if (itemList != null && index >= 0 && index < itemList.size())
        {
            return (SANItem) itemList.elementAt(index);
        }
        return null;
    }

    protected static SANBody read(HXDataInputStream stream)
    {
        SANBody instance = null;
        try
        {
            Vector itemList = null;
            // bit 0-3
            int value = stream.readUnsignedByte();
            // Example: header byte 0x35 gives reserved 5 and syncNum 3, so three items follow;
            // syncNum always falls in 0 to 15.
            byte reserved = (byte) (value & 0x0000000F);
            // bit 4-7
            byte syncNum = (byte) ((value & 0x000000F0) >> 4);
            if (syncNum > 0)
            {
                itemList = new Vector(syncNum);
                for (int i = 0; i < syncNum; i++)
                {
                    SANItem item = SANItem.read(stream);
                    // Null items are skipped, so the list can hold fewer than syncNum entries.
                    if (item != null)
                    {
                        itemList.addElement(item);
                    }
                }
            }
            instance = new SANBody();
            instance.reserved = reserved;
            instance.syncNum = syncNum;
            instance.itemList = itemList;
        }
        catch (Exception e)
        {
            instance = null;
        }

        return instance;
    }

}
