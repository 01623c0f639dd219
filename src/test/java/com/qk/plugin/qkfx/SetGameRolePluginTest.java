/*
 * Tests SetGameRolePlugin against an SdkServer holding two roles for user u1, one created before
 * and one after the stop time set on the user. A role created after it shows AlertDialog with the
 * server's text, and its button closes the dialog and finishes the activity; an earlier or unknown
 * role shows nothing. Each test gets a fresh server, user and activity, since the config and user
 * are shared singletons.
 */
package com.qk.plugin.qkfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.AppConfig;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SetGameRolePluginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer(1700000000L, "tips from server", folder.getRoot());
        // 1699990000 and 1700010000 lie 10000 below and above the stop time 1700000000.
        server.addRole("u1", "older", 1699990000L);
        server.addRole("u1", "newer", 1700010000L);
        // Points requests built from AppConfig at this test's server.
        AppConfig.getInstance().setServerUrl(server.getUrl());
        UserInfo userInfo = new UserInfo();
        userInfo.setUID("u1");
        userInfo.setStopCreateRole(true);
        // The same value as the server's stop time, given as text.
        userInfo.setStopCreateTime("1700000000");
        User.getInstance().setUserInfo(userInfo);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Calls the plug-in as the game does, then runs the main looper until the plug-in's thread is done. */
    private void callPlugin(String gameRoleID) throws InterruptedException {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID(gameRoleID);
        // Snapshot of live threads, so the plug-in's new threads can be told apart.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        new SetGameRolePlugin().callPlugin(activity, role);
        long deadline = System.currentTimeMillis() + 10000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Unlike a plain join, this idles the main looper every 20 ms while waiting, so a
            // thread waiting on main-thread work can still finish; the whole wait gives up after
            // 10 seconds.
            while (!before.contains(thread) && !thread.isDaemon() && thread.isAlive()
                    && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                thread.join(20);
            }
        }
        // One last idle runs anything posted just before the thread ended.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newerRoleShowsServerTipsAndButtonExits() throws Exception {
        callPlugin("newer");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        // The layout is the button's grandparent; as the test shares its package, contentTextView
        // can be read directly.
        AlertDialogLayout layout = (AlertDialogLayout) dialog.findViewById(AlertDialogLayout.close_btn)
                .getParent().getParent();
        assertEquals("tips from server", layout.contentTextView.getText().toString());

        dialog.findViewById(AlertDialogLayout.close_btn).performClick();
        // After the click the dialog is gone and the activity is finishing, and the test still
        // runs to check both.
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderRoleShowsNothing() throws Exception {
        callPlugin("older");
        // Null means no dialog was shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unknownRoleShowsNothing() throws Exception {
        // A role ID the server never registered for u1.
        callPlugin("not-held");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
