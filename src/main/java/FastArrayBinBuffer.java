import java.io.InputStream;
import java.io.OutputStream;
import java.util.ListIterator;

/**
 * 
 * This class represents an implementation of the BinBuffer interface that is optimized for
 * speed, first and foremost.  It actually uses lots of oversized array to get consistant
 * quick time performance.  The implementation might need to be changed in order to
 * supply the lack of memory at some point.  If so, the file should really be kept outside
 * of RAM and kept on the HD.  Now, this class is more suited for dealing with mass amounts
 * of data very quickly.
 *
 */

public class FastArrayBinBuffer implements BinBuffer {
	
	int[] mainBuffer;
	
	/**
	 * Index of the last used element; the length is lastPos + 1. After the no-argument constructor
	 * the length is 1, with index 0 holding 0.
	 */
	int lastPos = 0;
	
	private final int BUFFER_FACTOR = 200000;
	private final int DEFAULT_VALUE = -1;
	
	public FastArrayBinBuffer() {
		mainBuffer = new int[BUFFER_FACTOR];
	}
	
	public FastArrayBinBuffer(InputStream ins, int arrayLen) {
		// Capacity is rounded up past arrayLen in whole BUFFER_FACTOR steps, e.g. 450000 gives
		// (2+1)*200000 = 600000. read() returns -1 at end of stream, which equals DEFAULT_VALUE,
		// so a short stream leaves -1 entries, as does a read error for the entries not read.
		mainBuffer = new int[(arrayLen/BUFFER_FACTOR+1)*BUFFER_FACTOR];
		int index = 0;
		try {
			for( ; index < arrayLen; index++) {
				mainBuffer[index] = ins.read();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			java.util.Arrays.fill(mainBuffer, index, arrayLen, DEFAULT_VALUE);
		}
		lastPos = arrayLen-1;


	}
	
	/**
	 * Copies the whole array, spare capacity included.
	 */
	private FastArrayBinBuffer(int[] oldarr, int oldLastPos) {
		mainBuffer = new int[oldarr.length];
		System.arraycopy(oldarr, 0,  mainBuffer,  0,  mainBuffer.length);
		lastPos = oldLastPos;
	}
	
	/**
	 * Offsets outside 0..lastPos read as DEFAULT_VALUE instead of throwing.
	 */
	public int getValueAt(int offset) {
		if( offset > -1 && offset < lastPos + 1)
			return mainBuffer[offset];
		return DEFAULT_VALUE;
	}

	

	/**
	 * Values are clamped to -1..255. Writing past the end grows the buffer and fills the gap with
	 * -1, e.g. lastPos 4 and offset 9 set 5..9 to -1 and then write 9.
	 */
	public void setValueAt(int offset, int val) {
		val = clamp(val);
		if(offset > lastPos) {
			addRows(offset-lastPos, DEFAULT_VALUE);
			lastPos = offset;
		}
		mainBuffer[offset] = val;
	}

	

	public ListIterator iterator() {
		return new BinBufferIterator(this);
	}

	

	public int getLength() {
		return lastPos + 1;
	}

	

	public OutputStream getOutputStream(OutputStream baseOS) {
		return new BinBufferStream(baseOS, iterator(), getLength());
	}

	

	public void addRow() {
		addRow(1);
	}

	

	public void addRow(int val) {
		expandArray();
		mainBuffer[lastPos+1] = val;
		lastPos++;
	}

	public void addRows(int num) {
		addRows(num, DEFAULT_VALUE);
	}

	

	public void addRows(int num, int val) {
		expandArray(num);
		for(int i= lastPos+1; i<=lastPos + num; i++)
			mainBuffer[i] = val;
		lastPos = lastPos + num;
	}

	

	public void removeRow() {
		removeRows(1);
	}	

	public void removeRows(int num) {
		lastPos -= num;
		// Shrinks by one BUFFER_FACTOR once more than 2*BUFFER_FACTOR slots are unused, e.g.
		// length 600000 and lastPos 150000 give 400000.
		if(mainBuffer.length - lastPos > 2*BUFFER_FACTOR) {
			int[] newArray = new int[mainBuffer.length - BUFFER_FACTOR];
			System.arraycopy(mainBuffer, 0,  newArray,  0,  newArray.length);
			mainBuffer = newArray;
		}
	}

	

	public void setDoubleBuffering(boolean val) {

		
	}

	

	public void abortChanges() {


		
	}

	

	public BinBuffer cclone() {
		return new FastArrayBinBuffer(mainBuffer, lastPos);
	}
	
	
	private void expandArray() {
		expandArray(1);
	}
	
	private void expandArray(int needed) {
		if(lastPos + needed >= mainBuffer.length) {
			// Grows in whole BUFFER_FACTOR steps: needed 1 adds 200000, needed 250000 adds 400000.
			int addAmt = (needed/BUFFER_FACTOR + 1)*BUFFER_FACTOR;
			int[] newarr = new int[mainBuffer.length + addAmt];
			System.arraycopy(mainBuffer, 0,  newarr, 0, mainBuffer.length);
			mainBuffer=newarr;
		}
	}
	
	private int clamp(int val) {
		if(val < -1)
			return -1;
		if(val > 255)
			return 255;
		return val;
	}
	
	private void resetBuffer() {
		mainBuffer = new int[BUFFER_FACTOR];
		lastPos = 0;
	}

	

	/**
	 * Keeps only the first run of non-default values, e.g. [-1, 5, 7, -1, 9] becomes [5, 7]. If
	 * every entry is -1, the buffer is reset. The new array is sized exactly, so the next add
	 * grows it.
	 */
	public void removeNulls() {
		
		//determine where to cut based on the DEFAULT_VALUE entries.
		int losePos = Integer.MAX_VALUE;
		//run through the array to find the first index not equal to -1
		for(int i=0; i < lastPos + 1; i++) {
			if(mainBuffer[i] != DEFAULT_VALUE) {
				losePos = i;
				break;
			}
		}
		// The sentinel is untouched only when no non-default entry was found.
		if( losePos == Integer.MAX_VALUE) {
			resetBuffer();
			return;
		}
		int endLosePos = losePos;
		
		//now run through the rest of the array to find the index of the first value equal to 
		//DEFAULT_VALUE.  
		for( ; endLosePos <= lastPos; endLosePos++) {
			if(mainBuffer[endLosePos] == DEFAULT_VALUE)
				break;
		}
		//now, create an exactly sized buffer and copy the kept part of mainBuffer to it
		int[] newBuff = new int[endLosePos - losePos];
		System.arraycopy(mainBuffer, losePos,  newBuff,  0,  newBuff.length);
		//now, set the new length accordingly
		mainBuffer = newBuff;
		lastPos = (endLosePos - losePos) - 1;	
	}
}
