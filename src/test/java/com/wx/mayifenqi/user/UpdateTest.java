/*
 * Tests of the version check, the update download service, and the hand-over of the downloaded
 * file to the installer screen. The version tests set the stub's version code, or point the base
 * URL at a refusing server, and then click row 3 of the settings list. download runs UpdateService
 * one main-looper task at a time and records the notification text after each task. The installer
 * test checks the intent that InstallPackageActivity sends to the system.
 */
package com.wx.mayifenqi.user;

import static com.wx.mayifenqi.TestSupport.waitFor;
import static com.wx.mayifenqi.user.LoginTest.toast;
import static com.wx.mayifenqi.user.UserTabTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.TestSupport;
import com.wx.mayifenqi.common.Constants;
import com.wx.mayifenqi.common.StoragePaths;
import com.wx.mayifenqi.service.UpdateService;
import com.wx.mayifenqi.stub.BackendServer;
import com.wx.mayifenqi.ui.activity.InstallPackageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The version check (当前版本), the update download service and the hand-over to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The test application that receives started services, started activities and granted
     * permissions.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newerVersionAskedAndAcceptedStartsUpdateService() {
        BackendServer s = TestSupport.server();
        // The code 2 is above 1, which the next test shows is reported as current, so the check
        // asks the user with a dialog.
        s.setVersionCode(2);
        // Row 3 of the settings list runs the version check.
        click(UserTabTest.userTab(), R.id.rv_setting, 3);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), i.getComponent().getClassName());
        // The download URL passed to the service is the stub's app.apk path.
        assertEquals(s.baseUrl() + "download/app.apk", i.getStringExtra("appUrl"));
    }

    @Test
    public void sameVersionToastsCurrent() {
        TestSupport.server().setVersionCode(1);
        click(SettingTest.root(SettingTest.open()), R.id.rv_setting, 3);
        toast("当前已是最新版本");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedVersionToastsMessage() throws Exception {
        // A one-off server on a free local port answers every path with code -1 and a message.
        HttpServer refuse = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refuse.createContext("/", ex -> {
            byte[] b = "{\"code\":-1,\"message\":\"版本查询失败\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        refuse.start();
        View tab = UserTabTest.userTab();
        // The base URL system property is pointed at the refusing server's port, so the version
        // request gets the -1 answer.
        System.setProperty(Constants.BASE_URL_PROPERTY, "http://127.0.0.1:" + refuse.getAddress().getPort() + "/");
        try {
            click(tab, R.id.rv_setting, 3);
            toast("版本查询失败");
        } finally {
            // The finally block stops the refusing server and readies the stub again, even if the
            // toast never appears.
            refuse.stop(0);
            TestSupport.server();
        }
    }

    /** Runs the service on url, one main-thread task at a time, and returns the notification texts seen. */
    ShadowService download(String url, List<String> texts) {
        // The notification permission is granted so the service's progress notifications are
        // posted.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        UpdateService service = Robolectric.buildService(UpdateService.class,
                new Intent().putExtra("appUrl", url)).create().startCommand(0, 1).get();
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A 10 s wall-clock limit keeps the loop from running forever if the service never stops
        // itself.
        long end = System.currentTimeMillis() + 10000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            // When the looper is idle, the loop yields so the download thread can post more work.
            // Otherwise it runs one task and reads notification 0's text, so each progress text
            // gets recorded.
            if (looper.isIdle()) {
                Thread.yield();
            } else {
                looper.runOneTask();
                Notification n = nm.getNotification(0);
                if (n != null) {
                    texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
                }
            }
        }
        // When the loop ends, no notification is left showing.
        assertEquals(0, nm.size());
        return shadowOf(service);
    }

    @Test
    public void updateServiceDownloadsNotifiesAndOpensInstaller() {
        List<String> texts = new ArrayList<>();
        ShadowService service = download(TestSupport.server().baseUrl() + "download/app.apk", texts);
        assertTrue(service.isStoppedBySelf());
        assertTrue(texts.contains("正在下载 : 100.0%"));
        File apk = new File(StoragePaths.fileDir, "mayifenqi.apk");
        // The saved file is 4096 bytes long, the size the stub sends.
        assertEquals(4096, apk.length());
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallPackageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(apk.getAbsolutePath(), i.getStringExtra("apkPath"));
    }

    @Test
    public void failedDownloadLeavesNoApkAndNoInstall() throws Exception {
        File apk = new File(StoragePaths.fileDir, "mayifenqi.apk");
        apk.getParentFile().mkdirs();
        // An empty apk is created first, to show that a failed download deletes an old file.
        new FileOutputStream(apk).close();
        assertTrue(download(TestSupport.server().baseUrl() + "download/none.apk", new ArrayList<>()).isStoppedBySelf());
        assertFalse(apk.exists());
        // The failed download leaves no .tmp file and starts no install.
        assertFalse(new File(apk + ".tmp").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installerGetsGrantedContentUriAndScreenFinishes() throws Exception {
        File apk = new File(StoragePaths.fileDir, "mayifenqi.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        InstallPackageActivity a = Robolectric.buildActivity(InstallPackageActivity.class,
                new Intent().putExtra("apkPath", apk.getPath())).setup().get();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The file is shared through the app's file provider under the apk path, not as a file
        // URI.
        assertEquals("content://com.wx.mayifenqi.fileprovider/apk/mayifenqi.apk", i.getData().toString());
        assertEquals("application/vnd.android.package-archive", i.getType());
        // The intent grants read access to the content URI, and the screen finishes after handing
        // it over.
        assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(a.isFinishing());
    }
}
