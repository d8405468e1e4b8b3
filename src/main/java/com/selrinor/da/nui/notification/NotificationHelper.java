package com.selrinor.da.nui.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.app.resource.R;

/**
 * Shows one notification on the app's push channel, put together with {@link Builder}.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "push";

    public static class Builder {
        private String iconName;
        private CharSequence title;
        private CharSequence content;
        private int id;
        private int importance = NotificationManager.IMPORTANCE_DEFAULT;
        private boolean forceShow;
        private PendingIntent contentIntent;
        private int defaults;
        private boolean autoCancel;

        public Builder iconName(String iconName) {
            this.iconName = iconName;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        /** One of NotificationManager's IMPORTANCE_ values, given to the channel. */
        public Builder importance(int importance) {
            this.importance = importance;
            return this;
        }

        /** Shows it even while the user has switched the app's notifications off. */
        public Builder forceShow(boolean forceShow) {
            this.forceShow = forceShow;
            return this;
        }

        public Builder contentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        /** Notification.DEFAULT_ flags; -1 is all of them. */
        public Builder defaults(int defaults) {
            this.defaults = defaults;
            return this;
        }

        public Builder autoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        /**
         * Posts the notification under its id; false when the user's switch is off and it is not
         * forced.
         */
        public boolean show(Context context) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            if (!forceShow && !manager.areNotificationsEnabled()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.push_channel_name), importance);
                manager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(iconRes(context))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setDefaults(defaults)
                    .setAutoCancel(autoCancel);
            manager.notify(id, builder.build());
            return true;
        }

        /** The drawable or mipmap named iconName, else the app's own icon. */
        private int iconRes(Context context) {
            String pkg = context.getPackageName();
            int res = 0;
            if (iconName != null) {
                res = context.getResources().getIdentifier(iconName, "drawable", pkg);
                if (res == 0) {
                    res = context.getResources().getIdentifier(iconName, "mipmap", pkg);
                }
            }
            if (res == 0) {
                res = context.getApplicationInfo().icon;
            }
            return res != 0 ? res : android.R.drawable.stat_notify_chat;
        }
    }
}
