/*
 * Shows a dialog built from AlertDialogLayout with the given message. Back presses and outside
 * touches cannot close it, so its close button is the only way out: it dismisses the dialog,
 * finishes the activity and kills the app's own process.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.view.View;

/**
 * 停止创建角色的提示框，按钮退出游戏。
 */
public class AlertDialog extends Dialog {

    public AlertDialog(final Activity activity, String contentMsg) {
        super(activity);
        AlertDialogLayout layout = new AlertDialogLayout(activity, contentMsg);
        setContentView(layout, layout.getMyLayoutParams());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        layout.findViewById(AlertDialogLayout.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
                // Kills the current process by its own pid, so nothing queued after this click
                // gets to run in the app.
                Process.killProcess(Process.myPid());
            }
        });
    }
}
