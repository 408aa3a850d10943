/*
 * Activity with no layout of its own. It turns an existing apk path into a content uri through
 * FileProvider, under the authority of the package name plus ".fileprovider", and starts a viewer
 * for the package MIME type with read permission granted. It finishes in every case, including
 * when the path is missing or points to no file.
 */
package com.wx.mayifenqi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands the downloaded package at "apkPath" to the system installer, then closes.
 */
public class InstallPackageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String apkPath = getIntent().getStringExtra("apkPath");
        if (apkPath != null && new File(apkPath).exists()) {
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(apkPath));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets the installer start as its own task, and the read grant lets it open
            // the content uri.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
        finish();
    }
}
