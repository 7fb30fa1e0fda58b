/*
 * Builds push frames byte by byte and checks that PushDataProcessor.stuffPush reads every SAN
 * header and item field back. It also checks that stuffPush ignores SAN data under a retry command
 * and returns null for a frame cut one byte short.
 */
package com.evtanix.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PushMessageTest {

    /**
     * Shared by san() and ctp(), which both reset it; ctp(..., san()) still works because Java
     * evaluates san() before ctp's body resets the stream.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    // little-endian, as the SAN parsers number their bits from the low byte
    private void le(long v, int bytes) {
        // For example, le(300, 2) writes 0x2C then 0x01.
        for (int i = 0; i < bytes; i++) {
            out.write((int) (v >> (8 * i)) & 0xFF);
        }
    }

    private void bytes(byte[] b) {
        out.write(b, 0, b.length);
    }

    private byte[] san() {
        out.reset();
        byte[] digest = new byte[16];
        Arrays.fill(digest, (byte) 0x5A);
        bytes(digest);
        // Packs version into bits 0-9, uiMode at bit 10, initiator at bit 12 and receiveTime from
        // bit 13; the asserts expect 2 to read as INFORMATIVE and 1 as SERVER.
        le(5 | (2 << 10) | (1 << 12) | (12345L << 13), 4); // version, uiMode, initiator, receiveTime
        // Reserved goes in the low byte, sessionId in bits 8-23, and the server id length, 3 for
        // "srv", in the top byte.
        le(3 | (0xBEEF << 8) | (3L << 24), 4);            // reserved, sessionId, server id length
        bytes("srv".getBytes(StandardCharsets.UTF_8));
        // The count sits in the high nibble of this byte.
        le(1 << 4, 1);                                     // one item
        le(2 << 4 | (0x1234 << 8), 4);                     // syncType, contentType
        byte[] uri = "http://h/p".getBytes(StandardCharsets.UTF_8);
        // The length counts the URI plus the two importance bytes written before it.
        le(uri.length + 2, 2);
        le(30, 2);                                         // importance
        bytes(uri);
        le(2, 1);
        bytes("hx".getBytes(StandardCharsets.UTF_8));
        le(0xCAFEBABEL, 4);                                // push id above 2^31
        return out.toByteArray();
    }

    private byte[] ctp(int command, byte[]... params) {
        out.reset();
        le(command, 1);
        le(9, 1);
        le(params.length, 1);
        for (int i = 0; i < params.length; i++) {
            // Code, length and value follow the same layout that PushManager.readCTPMessage
            // rebuilds from the socket.
            le(i == 0 ? 7 : 3, 1);                        // the SAN message goes in code 7, code 3 is skipped
            le(params[i].length, 2);
            bytes(params[i]);
        }
        return out.toByteArray();
    }

    @Test
    public void readsTheSyncMessageFieldsFromTheBytes() {
        byte[] san = san();
        byte[] data = ctp(PushDataProcessor.CTP_STATE_SYNC, san, new byte[]{1, 2});
        StuffPushStruct push = PushDataProcessor.stuffPush(data, 0, data.length);

        // getState returns the command byte given to ctp, and the code-3 parameter adds no SAN.
        assertEquals(0x29, push.getState());
        assertEquals(9, push.getVersion());
        assertEquals(1, push.getSanCount());
        SANMessage msg = push.getSanAt(0);
        assertArrayEquals(Arrays.copyOf(san, 16), msg.getDigest());
        SANHeader h = msg.getHeader();
        assertEquals(5, h.getVersion());
        assertEquals(SANHeader.INFORMATIVE, h.getUiMode());
        assertEquals(SANHeader.SERVER, h.getInitiator());
        assertEquals(12345, h.getReceiveTime());
        assertEquals(3, h.getReserved());
        assertEquals(0xBEEF, h.getSessionId());
        assertEquals("srv", h.getServerIdentifer());
        assertEquals(1, msg.getBody().getSyncNum());
        SANItem item = msg.getBody().getItemAt(0);
        assertEquals(2, item.getSyncType());
        assertEquals(0x1234, item.getContentType());
        assertEquals(30, item.getImportance());
        assertEquals("http://h/p", item.getServerURI());
        assertEquals("hx", item.getVendor());
        assertEquals(0xCAFEBABEL, item.getPushId());
    }

    @Test
    public void otherCommandsCarryNoSanAndCutBytesGiveNothing() {
        byte[] retry = ctp(PushDataProcessor.CTP_STATE_RETRY, san());
        StuffPushStruct push = PushDataProcessor.stuffPush(retry, 0, retry.length);
        assertEquals(0x53, push.getState());
        assertEquals(0, push.getSanCount());

        byte[] sync = ctp(PushDataProcessor.CTP_STATE_SYNC, san());
        // Dropping the last byte leaves the push id short, and stuffPush returns null rather than
        // a partial struct.
        assertNull(PushDataProcessor.stuffPush(sync, 0, sync.length - 1));
    }
}
