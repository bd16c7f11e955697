/*
 * Robolectric tests of LogoViewer. They check that the pager has no adapter when no logos are
 * saved, and two pages once two PNGs sit in the logo folder on external storage. Delete and share
 * must act on whichever file the pager currently shows. startWithTwoLogos writes the files before
 * start builds the activity, and onScreen maps the pager position back into viewer.files.
 */
package raltebex.logomaker3d;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoViewerTest {
    private LogoViewer viewer;
    /**
     * Both written files are kept, so a test can check that the one not shown survives.
     */
    private File first, second;

    private void startWithTwoLogos() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Constants.D_NAME);
        first = new File(folder, "a.png");
        second = new File(folder, "b.png");
        EditorTest.writePng(first, 10, 10);
        EditorTest.writePng(second, 20, 20);
        start();
    }

    private void start() {
        viewer = Robolectric.buildActivity(LogoViewer.class).setup().get();
    }

    private File onScreen() {
        // This assumes viewer.files and the pager pages share the same order and indexing.
        return viewer.files[viewer.pager.getCurrentItem()];
    }

    @Test
    public void pagesThroughSavedLogosOrOpensEmpty() throws Exception {
        start();
        // With no logos, the adapter stays null rather than being an empty adapter.
        assertNull(((ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter());

        // The second start builds a fresh activity after the files exist, in the same test.
        startWithTwoLogos();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void deleteRemovesLogoOnScreen() throws Exception {
        startWithTwoLogos();
        viewer.pager.setCurrentItem(1);
        File shown = onScreen();
        viewer.findViewById(R.id.delete).performClick();
        assertFalse(shown.exists());
        // The test never fixes which of a.png or b.png lands at index 1, so it checks "the other
        // one" instead.
        assertTrue((shown == first ? second : first).exists());

        // The second click, on the same activity, is expected to fail and report this toast text.
        viewer.findViewById(R.id.delete).performClick();
        assertEquals("Unable To Delete File :(", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsContentUriOfLogoOnScreen() throws Exception {
        startWithTwoLogos();
        viewer.pager.setCurrentItem(1);
        viewer.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("raltebex.logomaker3d.provider", uri.getAuthority());
        // The content resolver reads through the provider, proving the URI serves exactly the
        // bytes on disk.
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(onScreen().toPath()), in.readAllBytes());
        }
    }
}
