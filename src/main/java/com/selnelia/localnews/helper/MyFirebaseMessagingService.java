/*
 * Handles push messages and token refreshes from Firebase Cloud Messaging. A "news" message
 * becomes a custom notification when the stored notify setting is on and the message passes its
 * checks, or, when the setting is off, may delete a stored news item. A "category" message sends a
 * "refreshTopics" broadcast in both cases. A new token is sent to the server with the device's
 * Android id and stored language id, and a successful reply stores the returned user id and
 * broadcasts "updateStatus". Settings are read through the static helpers in M.
 */
package com.selnelia.localnews.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selnelia.localnews.DBNews;
import com.selnelia.localnews.MainActivity;
import com.selnelia.localnews.R;
import com.selnelia.localnews.model.M;
import com.selnelia.localnews.model.UserPojo;
import com.selnelia.localnews.webservices.APIService;
import com.selnelia.localnews.webservices.DataAPI;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set only in onMessageReceived; the token reply callback passes it to M.setUserId.
     */
    Context context;
    /**
     * Rebuilt for each notification; the small view is the collapsed layout and the big one the
     * expanded layout.
     */
    private RemoteViews contentViewBig, contentViewSmall;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        context = this;

        if (remoteMessage.getData() == null) {
            return;
        }
        Map<String, String> data = remoteMessage.getData();

        // Stays empty when the key is absent, so neither the news branches nor the category
        // refresh run.
        String type = "";
        if (data.containsKey("type")) {
            type = data.get("type");
        }

        if (M.isNotify(MyFirebaseMessagingService.this)) {

            // Every check must pass before a notification is built: send_notification present and
            // "yes", type "news", tag "new" or "update", language_id equal to the stored language
            // id, and news_title present. With no stored language the id defaults to "1", so a
            // message with language_id "1" still shows.
            if (data.containsKey("send_notification") && type != null && type.equals("news")) {
                if (data.containsKey("tag")) {
                    if (data.get("tag").equals("new") || data.get("tag").equals("update")) {

                        if (data.get("send_notification").equals("yes")) {

                            if (data.containsKey("language_id") && data.get("language_id").equals(M.getLangId(MyFirebaseMessagingService.this))
                                    && data.containsKey("news_title")) {
                                String news_image = null;
                                String title = null;
                                if (data.containsKey("news_image")) {
                                    news_image = data.get("news_image");
                                }

                                if (data.containsKey("news_title")) {
                                    title = data.get("news_title");
                                }

                                // A blank title falls back to the notification body, if there is one.
                                if ((title == null || title.trim().length() == 0) && remoteMessage.getNotification() != null) {
                                    title = remoteMessage.getNotification().getBody();
                                }

                                setNotification(news_image, title);
                            }
                        }
                    }
                }
            }

        } else {
            // With notifications off, a "delete" message removes the stored news item
            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null && type != null && type.equals("news")) {
                // Only the exact body text "delete" removes anything; the news id itself comes
                // from the data map.
                if (remoteMessage.getNotification().getBody().equals("delete")) {

                    if (data.containsKey("news_id")) {
                        String news_id = data.get("news_id");

                        DBNews dbNews = new DBNews(MyFirebaseMessagingService.this);
                        dbNews.deleteNewsById(news_id);
                    }
                }
            }
        }

        // Checked after the notify branch, so topic lists refresh whether notifications are on or
        // off.
        if (type != null && type.equals("category")) {
            Intent intent = new Intent("refreshTopics");
            sendBroadcast(intent);
        }

    }

    /**
     * Called only after the news checks pass; it downloads the image synchronously from news_url
     * plus the file name, posts the notification, then starts MainActivity.
     */
    private void setNotification(String news_image, String title) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        try {
            long timeInMillis = System.currentTimeMillis();

            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            contentViewBig = new RemoteViews(getPackageName(), R.layout.layout_notification_big);
            contentViewSmall = new RemoteViews(getPackageName(), R.layout.layout_notification);


            // Only with an image name does the big view get the downloaded picture and the small
            // view the app logo; otherwise both keep their layout defaults.
            if (news_image != null && !news_image.isEmpty()) {

                URL newurl = new URL(AppConst.news_url + news_image);
                Bitmap bNews;
                // try-with-resources closes the stream even when decoding throws.
                try (InputStream newsStream = newurl.openConnection().getInputStream()) {
                    bNews = BitmapFactory.decodeStream(newsStream);
                }
                contentViewBig.setImageViewBitmap(R.id.image_app, bNews);

                Bitmap bLogo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_news);
                contentViewSmall.setImageViewBitmap(R.id.image_app, bLogo);
            }

            if (title != null && !title.isEmpty()) {
                contentViewBig.setTextViewText(R.id.title, title);
                contentViewSmall.setTextViewText(R.id.title, title);
            }

            // The app name serves as both the channel id and its visible name, and the builder
            // uses the same id so the notification lands in that channel.
            String channelName = getResources().getString(R.string.app_name);

            Intent myintent = new Intent(getApplicationContext(), MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, myintent, 0);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setCustomContentView(contentViewSmall)
                    .setCustomBigContentView(contentViewBig)
                    .setContentTitle("Custom Notification")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setChannelId(channelName)
                    .setWhen(timeInMillis);

            // Channels exist only from Android O; on older versions the builder ignores the
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        channelName,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                );
                mNotifyManager.createNotificationChannel(notificationChannel);
            }
            // The fixed id 1 means each new notification replaces the one before it.
            mNotifyManager.notify(1, mBuilder.build());
        } catch (FileNotFoundException ex) {
            // A missing image, which the connection reports as FileNotFoundException, drops the
            // whole notification, not just the picture.
            Log.d(TAG, "News image not found", ex);

        } catch (Throwable e) {

            // Any other failure, including network errors, is logged and likewise posts nothing.
            Log.d(TAG, "Error parsing FCM message", e);
        }


        // Sits outside the try, so MainActivity is brought forward as a new task with clear-top
        // and single-top even when posting failed.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        // The Android id identifies the device to the server alongside the new token.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        sendfcm(android_id, s);

    }

    public void sendfcm(String device_id, String fcm_id) {
        DataAPI dataAPI = APIService.createService(this, DataAPI.class);

        // M.getLangId here also caches the preferences handle that M.setUserId writes through in
        // the callback.
        Call<UserPojo> call = dataAPI.updateFCM(device_id, fcm_id, "android", M.getLangId(MyFirebaseMessagingService.this));
        call.enqueue(new Callback<UserPojo>() {
            @Override
            public void onResponse(Call<UserPojo> call, Response<UserPojo> response) {

                if (response.isSuccessful()) {
                    UserPojo userPojo = response.body();
                    // Success is the string "1"; any other value is ignored and no broadcast is
                    // sent.
                    if (userPojo != null && userPojo.getSuccess().equals("1")) {
                        if (userPojo.getUser_arr() != null) {
                            M.setUserId(userPojo.getUser_arr().getId(), context);
                        }

                        Intent intent = new Intent("updateStatus");
                        sendBroadcast(intent);
                    }
                } else {
                    Log.d(TAG, "error:" + response.code() + " " + response.errorBody());
                    // Dismisses the loading dialog held in M, if one is showing.
                    M.hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<UserPojo> call, Throwable t) {
                Log.d(TAG, "fail:" + t.getMessage());

            }
        });

    }
}
