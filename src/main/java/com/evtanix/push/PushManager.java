/*
 * Keeps one connection to the push server, reads framed messages from it and passes each contained
 * item to a single registered listener. initPush must run first to set the application context and
 * register the receiver for notification clicks. startPush then closes any previous socket and
 * starts a receive thread. On that thread items go straight to the listener, and only while
 * notifyAppBackground(true) is in effect are they also posted to the main thread as notifications.
 * A notification click comes back as a broadcast limited to this package, which clickReceiver
 * turns into onClickMessageEvent.
 */
package com.evtanix.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.socket.HXDataInputStream;
import com.evtanix.socket.PushDataProcessor;
import com.evtanix.socket.SANBody;
import com.evtanix.socket.SANItem;
import com.evtanix.socket.StuffPushStruct;
import com.example.mytest.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 推送：连接推送服务器(MiddlewareProxy.getPushServer)，读取CTP消息中的SAN消息，
 * 每条消息交给监听者；应用在后台时显示在通知栏，点击通知回调onClickMessageEvent
 */
public class PushManager {

    private static final String TAG = "PushManager";
    private static final String ACTION_CLICK_MESSAGE = "com.evtanix.push.CLICK_MESSAGE";
    private static final String EXTRA_MESSAGE = "push_message";
    private static final String CHANNEL_ID = "push";

    private static PushManager pushManager = null;

    private Context mContext;
    private MessageReceiveListener mListener;
    /**
     * Volatile because it is written from the UI side and read on the receive thread.
     */
    private volatile boolean isAppBackground = false;
    private Socket mSocket;
    /**
     * Changed only inside showNotification, which runs on the main looper through mHandler, so it
     * needs no lock.
     */
    private int notifyId = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 点击通知栏消息
     */
    private BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mListener != null) {
                mListener.onClickMessageEvent(intent.getStringExtra(EXTRA_MESSAGE));
            }
        }
    };

    public static PushManager getInstance() {
        if (pushManager == null) {
            synchronized (PushManager.class) {
                if (pushManager == null) {
                    pushManager = new PushManager();
                }
            }
        }
        return pushManager;
    }

    public void initPush(Context context, MessageReceiveListener listener) {
        mContext = context.getApplicationContext();
        // mContext must be set here before any notification is shown, since showNotification uses
        // it without a null check.
        mListener = listener;
        mContext.registerReceiver(clickReceiver, new IntentFilter(ACTION_CLICK_MESSAGE));
    }

    /**
     * 连接推送服务器并在接收线程中读取消息，已有的连接先断开
     */
    public synchronized void startPush() {
        // Closing the old socket makes the old thread's blocking read fail with an IOException,
        // which ends that thread through the catch in receive.
        closeSocket();
        final String server = MiddlewareProxy.getPushServer();
        new Thread(new Runnable() {
            @Override
            public void run() {
                receive(server);
            }
        }, TAG).start();
    }

    public void notifyAppBackground(boolean isBackground) {
        isAppBackground = isBackground;
    }

    /**
     * Safe to call from the receive thread, because the dialog is built and shown on the
     * activity's UI thread.
     */
    public void ShowAlertInUIThread(final Activity activity, final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton("确定", null).show();
            }
        });
    }

    private synchronized void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.i(TAG, "close: " + e.getMessage());
            }
            mSocket = null;
        }
    }

    /**
     * server为 ip:端口
     */
    private void receive(String server) {
        Log.i(TAG, "连接推送服务器 " + server);
        Socket socket;
        try {
            int index = server.lastIndexOf(':');
            socket = new Socket(server.substring(0, index), Integer.parseInt(server.substring(index + 1)));
            // Published under the same lock that closeSocket and startPush use, so a later
            // startPush can close this socket.
            synchronized (this) {
                mSocket = socket;
            }
            HXDataInputStream stream = new HXDataInputStream(socket.getInputStream());
            while (true) {
                // Blocks until a whole frame has arrived; the loop ends only by an IOException or
                // a retry request.
                byte[] data = readCTPMessage(stream);
                StuffPushStruct struct = PushDataProcessor.stuffPush(data, 0, data.length);
                if (struct.getState() == PushDataProcessor.CTP_STATE_RETRY) {
                    // 服务器要求重连，重连时使用当前选择的推送服务器
                    startPush();
                    return;
                }
                for (int i = 0; i < struct.getSanCount(); i++) {
                    SANBody body = struct.getSanAt(i).getBody();
                    for (int j = 0; j < body.getSyncNum(); j++) {
                        if (body.getItemAt(j) != null) {
                            onMessage(body.getItemAt(j));
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "推送连接结束 " + server + ": " + e.getMessage());
        }
    }

    /**
     * 从流中读出一条完整的CTP消息(格式见CTPMessage)：命令、版本、参数个数，每个参数为参数码、长度、值
     */
    private static byte[] readCTPMessage(HXDataInputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Command and version bytes are copied as read; the third byte is the parameter count that
        // drives the loop.
        out.write(stream.readUnsignedByte());
        out.write(stream.readUnsignedByte());
        int count = stream.readUnsignedByte();
        out.write(count);
        for (int i = 0; i < count; i++) {
            out.write(stream.readUnsignedByte());
            int length = stream.readUnsignedShort();
            // The length is written back low byte first, so 300 becomes 0x2C then 0x01, and
            // stuffPush gets one contiguous buffer in the layout it parses.
            out.write(length & 0xFF);
            out.write(length >> 8);
            byte[] value = new byte[length];
            stream.readFully(value);
            out.write(value);
        }
        return out.toByteArray();
    }

    private void onMessage(final SANItem item) {
        Log.i(TAG, "onMessage type = " + item.getContentType() + " message = " + item.getServerURI());
        // The listener hears every item whether or not the app is in the background; only the
        // notification depends on isAppBackground.
        if (mListener != null) {
            mListener.onReceiveMessage(item.getContentType(), item.getServerURI());
        }
        if (isAppBackground) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The vendor field becomes the notification title and the server URI its text.
                    showNotification(item.getVendor(), item.getServerURI());
                }
            });
        }
    }

    /**
     * 通知栏显示消息(布局push_bar)，点击时回调onClickMessageEvent
     */
    private void showNotification(String title, String message) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.push_bar);
        views.setImageViewResource(R.id.imageView, R.drawable.push_icon);
        views.setTextViewText(R.id.title, title);
        views.setTextViewText(R.id.text, message);

        Intent intent = new Intent(ACTION_CLICK_MESSAGE);
        // Limiting the broadcast to this package keeps the click inside the app, where
        // clickReceiver picks it up.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        // A fresh id per notification also gives each PendingIntent its own request code; with
        // FLAG_UPDATE_CURRENT a shared code would overwrite the message extra of earlier
        // notifications.
        notifyId++;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        // Android O and later show nothing without a channel; creating the same channel id again
        // on each call is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        Notification notification = builder.setSmallIcon(R.drawable.push_icon).setContent(views)
                .setContentTitle(title).setContentText(message)
                .setContentIntent(pendingIntent).setAutoCancel(true).build();
        manager.notify(notifyId, notification);
    }
}
