/*
 * Receives push messages from Firebase Cloud Messaging and turns them into SDK actions.
 * onMessageReceived hands each message to processMessage, which logs it and then takes one of two
 * paths: a data payload with a "logout" method and a userId queues a kick-offline request, and a
 * notification payload is wrapped in a TGMessage, queued, and also shown as a system notification.
 * Both paths go through messageHandler, so the TGameSDK calls run later on the handler's looper
 * rather than inside processMessage. onNewToken forwards each refreshed registration token to
 * TGameSDK.setPushToken.
 */
package ai.infinity.game.sdk.push;

import app.sdk.util.SdkLogger;
import app.sdk.util.SdkUtils;

import ai.infinity.game.R;
import ai.infinity.game.api.TGameSDK;
import ai.infinity.game.api.bean.push.TGMessage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Dispatches by message code: 1 carries a TGMessage for setPushMessage, 2 carries a userId
     * String for accountKicked, and any other code is ignored. Built without a Looper argument, so
     * it binds to the looper of the thread that constructs the service.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // 推送消息
                    TGMessage message = (TGMessage) msg.obj;
                    TGameSDK.setPushMessage(message);
                    break;
                case 2:
                    // 踢线
                    String userId = (String) msg.obj;
                    TGameSDK.accountKicked(MyFirebaseMessagingService.this, userId);
                    break;
                default:
                    break;
            }

        }
    };

    /*** 处理消息 */
    public final void processMessage(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }

        // The same SdkUtils.lastFiveDigits value of the sent time is later used as the
        // notification id, so this log line can be matched to the notification it produced.
        SdkLogger.log("收到推送消息Id：" + SdkUtils.lastFiveDigits(remoteMessage.getSentTime()));
        SdkLogger.log("收到推送消息时间：" + remoteMessage.getSentTime());
        SdkLogger.log("收到推送消息发送人id：" + remoteMessage.getFrom());

        if (remoteMessage.getNotification() != null) {
            SdkLogger.log("收到推送消息标题：" + remoteMessage.getNotification().getTitle());
            SdkLogger.log("收到推送消息内容：" + remoteMessage.getNotification().getBody());
        }

        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            String method = data.get("method");
            String userId = data.get("userId");
            SdkLogger.log("收到推送消息标题method：" + method);
            SdkLogger.log("收到推送消息内容method：" + userId);

            // When both method and userId are non-empty, the message is treated as a control
            // message and processing stops here. Only "logout" queues code 2 (method "logout",
            // userId "42" sends 2 with "42"); any other method with a userId is dropped, and no
            // notification is shown.
            if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(userId)) {
                // 表示踢线
                if ("logout".equals(method)) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = userId;
                    messageHandler.sendMessage(msg);
                }
                return;
            }
        }

        // Reached only when method or userId is missing. A data-only message with no notification
        // payload ends here with no effect.
        if (remoteMessage != null && remoteMessage.getNotification() != null) {
            // 正常通知
            TGMessage message = new TGMessage();

            message.setId(remoteMessage.getMessageId());
            // Concatenating with "" turns a null title into the text "null" instead of leaving it
            // null.
            message.setTitle("" + remoteMessage.getNotification().getTitle());
            message.setTime(SdkUtils.formatTimestamp(remoteMessage.getSentTime()));
            message.setContent(remoteMessage.getNotification().getBody());
            message.setSenderId(remoteMessage.getFrom());

            // The SDK message is queued before the notification is built, so TGameSDK still
            // receives it if the NotificationCompat check below returns early.
            Message msg = messageHandler.obtainMessage();
            msg.what = 1;
            msg.obj = message;
            messageHandler.sendMessage(msg);


            // Runtime check that the AndroidX core library is present; without it only the system
            // notification is skipped.
            try {
                Class.forName("androidx.core.app.NotificationCompat");
            } catch (ClassNotFoundException exp) {
                return;
            }

            // 1. 获取通知管理器，负责发通知
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // 2. 实例化通知栏构造器
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            // Channels are required from Android O. Creating a channel whose id already exists
            // does not add a second one, so calling this for every message keeps reusing channel
            // "1" at low importance.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String id = "1";// CHANNEL_ID
                String name = "Game";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel
                        = new NotificationChannel(id, name, importance);
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId(id);
            }
            // 3. 设置通知栏标题
            builder.setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher) // 设置通知图标
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_SOUND);  // 向通知添加默认声音
            // 4. 创建通知栏
            Notification notification = builder.build();
            // 5. 发送通知，id 由推送消息的发送时间得出
            notificationManager.notify(SdkUtils.lastFiveDigits(remoteMessage.getSentTime()), notification);
        }
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

    }

    /**
     * Every received message goes through processMessage; onDeletedMessages and onMessageSent only
     * call the superclass.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        processMessage(remoteMessage);
    }

    @Override
    public void onMessageSent(@NonNull String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Passes the service as the Context together with the new token.
        TGameSDK.setPushToken(this, token);
    }
}
