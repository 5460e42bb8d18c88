package com.telrotra.lifetime.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telrotra.lifetime.R;

public class AppUtils {
    /** The saved session time, in seconds, before any session. */
    public static long defaultTime = 0;

    /** Starts an e-mail to the support address. */
    public static void openSupport(Context context) {
        // SENDTO with a mailto URI offers only e-mail apps. If none is installed, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.support_email))));
    }
}
