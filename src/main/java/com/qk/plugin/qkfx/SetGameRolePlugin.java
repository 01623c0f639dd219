/*
 * Shows a tips dialog when the current user is flagged to stop role creation and the server says
 * the role was created after the system's createTime. callPlugin takes the activity and role info
 * from its arguments and queries checkInfo on a new thread. It compares the two times and, only if
 * the role is newer, posts dialog creation to the UI thread. The dialog field is shared across
 * calls and threads, and nothing in this class clears it, so later calls fall through to the log
 * lines instead.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.net.ApiResult;
import com.quicksdk.net.Connect;
import com.quicksdk.plugin.IPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetGameRolePlugin implements IPlugin {

    public Activity activity = null;
    public Connect connect = Connect.getInstance();
    public AlertDialog dialog = null;
    public GameRoleInfo roleInfo = null;
    public UserInfo userInfo = null;
    Handler handelHandler;

    @Override
    public void callPlugin(Object... object) {
        Log.d("com.qk.plugin.qkfx", "call SetGameRolePlugin");
        userInfo = User.getInstance().getUserInfo();
        if (userInfo != null) {
            try {
                if (userInfo.isStopCreateRole() && dialog == null) {

                    // Expects object[0] to be an Activity and object[1] a GameRoleInfo; a wrong
                    // type or a short array throws and lands in the outer catch.
                    activity = (Activity) object[0];
                    roleInfo = (GameRoleInfo) object[1];
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("uid", userInfo.getUID());
                                params.put("gameRoleID", roleInfo.getGameRoleID());
                                params.put("code", "checkInfo");
                                // A synchronous network call, which is why it runs on the worker
                                // thread.
                                ApiResult apiResult = connect.extramsNetApi(activity, "/v2/sys/checkInfo", params);
                                Log.d("com.qk.plugin.qkfx", "checkInfo: " + ((JSONObject) apiResult.getData()).toString() + "  getStopCreateTime: " + userInfo.getStopCreateTime());
                                // getJSONObject throws when the key is missing, so an answer
                                // without sysInfo or roleInfo goes to the catch below and no
                                // dialog appears.
                                JSONObject sysJson = ((JSONObject) apiResult.getData()).getJSONObject("sysInfo");
                                JSONObject roleJson = ((JSONObject) apiResult.getData()).getJSONObject("roleInfo");
                                final String contentMsg = ((JSONObject) apiResult.getData()).optString("channelTips");
                                if (sysJson != null && roleJson != null) {
                                    // Both times must parse as an int; a larger or non-numeric
                                    // value throws and is logged by the inner catch. With role
                                    // 1700 and sys 1600 the dialog shows, while equal times show
                                    // nothing.
                                    long sysCreateTime = Integer.parseInt(sysJson.getString("createTime"));
                                    long roleCreateTime = Integer.parseInt(roleJson.getString("createTime"));
                                    if (roleCreateTime > sysCreateTime) {
                                        // 角色创建时间晚于系统时间时弹出提示
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // An earlier call's answer may have shown the tips already.
                                                if (dialog != null) {
                                                    return;
                                                }
                                                dialog = new AlertDialog(activity, contentMsg);
                                                dialog.show();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("com.qk.plugin.qkfx", "request erro ");
                            }

                        }
                    }).start();
                    // Returning here skips the status logging below. That logging runs only when
                    // the user info is null, the flag is off or a dialog already exists.
                    return;
                }
            } catch (Exception e) {
                Log.d("com.qk.plugin.qkfx", "解析createTime失败");
                e.printStackTrace();
                return;
            }

        }

        if (userInfo != null) {
            Log.d("com.qk.plugin.qkfx", "userInfo.isStopCreateRole()  " + userInfo.isStopCreateRole());
        } else {
            Log.d("com.qk.plugin.qkfx", "userInfo = null ");
        }

    }

    @Override
    public void callPlugin(BaseCallBack paramBaseCallBack, Object... object) throws Exception {

    }
}
