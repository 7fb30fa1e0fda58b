/*
 * Pairs a one-byte parameter code with its raw value bytes. The array is stored and returned
 * without copying.
 */
package com.evtanix.socket;

/**
 * CTP消息的参数：参数码 + 参数值
 */
public class CTPParam {

    private int code;

    private byte[] value;

    public CTPParam(int code, byte[] value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public byte[] getValue() {
        return value;
    }
}
