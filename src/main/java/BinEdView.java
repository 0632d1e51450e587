/*
 * Builds the editor's main window, a four-tab frame whose buttons and fields hand user actions to
 * a BinEdController and whose observer callbacks show the controller's results. The constructor
 * registers the frame as an observer, creates four dialogs that share the controller, and lays out
 * the Save/Load, Binary Editor, Show as Image and Play as Sound tabs. Typed-in values go back to
 * callers through the getter methods, and image and sound requests are forwarded to the
 * DisplayAsImage and DisplayAsSound tabs. Long work is bracketed by notifyWorkStarted and
 * notifyWorkStopped, which lock and unlock the whole frame.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ListIterator;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.UIManager;

public class BinEdView extends JFrame implements BinEdObserver {
    private JTabbedPane tabbedPane;
    private JPanel leftPanel, rightPanel;
    private JPanel filePanel;

    private JSplitPane mainPanel;//the only panel associated with binary editor
    private JTextArea feedback, equationInput;
    private JTable mainTable;

    /**
     * Kept as fields because revert starts disabled and is turned on only by notifyFileLoaded.
     */
    private JButton saveButton, loadButton, undo, clearBuffer, applyFormulaToAll,
            revert;
    private BinEdController bec;
    /**
     * The getters return these fields' text exactly as typed, unparsed, so any number checking
     * happens in the caller.
     */
    private JTextField beginRange, endRange, addRowField, removeRowField,
            totalLines, currentFile;
    /**
     * Tabs that double as delegates: the image and sound methods below simply forward to them.
     */
    private DisplayAsSound das;
    private DisplayAsImage dai;
    private JProgressBar progress;

    /**
     * Each dialog is created once here and reused on every button press, with this frame as its
     * owner.
     */
    private ApplyToCells applyToCells;
    private ModifyCells modifyCells;
    private AverageCells averageCells;
    private CopyCells copyCells;

    public BinEdView(final BinEdController bec) {
        this.bec = bec;
        this.bec.registerObserver(this);
        applyToCells = new ApplyToCells(this.bec, this);
        modifyCells = new ModifyCells(this.bec, this);
        copyCells = new CopyCells(this.bec, this);
        averageCells = new AverageCells(this.bec, this);
        // If the system look and feel can't be set, the exception is swallowed and Swing's default
        // look stays.
        try {
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        setResizable(true);

        mainPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        tabbedPane = new JTabbedPane();
        getContentPane().add(tabbedPane);

        // The 600x600 size is temporary: the pack calls at the end of the constructor resize the
        // frame to the preferred size of the finished layout, with the 400x600 minimum as a floor.
        pack();
        setSize(600, 600);
        setTitle("Binary Editor");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(400, 600));
        //setting up a panel on the left to input the equation
        //to which you apply to all values in range
        leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        leftPanel.setMinimumSize(new Dimension(450, 400));

        rightPanel = new JPanel();
        mainPanel.setLeftComponent(leftPanel);
        mainPanel.setRightComponent(rightPanel);

        // A resize weight of 0.2 gives the left panel a fifth of any extra width, so widening the
        // split pane by 100 pixels moves the divider 20 pixels right.
        mainPanel.setResizeWeight(0.2);
        // The divider starts at the left panel's 450-pixel minimum width plus the split pane's
        // left inset.
        mainPanel.setDividerLocation(450 + mainPanel.getInsets().left);

        // Read-only log that notify appends to, one message per line.
        feedback = new JTextArea("", 3, 20);
        feedback.setLineWrap(true);
        feedback.setEditable(false);
        feedback.setLineWrap(false);
        JScrollPane feedbackPane = new JScrollPane(feedback);
        leftPanel.add(feedbackPane);

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Apply Formula"));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setPreferredSize(new Dimension(400, 150));
        panel.setMinimumSize(new Dimension(400, 150));
        panel.setMaximumSize(new Dimension(450, 150));

        JButton applyButton = new JButton("Apply...");
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // setupAndDisplay runs on a new thread so this listener returns at once;
                // CopyCells, for one, is modal, and its setVisible blocks until the dialog is
                // hidden.
                new Thread(new Runnable() {

                    public void run() {
                        applyToCells.setupAndDisplay();
                    }
                }).start();
            }
        });
        applyFormulaToAll = new JButton("Apply To All");
        applyFormulaToAll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // These buttons only signal the controller; the values they need are available
                // through getters such as getCommandString and getNumRowsAdded.
                bec.performOpToAllPressed();
            }
        });

        clearBuffer = new JButton("Clear entire buffer");
        clearBuffer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bec.clearBufferPressed();
            }
        });

        undo = new JButton("Undo");
        undo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bec.undoPressed();
            }
        });


        JButton modifyButton = new JButton("Modify...");
        modifyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                new Thread(new Runnable() {

                    public void run() {
                        modifyCells.setupAndDisplay();
                    }
                }).start();
            }
        });

        JButton averageButton = new JButton("Average...");
        averageButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                new Thread(new Runnable() {

                    public void run() {
                        averageCells.setupAndDisplay();
                    }
                }).start();
            }
        });

        JButton copyDeleteButton = new JButton("Copy/Delete");
        copyDeleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                new Thread(new Runnable() {

                    public void run() {
                        copyCells.setupAndDisplay();
                    }
                }).start();
            }
        });

        JPanel p1 = new JPanel();
        JPanel p2 = new JPanel();
        JPanel p3 = new JPanel();
        p1.add(applyButton);
        p1.add(applyFormulaToAll);
        p2.add(undo);
        p2.add(clearBuffer);
        p3.add(modifyButton);
        p3.add(averageButton);
        p3.add(copyDeleteButton);

        panel.add(p1);
        panel.add(p2);
        panel.add(p3);

        equationInput = new JTextArea("", 3, 20);
        equationInput.setLineWrap(true);
        JScrollPane formulaPane = new JScrollPane(equationInput);
        formulaPane.setBorder(BorderFactory.createTitledBorder("Enter Formula"));
        leftPanel.add(formulaPane);
        leftPanel.add(panel);

        // Read-only; notifySizeChanged writes the buffer's line count here.
        totalLines = new JTextField(8);
        totalLines.setEditable(false);
        // Driven by the notifyWork methods: reset to 0 at start and stop, set to the reported
        // percentage in between.
        progress = new JProgressBar();
        JPanel progressPanel = new JPanel();
        progressPanel.add(new JLabel("Total Lines:  "));
        progressPanel.add(totalLines);
        progressPanel.add(progress);
        leftPanel.add(progressPanel);

        addRowField = new JTextField(5);
        JButton addRows = new JButton("Add Rows");
        addRows.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bec.addRowPressed();
            }
        });
        removeRowField = new JTextField(5);
        JButton removeRows = new JButton("Remove Rows");
        removeRows.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bec.removeRowPressed();
            }
        });
        JPanel rowsPanel = new JPanel();
        rowsPanel.add(addRowField);
        rowsPanel.add(addRows);
        rowsPanel.add(removeRowField);
        rowsPanel.add(removeRows);
        leftPanel.add(rowsPanel);
        // Read by getLineRangeMin and getLineRangeMax; no panel shows them.
        beginRange = new JTextField(5);
        endRange = new JTextField(5);
        // The table shares the controller's model object, so changes made to that model show up
        // without copying data into the view.
        mainTable = new JTable(bec.getTableModel());
        JScrollPane tablePane = new JScrollPane(mainTable);
        // Only a right click (button 3) opens the copy/paste popup; the popup field is assigned
        // later by setupPopupMenu, which the constructor calls before the frame is shown.
        mainTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON3) {
                    return;
                }
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        });
        // One contiguous block of rows can be selected at a time, and drags go through
        // TableTransferHandler.
        mainTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        mainTable.setDragEnabled(true);
        mainTable.setTransferHandler(new TableTransferHandler());
        rightPanel.add(tablePane);
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        filePanel = new JPanel();
        filePanel.setLayout(new GridLayout(10, 1));


        JPanel inputModePanel = new JPanel();
        loadButton = new JButton("Load a File");
        loadButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bec.LoadFilePressed();
            }
        });
        filePanel.add(inputModePanel);
        inputModePanel.add(new JLabel("Load:  "));
        inputModePanel.add(loadButton);
        JPanel outputModePanel = new JPanel();
        outputModePanel.add(new JLabel("Save:  "));
        saveButton = new JButton("Save As Binary File");
        saveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bec.saveAsBinaryPressed();
            }
        });
        outputModePanel.add(saveButton);
        filePanel.add(outputModePanel);

        JPanel currentFilePanel = new JPanel();
        revert = new JButton("Revert to Original");
        revert.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bec.revertPressed();
            }
        });
        // Revert stays off until notifyFileLoaded reports a file, since before then there is no
        // original to return to.
        revert.setEnabled(false);
        currentFile = new JTextField(15);
        currentFile.setText("load a file first");
        currentFile.setEditable(false);
        currentFilePanel.add(revert);
        currentFilePanel.add(currentFile);
        filePanel.add(currentFilePanel);
        das = new DisplayAsSound(bec);
        dai = new DisplayAsImage(bec);
        // Tab order matters: notifyFileLoaded selects index 1, which is the Binary Editor tab
        // added second.
        tabbedPane.addTab("Save/Load", filePanel);
        tabbedPane.addTab("Binary Editor", mainPanel);
        tabbedPane.addTab("Show as Image", dai);
        tabbedPane.addTab("Play as Sound", das);
        setupPopupMenu();
        pack();
        setVisible(true);
        pack();
    }

    /**
     * Places the popup at the given screen coordinates and shows it without an invoker, unlike the
     * right-click path, which shows it relative to the table.
     */
    protected void showMenuAtLocation(int x, int y) {
        popup.setLocation(x, y);
        popup.setEnabled(true);
        popup.setVisible(true);
    }

    public String getLineRangeMin() {
        return beginRange.getText();
    }

    public String getLineRangeMax() {
        return endRange.getText();
    }

    public String getCommandString() {
        return equationInput.getText();
    }

    /**
     * Observer callback: each message becomes one line of the feedback area, which only grows.
     */
    public void notify(String message) {
        feedback.append(message + "\n");
    }

    public int getSpecifiedImageWidth() {
        return dai.getSpecifiedImageWidth();
    }

    public void redrawImageAsColor(ListIterator iter, int totalLines) {
        dai.redrawImageAsColor(iter, totalLines);
    }

    public void redrawImageAsGreyScale(ListIterator iter, int totalLines) {
        dai.redrawImageAsGreyScale(iter, totalLines);
    }

    public void notifyImageLoaded(int maxSize) {
        dai.setImageDefaultWidth(maxSize);
    }

    public void beginPlayback(ListIterator iter, int numRows) {
        das.beginPlayback(iter, numRows);
    }

    public void stopPlayback() {
        das.stopPlayback();
    }

    public String getNumRowsAdded() {
        return addRowField.getText();
    }

    public void notifySizeChanged(int newSize) {
        totalLines.setText(newSize + "");
    }

    public String getNumRowsRemoved() {
        return removeRowField.getText();
    }

    /**
     * Resets the bar, switches to the wait cursor and disables the frame so no other button can
     * start work until notifyWorkStopped re-enables it.
     */
    public void notifyWorkStarted() {
        progress.setValue(0);
        progress.setIndeterminate(false);
        progress.setEnabled(true);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        setEnabled(false);//disable the GUI while doing work
    }

    /**
     * Undoes notifyWorkStarted: the bar goes back to 0, a beep signals completion, null restores
     * the default cursor and the frame is enabled again.
     */
    public void notifyWorkStopped() {
        progress.setValue(0);
        Toolkit.getDefaultToolkit().beep();
        this.setCursor(null);
        setEnabled(true);
    }

    /**
     * Expects a value within the bar's range, 0 to 100 by default; the wait cursor is set again on
     * each update.
     */
    public void notifyWorkPercentage(int percentage) {
        progress.setValue(percentage);
        progress.repaint();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Records the file name, enables Revert and switches to the Binary Editor tab.
     */
    public void notifyFileLoaded(String fileName) {
        currentFile.setText(fileName);
        revert.setEnabled(true);
        tabbedPane.setSelectedIndex(1);
    }

    /**
     * Forwards to the image tab, which copies its last drawn image into a BufferedImage.
     */
    public BufferedImage getImage() {
        return dai.getImage();
    }

    /**
     * Each menu item's action command is the name of the standard TransferHandler copy or paste
     * action. The shared listener looks that name up in the table's action map and runs it with
     * the table as source, so copy and paste from the menu go through the table's TransferHandler.
     */
    private void setupPopupMenu() {
        popup = new JPopupMenu();
        ActionListener menuListener = new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                String action = event.getActionCommand();
                mainTable.getActionMap().get(action).actionPerformed(new ActionEvent(
                        mainTable, ActionEvent.ACTION_PERFORMED, null));
            }
        };
        JMenuItem item;
        item = new JMenuItem();
        item.setActionCommand((String) TransferHandler.getCopyAction().getValue(
                Action.NAME));
        item.setText("Copy");
        item.addActionListener(menuListener);
        popup.add(item);
        item = new JMenuItem();
        item.setActionCommand((String) TransferHandler.getPasteAction().getValue(
                Action.NAME));
        item.setText("Paste");
        item.addActionListener(menuListener);
        popup.add(item);
    }

    /**
     * Assigned in setupPopupMenu; read by the table's mouse listener and by showMenuAtLocation.
     */
    private JPopupMenu popup;
}
