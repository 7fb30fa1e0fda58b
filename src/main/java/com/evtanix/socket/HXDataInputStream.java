/*
 * Reads unsigned integers byte by byte from the wrapped stream, lowest byte first. Each multi-byte
 * read is built from single-byte reads. Running out of data at any point throws EOFException
 * instead of returning -1.
 */
package com.evtanix.socket;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 推送数据的读取流，多字节整数按小端字节序(低字节在前)，
 * 与SANHeader/SANBody/SANItem中从低位起的位编号一致
 */
public class HXDataInputStream extends FilterInputStream {

    public HXDataInputStream(InputStream in) {
        super(in);
    }

    /**
     * 无符号1字节
     */
    public int readUnsignedByte() throws IOException {
        // This reads the wrapped stream directly rather than through FilterInputStream.read.
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    /**
     * 无符号2字节
     */
    public int readUnsignedShort() throws IOException {
        int b0 = readUnsignedByte();
        int b1 = readUnsignedByte();
        // Example: the bytes 0x34 then 0x12 give 0x1234 (4660).
        return b0 | (b1 << 8);
    }

    /**
     * 无符号4字节
     */
    public long readUnsignedInt() throws IOException {
        long low = readUnsignedShort();
        long high = readUnsignedShort();
        // The result is a long, so values above Integer.MAX_VALUE stay positive. Example: 0xFF
        // 0xFF 0xFF 0xFF gives 4294967295.
        return low | (high << 16);
    }

    /**
     * 读满整个数组，数据不足时抛EOFException
     */
    public void readFully(byte[] b) throws IOException {
        int off = 0;
        while (off < b.length) {
            // A single read may return fewer bytes than asked, so the loop keeps reading until the
            // array is full. An empty array returns at once without reading.
            int count = in.read(b, off, b.length - off);
            if (count < 0) {
                throw new EOFException();
            }
            off += count;
        }
    }
}
