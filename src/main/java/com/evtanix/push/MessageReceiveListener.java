package com.evtanix.push;

/**
 * 推送消息的监听
 */
public interface MessageReceiveListener {

    /**
     * 收到推送消息(在接收线程中回调)
     * @param type 消息类型
     * @param message 消息内容
     */
    public void onReceiveMessage(int type, String message);

    /**
     * 点击了通知栏中的推送消息
     * @param message 消息内容
     */
    public void onClickMessageEvent(String message);
}
