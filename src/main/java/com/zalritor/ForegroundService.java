/*
 * Keeps the app in the foreground with an ongoing low-importance notification, and uses
 * ForegroundEventService to run a JavaScript task on start and on stop. Each onStartCommand posts
 * a runnable that starts the headless service without extras and takes a wake lock, then shows the
 * notification. onDestroy and onTaskRemoved post a second runnable that starts it with
 * stopRecording set. Both runnables run on the handler made with the service, and the stop
 * runnable removes any start or stop posts still queued.
 */
package com.zalritor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.facebook.react.HeadlessJsTaskService;

public class ForegroundService extends Service {

    /**
     * Set only once MainActivity is found, so otherwise the text stays empty, or keeps what an
     * earlier start set.
     */
    private String notificationText = "";
    /**
     * Made when the service is built, so it posts to that thread's looper, which is the main
     * thread for a service.
     */
    private Handler handler = new Handler();
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {

            Context context = getApplicationContext();
            Intent myIntent = new Intent(context, ForegroundEventService.class);
            context.startService(myIntent);
            // Holds a wake lock so the device stays awake while the headless task is started.
            HeadlessJsTaskService.acquireWakeLockNow(context);
        }
    };

    private Runnable stopRunnableCode = new Runnable() {
        @Override
        public void run() {

            Context context = getApplicationContext();

            Intent myIntent = new Intent(context, ForegroundEventService.class);
            myIntent.putExtra("stopRecording", true);
            context.startService(myIntent);
            HeadlessJsTaskService.acquireWakeLockNow(context);

            // Any start still queued is cancelled, and any duplicate stop still in the queue is
            // dropped.
            handler.removeCallbacks(runnableCode);
            handler.removeCallbacks(stopRunnableCode);
        }
    };

    public ForegroundService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.post(stopRunnableCode);
    }

    @Override
     public void onTaskRemoved(Intent rootIntent) {
        System.out.println("onTaskRemoved called");
        super.onTaskRemoved(rootIntent);

        handler.post(stopRunnableCode);

         // stopSelf leads to onDestroy, which posts the stop runnable again.
         stopSelf();
    }

    private void createNotificationChannel() {

        // Channels exist only from API 26; on older versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = "KOYE";

            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel channel = new NotificationChannel(channelId, channelId, importance);

            channel.setDescription("CHANEL DESCRIPTION");

            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            // Creating a channel whose id already exists makes no duplicate, so this can run on
            // every start.
            notificationManager.createNotificationChannel(channel);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start command, so each start runs another WakeUp task; the intent is never
        // read, so the null intent of a sticky restart is no problem.
        handler.post(runnableCode);

        String channelId = "KOYE";

        createNotificationChannel();

        Class<?> clsActivity = null;

        try {

            // If no class named package plus .MainActivity exists, forName throws, the empty catch
            // swallows it, and notificationText is left as it was.
            clsActivity = Class.forName(getApplicationContext().getPackageName() + ".MainActivity");

            if (getApplicationContext().getPackageName().equals("app.callaza.android")) {

                notificationText = "Processing recent audio.";

            } else {

                notificationText = "Ongoing call!";

            }

        } catch (Exception e) {

        }

        // Without MainActivity under that name, it opens the app's launch activity.
        Intent notificationIntent = clsActivity != null ? new Intent(this, clsActivity)
                : getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());

        // FLAG_IMMUTABLE is required from API 31; with request code 0 and FLAG_UPDATE_CURRENT,
        // each start updates the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Finds the ic_record drawable by name at run time; getIdentifier returns 0 if the app has
        // none.
        int drawable = getResources().getIdentifier("ic_record", "drawable", getApplicationContext().getPackageName());

        Notification notification = new NotificationCompat.Builder(this, channelId)

                .setContentTitle("")
                .setContentText(notificationText)
                .setSmallIcon(drawable)
                .setContentIntent(pendingIntent)
                .setOngoing(true).setSound(null)
                .build();

        // The same id on every start replaces the shown notification instead of adding another.
        startForeground(12345, notification);

        return START_STICKY;
    }



}
