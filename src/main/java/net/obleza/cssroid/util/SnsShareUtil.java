/*
 * Opens the Facebook or Twitter app from an Activity. Each share method first checks that the
 * app's package is installed and returns silently when the activity is null or the app is missing.
 */
package net.obleza.cssroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.URISyntaxException;

/**
 * SNS シェア用インテントを投げるためのユーティリティ
 */
public class SnsShareUtil {
    /**
     * Asks PackageManager for the package info. Android 13 (TIRAMISU) added the PackageInfoFlags
     * overload, and older versions take an int flag. NameNotFoundException is treated as not
     * installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager ();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo (packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA));
            } else {
                pm.getPackageInfo (packageName, PackageManager.GET_META_DATA);
            }

            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Facebook の共有画面を開く
     */
    public static void shareToFacebook(Activity cssBarActivity) {
        if (cssBarActivity == null) {
            return;
        }

        if (!isPackageInstalled(cssBarActivity, "com.facebook.katana")) {
            return;
        }

        // setPackage limits the send to the Facebook app, and the intent carries a text/plain type
        // with no text extra.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage("com.facebook.katana");
        intent.setType("text/plain");

        cssBarActivity.startActivity(intent);
    }

    /**
     * Twitter の投稿画面を開く
     */
    public static void shareToTwitter(Activity cssBarActivity) {
        if (cssBarActivity == null) {
            return;
        }

        if (!isPackageInstalled(cssBarActivity, "com.twitter.android")) {
            return;
        }

        Intent intent = null;
        try {
            // URI_INTENT_SCHEME parses the twitter scheme link into a view intent for the posting
            // screen, with an empty message parameter.
            intent = Intent.parseUri("twitter://post?message=", Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            // 無視する
        }

        cssBarActivity.startActivity(intent);
    }
}
