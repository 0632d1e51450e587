import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: Play on the Play as Sound tab, on the sound-card stand-in stubs/asound.conf, which
 * writes what it plays to a file.
 */
public class SoundTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Editor ed = new Editor();

    @After
    public void close() {
        ed.view.dispose();
    }

    @Test
    public void playSendsTheBufferToTheDeviceAndStopsAtTheEnd() throws Exception {
        int[] bytes = new int[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (i * 7) % 256;
        }
        ed.load(dir.getRoot(), bytes);
        DisplayAsSound panel = Editor.find(ed.view, DisplayAsSound.class, 0);
        AbstractButton stop = Editor.button(panel, "Stop");
        AtomicBoolean started = new AtomicBoolean();
        stop.addPropertyChangeListener("enabled", e -> started.compareAndSet(false, stop.isEnabled()));

        Editor.click(panel, "Play");
        for (int i = 0; i < 400 && !(started.get() && !panel.getPlaying()); i++) {
            Thread.sleep(25);
        }
        assertTrue("never played", started.get());
        assertTrue("still playing", !panel.getPlaying() && !stop.isEnabled());
        assertEquals(100, Editor.find(panel, JSlider.class, 0).getValue());

        // The device's file is complete once the clip is closed, just after the panel stops.
        File played = new File("/tmp/binary-editor-sound.raw");
        for (int i = 0; i < 400 && played.length() < bytes.length; i++) {
            Thread.sleep(25);
        }
        byte[] out = Files.readAllBytes(played.toPath());
        assertEquals(bytes.length, out.length);
        // Java Sound may hand the 8-bit samples on as signed: the same bytes, top bit flipped.
        int flip = (out[0] ^ bytes[0]) & 0xff;
        assertTrue(flip == 0 || flip == 0x80);
        for (int i = 0; i < bytes.length; i++) {
            assertEquals(bytes[i] ^ flip, out[i] & 0xff);
        }
    }
}
