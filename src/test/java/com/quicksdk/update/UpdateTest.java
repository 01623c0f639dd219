/*
 * Tests UpdateHandler and ApkDownloader through a listener that records events. An update-info
 * message must reach onUpdateInfo with its fields parsed. Downloads through SdkServer must save
 * the package under the cache dir's gameApk folder for the product code, recover after a missing
 * file, and reject a name that leads out of that folder.
 */
package com.quicksdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.quicksdk.entity.UpdateInfo;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 3000 bytes all set to 7, so an empty, zero-filled or truncated file fails the byte
     * comparison.
     */
    private static final byte[] PACKAGE = new byte[3000];

    static {
        Arrays.fill(PACKAGE, (byte) 7);
    }

    /** What the listener got, progress left out. */
    private final List<String> events = new ArrayList<String>();
    /**
     * Set by onUpdateInfo; null until the message is handled.
     */
    private UpdateInfo updateInfo;
    private UpdateHandler handler;
    private Activity activity;

    @Before
    public void setUp() {
        handler = new UpdateHandler(new UpdateListener() {
            public void onUpdateInfo(UpdateInfo info) {
                updateInfo = info;
            }

            public void onDownloadStart() {
                events.add("start");
            }

            public void onProgress() {
            }

            public void onError() {
                events.add("error");
            }

            public void onComplete() {
                events.add("complete");
            }

            public void onCancelled() {
                events.add("cancelled");
            }

            public void onDismiss() {
                events.add("dismiss");
            }
        });
        // The product code p1 names the save folder that download returns.
        AppConfig.getInstance().setProductCode("p1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void updateInfoMessageReachesListener() {
        Bundle data = new Bundle();
        // All values are strings; the asserts below show "12" parsed to int 12 and an isMust of
        // "1" read as true.
        data.putString("versionCode", "12");
        data.putString("versionUrl", "http://example.invalid/game.apk");
        data.putString("isMust", "1");
        data.putString("updateTime", "2026-12-01");
        data.putString("versionName", "1.2");
        Message msg = handler.obtainMessage(UpdateHandler.MSG_UPDATE_INFO);
        msg.setData(data);
        handler.sendMessage(msg);
        // The handler runs on the main looper, so idling it delivers the message before the
        // asserts.
        ShadowLooper.idleMainLooper();

        assertEquals(12, updateInfo.getVersionCode());
        assertEquals("http://example.invalid/game.apk", updateInfo.getVersionUrl());
        assertTrue(updateInfo.isMustUpdate());
        assertEquals("2026-12-01", updateInfo.getUpdateTime());
        assertEquals("1.2", updateInfo.getVersionName());
    }

    /**
     * Downloads each path in turn with one downloader through the stand-in server, and runs the main
     * looper until the listener hears each start and end.
     */
    private File download(String name, String... paths) throws Exception {
        // newFolder fails if the folder already exists, so download can run only once per test.
        File served = folder.newFolder("served");
        Files.write(new File(served, "pkg.apk").toPath(), PACKAGE);
        // Stop time 0 and empty text: here the server is used only to serve files.
        SdkServer server = new SdkServer(0, "", served);
        try {
            ApkDownloader downloader = new ApkDownloader(activity, handler);
            for (String path : paths) {
                // The download thread clears its busy flag just after its last message.
                Thread.sleep(events.isEmpty() ? 0 : 200);
                // Each download adds two events, a start and then complete or error, so the wait
                // ends at two more than before; in the retry test the second path waits for 4.
                int ended = events.size() + 2;
                downloader.startDownload(server.getUrl() + path, name);
                long deadline = System.currentTimeMillis() + 10000;
                // Polls for up to 10 seconds, idling the main looper so the downloader's messages
                // reach the listener.
                while (events.size() < ended && System.currentTimeMillis() < deadline) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(10);
                }
            }
        } finally {
            // Stops the server even when a download or wait throws.
            server.stop();
        }
        // Built here from the cache dir and product code, not read from the downloader, so the
        // tests check where files really land.
        return new File(activity.getCacheDir(), "gameApk/p1");
    }

    @Test
    public void downloadSavesPackageUnderProductCode() throws Exception {
        File dir = download("game.apk", "/pkg.apk");
        assertEquals(Arrays.asList("start", "complete"), events);
        assertArrayEquals(PACKAGE, Files.readAllBytes(new File(dir, "game.apk").toPath()));
    }

    @Test
    public void retryAfterMissingPackageSaves() throws Exception {
        File dir = download("game.apk", "/missing.apk", "/pkg.apk");
        // The missing path gives start then error, and the same downloader then saves the file on
        // the retry.
        assertEquals(Arrays.asList("start", "error", "start", "complete"), events);
        assertArrayEquals(PACKAGE, Files.readAllBytes(new File(dir, "game.apk").toPath()));
    }

    @Test
    public void nameOutsideSaveDirGivesErrorAndNoFile() throws Exception {
        // "../x.apk" would point at the save folder's parent; the test expects an error, an empty
        // save folder and no x.apk beside it.
        File dir = download("../x.apk", "/pkg.apk");
        assertEquals(Arrays.asList("start", "error"), events);
        assertEquals(0, dir.list().length);
        assertFalse(new File(dir.getParentFile(), "x.apk").exists());
    }
}
