/*
 * Decodes one SAN item from a stream. It reads a packed first word split into reserved, sync type
 * and content type, then a length-prefixed block holding an optional importance plus the server
 * URI. A byte-prefixed vendor string and a push id follow. All values go into locals first and are
 * copied into a new item only after the last read succeeds, so an IOException returns null rather
 * than a partly filled item.
 */
package com.evtanix.socket;

import java.io.IOException;

public class SANItem
{
    private int reserved;

    private int syncType;

    private int contentType;

    private int importance;// 表示消息的紧急程度，用消息延迟时间表示

    private String serverURI;

    private String vendor;

    /**
     * Kept as a long so the unsigned 32-bit value read into it is not truncated.
     */
    private long pushId;

    public long getPushId()
    {
        return pushId;
    }

    /**
     * Only read creates items.
     */
    private SANItem()
    {
    }

    public int getReserved()
    {
        return reserved;
    }

    public int getSyncType()
    {
        return syncType;
    }

    public int getContentType()
    {
        return contentType;
    }

    public int getImportance()
    {
        return importance;
    }

    public String getServerURI()
    {
        return serverURI;
    }

    public String getVendor()
    {
        return vendor;
    }

    public static SANItem read(HXDataInputStream stream)
    {
        SANItem item = null;
        try
        {
            byte reserved, syncType;
            int contentType;
            int importance = 0; // 此字段为可选
            String serverURI = null;
            String vendor = null;
            long pushId;

            // bit 0-3
            long value = stream.readUnsignedInt();
            reserved = (byte) (value & 0x0000000F);
            // bit 4-7
            syncType = (byte) ((value & 0x000000F0) >> 4);
            // bit 8-31
            contentType = (int) ((value & 0xFFFFFF00L) >> 8);
            // bit 32-47
            int uriLen = stream.readUnsignedShort();
            // The length covers the two importance bytes plus the URI. A value of 10 reads
            // importance and then an 8-byte URI, while 2 reads importance alone. Zero leaves
            // importance at 0 and the URI null.
            if (uriLen > 0)
            {
                // bit 48-63
                importance = stream.readUnsignedShort();
                uriLen -= 2;
                if (uriLen > 0)
                {
                    byte[] bytes = new byte[uriLen];
                    stream.readFully(bytes);
                    serverURI = new String(bytes, "UTF-8");
                }
            }
            // vendor length
            int vendorLen = stream.readUnsignedByte();
            if (vendorLen > 0)
            {
                byte[] bytes = new byte[vendorLen];
                stream.readFully(bytes);
                vendor = new String(bytes, "UTF-8");
            }
            // push id
            pushId = stream.readUnsignedInt();

            item = new SANItem();
            item.reserved = reserved;
            item.contentType = contentType;
            item.syncType = syncType;
            item.importance = importance;
            item.serverURI = serverURI;
            item.vendor = vendor;
            item.pushId = pushId;
        }
        catch (IOException exception)
        {
            item = null;
        }
        return item;
    }
}
