/*
 * Loads, saves and reverts through the real choosers and confirm dialog, using Editor.answer,
 * which waits for the modal dialog, answers it on the event thread and waits for the click's
 * handler to return. Each test then checks the rows, the view's labels or the bytes written.
 */
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 2 to 4: load a file, save the bytes, revert to the file. */
public class FileJobsTest {
    @Rule
    public final Editor ed = new Editor();

    @Test
    public void loadShowsOneRowPerByteAndTheFile() throws Exception {
        File f = ed.file("in.bin");
        Files.write(f.toPath(), new byte[] {1, 2, (byte) 200});
        AbstractButton revert = Editor.button(ed.view, "Revert to Original");
        // Revert stays disabled until a file has been loaded.
        assertFalse(revert.isEnabled());

        Editor.answer(Editor.button(ed.view, "Load a File"), Editor.choose(f));
        assertEquals("1,2,200", ed.rows());
        // The labels show the file name and the row count, 3 for three bytes.
        assertTrue(Editor.texts(ed.view).contains("|in.bin|"));
        assertTrue(Editor.texts(ed.view).contains("|3|"));
        assertTrue(revert.isEnabled());
        // A load switches the tabbed pane to its second tab.
        assertEquals(1, Editor.find(ed.view, JTabbedPane.class, 0).getSelectedIndex());

        Editor.onEdt(() -> ed.model.load(ed.file("missing.bin")));
        assertTrue(ed.feedback().contains("Unable to open file."));
    }

    @Test
    public void saveWritesTheRowsBytes() throws Exception {
        ed.load(5, 0, 255);
        ed.applyToAll("[n]+1");
        File out = ed.file("out.bin");
        Editor.answer(Editor.button(ed.view, "Save As Binary File"), Editor.choose(out));
        // 255+1 is clamped to 255, which Java writes as the byte (byte) 255.
        assertArrayEquals(new byte[] {6, 1, (byte) 255}, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void revertReloadsTheFileOnOkOnly() throws Exception {
        ed.load(1, 2, 3);
        ed.applyToAll("[n]+10");
        // A file that cannot be read leaves the loaded one to revert to.
        Editor.onEdt(() -> ed.model.load(ed.file("missing.bin")));
        AbstractButton revert = Editor.button(ed.view, "Revert to Original");

        Editor.answer(revert, d -> Editor.button(d, "Cancel").doClick(0));
        assertEquals("11,12,13", ed.rows());

        Editor.answer(revert, d -> Editor.button(d, "OK").doClick(0));
        assertEquals("1,2,3", ed.rows());
        Editor.click(ed.view, "Undo");
        assertEquals("1,2,3", ed.rows());
        // After a revert Undo has nothing to take back.
        assertTrue(ed.feedback().contains("Could not undo."));
    }
}
