/*
 * Downloads an app package in a started service, shows its progress in a notification and hands
 * the finished file to an install screen. onStartCommand reads the download address, builds the
 * notification, then starts a DownloadManager task whose listener posts messages to a Handler. The
 * Handler updates notification 0, or on completion cancels it and stops the service.
 * initNotification runs before the download starts because the Handler relies on the fields it
 * sets. A successful download's saved path goes to installApk.
 */
package com.wx.mayifenqi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.andy.fast.bean.DownInfo;
import com.andy.fast.util.FileUtil;
import com.andy.fast.util.net.DownloadListener;
import com.andy.fast.util.net.DownloadManager;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.common.StoragePaths;
import com.wx.mayifenqi.ui.activity.InstallPackageActivity;
import com.wx.mayifenqi.util.ChannelUtil;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateService extends Service
{
    private String downloadUrl;
    private NotificationManager notificationManager = null;
    private Notification notification;
    /**
     * Reused for every update, so the title, icon and channel stay fixed and only the text and
     * progress change.
     */
    private NotificationCompat.Builder notificationBuilder = null;
    private Intent intent = null;
    private PendingIntent pendingIntent = null;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A start without an intent does nothing beyond the default handling.
        if (intent != null)
        {
            downloadUrl = intent.getStringExtra("appUrl");
            initNotification();

            // Every download targets the same mayifenqi.apk path inside the storage folder.
            File file = new File(FileUtil.createFolder(StoragePaths.fileDir), "mayifenqi.apk");

            DownloadManager.getInstance().start(new DownInfo(downloadUrl, file.getAbsolutePath(), new DownloadListener()
            {
                @Override
                public void onStart()
                {
                    System.out.println("-----------------------开始下载");
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onProgress(long currentLength, long countLength)
                {
                    System.out.println(currentLength + "-----------------------" + countLength);

                    // Message arguments are ints, so both lengths are narrowed with a cast before
                    // posting; the Handler reads them back as progress and max.
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.arg1 = (int) currentLength;
                    msg.arg2 = (int) countLength;
                    handler.sendMessage(msg);
                }

                @Override
                public void onComplete()
                {
                    System.out.println("-----------------------下载完毕");
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onSuccess(Object object)
                {
                    // The success payload is cast to DownInfo, whose save path names the
                    // downloaded file.
                    onDownloaded((DownInfo) object);
                }

                public void onDownloaded(DownInfo result)
                {
                    System.out.println("-----------------------安装应用" + result.getSavePath());
                    installApk(result.getSavePath());
                }
            }));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // 1: download started, 2: progress update, 3: download finished
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    updateNotification();
                    break;
                case 2:
                    updateProgress(msg.arg1, msg.arg2);
                    break;
                case 3:
                    cancelNotification();
                    UpdateService.this.stopSelf();
                    break;
            }
        }
    };

    private void initNotification()
    {
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Android 8.0 and later need a channel before a notification can be shown.
        // createNotificationBuilder takes its id from the same ChannelUtil call, so the two ids
        // must agree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelId = ChannelUtil.getChannel(this);
            NotificationChannel channel = new NotificationChannel(channelId, "mayifenqi", NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }


        notificationBuilder = createNotificationBuilder();
    }

    private void updateNotification()
    {
        notification = notificationBuilder.build();
        // Id 0 is used by every post and by the cancel, so each update replaces the previous
        // notification.
        notificationManager.notify(0, notification);
    }

    private void updateProgress(int progress, int max)
    {
        notificationBuilder.setContentText("正在下载 : " + formatProgress(progress, max));
        // Determinate bar: max is the total length and progress is the length received so far.
        notificationBuilder.setProgress(max, progress, false);
        notification = notificationBuilder.build();
        notificationManager.notify(0, notification);
    }

    private void cancelNotification()
    {
        notificationManager.notify(0, notificationBuilder.build());
        notificationManager.cancel(0);
    }

    public NotificationCompat.Builder createNotificationBuilder()
    {
        return new NotificationCompat.Builder(this, ChannelUtil.getChannel(this))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getResources().getString(R.string.app_name))
                .setSmallIcon(R.mipmap.app_logo)
                .setContentText("正在下载:0%").setProgress(100, 0, false);
    }

    private String formatProgress(int currentLength, int countLength)
    {
        // Example: 512 of 2048 gives 0.25, formatted as 25.0%. Because the division is done in
        // double, a zero total yields infinity or NaN rather than an exception.
        DecimalFormat df = new DecimalFormat("0.0%");
        double d = currentLength * 1.0 / countLength;
        return df.format(d);
    }

    private void installApk(String apkPath)
    {
        File file = new File(apkPath);
        if (!file.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("apkPath", apkPath);
        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK, since there is
        // no calling task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, InstallPackageActivity.class);
        startActivity(intent);
    }
}
