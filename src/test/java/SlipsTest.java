/*
 * Checks three cases: copying rows, '/' then '*' in a formula, and ')' in Infix.eval.
 */
import javax.swing.JDialog;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The three slips: copying rows, '/' then '*' in formulas, ')' in Infix.eval. */
public class SlipsTest {
    @Rule
    public final Editor ed = new Editor();

    @Test
    public void copyInsertsTheRowsWithoutLosingAny() throws Exception {
        String text = "Hello, world! 0123456789 xyz";
        ed.load(text.chars().toArray());
        JDialog copy = ed.dialog(CopyCells.class);
        Editor.type(copy, 0, "2");
        Editor.type(copy, 1, "4");
        // Rows 2 to 4 ("llo") are inserted before row 5, so "Hello" gains "llo" after it and every
        // later row shifts down by three.
        Editor.type(copy, 2, "5");
        Editor.click(copy, "Apply");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ed.model.getRowCount(); i++) {
            s.append(ed.model.getValueAt(i, 4));
        }
        assertEquals("Hellollo, world! 0123456789 xyz", s.toString());
    }

    @Test
    public void divisionThenMultiplicationGoesLeftToRight() throws Exception {
        ed.load(8, 20);
        ed.applyToAll("[n]/2*3");
        // Left to right gives 8/2*3 = 12 and 20/2*3 = 30; grouping 2*3 first would give 8/6 = 1.
        assertEquals("12,30", ed.rows());
    }

    @Test
    public void closingParenthesisUnwindsOnlyToItsOpening() throws Exception {
        // The bracket is worked out first, (1+2)*3 = 9, and then 2-9 = -7.
        assertEquals(-7, Infix.eval("2-(1+2)*3"));
    }
}
