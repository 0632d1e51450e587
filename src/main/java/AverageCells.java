/*
 * Shows a modal dialog that chooses between averaging and selecting rows in groups of a given
 * size, over all lines or over a typed line range. Radio buttons record the operation and the line
 * mode in token strings, and the line-range buttons also enable or disable the two line fields.
 * Apply, or Enter in any text field, runs fireAction, which parses the fields, calls averageRows
 * or selectRows on bec.bem and hides the dialog; Cancel only hides it. Observer notifications are
 * ignored.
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
 * This dialog allows the user to average or select cells in a block.
**/
public class AverageCells extends JDialog implements BinEdObserver {
	/**
	 * Its bem member receives the averageRows or selectRows call.
	 */
	private BinEdController bec;
	/**
	 * The label strings double as tokens: operationString and lineRangeString only ever refer to
	 * these objects, so fireAction compares them by identity.
	 */
	private String averageString = "Average";
	private String selectString = "Select from";
	private String allCellsString = "all cells";
	private String cellsWithRangeString = "cells in range";
	/**
	 * The default is averaging over all cells, matching the buttons preselected below.
	 */
	private String operationString = averageString;
	private String lineRangeString = allCellsString;
	private JTextField lineMinField;
	private JTextField lineMaxField;
	/**
	 * The group-size field is always enabled, because both operations read it.
	 */
	private JTextField blockSizeField;

	/**
	 * Creates an AverageCells object.
	 * 
	 * @param bec The controller for this object.
	 * @param view The view for this object.
	**/
	public AverageCells(BinEdController bec, BinEdView view) {
		// Modal, so the caller of setupAndDisplay blocks until the dialog is hidden.
		super(view,true);
		this.bec = bec;
		setTitle("Average Cells");
		// Try to set the look and feel to the native system one
		try { 
			// Set before the controls are constructed so that they use the native look; on failure
			// the current look and feel is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
		} catch (Exception e) { }
		// Construct the controls
		ButtonGroup operationGroup = new ButtonGroup();
		// The operation group and the line group are independent, with one selection in each.
		ButtonGroup lineRangeGroup = new ButtonGroup();
		JRadioButton allCellsButton = new JRadioButton(allCellsString);
		allCellsButton.setSelected(true);
		lineRangeGroup.add(allCellsButton);
		// The handler uses the line fields, which are assigned later in the constructor; it can
		// only run after construction finishes.
		allCellsButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lineRangeString = allCellsString;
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
		
		JRadioButton averageButton = new JRadioButton(averageString);
		operationGroup.add(averageButton);
		// Averaging is preselected, matching operationString's initial value.
		averageButton.setSelected(true);
		averageButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					operationString = averageString;
				}
			}
		);
		
		JRadioButton selectButton = new JRadioButton(selectString);
		operationGroup.add(selectButton);
		selectButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					operationString = selectString;
				}
			}
		);
	
		JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireAction();			
				}
			}
		);
	
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			}
		);
		
		// The line fields start disabled because "all cells" is the default.
		lineMinField = new JTextField(10);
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
		
		blockSizeField = new JTextField(10);
		blockSizeField.setEnabled(true);
		// Enter in the group-size field submits the dialog, like Apply does.
		blockSizeField.addActionListener(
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
		// The rows are stacked vertically: operation choices, group size, a gap, line choices, a
		// gap, then the buttons.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		
		
		JPanel averagePanel = new JPanel();
		averagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		mainPanel.add(averagePanel);
		averagePanel.add(averageButton);
		
		JPanel selectPanel = new JPanel();
		selectPanel.setLayout(new FlowLayout(FlowLayout.LEFT));		
		mainPanel.add(selectPanel);
		selectPanel.add(selectButton);
		
		JPanel blockSizePanel = new JPanel();
		blockSizePanel.setLayout(new FlowLayout(FlowLayout.LEFT));		
		mainPanel.add(blockSizePanel);
		blockSizePanel.add(new JLabel("groups of "));
		blockSizePanel.add(blockSizeField);
		
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));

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
		
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		mainPanel.add(buttonPanel);
		buttonPanel.add(cancelButton);
		buttonPanel.add(applyButton);
	}
	
	/**
	 * Reads the selected range and block size and averages or selects the rows accordingly.
	**/
	private void fireAction() {
		// With no range chosen, -255 and 0 are passed as the line bounds.
		int lineMin = -255;
		int lineMax = 0;
		int blockSize = 0;
		
		if(lineRangeString == cellsWithRangeString) {
			// A parse failure keeps whatever was already assigned: "5" and "x" give lineMin 5 and
			// lineMax 0, while "x" and "9" give -255 and 0.
			try {
				lineMin = Integer.parseInt(lineMinField.getText());
				lineMax = Integer.parseInt(lineMaxField.getText());
			} catch(Exception ex) { }
		}
		
		try {
			// An empty or non-numeric group size leaves blockSize at 0; for example "4" gives 4.
			blockSize = Integer.parseInt(blockSizeField.getText());
		} catch(Exception e) { }
		
		// Selecting the operation by identity is valid because operationString only holds
		// averageString or selectString.
		if(operationString == averageString)
			bec.bem.averageRows(lineMin,lineMax,blockSize);
		else
			bec.bem.selectRows(lineMin,lineMax,blockSize);
			
		// The dialog is hidden after the model call returns.
		setVisible(false);
	}
	
	/* (non-Javadoc)
	 * @see BinEdObserver#setupAndDisplay()
	**/
	public void setupAndDisplay() {
		// Locks the size and packs the dialog to its preferred size before showing it; the call
		// returns once the dialog is hidden.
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
