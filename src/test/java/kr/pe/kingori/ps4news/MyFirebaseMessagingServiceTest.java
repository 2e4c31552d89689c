/*
 * Hands RemoteMessages straight to MyFirebaseMessagingService.onMessageReceived and checks what
 * Robolectric's notification manager recorded. JUnit makes a new instance for each test, so each
 * test gets a freshly created service and a handle on the notification manager. A message with a
 * body is a notification message and posts one notification that opens MainActivity; a message
 * with only data posts nothing.
 */
package kr.pe.kingori.ps4news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void notificationMessageReplacesTheNotificationThatOpensTheApp() {
        // Two messages leave one notification, so the second replaces the first under the same id,
        // 1.
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), "first"));
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), "second"));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(1);
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertEquals("PS4 News", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("second", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Both the action button and a tap on the notification itself launch MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataMessagePostsNothing() {
        // A null body gives no notification part, so only the data map is sent.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("key", "value"), null));
        assertEquals(0, notifications.size());
    }
}
