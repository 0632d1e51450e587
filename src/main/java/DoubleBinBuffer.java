import java.io.OutputStream;
import java.util.ListIterator;

/**
 * 
 * The DoubleBinBuffer class is a BinBuffer that wraps around two BinBufers, a BinBuffer
 * which is always the one being represented, and a changes buffer, an object which is
 * only visible when changes are mode and which is committed when changes are applied.
 * When the user of OmniHex turns 'make changes' off, it really just changes the 
 * object that is being supplied to the main editor.  Since BinBuffers are meant to by 
 * swapped out like this or otherwise manipulated on the fly.
 *
 */

public class DoubleBinBuffer implements BinBuffer {
	
	/**
	 * Reads, length, iteration and output always come from mainBuffer. While doubleBuffering is
	 * on, every edit goes to secondBuffer, so edits stay invisible until committed.
	 */
	BinBuffer mainBuffer;
	BinBuffer secondBuffer;
	boolean doubleBuffering;

	public DoubleBinBuffer(BinBuffer bb1) {
		mainBuffer = bb1;
	}
	
	public DoubleBinBuffer(BinBuffer bb1, BinBuffer bb2) {
		mainBuffer = bb1;
		secondBuffer = bb2;

	}
	public DoubleBinBuffer() {
		mainBuffer = new FastArrayBinBuffer();
	}

	
	public int getValueAt(int offset) {
		return mainBuffer.getValueAt(offset);	
	}

	
	public void setValueAt(int offset, int val) {
		if(doubleBuffering)
			secondBuffer.setValueAt(offset, val);
		else
			mainBuffer.setValueAt(offset, val);
	}


	public ListIterator iterator() {
		return mainBuffer.iterator(); 
	}

	
	public int getLength() {
		return mainBuffer.getLength();
	}

	
	public OutputStream getOutputStream(OutputStream baseOS) {
		return mainBuffer.getOutputStream(baseOS);
	}

	
	public void addRow() {
		if(doubleBuffering)
			secondBuffer.addRow();
		else
			mainBuffer.addRow();
		
	}

	
	public void addRow(int toAdd) {
		if(doubleBuffering)
			secondBuffer.addRow(toAdd);
		else
			mainBuffer.addRow(toAdd);
		
	}

	
	public void addRows(int toAdd) {
		if(doubleBuffering)
			secondBuffer.addRows(toAdd);
		else
			mainBuffer.addRows(toAdd);
		
	}

	
	public void addRows(int toAdd, int value) {
		if(doubleBuffering)
			secondBuffer.addRows(toAdd, value);
		else
			mainBuffer.addRows(toAdd, value);
		
	}

	
	public void removeRow() {
		if(doubleBuffering)
			secondBuffer.removeRow();
		else
			mainBuffer.removeRow();
		
	}

	
	/**
	 * Turning this on clones mainBuffer into secondBuffer and replaces any earlier pending copy.
	 * Turning it off commits: secondBuffer, if present, becomes mainBuffer.
	 */
	public void setDoubleBuffering(boolean val) {
		if(val) {
			secondBuffer = mainBuffer.cclone();
		}
		else {
			if( secondBuffer != null)
				mainBuffer = secondBuffer;
			secondBuffer = null;
		}
		doubleBuffering = val;
	}

	
	/**
	 * The clone keeps any pending copy, but its doubleBuffering flag starts false, so its edits go
	 * to its main buffer until setDoubleBuffering(true) is called.
	 */
	public BinBuffer cclone() {
		if( secondBuffer == null)
			return new DoubleBinBuffer(mainBuffer.cclone(), null);
		return new DoubleBinBuffer(mainBuffer.cclone(), secondBuffer.cclone());
	}

	
	/**
	 * Drops pending edits and leaves mainBuffer as it was.
	 */
	public void abortChanges() {
		secondBuffer = null;
		doubleBuffering = false;
	}

	
	public void removeNulls() {
		if(doubleBuffering)
			secondBuffer.removeNulls();
		else
			mainBuffer.removeNulls();
		
	}

	
	public void removeRows(int numRows) {
		if(doubleBuffering)
			secondBuffer.removeRows(numRows);
		else
			mainBuffer.removeRows(numRows);
		
	}
}
