// Stand-in for the channel's SDK (com.c3733.sdk), which is not to be had here: only what SdkAdapter calls.
// exit() asks the player with a plain AlertDialog; the real SDK's own exit screen is not rebuilt.
package com.c3733.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class GameSDK {

    private static final GameSDK INSTANCE = new GameSDK();

    private TinyPlatLogoutNotifyListener logoutListener;

    public static GameSDK defaultSDK() {
        return INSTANCE;
    }

    public void registerOnLogoutNotifyListener(TinyPlatLogoutNotifyListener listener) {
        this.logoutListener = listener;
    }

    public void exit(Activity activity, final ExitCallBackListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Leave the game?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(1, "exit");
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(0, "cancel");
                    }
                })
                .show();
    }
}
