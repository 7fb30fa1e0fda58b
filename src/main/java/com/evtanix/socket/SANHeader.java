/*
 * Decodes the header of a SAN message from a stream. Two unsigned ints are read and split by masks
 * and shifts into version, UI mode, initiator, receive time, a reserved byte, a session id and an
 * identifier length. That many further bytes become the server identifier. The stream is left at
 * the byte after the header, where SANMessage reads the body next. Any IOException yields null
 * instead of a partial header.
 */
package com.evtanix.socket;

import java.io.IOException;

public class SANHeader {
    /**
     * UI interaction mode */
    public final static int NOT_SPECIFIED = 0;
    public final static int BACKGROUND = 1;
    public final static int INFORMATIVE = 2;
    public final static int USER_INTERACTION = 3;

    /**
     * The caller of push */
    public final static int USER = 0;
    public final static int SERVER = 1;

    /**
     * syn version control
     */
    protected int version;

    /**
     * Interactive type */
    protected int uiMode;

    /**
     * Sync caller */
    protected int initiator;

    /**
     * Server receiving time */
    protected int receiveTime;

    /**
     * Retain fields */
    protected int reserved;

    /**
     * not zero when asking for data*/
    protected int sessionId;

    protected String serverIdentifer;

    /**
     * Instances come only from read, so every field is filled from the stream.
     */
    private SANHeader()
    {
    }

    public int getVersion()
    {
        return version;
    }

    public int getUiMode()
    {
        return uiMode;
    }

    public int getInitiator()
    {
        return initiator;
    }

    public int getReceiveTime()
    {
        return receiveTime;
    }

    public int getReserved()
    {
        return reserved;
    }

    public int getSessionId()
    {
        return sessionId;
    }

    public String getServerIdentifer()
    {
        return serverIdentifer;
    }

    protected static SANHeader read(HXDataInputStream stream)
    {
        SANHeader instance = null;

        try
        {
            // bit 0-9
            long value = (long) stream.readUnsignedInt();
            // For a first word of 0x2C05: version = 0x2C05 & 0x3FF = 5, UI mode = (0x2C05 & 0xC00)
            // >> 10 = 3, initiator = 0, and receive time = 0x2000 >> 13 = 1.
            short version = (short) (value & 0x03FF);
            // bit 10-11
            byte uiMode = (byte) ((value & 0x0C00) >> 10);
            // bit 12
            byte initiator = (byte) ((value & 0x1000) >> 12);
            // bit 13-31
            int receiveTime = (int) ((value & 0xFFFFE000) >> 13);

            // bit 32-39
            value = stream.readUnsignedInt();
            short reserved = (short) (value & 0xFF);
            // bit 40-55
            int sessionId = (int) ((value & 0x00FFFF00) >> 8);
            // bit 56-63 idLength
            int length = (int) ((value & 0xFF000000) >> 24);
            // Stays null when the length is zero. Otherwise the bytes are decoded with the
            // platform default charset, unlike SANItem, which uses UTF-8.
            String serverIdentifer = null;
            if (length > 0)
            {
                byte[] bytes = new byte[length];
                stream.readFully(bytes);
                serverIdentifer = new String(bytes);
            }

            // Built only after every read has succeeded, so a failure never leaves a half-filled
            // header.
            instance = new SANHeader();
            instance.version = version;
            instance.uiMode = uiMode;
            instance.initiator = initiator;
            instance.receiveTime = receiveTime;
            instance.reserved = reserved;
            instance.sessionId = sessionId;
            instance.serverIdentifer = serverIdentifer;
        }
        catch (IOException exception)
        {
            // A failure at any read discards all fields decoded so far.
            instance = null;
        }
        return instance;
    }
}
