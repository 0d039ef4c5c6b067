/*
 * Checks the helpers that the resize jobs call, without any activities: ImageResizer output size
 * and naming, Util_A size texts, Utils saving figures, and Selected_Image_Grid.lastFileModified.
 * Outputs are written into TestImages.outputDir, so the tests count files there.
 */
package com.lorlatec.image.compressor.activities;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lorlatec.image.compressor.TestImages;
import com.lorlatec.image.compressor.helpers.ImageResizer;
import com.lorlatec.image.compressor.utils.Util_A;
import com.lorlatec.image.compressor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Rules the resize jobs rest on: ImageResizer, file size texts, savings, newest-file choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ResizeRulesTest {

    private static File resize(File src, int w, int h, int quality) throws IOException {
        // Runs with both leading arguments null and rotation 0, writing JPEG into the output
        // folder.
        return ImageResizer.createResizedImage(null, null, Uri.fromFile(src), w, h,
                Bitmap.CompressFormat.JPEG, quality, 0, TestImages.outputDir().getPath());
    }

    @Test
    public void createResizedImage() throws Exception {
        File src = TestImages.jpeg("DCIM/a.jpg", 400, 300);
        // Quality 300 and then -5, both outside 0 to 100, still produce files.
        // ImageResizer.newFile holds the file most recently written.
        File first = resize(src, 123, 77, 300);
        ResizeFlowTest.assertSize(first, 123, 77);
        assertEquals(first, ImageResizer.newFile);
        File second = resize(src, 50, 60, -5);
        ResizeFlowTest.assertSize(second, 50, 60);
        // Each call writes a new file, so the second output does not replace the first.
        assertNotEquals(first, second);
        assertTrue(first.length() > second.length());
        assertEquals(2, TestImages.outputDir().list().length);

        File text = new File(src.getParent(), "note.jpg");
        try (FileWriter w = new FileWriter(text)) {
            w.write("not an image");
        }
        // Input that is not an image throws IOException and leaves the output folder at two files.
        try {
            resize(text, 10, 10, 50);
            fail();
        } catch (IOException expected) {
            assertEquals(2, TestImages.outputDir().list().length);
        }
    }

    @Test
    public void sizeTexts() {
        // Steps are powers of 1024, with a decimal only when needed (1536 gives "1.5 KB"). GB is
        // the largest unit, so 2 TB prints as "2048 GB".
        assertEquals("0 B", Util_A.getFileSize(0));
        assertEquals("1023 B", Util_A.getFileSize(1023));
        assertEquals("1 KB", Util_A.getFileSize(1024));
        assertEquals("1.5 KB", Util_A.getFileSize(1536));
        assertEquals("1 MB", Util_A.getFileSize(1024 * 1024));
        assertEquals("2.5 MB", Util_A.getFileSize(5 * 512 * 1024));
        assertEquals("1 GB", Util_A.getFileSize(1024L * 1024 * 1024));
        assertEquals("2048 GB", Util_A.getFileSize(2048L * 1024 * 1024 * 1024));

        // Both helpers read decimal strings. The percent is truncated: 3 down to 1 saves 2/3,
        // shown as "66". A file that grows gives negatives: 200 to 300 gives -100 and "-50".
        assertEquals(750, Utils.sizeSaved("1000", "250"));
        assertEquals("75", Utils.sizeSavedPercent("1000", "250"));
        assertEquals("66", Utils.sizeSavedPercent("3", "1"));
        assertEquals(-100, Utils.sizeSaved("200", "300"));
        assertEquals("-50", Utils.sizeSavedPercent("200", "300"));
    }

    @Test
    public void lastFileModifiedPicksNewestFile() throws Exception {
        File dir = TestImages.outputDir();
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdirs());
        // A folder holding only a subfolder gives null, because directories are not candidates.
        assertNull(Selected_Image_Grid.lastFileModified(dir.getPath()));
        long[] times = {2000000L, 9000000L, 5000000L};
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            files[i] = new File(dir, "f" + i + ".jpg");
            assertTrue(files[i].createNewFile());
            assertTrue(files[i].setLastModified(times[i]));
        }
        // The subfolder gets the newest time of all to show it is ignored; f1, at 9000000, is the
        // newest file.
        assertTrue(sub.setLastModified(99000000L));
        assertEquals(files[1], Selected_Image_Grid.lastFileModified(dir.getPath()));
    }
}
