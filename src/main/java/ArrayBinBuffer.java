import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * This class uses an arrayList to store the binary data which it represents. 
 */
public class ArrayBinBuffer implements BinBuffer
{
    ArrayList mainBuffer;
    
    /**
     * Creates an ArrayBinBuffer.
     */
    public ArrayBinBuffer()
    {
        // A new buffer is not empty: it holds one -1 cell, so getLength() starts at 1. The
        // capacity only presizes the list.
        mainBuffer = new ArrayList(200000);
        mainBuffer.add(new Integer(-1));
    }
    
    /**
     * Creates an ArrayBinBuffer using a provided arraylist.
     */
    private ArrayBinBuffer(ArrayList newBuffer)
    {
        mainBuffer = newBuffer;
    }
    
    /**
     * Creates an ArrayBinbuffer filled with a fixed number of values read from a stream.
     * 
     * @param is The stream to read the data from.
     * @param size The number of values to read.
    **/
    public ArrayBinBuffer(InputStream is, int size)
    {
        int i = 0;
        mainBuffer = new ArrayList(size);
        try {
            // read() returns -1 at end of stream, so a short stream pads the buffer with -1 cells.
            // An IOException ends the loop and keeps only the cells read so far.
            for(i = 0;i < size;i++) mainBuffer.add(new Integer(is.read()));
        } catch (IOException e) { e.printStackTrace(); }
    }
	
	/* (non-Javadoc)
	 * @see BinBuffer#getValueAt(int)
	**/
	public int getValueAt(int loc) {
		return ((Integer)mainBuffer.get(loc)).intValue();
	}
		
	/* (non-Javadoc)
	 * @see BinBuffer#iterator()
	**/
	public ListIterator iterator() {
		return mainBuffer.listIterator();
	}
	
	/* (non-Javadoc)
	 * @see BinBuffer#getLength()
	**/
	public int getLength() {
		return mainBuffer.size();
	}
	
	/* (non-Javadoc)
	 * @see BinBuffer#getOutputStream(java.io.OutputStream)
	**/
	public OutputStream getOutputStream(OutputStream os) {
		return new BinBufferStream(os,iterator(),mainBuffer.size());
	}
	
	/* (non-Javadoc)
	 * @see BinBuffer#setValueAt(int, int)
	**/
	public void setValueAt(int loc, int val) {
		// Indices at or past the end are ignored. A negative index still reaches set and throws.
		if(loc < mainBuffer.size()) mainBuffer.set(loc,new Integer(clamp(val)));		
	}
		

	/* (non-Javadoc)
	 * @see BinBuffer#addRow()
	**/
	public void addRow() {
		mainBuffer.add(new Integer(-1));
	}
	

	/* (non-Javadoc)
	 * @see BinBuffer#removeRow()
	**/
	public void removeRow() {
		// Throws if the buffer is already empty.
		mainBuffer.remove(mainBuffer.size()-1);
	}

	
	// Double buffering is not supported by this buffer
	public void setDoubleBuffering(boolean tf) { }
	public void abortChanges() { }

	/* (non-Javadoc)
	 * @see BinBuffer#cclone()
	**/
	public BinBuffer cclone() {
		// Copies the list but shares its Integer elements, which cannot change. Later set or add
		// calls on either buffer therefore do not affect the other.
		return new ArrayBinBuffer((ArrayList)mainBuffer.clone());
	}

	/* (non-Javadoc)
	 * @see BinBuffer#addRow(int)
	**/
	public void addRow(int attr) {
		// attr is stored unclamped, unlike values passed to setValueAt.
		mainBuffer.add(new Integer(attr));
	}
	
	/**
	 * Limits a value to at most 255.  Values below -1 become 0; -1 is kept as is.
	 * 
	 * @param v The value to clamp
	 * @return The clamped value
	**/
	private int clamp(int v) {
		// For example, -5 becomes 0 and 300 becomes 255.
		if(v < -1) return 0; else
		if(v > 255) return 255;
		return v;
	}

	/* (non-Javadoc)
	 * @see BinBuffer#removeNulls()
	**/
	public void removeNulls() {
	}

	/* (non-Javadoc)
	 * @see BinBuffer#addRows(int)
	**/
	public void addRows(int amount) {
		for(int i=0;i<amount;i++) mainBuffer.add(new Integer(-1));
	}
	
	/* (non-Javadoc)
	 * @see BinBuffer#addRows(int, int)
	**/
	public void addRows(int amount,int attr) {
		for(int i=0;i<amount;i++) mainBuffer.add(new Integer(attr));
	}

	/* (non-Javadoc)
	 * @see BinBuffer#removeRows(int)
	**/
	public void removeRows(int amount) {
	}
}
