/*
 * Application subclass holding process-wide state that is reached through static methods, each of
 * which dereferences the instance stored in onCreate, so none may run before onCreate. At start it
 * points StoragePaths.fileDir into the app's files, restores the saved user from JSON in
 * SharedPreferences, and registers callbacks that track activities from creation to destruction so
 * finishAllActivities can close them. setLoginBean and logout keep the in-memory user and the
 * stored copy in step. checkUpdate compares a published version with the installed versionCode
 * and, when the user accepts, starts UpdateService with the download url.
 */
package com.wx.mayifenqi.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.andy.fast.util.ToastUtil;
import com.google.gson.Gson;
import com.wx.mayifenqi.bean.LoginBean;
import com.wx.mayifenqi.bean.VersionResult;
import com.wx.mayifenqi.service.UpdateService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the logged-in user (saved across starts), the open activities, and the update check.
 */
public class MainApplication extends Application {
    /**
     * Name of the preferences file that holds the user JSON under the key "user".
     */
    private static final String PREFS = "login";
    private static MainApplication instance;

    /**
     * Activities created and not yet destroyed, in creation order; only the lifecycle callbacks
     * below change it.
     */
    private final List<Activity> activities = new ArrayList<>();
    private LoginBean loginBean;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Downloads go to an "apk" folder inside the private files dir, replacing the relative
        // default that StoragePaths holds.
        StoragePaths.fileDir = new File(getFilesDir(), "apk").getPath();
        // With no saved user, getString returns null and Gson's fromJson then returns null, so
        // loginBean starts as null.
        loginBean = new Gson().fromJson(prefs().getString("user", null), LoginBean.class);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    /** The logged-in user, or null. */
    public static LoginBean getLoginBean() {
        return instance.loginBean;
    }

    /**
     * Writes the user both to memory and, as JSON, to preferences; apply saves asynchronously. A
     * null user is stored as the JSON text null, which reads back as null on the next start.
     */
    public static void setLoginBean(LoginBean loginBean) {
        instance.loginBean = loginBean;
        instance.prefs().edit().putString("user", new Gson().toJson(loginBean)).apply();
    }

    /**
     * Clears the in-memory user and removes the stored entry, so the next start also begins logged
     * out.
     */
    public static void logout() {
        instance.loginBean = null;
        instance.prefs().edit().remove("user").apply();
    }

    public static void finishAllActivities() {
        // Loops over a copy, so removals made by onActivityDestroyed cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
    }

    public static void exitApp() {
        // Kills this process outright; it does not finish any activity itself.
        Process.killProcess(Process.myPid());
    }

    /**
     * A published version newer than this install asks to update and, when accepted, downloads it
     * through UpdateService; otherwise showLatest toasts that this version is current.
     */
    public static void checkUpdate(final Context context, final VersionResult.Version version, boolean showLatest) {
        // Stays 0 when the package lookup fails, so in that case any published versionCode above 0
        // counts as newer.
        int installed = 0;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Example: a published versionCode of 12 against an installed 11 shows the dialog, while
        // 11 against 11 falls through to the showLatest branch. A null version never prompts.
        if (version != null && version.getVersionCode() > installed) {
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + version.getVersionName())
                    .setMessage(version.getContent())
                    .setPositiveButton("立即更新", (dialog, which) -> {
                        // UpdateService receives the download url under the extra "appUrl".
                        Intent intent = new Intent(context, UpdateService.class);
                        intent.putExtra("appUrl", version.getUrl());
                        context.startService(intent);
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        } else if (showLatest) {
            ToastUtil.obtain().Short(context, "当前已是最新版本");
        }
    }
}
