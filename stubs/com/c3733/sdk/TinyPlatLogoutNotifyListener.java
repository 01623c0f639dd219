// Stand-in for the channel's SDK (com.c3733.sdk), which is not to be had here: only what SdkAdapter calls.
package com.c3733.sdk;

public interface TinyPlatLogoutNotifyListener {

    void onLogoutSuccess();

    void onLogoutFailed();
}
