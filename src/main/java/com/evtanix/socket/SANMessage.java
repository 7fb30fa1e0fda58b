/*
 * Parses a complete SAN message from a byte range: a 16-byte digest followed by a SANHeader and a
 * SANBody, read in that order from one stream. Each stage returns null on failure, and the message
 * is built only when all of them succeed. Bad bounds, too few bytes or an IOException also give
 * null. The stream is closed on every path that opens it.
 */
package com.evtanix.socket;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SANMessage
{
    private static final String TAG = "SANMessage";

    private byte[] digest;

    private SANHeader header;

    private SANBody body;

    /**
     * Lower bound, in bytes, checked before any parsing starts.
     */
    private static final int SIZE = 25;

    private SANMessage()
    {
    }

    public byte[] getDigest()
    {
        return digest;
    }

    public SANHeader getHeader()
    {
        return header;
    }

    public SANBody getBody()
    {
        return body;
    }

    /**
     * args[start, start + length) contains a valid message <br/>
     * any parse error will cause the return of a null value
     */
    protected static SANMessage read(byte[] data, int offset, int length)
    {
        SANMessage instance = null;
        int size = data.length - offset;
        // OR-ing offset and length is negative when either one is, so a single test rejects both.
        // The range must also fit within the bytes after offset.
        if (!((offset | length) < 0) && size >= length)
        {
            if (size < SIZE)
            {
                instance = null;
            }
            else
            {
                HXDataInputStream stream = new HXDataInputStream(new ByteArrayInputStream(data, offset,
                        length));
                try
                {
                    byte[] digest = new byte[16]; // 16 byte digest
                    stream.read(digest);
                    // Header and body must be read in this order, because each consumes its bytes
                    // from the shared stream.
                    SANHeader header = SANHeader.read(stream);
                    if (header != null)
                    {
                        SANBody body = SANBody.read(stream);
                        if (body != null)
                        {
                            instance = new SANMessage();
                            instance.digest = digest;
                            instance.header = header;
                            instance.body = body;
                        }
                    }
                }
                catch (IOException exception)
                {
                    // The trace is printed, but the caller only sees null.
                    exception.printStackTrace();
                    instance = null;
                }
                finally
                {
                    try
                    {
                        // Close failures are swallowed so they cannot replace the result.
                        stream.close();
                    }
                    catch (IOException exception)
                    {

                    }
                }
            }
        }
        else
        {
            instance = null;
        }
        return instance;
    }
}
