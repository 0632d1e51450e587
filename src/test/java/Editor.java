import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import static org.junit.Assert.assertTrue;

/**
 * The editor joined as Test joins it, with the means to drive its window as a user does. As a
 * test rule it gives each test a folder for its files and closes the window after it.
 */
class Editor extends ExternalResource {
    final TemporaryFolder dir = new TemporaryFolder();
    final BinEdModel model = new BinEdModel();
    final BinEdController controller = model.getController();
    final BinEdView view = new BinEdView(controller);
    private final Semaphore workStopped = new Semaphore(0);
    final List<Integer> percentages = new CopyOnWriteArrayList<>();

    Editor() {
        controller.assignView(view);
        // Formulas run on a worker thread; the model's notifyWorkStopped says when they are done.
        controller.registerObserver((BinEdObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {BinEdObserver.class}, (proxy, method, args) -> {
                    if (method.getName().equals("notifyWorkStopped")) {
                        workStopped.release();
                    } else if (method.getName().equals("notifyWorkPercentage")) {
                        percentages.add((Integer) args[0]);
                    }
                    return null;
                }));
    }

    public Statement apply(Statement base, Description description) {
        return dir.apply(super.apply(base, description), description);
    }

    protected void after() {
        view.dispose();
    }

    File file(String name) {
        return new File(dir.getRoot(), name);
    }

    /** Loads the bytes as the Load a File chooser would, through the model. */
    File load(int... bytes) throws Exception {
        File f = file("data.bin");
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) bytes[i];
        }
        Files.write(f.toPath(), b);
        onEdt(() -> model.load(f));
        return f;
    }

    /** The Decimal column, '*' for empty cells, comma-separated. */
    String rows() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < model.getRowCount(); i++) {
            s.append(i == 0 ? "" : ",").append(model.getValueAt(i, 1));
        }
        return s.toString();
    }

    String feedback() {
        return find(view, JTextArea.class, 0).getText();
    }

    void enterFormula(String text) throws Exception {
        onEdt(() -> find(view, JTextArea.class, 1).setText(text));
    }

    JTable table() {
        return find(view, JTable.class, 0);
    }

    /** Enters a formula and applies it to all rows. */
    void applyToAll(String formula) throws Exception {
        enterFormula(formula);
        clickAndWait(view, "Apply To All");
    }

    /** Clicks a button that starts work on a worker thread, and waits for the work to stop. */
    void clickAndWait(Container in, String text) throws Exception {
        workStopped.drainPermits();
        click(in, text);
        assertTrue("work did not stop", workStopped.tryAcquire(30, TimeUnit.SECONDS));
    }

    static void click(Container in, String text) throws Exception {
        onEdt(() -> button(in, text).doClick(0));
    }

    /** Runs a user's action on the event thread, as Swing does, and waits for it. */
    static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    static AbstractButton button(Container in, String text) {
        for (AbstractButton b : all(in, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The dialog of the given class that the view owns. */
    <T extends Window> T dialog(Class<T> type) {
        for (Window w : view.getOwnedWindows()) {
            if (type.isInstance(w)) {
                return type.cast(w);
            }
        }
        throw new AssertionError("no dialog " + type);
    }

    /** Sets the text of the index-th text field of a container. */
    static void type(Container in, int index, String text) throws Exception {
        onEdt(() -> find(in, JTextField.class, index).setText(text));
    }

    static <T extends Component> T find(Container in, Class<T> type, int index) {
        return all(in, type).get(index);
    }

    static <T extends Component> List<T> all(Container in, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /** The texts of every text component and label in a container. */
    static String texts(Container in) {
        StringBuilder s = new StringBuilder();
        for (Component c : all(in, Component.class)) {
            if (c instanceof JTextComponent) {
                s.append(((JTextComponent) c).getText()).append('|');
            } else if (c instanceof JLabel) {
                s.append(((JLabel) c).getText()).append('|');
            }
        }
        return s.toString();
    }

    /**
     * Clicks a button whose handler opens a modal dialog, answers the dialog on the event thread
     * and waits for the handler to return.
     */
    static void answer(AbstractButton button, Consumer<JDialog> answer) throws Exception {
        CountDownLatch clicked = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            button.doClick(0);
            clicked.countDown();
        });
        JDialog open = null;
        for (int i = 0; open == null && i < 400; i++) {
            Thread.sleep(25);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && (!all(w, JFileChooser.class).isEmpty()
                        || !all(w, JOptionPane.class).isEmpty())) {
                    open = (JDialog) w;
                }
            }
        }
        final JDialog dialog = open;
        assertTrue("no dialog opened", dialog != null);
        onEdt(() -> answer.accept(dialog));
        assertTrue("the dialog's button did not return", clicked.await(10, TimeUnit.SECONDS));
    }

    /** Answers a file chooser with the given file. */
    static Consumer<JDialog> choose(File f) {
        return d -> {
            JFileChooser chooser = find(d, JFileChooser.class, 0);
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        };
    }
}
