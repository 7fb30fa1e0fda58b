/*
 * Sends one request over a new TCP connection to the push server and hands the reply to a
 * listener. startRequest stores the id, model and listener, then calls request. request builds a
 * little-endian CTP frame with a 16-byte header and a UTF-8 text parameter, and writes it on a
 * pool thread. It then reads the reply frame back and calls receive once for each text parameter.
 */
package com.evtanix.framework.request.imp;

import android.util.Log;

import com.evtanix.common.HexinThreadPool;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.framework.model.NetWorkClinet;
import com.evtanix.framework.request.inter.IRequest;
import com.evtanix.framework.request.inter.IRequestModel;
import com.evtanix.framework.request.inter.OnRequestFinishListener;
import com.evtanix.framework.request.model.TCPRequestModel;
import com.evtanix.socket.CTPMessage;
import com.evtanix.socket.CTPParam;
import com.evtanix.socket.HXDataInputStream;
import com.evtanix.socket.RequestHead;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * TCP网络请求
 */
public class TCPRequest implements IRequest, NetWorkClinet{
    private static final String TAG = "TCPRequest";
    /**
     * 请求和应答的CTP参数：请求头(请求号、实例号、帧号、页号，各4字节)，请求串或应答内容(UTF-8)
     */
    private static final int PARAM_HEAD = 1;
    private static final int PARAM_TEXT = 2;
    /**
     * Shared by all instances and pre-incremented in request, so the first request id is 1.
     */
    private static int requestNum = 0;
    private TCPRequestModel tcpRequestModel;
    private OnRequestFinishListener requestFinishListener;
    private String requestId;

    @Override
    public void setRequestId(String requestId) {
        this.requestId=requestId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public OnRequestFinishListener getRequestFinishListener() {
        return requestFinishListener;
    }

    @Override
    public void startRequest(String requestId, IRequestModel requestModel, OnRequestFinishListener requestFinishListener) {
        this.requestId=requestId;
        // A model of another type is ignored, which leaves any model kept from an earlier call.
        if(requestModel!=null&&requestModel instanceof TCPRequestModel)this.tcpRequestModel=(TCPRequestModel)requestModel;
        this.requestFinishListener=requestFinishListener;

        // Without a model or a listener, nothing is sent and no callback fires.
        if(tcpRequestModel==null||this.requestFinishListener==null){
            return;
        }
        request();
    }

    public void flushRequest(){
        if(tcpRequestModel==null||requestFinishListener==null){
            return;
        }
    }

    public final int getInstanceId() {
        return -1;
    }

    /**
     * 在推送服务器的连接上发送请求(CTP消息)，读到应答后交给receive
     */
    @Override
    public void request() {
        final RequestHead head = new RequestHead(++requestNum, getInstanceId(), tcpRequestModel.getFrameId(), tcpRequestModel.getPageId());
        final String reqStr = tcpRequestModel.getReqStr();
        final String server = MiddlewareProxy.getPushServer();
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The server is expected as host:port and is split at the last colon, so
                // "push:9000" connects to host "push" on port 9000.
                int index = server.lastIndexOf(':');
                try (Socket socket = new Socket(server.substring(0, index), Integer.parseInt(server.substring(index + 1)))) {
                    OutputStream out = socket.getOutputStream();
                    // A null request string is sent as an empty text parameter of length 0.
                    out.write(ctpMessage(head, reqStr == null ? "" : reqStr));
                    out.flush();
                    HXDataInputStream stream = new HXDataInputStream(socket.getInputStream());
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    // The reply is copied into a buffer in the same layout: two leading bytes, a
                    // parameter count, then for each parameter a code byte, a two-byte length and
                    // the value.
                    data.write(stream.readUnsignedByte());
                    data.write(stream.readUnsignedByte());
                    int count = stream.readUnsignedByte();
                    data.write(count);
                    for (int i = 0; i < count; i++) {
                        data.write(stream.readUnsignedByte());
                        byte[] value = new byte[stream.readUnsignedShort()];
                        stream.readFully(value);
                        // The length is written back little-endian so that the buffer holds the
                        // whole frame as it was read, ready for CTPMessage.read.
                        writeShort(data, value.length);
                        data.write(value);
                    }
                    CTPMessage answer = CTPMessage.read(data.toByteArray(), 0, data.size());
                    // Each text parameter triggers its own receive call, and a reply with none
                    // never reaches the listener.
                    for (int i = 0; i < answer.getParamCount(); i++) {
                        CTPParam param = answer.getParamAt(i);
                        if (param.getCode() == PARAM_TEXT) {
                            receive(new String(param.getValue(), "UTF-8"));
                        }
                    }
                } catch (IOException e) {
                    Log.i(TAG, "request " + requestId + " to " + server + ": " + e.getMessage());
                    // Any I/O failure is reported to the listener as a null result.
                    receive(null);
                }
            }
        });
    }

    /**
     * The frame is 25 bytes plus the UTF-8 text. It has three leading bytes, then a code, a
     * two-byte length and a value for the 16-byte header and again for the text, so "ab" gives 27
     * bytes.
     */
    private static byte[] ctpMessage(RequestHead head, String reqStr) throws IOException {
        ByteArrayOutputStream headData = new ByteArrayOutputStream();
        writeInt(headData, head.getId());
        writeInt(headData, head.getInstanceId());
        writeInt(headData, head.getFrameId());
        writeInt(headData, head.getPageId());
        byte[] text = reqStr.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x29);
        out.write(1);
        // The third byte, 2, is the parameter count, at the same position where request reads the
        // count from the reply.
        out.write(2);
        out.write(PARAM_HEAD);
        writeShort(out, headData.size());
        headData.writeTo(out);
        out.write(PARAM_TEXT);
        writeShort(out, text.length);
        out.write(text);
        return out.toByteArray();
    }

    /**
     * 小端字节序，同HXDataInputStream
     */
    private static void writeShort(ByteArrayOutputStream out, int value) {
        // For 300 (0x012C) this writes 0x2C then 0x01, and only the low 16 bits are kept.
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        // 0x00010002 becomes the bytes 02 00 01 00, and -1 becomes FF FF FF FF.
        writeShort(out, value & 0xFFFF);
        writeShort(out, (value >> 16) & 0xFFFF);
    }

    /**
     * 返回值可以是任意类型obj
     * @param struct
     */
    @Override
    public void receive(Object struct) {
        // Runs on the pool thread for network results and always reports status 200, even when
        // struct is null after a failure.
        if(requestFinishListener!=null)requestFinishListener.onRequestFinish(requestId, struct, 200);
    }

    @Override
    public void stopRequest() {

    }
}
