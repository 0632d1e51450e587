import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JSlider;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 17 and 18: Play on the Play as Sound tab, on the sound-card stand-in stubs/asound.conf,
 * which writes what it plays to a file; and Save as Sound File.
 */
public class SoundTest {
    @Rule
    public final Editor ed = new Editor();

    @Test
    public void playSendsTheBufferToTheDeviceAndStopsAtTheEnd() throws Exception {
        int[] bytes = new int[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (i * 7) % 256;
        }
        ed.load(bytes);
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

    @Test
    public void saveWritesAn8BitMono11025HzWav() throws Exception {
        int[] bytes = new int[300];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = i % 256;
        }
        ed.load(bytes);
        Editor.answer(Editor.button(ed.view, "Save as Sound File"), Editor.choose(ed.file("tone")));
        File wav = ed.file("tone.wav");
        AudioFormat format = AudioSystem.getAudioFileFormat(wav).getFormat();
        assertEquals(AudioFormat.Encoding.PCM_UNSIGNED, format.getEncoding());
        assertEquals(8, format.getSampleSizeInBits());
        assertEquals(1, format.getChannels());
        assertEquals(11025f, format.getSampleRate(), 0f);
        byte[] out = Files.readAllBytes(wav.toPath());
        assertEquals(44 + 300, out.length);
        // The RIFF and data chunk sizes, little-endian: 336 and 300.
        assertArrayEquals(new byte[] {80, 1, 0, 0}, Arrays.copyOfRange(out, 4, 8));
        assertArrayEquals(new byte[] {44, 1, 0, 0}, Arrays.copyOfRange(out, 40, 44));
        for (int i = 0; i < bytes.length; i++) {
            assertEquals(bytes[i], out[44 + i] & 0xff);
        }
    }
}
