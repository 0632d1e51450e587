/*
 * Adds and removes rows with the two row-count fields on the Binary Editor tab, without loading a
 * file first.
 */
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 14: Add Rows and Remove Rows on the Binary Editor tab. */
public class RowsTest {
    @Rule
    public final Editor ed = new Editor();

    @Test
    public void addRowsAddsEmptyRowsAndRemoveRowsTakesThemFromTheEnd() throws Exception {
        // Both count fields sit in the Add Rows button's panel: field 0 for adding, field 1 for
        // removing.
        JPanel rows = (JPanel) Editor.button(ed.view, "Add Rows").getParent();
        Editor.type(rows, 0, "5");
        Editor.click(rows, "Add Rows");
        // A fresh editor holds one row with 0, and added rows are empty, shown as "*".
        assertEquals("0,*,*,*,*,*", ed.rows());
        assertTrue(Editor.texts(ed.view).contains("|6|"));
        assertTrue(ed.feedback().contains("Added 5 rows."));

        Editor.type(rows, 1, "2");
        Editor.click(rows, "Remove Rows");
        assertEquals("0,*,*,*", ed.rows());
        assertTrue(Editor.texts(ed.view).contains("|4|"));

        Editor.type(rows, 0, "five");
        Editor.click(rows, "Add Rows");
        assertEquals("0,*,*,*", ed.rows());
        // A count that does not parse changes no rows.
        assertTrue(ed.feedback().contains("Specify a valid number of rows."));
    }
}
