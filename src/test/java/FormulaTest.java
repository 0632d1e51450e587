/*
 * Checks the formula evaluator on its own through Infix.eval and InfixTest.main, and through
 * formulas applied to loaded rows. Results are clamped to 0 to 255, and empty cells at either end
 * are removed.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.JDialog;

import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs 19 and 20, and the rules that formulas follow. */
public class FormulaTest {
    @Rule
    public final Editor ed = new Editor();

    @Test
    public void parserDriverPrintsTheMessageThenTheValue() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture the driver's output, and restored in finally so later
        // tests print normally.
        System.setOut(new PrintStream(printed, true));
        try {
            InfixTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // %n matches the platform line separator: an empty message line, then 0.
        assertEquals(String.format("%n0%n"), printed.toString());
    }

    @Test
    public void infixEvaluatesIntegerExpressions() throws Exception {
        assertEquals(7, Infix.eval("1+2*3"));
        assertEquals(4, Infix.eval("7-2-1"));
        assertEquals(9, Infix.eval("(1+2)*3"));
        assertEquals(2, Infix.eval("10%4"));
        // % binds tighter than ^.
        assertEquals(2, Infix.eval("2^3%2"));
    }

    @Test
    public void valuesLinesAndUnaryMinus() throws Exception {
        ed.load(5, 6, 7);
        ed.applyToAll("n");
        assertEquals("0,1,2", ed.rows());
        ed.applyToAll("-[n]+10");
        assertEquals("10,9,8", ed.rows());
        // Line 0 reads [-1], which is empty; the leading empty row is removed.
        ed.applyToAll("[n-1]");
        assertEquals("10,9", ed.rows());
    }

    @Test
    public void resultsAreClampedAndEmptyCellsRemoved() throws Exception {
        ed.load(50, 150);
        ed.applyToAll("[n]*2");
        assertEquals("100,255", ed.rows());
        ed.applyToAll("[n]-150");
        // 100-150 = -50 leaves the first cell empty and it is removed, and 255-150 = 105 remains.
        assertEquals("105", ed.rows());
    }

    @Test
    public void progressCountsFromTheRangesFirstLine() throws Exception {
        ed.load(new int[22050]);
        JDialog apply = ed.dialog(ApplyToCells.class);
        ed.enterFormula("1");
        Editor.click(apply, "To cells with line numbers ");
        Editor.type(apply, 0, "10000");
        Editor.type(apply, 1, "14000");
        ed.clickAndWait(apply, "Apply");
        assertEquals(Arrays.asList(25, 50, 75), ed.percentages);
    }
}
