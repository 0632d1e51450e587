/*
 * Builds a modal dialog in which the user picks an operation, an optional line-number range, an
 * optional value range and an operand, then turns those choices into an expression over [n] and
 * passes it with the ranges to the controller. Radio-button listeners store the chosen options in
 * the string fields operationString, lineRangeString, valueRangeString and prepositionString, and
 * they enable or disable the matching text fields. fireAction later reads those fields and the
 * text boxes. Construction only builds the widgets; setupAndDisplay must be called to show them.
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
 * ModifyCells is a dialog box for setting the options of how cell values 
 * should be modified.
 */
 
public class ModifyCells extends JDialog implements BinEdObserver {
	/**
	 * Receives the finished canned operation, and its bev member is where parse errors are
	 * reported.
	 */
	private BinEdController bec;
	
	/**
	 * These label strings double as state markers: the selection fields are only ever assigned
	 * from them, so fireAction can test a selection with == against the same objects.
	 */
	private String allCellsString = "all cells.";
	private String cellsWithRangeString = "cells with line numbers ";
	private String anyValueString = "with any value.";
	private String allCellsWithValueString = "with value in range ";
	private String increaseString = "increase";
	private String decreaseString = "decrease";
	private String subtractString = "subtract";
	private String multiplyString = "multiply";
	private String setString = "set";
	private String divideString = "divide";
	private String toString = "to";
	private String fromString = "from";
	private String byString = "by";
	/**
	 * Defaults match the radio buttons selected at construction: increase, all cells, any value,
	 * and the preposition "by".
	 */
	private String operationString = increaseString;
	private String lineRangeString = allCellsString;
	private String valueRangeString = anyValueString;
	private String prepositionString = byString;

	private JTextField lineMinField;
	private JTextField lineMaxField;
	private JTextField valMinField;
	private JTextField valMaxField;
	private JTextField modifyValueField;

	private JLabel preposition;

	/**
	 * The constructor creates all the Swing objects, but does not
	 * display anything.  To display the dialog, call setupAndDisplay().
	 */
	public ModifyCells(BinEdController bec, BinEdView parent) {
		// Passing true makes the dialog modal, so setVisible(true) in setupAndDisplay blocks its
		// caller until the dialog is hidden.
		super(parent, true);
		this.bec = bec;
		this.setTitle("Modify Cells");

		try {
			// Sets the look and feel for the whole application, not just this dialog; any failure
			// is ignored and the current look and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) { }

		ButtonGroup operationGroup = new ButtonGroup();
		ButtonGroup whichValuesGroup = new ButtonGroup();
		ButtonGroup valuesGroup = new ButtonGroup();

		final JRadioButton increaseButton = new JRadioButton("increase");
		increaseButton.setSelected(true);
		operationGroup.add(increaseButton);
		increaseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				operationString = increaseString;
				prepositionString = byString;
				// The preposition label is created later in the constructor, but listeners only
				// run on user clicks after construction, so it is never null here.
				preposition.setText(prepositionString);
			}
		});

		final JRadioButton decreaseButton = new JRadioButton("decrease");
		operationGroup.add(decreaseButton);
		decreaseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				operationString = decreaseString;
				prepositionString = byString;
				preposition.setText(prepositionString);
			}
		});

		final JRadioButton subtractButton = new JRadioButton("subtract");
		operationGroup.add(subtractButton);
		subtractButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				operationString = subtractString;
				// Subtract reverses the operands, giving "operand - [n]", so the label reads
				// "from".
				prepositionString = fromString;
				preposition.setText(prepositionString);
			}
		});

		final JRadioButton multiplyButton = new JRadioButton("multiply");
		operationGroup.add(multiplyButton);
		multiplyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				operationString = multiplyString;
				prepositionString = byString;
				preposition.setText(prepositionString);
			}
		});

		final JRadioButton divideButton = new JRadioButton("divide");
		operationGroup.add(divideButton);
		divideButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				operationString = divideString;
				prepositionString = byString;
				preposition.setText(prepositionString);
			}
		});

		final JRadioButton setButton = new JRadioButton("set");
		operationGroup.add(setButton);
		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				operationString = setString;
				// Set replaces the cell value outright, so the label reads "to".
				prepositionString = toString;
				preposition.setText(prepositionString);
			}
		});
	
		final JRadioButton allCellsButton = new JRadioButton(allCellsString);
		allCellsButton.setSelected(true);
		whichValuesGroup.add(allCellsButton);
		allCellsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				lineRangeString = allCellsString;
				// The line-range boxes are switched off when all cells are chosen, so stale text
				// in them is never read; fireAction ignores them in this mode anyway.
				lineMinField.setEnabled(false);
				lineMinField.setEditable(false);
				lineMaxField.setEnabled(false);
				lineMaxField.setEditable(false);
			}
		});

		final JRadioButton cellsWithRangeButton = new JRadioButton(cellsWithRangeString);
		whichValuesGroup.add(cellsWithRangeButton);
		cellsWithRangeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				lineRangeString = cellsWithRangeString;
				lineMinField.setEnabled(true);
				lineMinField.setEditable(true);
				lineMaxField.setEnabled(true);
				lineMaxField.setEditable(true);
			}
		});

		final JRadioButton anyValueButton = new JRadioButton(anyValueString);
		valuesGroup.add(anyValueButton);
		anyValueButton.setSelected(true);
		anyValueButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// With any value chosen, fireAction keeps its default value bounds and never
				// parses the value-range boxes.
				valueRangeString = anyValueString;
				valMinField.setEnabled(false);
				valMinField.setEditable(false);
				valMaxField.setEnabled(false);
				valMaxField.setEditable(false);
			}
		});

		final JRadioButton allCellsWithValueButton = new JRadioButton(allCellsWithValueString);
		valuesGroup.add(allCellsWithValueButton);
		allCellsWithValueButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				valueRangeString = allCellsWithValueString;
				valMinField.setEnabled(true);
				valMinField.setEditable(true);
				valMaxField.setEnabled(true);
				valMaxField.setEditable(true);
			}
		});

		JButton ok = new JButton("Apply");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Apply and pressing Enter in any text box lead to the same fireAction, which
				// always hides the dialog afterward.
				fireAction();
			}
		});

		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cancel only hides the dialog, so it keeps its widgets and current choices.
				setVisible(false);
			}
		});

		lineMinField = new JTextField(10);
		// Starts disabled to match the all-cells default selected above.
		lineMinField.setEnabled(false);
		lineMinField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fireAction();
			}
		});

		lineMaxField = new JTextField(10);
		lineMaxField.setEnabled(false);
		lineMaxField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fireAction();
			}
		});

		valMinField = new JTextField(10);
		valMinField.setEnabled(false);
		valMinField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fireAction();
			}
		});

		valMaxField = new JTextField(10);
		valMaxField.setEnabled(false);
		valMaxField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fireAction();
			}
		});

		modifyValueField = new JTextField(10);
		modifyValueField.setEnabled(true);
		// The operand starts at 0, so Apply on the defaults gives "[n]+0".
		modifyValueField.setText("0");
		modifyValueField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fireAction();
			}
		});
	  
		Container cp = getContentPane();
		JPanel outerPanel = new JPanel();
		cp.add(outerPanel);
		outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.Y_AXIS));

		JPanel increasePanel = new JPanel();
		increasePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(increasePanel);
		increasePanel.add(increaseButton);

		JPanel decreasePanel = new JPanel();
		decreasePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(decreasePanel);
		decreasePanel.add(decreaseButton);

		JPanel subtractPanel = new JPanel();
		subtractPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(subtractPanel);
		subtractPanel.add(subtractButton);

		JPanel multiplyPanel = new JPanel();
		multiplyPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(multiplyPanel);
		multiplyPanel.add(multiplyButton);

		JPanel dividePanel = new JPanel();
		dividePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(dividePanel);
		dividePanel.add(divideButton);

		JPanel setPanel = new JPanel();
		setPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(setPanel);
		setPanel.add(setButton);


		// Pairs of blank labels act as vertical spacers between option groups in the Y-axis box
		// layout.
		outerPanel.add(new JLabel(" "));
		outerPanel.add(new JLabel(" "));


		JPanel allCellsPanel = new JPanel();
		allCellsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(allCellsPanel);
		allCellsPanel.add(allCellsButton);


		JPanel lineRangePanel = new JPanel();
		lineRangePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(lineRangePanel);
		lineRangePanel.add(cellsWithRangeButton);
		lineRangePanel.add(lineMinField);
		lineRangePanel.add(new JLabel(" to "));
		lineRangePanel.add(lineMaxField);

		outerPanel.add(new JLabel(" "));
		outerPanel.add(new JLabel(" "));
	  
		JPanel anyValuePanel = new JPanel();
		anyValuePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(anyValuePanel);
		anyValuePanel.add(anyValueButton);
		
		JPanel valueRangePanel = new JPanel();
		valueRangePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(valueRangePanel);
		valueRangePanel.add(allCellsWithValueButton);
		valueRangePanel.add(valMinField);
		valueRangePanel.add(new JLabel(" - "));
		valueRangePanel.add(valMaxField);
	  
		outerPanel.add(new JLabel(" "));
		outerPanel.add(new JLabel(" "));

		
		JPanel modifyValuePanel = new JPanel();
		modifyValuePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		outerPanel.add(modifyValuePanel);
		// The label is stored in the field at the same moment it is added, so the operation
		// listeners can change its text later.
		modifyValuePanel.add(preposition = new JLabel(prepositionString));
		modifyValuePanel.add(modifyValueField);
	  
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		outerPanel.add(buttonPanel);
		// Cancel is added before Apply, which places Apply at the right edge of the right-aligned
		// panel.
		buttonPanel.add(cancel);
		buttonPanel.add(ok);
	}

	private void fireAction() {
		// These defaults are passed unchanged when the matching 'all' option is chosen. Text that
		// fails to parse is reported in the feedback area and nothing is changed.
		int lineMin = -255;
		int lineMax = 0;
		int valMin = -255;
		int valMax = 0;
		int modifyValue = 0;
		String cannedOp = "";
		int scaledValue = 0;
		int scale = 0;


			// Multiply and divide accept decimal factors, while every other operation parses its
			// operand as a whole number.
			if (operationString == multiplyString || operationString == divideString){
				try {
					// factor is expressed as a fraction over 256
					scaledValue = (int)(256.0 * Double.parseDouble(modifyValueField.getText())); 
					// A parsed factor is truncated after scaling, so a factor of 0.001 gives 256 *
					// 0.001 = 0.256, which becomes 0.
					scale = 256;
				}
				catch (Exception ex) { bec.bev.notify("Invalid value."); setVisible(false); return; }
			}
			else {
				try {
					// Only whole numbers are accepted here; "1.5" fails and is reported.
					modifyValue = Integer.parseInt(modifyValueField.getText());
				}
				catch (Exception ex) { bec.bev.notify("Invalid value."); setVisible(false); return; }
			}

		// Both bounds must parse; if either fails, the dialog reports the error and closes without
		// sending anything.
		if (lineRangeString == cellsWithRangeString) {
		    try {
				lineMin = Integer.parseInt(lineMinField.getText());
				lineMax = Integer.parseInt(lineMaxField.getText());
		    }
		    catch (Exception ex) { bec.bev.notify("Invalid range."); setVisible(false); return; }
		}

		// Value bounds are parsed only in value-range mode, with the same all-or-nothing rule as
		// the line bounds.
		if (valueRangeString == allCellsWithValueString) {
		    try {
				valMin = Integer.parseInt(valMinField.getText());
				valMax = Integer.parseInt(valMaxField.getText());
			}
			catch (Exception ex) { bec.bev.notify("Invalid range."); setVisible(false); return; }
		}

		// Each branch builds an expression in which [n] stands for a cell's current value; for
		// example, increase with operand 7 gives "[n]+7".
		if (operationString == increaseString) {
			cannedOp = "[n]+"+modifyValue;
		}
		else if (operationString == decreaseString) {
			cannedOp = "[n]-"+modifyValue;
		}
		else if (operationString == setString) {
			cannedOp = ""+modifyValue;
		}
		else if (operationString == subtractString) {
			// With operand 10 this gives "10-[n]", so a cell holding 3 would become 7.
			cannedOp = ""+modifyValue+"-[n]";
		}
		else if (operationString == multiplyString) {
			// Multiplying by 1.5 gives scaledValue 384 and the expression "[n]*384/256", which
			// keeps the factor in whole-number arithmetic.
			cannedOp = "[n]*"+scaledValue+"/"+scale;
		}
		else if (operationString == divideString) {
			// Dividing by 2 gives scaledValue 512 and "[n]*256/512"; a factor of 0 puts a divisor
			// of 0 into the expression.
			cannedOp = "[n]*"+scale+"/"+scaledValue;
		}
		else if (operationString == setString) {
			cannedOp = ""+modifyValue;
		}

		// The bounds, the defaults included, are passed through as they stand; the controller
		// decides how they select cells.
		bec.performCannedOp(lineMin, lineMax, valMin, valMax, cannedOp);
			
		// Reached only after a successful hand-off; each parse failure hides the dialog early
		// through its own return.
		setVisible(false);
	}

	/**
	 * Sizes and shows the dialog.
	 */
	public void setupAndDisplay() {
		setResizable(false);
		// pack sizes the window to its components' preferred sizes, and turning off resizing keeps
		// that layout fixed.
		pack();
		setVisible(true);
	}

	/**
	 * Observer callbacks are accepted but ignored, because the dialog shows no file, size or
	 * progress state.
	 */
	public void notify(String s) {}

	public void notifyFileLoaded(String s) {}
	
	public void notifySizeChanged(int i) {}

	public void notifyImageLoaded(int i) {}

	public void notifyWorkPercentage(int i) {}

	public void notifyWorkStopped() {}

	public void notifyWorkStarted() {}
}
