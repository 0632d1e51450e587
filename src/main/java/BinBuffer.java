import java.io.OutputStream;
import java.util.ListIterator;

/**
 * This is the interface for classes which store the binary data which is being operated upon by the binedit applet.
 */
public interface BinBuffer
{
    /**
     * Return's the value at the specified position in the buffer.
     * 
     * @param loc The location of the desired cell.
     * @return The value of the desired cell.
     */
    public int getValueAt(int loc);
    
    /**
     * Sets the value at a specified position in the buffer.
     * 
     * @param loc The location of the desired cell to change.
     * @param val The new value of the desired cell.
     */
    public void setValueAt(int loc, int val);
    
    /**
     * Returns an iterator of this buffer's data.
     * 
     * @return An iterator of this buffer's data.
    **/
    public ListIterator iterator();
    
    /**
     * Return the number of elements in the buffer.
     * 
     * @return The number of elements in the buffer.
     */
    public int getLength();
    
    /**
     * Gets an outputStream of the data in this buffer. 
     * 
     * @param os The output stream to write the data to.
     * @return An outputStream of the data in this buffer.
     */
    public OutputStream getOutputStream(OutputStream os);
    
    /**
     * Adds a row to this buffer, with a default value of -1.
     *
     */
    public void addRow();
    
    /**
     * Adds a row to this buffer, with a default value of attr. 
     * @param attr
     */
    public void addRow(int attr);

    /**
     * Adds rows to this buffer, with a default value of -1. 
     * @param amount
     */
    public void addRows(int amount);

    
    /**
     * Adds rows to this buffer, with a default value of attr. 
     * @param amount
     * @param attr
     */
    public void addRows(int amount,int attr);

    
    /**
     * Removes the last row from this buffer.
     *
     */
    public void removeRow();
    
    /**
     * Removes rows from this buffer.
     *
     */
    public void removeRows(int amount);

    
    
    /**
     * Turns double buffering on or off for this BinBuffer.
     */
    public void setDoubleBuffering(boolean tf);
    
    /**
     * Reinstates the original buffer data.
     *
     */
    public void abortChanges();
    
    /**
     * 
     * @return A clone of this bin buffer
     */
    public BinBuffer cclone();
    
    
    /**
     * Removes null cells from this buffer.
     */
    public void removeNulls();
}
