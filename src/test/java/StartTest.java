/*
 * Runs the program's start through Test.main, then checks that the showing frame titled "Binary
 * Editor" is a BinEdView whose four tabs and five table columns appear in the expected order, and
 * closes it.
 */
import java.awt.Frame;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the start opens the Binary Editor window. */
public class StartTest {

    // org.junit.Test is written out in full: Test is the program's start.
    @org.junit.Test
    public void startOpensTheWindowWithItsTabsAndColumns() {
        Test.main(new String[0]);
        Frame window = null;
        for (Frame f : Frame.getFrames()) {
            // Only showing frames count; if several match, the last one found wins.
            if (f.isShowing() && "Binary Editor".equals(f.getTitle())) {
                window = f;
            }
        }
        // instanceof is false for null, so this also fails when no frame matched.
        assertTrue(window instanceof BinEdView);
        JTabbedPane tabs = Editor.find(window, JTabbedPane.class, 0);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Save/Load", "Binary Editor", "Show as Image", "Play as Sound"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTitleAt(i));
        }
        JTable table = Editor.find(window, JTable.class, 0);
        String[] columns = {"Line Number", "Decimal", "Hex", "Binary", "ASCII"};
        assertEquals(columns.length, table.getColumnCount());
        for (int i = 0; i < columns.length; i++) {
            assertEquals(columns[i], table.getColumnName(i));
        }
        // Disposing hides the frame, so later isShowing searches skip it.
        window.dispose();
    }
}
