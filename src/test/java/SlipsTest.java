import javax.swing.JDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/** The three slips: copying rows, '/' then '*' in formulas, ')' in Infix.eval. */
public class SlipsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Editor ed = new Editor();

    @After
    public void close() {
        ed.view.dispose();
    }

    @Test
    public void copyInsertsTheRowsWithoutLosingAny() throws Exception {
        String text = "Hello, world! 0123456789 xyz";
        ed.load(dir.getRoot(), text.chars().toArray());
        JDialog copy = ed.dialog(CopyCells.class);
        Editor.type(copy, 0, "2");
        Editor.type(copy, 1, "4");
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
        ed.load(dir.getRoot(), 8, 20);
        ed.formula().setText("[n]/2*3");
        ed.clickAndWait(ed.view, "Apply To All");
        assertEquals("12,30", ed.rows());
    }

    @Test
    public void closingParenthesisUnwindsOnlyToItsOpening() throws Exception {
        assertEquals(-7, Infix.eval("2-(1+2)*3"));
    }
}
