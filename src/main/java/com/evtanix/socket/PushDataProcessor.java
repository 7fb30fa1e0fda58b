/*
 * Turns a raw CTP frame into a StuffPushStruct. If CTPMessage.read fails the result is null;
 * otherwise the struct always gets the frame's command as state and its version. Only the sync
 * command is examined further: each parameter with code 7 goes to SANMessage.read, and the
 * messages that parse are collected in order into the struct's list. StuffPushStruct then hands
 * that list out by index. The class holds no state and cannot be instantiated, so stuffPush is
 * called statically.
 */
package com.evtanix.socket;

import java.util.Vector;

public final class PushDataProcessor
{
    // ctp server的状态：同步，请重连
    public static final int CTP_STATE_SYNC = 0x29;
    public static final int CTP_STATE_RETRY = 0x53;

    private PushDataProcessor()
    {

    }

    /**
     * Returns null only when the CTP frame itself fails to parse. A bad SAN payload inside a good
     * frame is skipped rather than failing the whole call.
     */
    public static StuffPushStruct stuffPush(byte[] data, int off, int len)
    {
        StuffPushStruct retStruct;
        CTPMessage ctpMessage = CTPMessage.read(data, off, len);
        if (ctpMessage == null)
        {
            retStruct = null;
        }
        else
        {
            CTPParam param;
            byte[] paramData;
            SANMessage sanMessage;
            retStruct = new StuffPushStruct();
            int state = ctpMessage.getCommand();
            int version = ctpMessage.getVersion();
            switch (state)
            {
                case CTP_STATE_SYNC:
                    // 同步时携带SAN消息，其他的命令目前不进行处理
                    int num = ctpMessage.getParamCount();
                    // With zero parameters sanList stays null, which getSanCount reports as zero
                    // entries.
                    if (num != 0)
                    {
                        Vector vector = new Vector(num);
                        for (int i = 0; i < num; ++i)
                        {
                            param = ctpMessage.getParamAt(i);
                            int paramId = param.getCode();
                            // 目前只处理同步消息体
                            switch (paramId)
                            {
                                case 7:
                                    paramData = param.getValue();
                                    sanMessage = SANMessage.read(paramData, 0, paramData.length);
                                    // A parameter that does not parse as a SAN message is dropped,
                                    // so the list can hold fewer entries than there are code-7
                                    // parameters.
                                    if (sanMessage != null)
                                    {
                                        vector.addElement(sanMessage);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        retStruct.sanList = vector;
                    }
                    break;
                default:
                    // 其他指令现在不支持
                    break;
            }
            // Set after the switch, so retry and any other command still report their state and
            // version, just with no SAN list.
            retStruct.state = state;
            retStruct.version = version;

        }
        return retStruct;
    }
}
