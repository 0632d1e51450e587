import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/** Sets up dragging of rows from one table to another */
public class TableTransferHandler extends StringTransferHandler { 
	/**
	 * Selected rows captured at export; null when no drag is pending, which makes cleanup skip the
	 * shift.
	 */
	private int[] rows = null;
	private int addIndex = -1;
	private int addCount = 0;

	/** Wrap the selected rows in a JTable into a String */
	protected String exportString(JComponent c) 
	{
		JTable table = (JTable)c;
		rows = table.getSelectedRows();
		StringBuffer buff = new StringBuffer();

		for (int i = 0; i < rows.length; i++) {
			Object val = table.getValueAt(rows[i], 1);
			buff.append(val == null ? "" : val.toString());
			if (i != rows.length - 1) {
				buff.append("\n");
			}    }
		return buff.toString();
	}
	
	protected void importString(JComponent c, String str) { 
		JTable target = (JTable)c; 
		TableModel model = target.getModel();
		int index = target.getSelectedRow();
		// A drop onto the dragged block or the row just above it is dropped; e.g. rows 4..6 ignore
		// targets 3 to 6.
		if (rows != null && index >= rows[0]-1 && index <= rows[rows.length-1]) {
			rows = null;	
			return;
		}

		int max = model.getRowCount();
		if (index < 0) { 
			// With no selected row the tokens are appended after the last row.
			index = max;
		}
		addIndex = index;
		addCount = 0;
		// Split the string into tokens and write them into consecutive rows

		StringTokenizer tokens = new StringTokenizer(str," ,\t\n");
		while (tokens.hasMoreElements())
		{
			model.setValueAt(tokens.nextToken(), index++, 1);
			addCount++;
		}
		return;
	}

	protected void cleanup(JComponent c, boolean remove) {
		if (remove && rows != null) {
			if (addCount > 0) {
				for (int i = 0; i < rows.length; i++) {
					// Dragged rows past the insertion point moved down by the number of rows
					// added.
					if (rows[i] > addIndex) 
						rows[i] += addCount;
				}
			}
		}
		rows = null;
		addCount = 0;
		addIndex = -1;
	}
}
