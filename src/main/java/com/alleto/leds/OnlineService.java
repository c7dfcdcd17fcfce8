/*
 * Sends a score to a remote score service as form fields through HttpPost, and opens the matching
 * score page in the browser. submitScore returns the service's reply text, which openScorePage
 * takes as code for its query string. An exception in either sets failed instead of reaching the
 * caller.
 */
package com.alleto.leds;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;

import common.game.engine.util.HttpPost;

import java.net.URLEncoder;
import java.util.HashMap;

public class OnlineService {
    protected boolean failed = false;

    /**
     * Returns the app's versionCode as text, or 0 if the package lookup fails.
     */
    protected static String getVersionCode(Context context) {
        String verCode = "0";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            verCode = pinfo.versionCode + "";
        } catch (Exception ignored) {
        }
        return verCode;
    }

    public String submitScore(Context context, String name, long random,
            long timestamp, int score, String sign, int version, int level) {
        String outval = null;
        try {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("key", "API_KEY_PLACEHOLDER");
            values.put("random", random + "");
            values.put("timestamp", timestamp + "");
            // The score goes under the key punkty, sign under version, and version under ver.
            values.put("punkty", score + "");
            values.put("version", sign);
            values.put("shop", MarketLinks.getStoreName());
            values.put("ver", version + "");
            values.put("level", level + "");
            values.put("lang", context.getString(R.string.lang) + "");
            values.put("verCode", getVersionCode(context));
            values.put("name", name);
            HttpPost connect = new HttpPost("http://scores.example/games/leds/leds.php", values);
            // A null reply, like an exception, leaves the result null.
            String codeStr = connect.send();
            if (codeStr != null) {
                outval = codeStr;
            }
        } catch (Exception e) {
            failed = true;
        }
        return outval;
    }

    public void openScorePage(final String name, final long random,
            final long timestamp, final String sign, final String code,
            final int type, Handler handler, final Context context) {
        // Does nothing without a reply code or a handler; the browser launch runs on the handler's
        // thread.
        if (code == null) {
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets startActivity work from a context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        String location = "http://scores.example/games/leds/leds.php?kod=" + code;
                        location += "&random=" + random;
                        location += "&timestamp=" + timestamp;
                        location += "&version=" + sign;
                        // Only the name is URL-encoded; String.valueOf turns a null name into the
                        // text null.
                        location += "&name=" + URLEncoder.encode(String.valueOf(name), "UTF-8");
                        location += "&shop=" + MarketLinks.getStoreName();
                        location += "&typ=" + type;
                        location += "&verCode=" + getVersionCode(context);
                        location += "&lang=" + context.getString(R.string.lang);
                        // fb is on when MarketLinks.showAds is set, off otherwise.
                        if (MarketLinks.showAds) {
                            location += "&fb=on";
                        }
                        else {
                            location += "&fb=off";
                        }
                        intent.setData(Uri.parse(location));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        OnlineService.this.failed = true;
                        System.out.println(e);
                    }
                }
            });
        }
    }
}
