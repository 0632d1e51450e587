/*
 * Holds binary data as a list of Integer values, one per byte, either read from a stream or
 * started as a single zero. Reads go through getValueAt or a list iterator, which also feeds the
 * output stream writer; setValueAt clamps writes to 0..255, while the add methods store values
 * unchanged.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class VectorBinBuffer implements BinBuffer {

	List values;
	
	public VectorBinBuffer() {
		values = new Vector(200000);
		values.add(new Integer(0));
	}
	
	/**
	 * Reads length bytes one call at a time; once the stream ends, read returns -1, so those
	 * entries hold -1.
	 */
	public VectorBinBuffer(InputStream fis, int length) {
		this.values = new Vector(length);
		try 
		{
			for(int i = 0; i < length; i++) 
			{
				values.add(new Integer(fis.read()));
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			// The values not read are -1, as at the end of the stream.
			while (values.size() < length)
				values.add(new Integer(-1));
		}
	}

	public BinBuffer cclone() {
		//TODO crearlo
		return null;
	}

	public int getValueAt(int pos) {
		return ((Integer)values.get(pos)).intValue();
	}

	public ListIterator iterator() {
		return values.listIterator();
	}

	public int getLength() {
		return values.size();
	}

	public OutputStream getOutputStream(OutputStream fos) {
		return new BinBufferStream(fos, iterator(), values.size());
	}

	public void setValueAt(int pos, int val) {
		// Positions at or past the end are ignored rather than extending the list; a value of 300
		// is stored as 255.
		if (pos < values.size())
			values.set(pos, new Integer(clamp(val)));		
	}

	public void addRow() {
		values.add(new Integer(0));		
	}

	public void removeRow() {
		values.remove(values.size() - 1);		
	}
	
	public void addRow(int val)	{
		values.add(new Integer(val));
	}

	private int clamp(int x) {
		if(x<0)
			return 0;
		if(x>255)
			return 255;
		return x;
	}

	public void addRows(int len) {
		for(int i=0;i<len;i++)
			values.add(new Integer(0));
	}

	public void addRows(int len, int value) {
		for(int i=0;i<len;i++)
			values.add(new Integer(value));
	}

	public void setDoubleBuffering(boolean state)
	{		
	}

	public void abortChanges()
	{				
	}

	public void removeRows(int len)
	{					
	}

	public void removeNulls()
	{
	}		
	
}
