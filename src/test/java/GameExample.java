/*
 * Plays the game's side end to end under Robolectric, printing what happens instead of asserting.
 * It starts an SdkServer serving a 20000-byte file, sets notifiers and inits the adapter, checks
 * two roles for a user barred from new roles, feeds an update-info message, downloads the package,
 * and confirms the exit dialog. AppConfig, QuickSDK and User are shared singletons, so each step
 * relies on values set by earlier ones; the server must exist before AppConfig can take its URL.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.plugin.qkfx.SetGameRolePlugin;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.apiadapter.game3373.SdkAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UpdateInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.update.ApkDownloader;
import com.quicksdk.update.UpdateHandler;
import com.quicksdk.update.UpdateListener;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;

/**
 * Plays the game's part, under Robolectric: mvn -B test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Stop time passed to both the server and the user; the two roles are registered 3600 below
     * and 3600 above it, so one lies on each side.
     */
    private static final long STOP_TIME = 1700000000L;

    /**
     * Read by the download wait loop below; volatile makes a write from any thread visible to that
     * loop.
     */
    private volatile boolean downloadEnded;

    @Test
    public void run() throws Exception {
        File served = Files.createTempDirectory("served").toFile();
        // A zero-filled 20000-byte file that the server offers for download.
        Files.write(new File(served, "game-1.1.apk").toPath(), new byte[20000]);
        // The text given here is what the role dialog later shows, as SetGameRolePluginTest
        // asserts for its own server.
        SdkServer server = new SdkServer(STOP_TIME, "New roles are closed for now.", served);
        server.addRole("player1", "role-before", STOP_TIME - 3600);
        server.addRole("player1", "role-after", STOP_TIME + 3600);
        // Every request URL that Connect builds starts with this value, so it has to be set before
        // anything talks to the server.
        AppConfig.getInstance().setServerUrl(server.getUrl());
        AppConfig.getInstance().setProductCode("demo");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                System.out.println("init notifier: onSuccess");
            }

            public void onFailed(String message, String trace) {
                System.out.println("init notifier: onFailed " + message);
            }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                System.out.println("exit notifier: onSuccess");
            }

            public void onFailed(String message, String trace) {
                System.out.println("exit notifier: onFailed " + message);
            }
        });
        // init reports through the notifiers set just above, so they must be in place first;
        // SdkAdapterTest shows it reaching onSuccess.
        SdkAdapter.getInstance().init(activity);
        System.out.println("channel sdk version: " + SdkAdapter.getInstance().getChannelSdkVersion()
                + ", sub version: " + SdkAdapter.getInstance().getSdkSubVersion());

        UserInfo userInfo = new UserInfo();
        userInfo.setUID("player1");
        // With new roles stopped at STOP_TIME, SetGameRolePluginTest shows a role created after it
        // gets the dialog and one created before gets none.
        userInfo.setStopCreateRole(true);
        userInfo.setStopCreateTime(String.valueOf(STOP_TIME));
        User.getInstance().setUserInfo(userInfo);
        for (String roleId : new String[] {"role-before", "role-after"}) {
            GameRoleInfo role = new GameRoleInfo();
            role.setGameRoleID(roleId);
            // Snapshot of live threads, so the threads the plug-in starts can be picked out and
            // joined afterwards.
            Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
            new SetGameRolePlugin().callPlugin(activity, role);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only new non-daemon threads are joined, each for at most 10 seconds, so the
                // plug-in's work is done before the looper runs.
                if (!before.contains(thread) && !thread.isDaemon()) {
                    thread.join(10000);
                }
            }
            // Runs what the plug-in's thread posted to the main looper, such as showing the
            // dialog.
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Null means no dialog was shown so far, the expected case for role-before, which
            // comes first.
            if (dialog == null) {
                System.out.println(roleId + ": no dialog");
                continue;
            }
            // the id of AlertDialogLayout.close_btn, a package-private class
            View button = dialog.findViewById(10004);
            // The content text is read as the second child of the button's grandparent, which
            // follows AlertDialogLayout's view nesting.
            TextView content = (TextView) ((ViewGroup) button.getParent().getParent()).getChildAt(1);
            System.out.println(roleId + ": dialog showing=" + dialog.isShowing() + ", text: " + content.getText());
            // The click runs AlertDialog's handler, which dismisses the dialog, finishes the
            // activity and kills the process; the run continues here, so the next line can print
            // the finishing flag.
            button.performClick();
            System.out.println("after its button: activity finishing=" + activity.isFinishing());
        }

        // Prints each stage; the three end callbacks set downloadEnded so the wait loop below can
        // stop.
        UpdateHandler handler = new UpdateHandler(new UpdateListener() {
            public void onUpdateInfo(UpdateInfo info) {
                System.out.println("update info: versionCode=" + info.getVersionCode() + ", versionName="
                        + info.getVersionName() + ", mustUpdate=" + info.isMustUpdate() + ", url="
                        + info.getVersionUrl() + ", updateTime=" + info.getUpdateTime());
            }

            public void onDownloadStart() {
                System.out.println("download: start");
            }

            public void onProgress() {
            }

            public void onError() {
                System.out.println("download: error");
                downloadEnded = true;
            }

            public void onComplete() {
                System.out.println("download: complete");
                downloadEnded = true;
            }

            public void onCancelled() {
                System.out.println("download: cancelled");
                downloadEnded = true;
            }

            public void onDismiss() {
            }
        });
        Bundle data = new Bundle();
        // All values are strings; UpdateTest shows "11" read as int 11 and an isMust of "1" read
        // as mustUpdate true.
        data.putString("versionCode", "11");
        data.putString("versionUrl", server.getUrl() + "/game-1.1.apk");
        data.putString("isMust", "1");
        data.putString("updateTime", "2026-12-01");
        data.putString("versionName", "1.1");
        // The message reaches onUpdateInfo only when the main looper is idled on the next lines.
        Message msg = handler.obtainMessage(UpdateHandler.MSG_UPDATE_INFO);
        msg.setData(data);
        handler.sendMessage(msg);
        ShadowLooper.idleMainLooper();
        // The downloader reports its stages through this same handler, so they reach the listener
        // only while the main looper is idled.
        ApkDownloader downloader = new ApkDownloader(activity, handler);
        downloader.startDownload(server.getUrl() + "/game-1.1.apk", "game-1.1.apk");
        // Polls for up to 10 seconds, idling the main looper every 10 ms so posted download
        // messages get delivered; on timeout the run goes on and prints whatever was saved.
        long deadline = System.currentTimeMillis() + 10000;
        while (!downloadEnded && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // File.length() gives 0 when the file does not exist, so a failed download prints 0 bytes.
        File saved = new File(downloader.getSavePath(), "game-1.1.apk");
        System.out.println("saved: " + saved + " (" + saved.length() + " bytes)");

        // exit shows a dialog; pressing its positive button reports success to the exit notifier,
        // as SdkAdapterTest confirms.
        SdkAdapter.getInstance().exit(activity);
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The file is deleted before its folder because File.delete removes only empty
        // directories.
        server.stop();
        new File(served, "game-1.1.apk").delete();
        served.delete();
    }
}
