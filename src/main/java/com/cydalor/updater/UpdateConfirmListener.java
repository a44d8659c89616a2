/*
 * Acts as the positive button of the update dialog. It starts UpdateService with the download URL
 * under the extra key fileurl, using the checker's context, which is the only thing the checker is
 * used for.
 */
package com.cydalor.updater;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final UpdateChecker checker;
    private final String url;
    
    UpdateConfirmListener(UpdateChecker checker, String url) {
        this.checker = checker;
        this.url = url;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent= new Intent(checker.context, UpdateService.class);
        intent.putExtra("fileurl", url);
        checker.context.startService(intent);
    }
    
}
