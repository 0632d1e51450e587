/*
 * Shows a modal dialog that asks for an optional line range and an optional value range, then
 * passes them as four integers to the controller's performOp. Each of the two radio-button groups
 * records its choice in a mode string and enables or disables its pair of text fields. The Apply
 * button, or Enter in any text field, runs fireAction, which parses the fields, calls the
 * controller and hides the dialog, while Cancel only hides it. setupAndDisplay sizes and shows the
 * dialog; every observer notification is ignored.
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

/**
 * This dialog allows the user to select the range of cells to apply an operation to.
**/
public class ApplyToCells extends JDialog implements BinEdObserver {
	/**
	 * Controller that receives the parsed ranges in fireAction.
	 */
	private BinEdController bec;
	/**
	 * These label strings also serve as mode tokens: the mode fields below are only ever assigned
	 * one of these objects, so fireAction can compare them by identity.
	 */
	private String allCellsString = "To all cells.";
	private String cellsWithRangeString = "To cells with line numbers ";
	private String anyValueString = "with any value.";
	private String allCellsWithValueString = "with value in range ";
	/**
	 * Starts at the "all cells" and "any value" tokens so that it matches the buttons selected by
	 * default.
	 */
	private String lineRangeString = allCellsString;
	private String valueRangeString = anyValueString;
	/**
	 * The two line fields are enabled only while the line-range button is selected, and the value
	 * fields only while the value-range button is.
	 */
	private JTextField lineMinField;
	private JTextField lineMaxField;
	private JTextField valMinField;
	private JTextField valMaxField;

	/**
	 * Creates an ApplyToCells object.
	 * 
	 * @param bec The controller for this object.
	 * @param view The view for this object.
	**/
	public ApplyToCells(BinEdController bec, BinEdView view) {
		// Modal with the view as owner, so setVisible(true) blocks the caller until the dialog is
		// hidden again.
		super(view,true);
		this.bec = bec;
		setTitle("Apply");
		// Try to set the look and feel to the native system one
		try { 
			// Runs before any control is built so that the controls pick up the native look; if it
			// fails, the current look and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
		} catch (Exception e) { }
		// Construct the controls
		ButtonGroup lineRangeGroup = new ButtonGroup();
		// Two separate groups let the line choice and the value choice be made independently, with
		// one button selected in each.
		ButtonGroup valueRangeGroup = new ButtonGroup();
		JRadioButton allCellsButton = new JRadioButton(allCellsString);
		allCellsButton.setSelected(true);
		lineRangeGroup.add(allCellsButton);
		// These handlers refer to the text fields, which are assigned further down; that works
		// because a handler can only run on a click after the constructor has finished.
		allCellsButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lineRangeString = allCellsString;
					// Both enabled and editable are switched, whereas the constructor sets only
					// enabled.
					lineMinField.setEnabled(false);
					lineMinField.setEditable(false);
					lineMaxField.setEnabled(false);
					lineMaxField.setEditable(false);
				}
			}
		);
		JRadioButton cellsWithRangeButton = new JRadioButton(cellsWithRangeString);
		lineRangeGroup.add(cellsWithRangeButton);
		cellsWithRangeButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lineRangeString = cellsWithRangeString;
					lineMinField.setEnabled(true);
					lineMinField.setEditable(true);
					lineMaxField.setEnabled(true);
					lineMaxField.setEditable(true);
				}
			}
		);
	
		JRadioButton anyValueButton = new JRadioButton(anyValueString);
		valueRangeGroup.add(anyValueButton);
		anyValueButton.setSelected(true);
		anyValueButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					valueRangeString = anyValueString;
					valMinField.setEnabled(false);
					valMinField.setEditable(false);
					valMaxField.setEnabled(false);
					valMaxField.setEditable(false);
				}
			}
		);
		JRadioButton allCellsWithValueButton = new JRadioButton(allCellsWithValueString);
		valueRangeGroup.add(allCellsWithValueButton);
		allCellsWithValueButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					valueRangeString = allCellsWithValueString;
					valMinField.setEnabled(true);
					valMinField.setEditable(true);
					valMaxField.setEnabled(true);
					valMaxField.setEditable(true);
				}
			}
		);
	
		JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Apply and Enter in any text field go through the same path.
					fireAction();			
				}
			}
		);
	
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides without calling the controller, so nothing is applied.
					setVisible(false);
				}
			}
		);
		
		lineMinField = new JTextField(10);
		// Starts disabled to match the default "all cells" selection.
		lineMinField.setEnabled(false);
		lineMinField.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireAction();
				}
			}
		);
		
		lineMaxField = new JTextField(10);
		lineMaxField.setEnabled(false);
		lineMaxField.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireAction();
				}
			}
		);
		
		valMinField = new JTextField(10);
		valMinField.setEnabled(false);
		valMinField.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireAction();
				}
			}
		);
		
		valMaxField = new JTextField(10);
		valMaxField.setEnabled(false);
		valMaxField.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireAction();
				}
			}
		);
		
		// Lay out the controls
		Container c = getContentPane();
		JPanel mainPanel = new JPanel();
		c.add(mainPanel);
		// Stacks the rows vertically; each row is its own left-aligned FlowLayout panel.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		JPanel allCellsPanel = new JPanel();
		allCellsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));		
		mainPanel.add(allCellsPanel);
		allCellsPanel.add(allCellsButton);
		
		JPanel lineRangePanel = new JPanel();
		lineRangePanel.setLayout(new FlowLayout(FlowLayout.LEFT));		
		mainPanel.add(lineRangePanel);	
		lineRangePanel.add(cellsWithRangeButton);
		lineRangePanel.add(lineMinField);
		lineRangePanel.add(new JLabel(" to "));
		lineRangePanel.add(lineMaxField);
		
		// Two blank labels act as a vertical gap between the line group and the value group.
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		
		JPanel anyValuePanel = new JPanel();
		anyValuePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		mainPanel.add(anyValuePanel);
		anyValuePanel.add(anyValueButton);
		
		JPanel valueRangePanel = new JPanel();
		valueRangePanel.setLayout(new FlowLayout(FlowLayout.LEFT));		
		mainPanel.add(valueRangePanel);
		valueRangePanel.add(allCellsWithValueButton);
		valueRangePanel.add(valMinField);
		valueRangePanel.add(new JLabel(" - "));
		valueRangePanel.add(valMaxField);
		
		JPanel buttonPanel = new JPanel();
		// Right-aligned, with Cancel placed before Apply.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		mainPanel.add(buttonPanel);
		buttonPanel.add(cancelButton);
		buttonPanel.add(applyButton);
	}
	
	/**
	 * Reads the selected ranges and passes them to the controller's performOp() method.
	**/
	private void fireAction() {
		// These are the values passed when no range is chosen: -255 as the minimum and 0 as the
		// maximum, for both lines and values.
		int lineMin = -255;
		int lineMax = 0;
		int valMin = -255;
		int valMax = 0;
		
		// The identity check holds because lineRangeString only ever refers to one of the token
		// objects.
		if(lineRangeString == cellsWithRangeString) {
			// If either bound fails to parse, as with "5" and "x", the range falls back to all
			// lines. Nothing checks that min is not above max.
			try {
				lineMin = Integer.parseInt(lineMinField.getText());
				lineMax = Integer.parseInt(lineMaxField.getText());
			} catch(Exception ex) { lineMin = -255; }
		}
		
		// This has the same fallback as the line range: with "10" and "x", valMin is parsed, then
		// reset to -255, and valMax stays 0.
		if(valueRangeString == allCellsWithValueString) {
			try {
				valMin = Integer.parseInt(valMinField.getText());
				valMax = Integer.parseInt(valMaxField.getText());
			} catch(Exception ex) { valMin = -255; }
		}
		
		// The dialog is hidden only after performOp returns.
		bec.performOp(lineMin,lineMax,valMin,valMax);			
		setVisible(false);
	}
	
	/* (non-Javadoc)
	 * @see BinEdObserver#setupAndDisplay()
	**/
	public void setupAndDisplay() {
		// Fixes the size, packs the dialog to the preferred size of its rows, then shows it;
		// because the dialog is modal, this call returns once the dialog is hidden.
		setResizable(false);		
		pack();
		setVisible(true);
	}	
	
	/* (non-Javadoc)
	 * @see BinEdObserver#notify(java.lang.String)
	**/
	public void notify(String msg) { }

	/* (non-Javadoc)
	 * @see BinEdObserver#notifyImageLoaded(int)
	**/
	public void notifyImageLoaded(int row) { }
	
	/* (non-Javadoc)
	 * @see BinEdObserver#notifySizeChanged(int)
	**/
	public void notifySizeChanged(int newSize) { }
	
	/* (non-Javadoc)
	 * @see BinEdObserver#notifyWorkStarted()
	**/
	public void notifyWorkStarted() { }
	
	/* (non-Javadoc)
	 * @see BinEdObserver#notifyWorkStopped()
	**/
	public void notifyWorkStopped() { }
	
	/* (non-Javadoc)
	 * @see BinEdObserver#notifyWorkPercentage(int)
	**/
	public void notifyWorkPercentage(int percentComplete) { }

	/* (non-Javadoc)
	 * @see BinEdObserver#notifyFileLoaded(java.lang.String)
	**/
	public void notifyFileLoaded(String filename) { }
}
