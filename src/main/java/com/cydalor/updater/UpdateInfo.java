/*
 * An immutable pair, built by UpdateInfoFetcher only after both values are found, with
 * package-private getters.
 */
package com.cydalor.updater;

/**
 * The version code and apk url read from the update page.
 */
final class UpdateInfo {

    private final int versionCode;
    private final String url;

    UpdateInfo(int versionCode, String url) {
        this.versionCode = versionCode;
        this.url = url;
    }

    int getVersionCode() {
        return versionCode;
    }

    String getUrl() {
        return url;
    }
}
