/*
 * Tests that SdkAdapter's init and exit reach the notifiers the game set on QuickSDK. Each
 * notifier call is recorded as a string in notified, so a test compares the exact sequence and
 * catches extra or missing calls. exitAndPress opens the exit dialog and presses one of its
 * buttons.
 */
package com.quicksdk.apiadapter.game3373;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SdkAdapterTest {

    /**
     * A new list per test, because JUnit makes a new instance for each test method.
     */
    private final List<String> notified = new ArrayList<String>();
    private Activity activity;

    @Before
    public void setUp() {
        // Set again before each test, replacing notifiers left on the shared QuickSDK instance by
        // earlier tests.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                notified.add("init onSuccess");
            }

            @Override
            public void onFailed(String message, String trace) {
                notified.add("init onFailed " + message + "|" + trace);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                notified.add("exit onSuccess");
            }

            @Override
            public void onFailed(String message, String trace) {
                notified.add("exit onFailed " + message + "|" + trace);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void exitAndPress(int button) {
        SdkAdapter.getInstance().exit(activity);
        // The first idle lets the exit dialog show so its button can be found; the idle after the
        // click runs anything the click posted before the list is checked.
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void initReachesInitNotifier() {
        SdkAdapter.getInstance().init(activity);
        // Exactly one entry: init reports success once and nothing else.
        assertEquals(Arrays.asList("init onSuccess"), notified);
    }

    @Test
    public void exitConfirmedReachesExitSuccess() {
        exitAndPress(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("exit onSuccess"), notified);
    }

    @Test
    public void exitCancelledReachesExitFailedWithCode() {
        exitAndPress(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling gives the message "cancel, code=0" and an empty trace, seen after the "|".
        assertEquals(Arrays.asList("exit onFailed cancel, code=0|"), notified);
    }
}
