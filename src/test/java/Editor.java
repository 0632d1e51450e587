import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.Assert.assertTrue;

/**
 * The editor joined as Test joins it, with the means to drive its window as a user does.
 */
class Editor {
    final BinEdModel model = new BinEdModel();
    final BinEdController controller = model.getController();
    final BinEdView view = new BinEdView(controller);
    private final Semaphore workStopped = new Semaphore(0);

    Editor() {
        controller.assignView(view);
        // Formulas run on a worker thread; the model's notifyWorkStopped says when they are done.
        controller.registerObserver((BinEdObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {BinEdObserver.class}, (proxy, method, args) -> {
                    if (method.getName().equals("notifyWorkStopped")) {
                        workStopped.release();
                    }
                    return null;
                }));
    }

    /** Loads the bytes as the Load a File chooser would, through the model. */
    File load(File dir, int... bytes) throws Exception {
        File f = new File(dir, "data.bin");
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) bytes[i];
        }
        Files.write(f.toPath(), b);
        model.load(f);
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

    JTextArea formula() {
        return find(view, JTextArea.class, 1);
    }

    JTable table() {
        return find(view, JTable.class, 0);
    }

    /** Clicks a button that starts work on a worker thread, and waits for the work to stop. */
    void clickAndWait(Container in, String text) throws Exception {
        workStopped.drainPermits();
        click(in, text);
        assertTrue("work did not stop", workStopped.tryAcquire(30, TimeUnit.SECONDS));
    }

    static void click(Container in, String text) {
        button(in, text).doClick(0);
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
    static void type(Container in, int index, String text) {
        find(in, javax.swing.JTextField.class, index).setText(text);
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
            } else if (c instanceof javax.swing.JLabel) {
                s.append(((javax.swing.JLabel) c).getText()).append('|');
            }
        }
        return s.toString();
    }

    /**
     * Clicks a button whose handler opens a modal dialog, answers the dialog on the event thread
     * and waits for the handler to return.
     */
    static void answer(AbstractButton button, Consumer<JDialog> answer) throws Exception {
        Thread clicker = new Thread(() -> button.doClick(0));
        clicker.start();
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
        SwingUtilities.invokeAndWait(() -> answer.accept(dialog));
        clicker.join(10000);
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
