/*
 * Covers small utilities inside a JUnit temporary folder: MD5 digests of a string, bytes and a
 * file; zipping files and folders; merging two time-ordered log files; the Handlers threads; and
 * manifest and permission checks. The write helper creates parent folders, so a nested path such
 * as logs/old/two.txt can be made in one call.
 */
package com.netease.nimlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.common.infra.Handlers;
import com.netease.nimlib.log.util.XLogMergeUtil;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.vivo.TwVivoPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        // Needed for nested names; for a top-level name the parent is the temporary root, which
        // already exists, so mkdirs does nothing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void md5OfStringBytesAndFile() throws Exception {
        // String, byte and file input of the same text must all give the same lowercase hex
        // digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getStringMD5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc".getBytes(StandardCharsets.UTF_8)));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getStreamMD5(write("abc.txt", "abc").getPath()));
        // A string holding one space yields null instead of a digest.
        assertEquals(null, MD5.getStringMD5(" "));
    }

    @Test
    public void zipHoldsFilesAndFolders() throws Exception {
        File one = write("one.txt", "first");
        write("logs/two.txt", "second");
        write("logs/old/two.txt", "older");
        File zip = new File(folder.getRoot(), "out.zip");
        // A listed folder is added with its subfolders, and entry names are relative to each
        // listed item's parent, as the expected names logs/two.txt and logs/old/two.txt show.
        ZipUtil.zipFiles(List.of(one.getPath(), new File(folder.getRoot(), "logs").getPath()), zip.getPath());

        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                entries.add(entry.getName() + "=" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Sorting makes the check independent of the order in which entries were written.
        entries.sort(null);
        assertEquals(List.of("logs/old/two.txt=older", "logs/two.txt=second", "one.txt=first"), entries);
    }

    @Test
    public void mergeInterleavesTwoOrderedLogs() throws Exception {
        // The shared padding keeps every line long enough to be read as a log line, so lines
        // differ only in timestamp and tag.
        String pad = " I/app: a message long enough for one log line";
        String a1 = "12-01 10:00:01.000" + pad + " a1\n";
        String a2 = "12-01 10:00:03.000" + pad + " a2\n";
        String b1 = "12-01 10:00:02.000" + pad + " b1\n";
        String b2 = "12-01 10:00:04.000" + pad + " b2\n";
        File out = new File(folder.getRoot(), "merged.log");
        XLogMergeUtil.merge(write("a.log", a1 + a2).getPath(), write("b.log", b1 + b2).getPath(), out.getPath());
        // Lines interleave by timestamp: 10:00:01 from a, 10:00:02 from b, 10:00:03 from a and
        // 10:00:04 from b.
        assertEquals(a1 + b1 + a2 + b2, new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));

        // a file without lines leaves the other one whole, first or second
        XLogMergeUtil.merge(write("none.log", "").getPath(), write("b.log", b1 + b2).getPath(), out.getPath());
        // Each merge replaces the output file, so none of the earlier merged text remains.
        assertEquals(b1 + b2, new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
        XLogMergeUtil.merge(write("a.log", a1 + a2).getPath(), write("none.log", "").getPath(), out.getPath());
        assertEquals(a1 + a2, new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void handlersAreSharedOrOneThreadATag() {
        Handler shared = Handlers.sharedHandler(context);
        assertSame(shared, Handlers.sharedHandler(context));
        // sharedHandler returns the same instance on each call, and that instance runs on the main
        // looper.
        assertSame(Looper.getMainLooper(), shared.getLooper());
        Handler first = Handlers.sharedInstance().newHandler("upload");
        // Handlers with the same tag share one looper thread named NIM-HT- plus the tag, while the
        // misc handler gets a different looper.
        assertSame(first.getLooper(), Handlers.sharedInstance().newHandler("upload").getLooper());
        assertNotSame(first.getLooper(), Handlers.sharedInstance().newMiscHandler().getLooper());
        assertEquals("NIM-HT-upload", first.getLooper().getThread().getName());
    }

    @Test
    public void manifestComponentsAndPermissions() {
        // The vivo receiver class is declared as a manifest component and MiPushMessageReceiver is
        // not.
        assertTrue(ManifestHelper.isComponentConfigured(context, TwVivoPushMessageReceiver.class));
        assertFalse(ManifestHelper.isComponentConfigured(context, MiPushMessageReceiver.class));
        // The array form fails when any one permission is missing: VIBRATE alone passes, but
        // adding CAMERA makes the check fail.
        assertTrue(PermissionUtil.checkPermission(context, "android.permission.VIBRATE"));
        assertFalse(PermissionUtil.checkPermission(context, new String[]{"android.permission.VIBRATE",
                "android.permission.CAMERA"}));
    }
}
