/*
 * Parses one complete push message from a byte range into a command byte, a version byte and a
 * list of code/value parameters. It reads with the little-endian HXDataInputStream. The static
 * read method is the only way to get an instance, because the constructor is private. Every
 * instance it returns has its parameter list filled.
 */
package com.evtanix.socket;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * CTP消息(推送服务器下发的外层包)，字节序同HXDataInputStream：<br/>
 * uint8 命令(0x29同步，0x53重连) | uint8 版本 | uint8 参数个数 |
 * 每个参数：uint8 参数码 + uint16 长度 + 参数值
 */
public class CTPMessage {

    private int command;

    private int version;

    private Vector<CTPParam> params;

    private CTPMessage() {
    }

    public int getCommand() {
        return command;
    }

    public int getVersion() {
        return version;
    }

    public int getParamCount() {
        return params.size();
    }

    public CTPParam getParamAt(int index) {
        return params.elementAt(index);
    }

    /**
     * data[offset, offset + length) 中为一条完整的消息，解析出错时返回null
     */
    public static CTPMessage read(byte[] data, int offset, int length) {
        // OR-ing offset and length yields a negative number when either one is negative. The
        // bounds check subtracts instead of adding offset + length, which avoids int overflow.
        // Example: data.length 10, offset 4, length 7 gives 6 < 7, so it returns null.
        if (data == null || (offset | length) < 0 || data.length - offset < length) {
            return null;
        }
        CTPMessage instance = null;
        HXDataInputStream stream = new HXDataInputStream(new ByteArrayInputStream(data, offset, length));
        try {
            int command = stream.readUnsignedByte();
            int version = stream.readUnsignedByte();
            // A one-byte count caps a message at 255 parameters. Bytes after the last parameter
            // are ignored.
            int count = stream.readUnsignedByte();
            Vector<CTPParam> params = new Vector<CTPParam>(count);
            for (int i = 0; i < count; i++) {
                int code = stream.readUnsignedByte();
                // Each value is preceded by a two-byte little-endian length of up to 65535. The
                // bytes 0x03 0x00 give a 3-byte value. A range too short for that length makes
                // readFully throw EOFException, and read then returns null.
                byte[] value = new byte[stream.readUnsignedShort()];
                stream.readFully(value);
                params.addElement(new CTPParam(code, value));
            }
            instance = new CTPMessage();
            instance.command = command;
            instance.version = version;
            instance.params = params;
        } catch (IOException exception) {
            // Any read that runs out of data ends up here, and parameters parsed so far are
            // discarded.
            instance = null;
        } finally {
            try {
                stream.close();
            } catch (IOException exception) {
            }
        }
        return instance;
    }
}
