/*
 * Receives the message that UpdateChecker.run posts when a newer version is found. It shows the
 * update dialog on the handler's thread, using the fetched download URL.
 */
package com.cydalor.updater;

import android.os.Handler;
import android.os.Message;

final class UpdateCheckHandler extends Handler {

    final UpdateChecker checker;

    UpdateCheckHandler(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 262: // newer version found
            checker.showUpdateDialog(checker.updateInfo.getUrl());
            break;
        }
    }
    
}
