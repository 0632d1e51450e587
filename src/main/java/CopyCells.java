/*
 * Shows a modal dialog that copies or deletes a block of rows through the controller's bem field.
 * Two radio buttons choose the operation, and Apply, or Enter in any of the three number fields,
 * runs fireAction. fireAction parses the fields, calls deleteRows or copyRows and hides the
 * dialog. The dialog is built once and reshown by setupAndDisplay, so the fields and the chosen
 * operation keep their values between uses.
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class CopyCells extends JDialog implements BinEdObserver {

    private BinEdController bec;
    private String copyString = "Copy";
    private String deleteString = "Delete";
    /**
     * Only ever assigned one of the two strings above, so fireAction can compare references with
     * ==.
     */
    private String operationString = copyString;
    private JTextField lineMinField, lineMaxField, destinationField;

    public CopyCells(BinEdController bec, BinEdView view) {
        // Modal, with the view as owner: setVisible(true) blocks its caller until the dialog is
        // hidden.
        super(view, true);
        this.bec = bec;
        setTitle("Copy/Delete Cells");
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        final ButtonGroup group = new ButtonGroup();
        JRadioButton copyButton = new JRadioButton(copyString);
        copyButton.setSelected(true);
        group.add(copyButton);
        copyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Copy needs a destination, so the field is turned back on; choosing Delete turns
                // it off.
                operationString = copyString;
                destinationField.setEnabled(true);
                destinationField.setEditable(true);
            }
        });
        JRadioButton deleteButton = new JRadioButton(deleteString);
        group.add(deleteButton);
        deleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                operationString = deleteString;
                destinationField.setEnabled(false);
                destinationField.setEditable(false);
            }
        });
        JButton apply = new JButton("Apply");
        apply.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fireAction();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        lineMinField = new JTextField(10);
        lineMinField.setEnabled(true);
        // Pressing Enter in any of the three fields applies the operation, the same as the Apply
        // button.
        lineMinField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fireAction();
            }
        });
        lineMaxField = new JTextField(10);
        lineMaxField.setEnabled(true);
        lineMaxField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fireAction();
            }
        });
        destinationField = new JTextField(10);
        destinationField.setEnabled(true);
        destinationField.setEditable(true);
        destinationField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fireAction();
            }
        });
        Container panel = getContentPane();
        JPanel mainPanel = new JPanel();
        panel.add(mainPanel);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        JPanel p1 = new JPanel();
        p1.setLayout(new FlowLayout(FlowLayout.LEFT));
        mainPanel.add(p1);
        p1.add(copyButton);
        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.LEFT));
        mainPanel.add(p2);
        p2.add(deleteButton);
        //FOR FORMATTING PURPOSES
        mainPanel.add(new JLabel(" "));
        mainPanel.add(new JLabel(" "));
        JPanel p3 = new JPanel();
        p3.setLayout(new FlowLayout(FlowLayout.LEFT));
        mainPanel.add(p3);
        p3.add(new JLabel("all cells in range "));
        p3.add(lineMinField);
        p3.add(new JLabel(" to "));
        p3.add(lineMaxField);
        //FOR FORMATTING
        mainPanel.add(new JLabel(" "));
        mainPanel.add(new JLabel(" "));
        JPanel p4 = new JPanel();
        p4.setLayout(new FlowLayout(FlowLayout.LEFT));
        mainPanel.add(p4);
        p4.add(new JLabel("to range beginning at"));
        p4.add(destinationField);
        JPanel p5 = new JPanel();
        p5.setLayout(new FlowLayout(FlowLayout.RIGHT));
        mainPanel.add(p5);
        p5.add(cancel);
        p5.add(apply);

    }

    private void fireAction() {
        // Fields are parsed in order, and the first failure stops parsing, leaving the rest at
        // these defaults. For example, with Delete chosen, range 3 to 7 and an empty destination,
        // minLine 3 and maxLine 7 are set before the destination parse throws, so deleteRows gets
        // 3 and 7. If the first field isn't a number, all three defaults are passed on unchanged.
        int minLine = -255;
        int maxLine = 0;
        int destination = 0;
        try {
            minLine = Integer.parseInt(lineMinField.getText());
            maxLine = Integer.parseInt(lineMaxField.getText());
            destination = Integer.parseInt(destinationField.getText());
        } catch (Exception e) {
        }
        if (operationString == deleteString) {
            bec.bem.deleteRows(minLine, maxLine);
        } else {
            bec.bem.copyRows(minLine, maxLine, destination);
        }
        // Hides the dialog after either operation, which releases a caller blocked in
        // setupAndDisplay.
        setVisible(false);
    }

    /**
     * Packs and shows the dialog; because it is modal, this call returns only after Cancel or an
     * apply hides it.
     */
    public void setupAndDisplay() {
        setResizable(false);
        pack();
        setVisible(true);
    }

    /**
     * All the observer callbacks are empty; this dialog acts only on its own buttons.
     */
    public void notify(String message) {
    }

    public void notifyImageLoaded(int w) {
    }

    public void notifySizeChanged(int newSize) {
    }

    public void notifyWorkStarted() {
    }

    public void notifyWorkStopped() {
    }

    public void notifyWorkPercentage(int percentage) {
    }

    public void notifyFileLoaded(String fileName) {
    }
}
