// Stand-in for com.andy.fast (library not served): starts activities with a bundle and a "title"
// extra, which BaseActivity shows as the screen title.
package com.andy.fast.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

    private IntentUtil() {
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle, String title) {
        context.startActivity(buildIntent(context, cls, bundle, title));
    }

    public static void startActivityForResult(Context context, Class<?> cls, Bundle bundle, String title, int requestCode) {
        Intent intent = buildIntent(context, cls, bundle, title);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    private static Intent buildIntent(Context context, Class<?> cls, Bundle bundle, String title) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
