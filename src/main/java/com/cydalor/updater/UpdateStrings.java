/*
 * Copies five string resource ids from com.cydalor.androidinfo.R into constants of this package;
 * the private constructor keeps the class from being instantiated.
 */
package com.cydalor.updater;

import com.cydalor.androidinfo.R;

/**
 * The string ids of the update dialog and the download toast.
 */
final class UpdateStrings {

    static final int soft_update_title = R.string.soft_update_title;
    static final int soft_update_info = R.string.soft_update_info;
    static final int soft_update_updatebtn = R.string.soft_update_updatebtn;
    static final int soft_update_later = R.string.soft_update_later;
    static final int soft_update_downloadover = R.string.soft_update_downloadover;

    private UpdateStrings() {
    }
}
