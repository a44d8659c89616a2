package com.cydalor.updater;

import android.os.Handler;
import android.os.Message;

final class UpdateCheckHandler extends Handler {

    final UpdateChecker checker;

    UpdateCheckHandler(UpdateChecker uc) {
        this.checker = uc;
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
