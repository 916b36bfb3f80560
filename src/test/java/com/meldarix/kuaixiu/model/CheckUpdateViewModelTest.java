/*
 * Runs CheckUpdateViewModel against a StubServer that advertises version 2, and points the app at
 * it through the kuaixiu.api system property. check starts a version check and polls the main
 * looper until the model's private info field is set. download fakes the external storage state,
 * free card space and free memory, then downloads and waits for either an installer intent or a
 * toast. The tests cover which versions count as older and where the package is saved: on the
 * card, in internal storage, or nowhere.
 */
package com.meldarix.kuaixiu.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateViewModelTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts hasNew callbacks across all the checks of one test.
     */
    private final AtomicInteger hasNew = new AtomicInteger();

    @Before
    public void setUp() {
        server = StubServer.start(0, 0);
        // The api address is taken from this property, so it is set before any model is built and
        // cleared in tearDown.
        System.setProperty("kuaixiu.api", "http://127.0.0.1:" + server.httpPort());
        server.setVersion(2);
    }

    @After
    public void tearDown() {
        System.clearProperty("kuaixiu.api");
        server.stop();
    }

    /** Checks the version and waits until the answer is in. */
    private CheckUpdateViewModel check(String version) throws Exception {
        // the app hands it its screen, which starts the installer
        CheckUpdateViewModel vm = new CheckUpdateViewModel(Robolectric.buildActivity(Activity.class).setup().get());
        vm.checkUpdate(version, new CheckUpdateViewModel.UpdateResponse() {
            @Override
            public void hasNew() {
                hasNew.incrementAndGet();
            }
        });
        // hasNew is only called for a newer version, so the private info field is read by
        // reflection as the sign that the check answered; the loop gives up after 250 rounds of 20
        // ms, about 5 seconds.
        java.lang.reflect.Field info = CheckUpdateViewModel.class.getDeclaredField("info");
        info.setAccessible(true);
        for (int i = 0; i < 250 && info.get(vm) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return vm;
    }

    /** Downloads with the given storage state and free MB; the installer intent, or null. */
    private Intent download(String sdState, int sdFreeMb, int memFreeMb) throws Exception {
        CheckUpdateViewModel vm = check("1");
        ShadowEnvironment.setExternalStorageState(sdState);
        // ShadowStatFs counts 4096-byte blocks, so sdFreeMb * 256 free blocks is sdFreeMb MB; 100
        // MB gives 25600 free blocks out of 100000.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, sdFreeMb * 256, sdFreeMb * 256);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // Converts megabytes to bytes; the long literal makes the whole product long, so large
        // values do not overflow int.
        mem.availMem = memFreeMb * 1024L * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        vm.download();
        Intent started = null;
        // Stops at the first started activity or toast; a toast with no activity, as when there is
        // no room, ends the loop with null.
        for (int i = 0; i < 250 && started == null && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        return started;
    }

    private void assertInstalls(Intent intent, String dir) throws Exception {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        File apk = new File(intent.getData().getPath());
        // Canonical paths let different forms of the same directory still match as a prefix.
        assertTrue(apk.getPath(), apk.getCanonicalPath().startsWith(new File(dir).getCanonicalPath()));
        assertEquals("stub package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void offersOnlyANewerVersion() throws Exception {
        // The server's version 2 is not newer than 2 or 3, so neither check calls hasNew; only the
        // check with 1 does.
        check("2");
        check("3");
        assertEquals(0, hasNew.get());
        check("1");
        assertEquals(1, hasNew.get());
    }

    @Test
    public void downloadsToTheSdCardAndOpensTheInstaller() throws Exception {
        assertInstalls(download(Environment.MEDIA_MOUNTED, 100, 0), Environment.getExternalStorageDirectory().getPath());
    }

    @Test
    public void downloadsToInternalStorageWhenTheSdCardIsFullOrMissing() throws Exception {
        // A mounted card with 5 MB is too small but 100 MB of memory is enough; with the card
        // removed the package also goes to internal storage, here with memory given as 0.
        assertInstalls(download(Environment.MEDIA_MOUNTED, 5, 100), app.getFilesDir().getPath());
        assertInstalls(download(Environment.MEDIA_REMOVED, 0, 0), app.getFilesDir().getPath());
    }

    @Test
    public void refusesWhenNoRoomAnywhere() throws Exception {
        // 5 MB free on both the card and in memory is too little for either, so no installer
        // starts and a toast reports the lack of space.
        assertNull(download(Environment.MEDIA_MOUNTED, 5, 5));
        assertEquals("下载失败，手机卡或机身内存空间不足无法下载", ShadowToast.getTextOfLatestToast());
    }
}
