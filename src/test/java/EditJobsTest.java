/*
 * Drives the editor's table, formula area and dialogs as a user would, through the Editor rule,
 * and checks the Decimal column with ed.rows() or the text of the feedback area. Each test loads a
 * few bytes with ed.load, acts on the event thread and then asserts. Buttons that start work on a
 * worker thread go through clickAndWait, which waits for notifyWorkStopped. Clicks that only
 * report a bad entry, and the Average, Copy and Delete actions, use plain click and are checked
 * right after it.
 */
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 5 to 13: editing cells, formulas, the dialogs, undo, clear, copy and paste. */
public class EditJobsTest {
    /**
     * Gives each test a fresh model, view and temporary folder, and disposes the view after the
     * test.
     */
    @Rule
    public final Editor ed = new Editor();

    /** Types into a cell of the table as a user does. */
    private void edit(int column, String text) throws Exception {
        JTable table = ed.table();
        Editor.onEdt(() -> {
            // All three steps run in one event-thread task, so the editor component exists when
            // its text is set.
            table.editCellAt(0, column);
            ((JTextField) table.getEditorComponent()).setText(text);
            // Stopping the edit is what hands the text to the table model; without it the typed
            // text stays in the editor and the row never changes.
            table.getCellEditor().stopCellEditing();
        });
    }

    private String row0() {
        JTable table = ed.table();
        // Columns 1 to 4 are Decimal, hex, binary and ASCII, as the expected strings show, for
        // example 65 becomes "65|41|01000001|A".
        return table.getValueAt(0, 1) + "|" + table.getValueAt(0, 2) + "|" + table.getValueAt(0, 3)
                + "|" + table.getValueAt(0, 4);
    }

    @Test
    public void editingAnyColumnChangesTheByte() throws Exception {
        ed.load(0);
        edit(1, "65");
        assertEquals("65|41|01000001|A", row0());
        edit(2, "0a");
        // Hex text is read in base 16, so "0a" is 10, and the ASCII column shows its control name
        // LF.
        assertEquals("10|0a|00001010|LF", row0());
        edit(3, "11111111");
        assertEquals("255|ff|11111111|\u00ff", row0());
        edit(4, "DEL");
        assertEquals("127|7f|01111111|DEL", row0());
        // "twelve" is not a number and "AB" is neither one character nor a control name, so both
        // edits are expected to leave the byte at 127.
        edit(1, "twelve");
        edit(4, "AB");
        assertEquals("127|7f|01111111|DEL", row0());
    }

    @Test
    public void cellsAreClampedAndEveryAsciiTextTypesBack() throws Exception {
        ed.load(0);
        edit(1, "300");
        // 300 is clamped to the top byte value 255, while a negative entry leaves the cell empty,
        // which rows() shows as "*".
        assertEquals("255", ed.rows());
        edit(1, "-5");
        assertEquals("*", ed.rows());
        for (int v = 0; v < 256; v++) {
            edit(1, "" + v);
            String shown = ed.model.getValueAt(0, 4).toString();
            // Zeroing the cell first means the check cannot pass just because the value was left
            // unchanged by the ASCII edit.
            edit(1, "0");
            edit(4, shown);
            assertEquals("value " + v, Integer.valueOf(v), ed.model.getValueAt(0, 1));
        }
    }

    @Test
    public void formulaAppliesToEveryRowAndReportsErrors() throws Exception {
        ed.load(1, 2, 3, 4);
        ed.applyToAll("[n]+1");
        assertEquals("2,3,4,5", ed.rows());
        ed.applyToAll("255-[n]");
        assertEquals("253,252,251,250", ed.rows());
        // [n+1] is empty on the last row, and empty rows at the end are removed.
        ed.applyToAll("([n]+[n+1])/2");
        // From 253,252,251,250 the rows become (253+252)/2 = 252, (252+251)/2 = 251 and
        // (251+250)/2 = 250 with integer division, and the fourth row is dropped.
        assertEquals("252,251,250", ed.rows());

        String[][] errors = {{"", "Empty Expression."}, {"[n]+x", "Contains illegal value x."},
            {"1 2", "Cannot have two consecutive values."}, {"[n+1", "'[' without ']'."},
            {"[n]]", "']' without '['."}, {"[n]/0", "/ by zero"},
            {"[n][n]", "Two consecutive variables"}, {"[n]++1", "Operator '+' without value."},
            {"[n])", "')' without '('."}};
        for (String[] error : errors) {
            ed.applyToAll(error[0]);
            // The feedback area keeps earlier messages, so the check is contains, and every bad
            // formula must leave the three rows as they were.
            assertTrue(error[1], ed.feedback().contains(error[1]));
            assertEquals("252,251,250", ed.rows());
        }
    }

    @Test
    public void applyWorksOnLineAndValueRanges() throws Exception {
        ed.load(10, 20, 30);
        JDialog apply = ed.dialog(ApplyToCells.class);
        // The dialog applies the formula held in the view's formula area; n is the line number,
        // and text fields 0 and 1 are the line bounds.
        ed.enterFormula("n*2");
        Editor.click(apply, "To cells with line numbers ");
        Editor.type(apply, 0, "1");
        Editor.type(apply, 1, "4");
        ed.clickAndWait(apply, "Apply");
        assertEquals("10,2,4,6,8", ed.rows());

        ed.enterFormula("100");
        Editor.click(apply, "To all cells.");
        Editor.click(apply, "with value in range ");
        Editor.type(apply, 2, "0");
        Editor.type(apply, 3, "5");
        ed.clickAndWait(apply, "Apply");
        // Fields 2 and 3 bound the value: only 2 and 4 lie in 0 to 5, so only they become 100.
        assertEquals("10,100,100,6,8", ed.rows());

        ed.enterFormula("1");
        Editor.click(apply, "To cells with line numbers ");
        Editor.type(apply, 0, "one");
        Editor.type(apply, 2, "x");
        ed.clickAndWait(apply, "Apply");
        // Bounds that do not parse are expected to set no limit, so every one of the five rows
        // becomes 1.
        assertEquals("1,1,1,1,1", ed.rows());
    }

    @Test
    public void modifyAppliesEachOperation() throws Exception {
        ed.load(10, 20, 30);
        JDialog modify = ed.dialog(ModifyCells.class);
        // Subtract takes the value from the operand (40-12 = 28), multiply takes a fraction
        // (18*1.5 = 27), and divide truncates (27/2 = 13).
        String[][] steps = {{"increase", "5", "15,25,35"}, {"decrease", "3", "12,22,32"},
            {"subtract", "40", "28,18,8"}, {"multiply", "1.5", "42,27,12"},
            {"divide", "2", "21,13,6"}};
        for (String[] step : steps) {
            Editor.click(modify, step[0]);
            Editor.type(modify, 4, step[1]);
            ed.clickAndWait(modify, "Apply");
            assertEquals(step[0], step[2], ed.rows());
        }
        Editor.click(modify, "set");
        Editor.type(modify, 4, "7");
        Editor.click(modify, "cells with line numbers ");
        Editor.type(modify, 0, "1");
        Editor.type(modify, 1, "2");
        Editor.click(modify, "with value in range ");
        Editor.type(modify, 2, "0");
        Editor.type(modify, 3, "10");
        ed.clickAndWait(modify, "Apply");
        assertEquals("21,13,7", ed.rows());
        // A value or bound that does not parse is reported, and nothing changes.
        String[][] bad = {{"set", "1.5", "0", "1", "Invalid value."},
            {"set", "7", "0", "x", "Invalid range."}, {"multiply", "abc", "0", "1", "Invalid value."},
            {"multiply", "2", "3", "", "Invalid range."}};
        for (String[] step : bad) {
            Editor.click(modify, step[0]);
            Editor.type(modify, 4, step[1]);
            // The third column picks which field gets the bad text: field 0 is the lower line
            // bound, field 3 the upper value bound.
            Editor.type(modify, Integer.parseInt(step[2]), step[3]);
            Editor.click(modify, "Apply");
            // The message must be the last line of feedback, so an older message cannot satisfy
            // the check.
            assertTrue(step[1], ed.feedback().endsWith(step[4] + "\n"));
            assertEquals("21,13,7", ed.rows());
        }
    }

    @Test
    public void averageAndSelectWorkInBlocks() throws Exception {
        ed.load(1, 3, 5, 7, 9);
        JDialog average = ed.dialog(AverageCells.class);
        Editor.type(average, 0, "2");
        Editor.click(average, "Apply");
        // Block size 2 averages (1,3) to 2 and (5,7) to 6, and the lone 9 is kept.
        assertEquals("2,2,6,6,9", ed.rows());

        Editor.click(average, "Select from");
        Editor.click(average, "cells in range");
        Editor.type(average, 1, "0");
        Editor.type(average, 2, "3");
        Editor.click(average, "Apply");
        // With Select from, each block of two in cells 0 to 3 keeps one value, so 2,2,6,6 shrinks
        // to 2,6.
        assertEquals("2,6,9", ed.rows());

        // Only three rows are left, so the upper bound 3 now lies past the last cell.
        Editor.type(average, 2, "3");
        Editor.click(average, "Apply");
        assertTrue(ed.feedback().contains("bad cell range"));
        Editor.type(average, 0, "");
        Editor.type(average, 2, "1");
        Editor.click(average, "Apply");
        assertTrue(ed.feedback().contains("bad block size"));
        assertEquals("2,6,9", ed.rows());
    }

    @Test
    public void deleteRemovesRowsAndCopyChecksItsRanges() throws Exception {
        ed.load(0, 1, 2, 3, 4, 5);
        JDialog copy = ed.dialog(CopyCells.class);
        Editor.click(copy, "Delete");
        Editor.type(copy, 0, "1");
        Editor.type(copy, 1, "2");
        Editor.click(copy, "Apply");
        // Fields 0 and 1 are the first and last rows deleted, so rows 1 and 2 go.
        assertEquals("0,3,4,5", ed.rows());

        Editor.click(copy, "Copy");
        Editor.type(copy, 1, "4");
        // Field 2 is the destination; rows 1 to 4 are asked for while only 0 to 3 exist.
        Editor.type(copy, 2, "0");
        Editor.click(copy, "Apply");
        assertTrue(ed.feedback().contains("bad cell range"));
        Editor.type(copy, 1, "2");
        Editor.type(copy, 2, "5");
        Editor.click(copy, "Apply");
        // Rows 1 to 2 are valid now, but destination 5 lies past the four rows.
        assertTrue(ed.feedback().contains("illegal destination"));
        assertEquals("0,3,4,5", ed.rows());
    }

    @Test
    public void undoTakesBackTheLastFormula() throws Exception {
        ed.load(1, 2);
        ed.applyToAll("[n]*2");
        ed.applyToAll("[n]+1");
        Editor.click(ed.view, "Undo");
        assertEquals("2,4", ed.rows());
        Editor.click(ed.view, "Undo");
        assertEquals("1,2", ed.rows());
        Editor.click(ed.view, "Undo");
        // A third Undo after two formulas has nothing to take back, so the rows stay and the
        // feedback says so.
        assertEquals("1,2", ed.rows());
        assertTrue(ed.feedback().contains("Could not undo."));
    }

    @Test
    public void clearLeavesOneRowAndCanBeUndone() throws Exception {
        ed.load(1, 2, 3);
        Editor.click(ed.view, "Clear entire buffer");
        // Clear leaves one row rather than none.
        assertEquals(1, ed.model.getRowCount());
        Editor.click(ed.view, "Undo");
        assertEquals("1,2,3", ed.rows());
    }

    /** Right-clicks the table and picks an item of its menu. */
    private void menu(String item) throws Exception {
        JTable table = ed.table();
        // A right-button click at (5,5) lands on the first row and opens the table's popup menu.
        Editor.onEdt(() -> table.dispatchEvent(new MouseEvent(table,
                MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3)));
        // The popup may show in its own window or inside the view, so every window is searched for
        // a showing item with that text.
        for (Window w : Window.getWindows()) {
            for (JMenuItem m : Editor.all(w, JMenuItem.class)) {
                if (m.isShowing() && item.equals(m.getText())) {
                    Editor.onEdt(() -> m.doClick(0));
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void copiedRowsPasteFromTheSelectedRowOn() throws Exception {
        ed.load(7, 8, 9, 0, 0, 0);
        JTable table = ed.table();
        Editor.onEdt(() -> table.setRowSelectionInterval(0, 1));
        menu("Copy");
        Editor.onEdt(() -> table.setRowSelectionInterval(3, 3));
        menu("Paste");
        // Paste overwrites from the selected row on rather than inserting: rows 3 and 4 become 7
        // and 8, and the count stays six.
        assertEquals("7,8,9,7,8,0", ed.rows());
    }
}
