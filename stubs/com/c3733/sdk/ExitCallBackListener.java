// Stand-in for the channel's SDK (com.c3733.sdk), which is not to be had here: only what SdkAdapter calls.
package com.c3733.sdk;

public interface ExitCallBackListener {

    void onSuccess(int platformCode, String message);

    void onCancel(int platformCode, String message);

    void onFailure(int platformCode, String message);

    void onExit(int platformCode, String message);
}
