/*
 * Builds a local notification from an incoming push message's notification body, titled with the
 * app name; tapping it, or its single action, opens MainActivity.
 */
package kr.pe.kingori.ps4news;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A notification is posted only when remoteMessage.getData() is null or empty. Otherwise
        // nothing is shown.
        if(remoteMessage.getData() == null || remoteMessage.getData().isEmpty()) {
            Context context = Ps4NewsApplication.getAppContext();
            NotificationManagerCompat manager = NotificationManagerCompat.from(Ps4NewsApplication.getAppContext());
            // The content intent and the action use the same request code 123 and the same Intent,
            // so FLAG_UPDATE_CURRENT resolves them to one PendingIntent; both open MainActivity.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .addAction(R.drawable.ic_notification, context.getResources().getString(R.string.app_name),
                            PendingIntent.getActivity(context, 123, new Intent(context, MainActivity.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentIntent(PendingIntent.getActivity(context, 123, new Intent(context, MainActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT))
                    .setAutoCancel(true);
            // The fixed id 1 makes each new message replace the previous notification instead of
            // stacking; setAutoCancel removes it once tapped.
            manager.notify(1, builder.build());
        }
    }
}
