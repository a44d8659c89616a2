/*
 * Acts as the negative button of the update dialog and only dismisses the dialog, so no download
 * is started.
 */
package com.cydalor.updater;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener{

    final UpdateChecker checker;

    UpdateCancelListener(UpdateChecker checker) {
        this.checker = checker;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
