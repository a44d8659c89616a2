/*
 * Downloads a page over HTTP, decodes it as UTF-8 and takes the first version-code match and the
 * first apk link using two regular expressions, returning both as an UpdateInfo. Any failure along
 * the way, including a status other than 200, becomes null.
 */
package com.cydalor.updater;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the update page: "versionCode" followed by ':' or '=' and the number, and the first http
 * url ending in ".apk".
 */
final class UpdateInfoFetcher {

    private static final Pattern VERSION = Pattern.compile("versionCode\\s*[:=]\\s*(\\d+)");
    /**
     * The lazy quantifier stops at the first .apk, and whitespace, quotes and angle brackets end a
     * match, so a link inside an HTML attribute stops at its closing quote.
     */
    private static final Pattern APK = Pattern.compile("https?://[^\\s\"'<>]+?\\.apk");

    /**
     * Returns null when the page cannot be fetched or lacks either value.
     */
    UpdateInfo fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read returns -1 at end of stream; the > 0 test also stops on a zero-byte read.
                for (int n; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
                String page = out.toString("UTF-8");
                Matcher version = VERSION.matcher(page);
                Matcher apk = APK.matcher(page);
                if (!version.find() || !apk.find()) {
                    return null;
                }
                // A digit run beyond int range, such as 3000000000, throws NumberFormatException,
                // and the catch below turns it into null.
                return new UpdateInfo(Integer.parseInt(version.group(1)), apk.group());
            } finally {
                // Runs on every path once the connection is open, including the early null
                // returns.
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
