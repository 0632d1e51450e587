import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * An outputstream which can be used to write the data from a BinBufferIterator to an OutputStream.
**/
public class BinBufferStream extends OutputStream {
	Iterator iter;
	int size;
	/**
	 * Counts the cells already pulled from iter. available() is size minus this.
	 */
	int loc;
	OutputStream out;
	
	/**
	 * Creates a BinBufferStream.
	 * 
	 * @param out The stream the data is written to.
	 * @param iter The iterator for the source buffer.
	 * @param size The size of the source buffer.
	**/
	BinBufferStream(OutputStream out, Iterator iter,int size) {
		this.iter = iter;
		this.size = size;
		loc = 0;
		this.out = out;
	}
	
	/**
	 * Write a value from the next cell of the source buffer to the output stream.
	 * 
	 * @throws IOException
	**/
	public void write() throws IOException {
		loc++;
		// OutputStream.write keeps only the low eight bits, so a -1 cell is written as the byte
		// 255.
		out.write(((Integer)iter.next()).intValue());
	}
	
	/**
	 * Return the amount of data which can be read from the iterator.
	 * 
	 * @return The amount of data which can be read from the iterator.
	**/
	public int available() {
		// size is fixed when the stream is created, so cells added to the buffer later are not
		// written.
		return size-loc;
	}
	
	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(int)
	**/
	public void write(int v) throws IOException {
		// Passes the byte straight through without advancing iter or loc.
		out.write(v);
	}
	
	/* (non-Javadoc)
	 * @see java.io.OutputStream#flush()
	**/
	public void flush() throws IOException {
		while(available() > 0) write();
	}
	
	/* (non-Javadoc)
	 * @see java.io.OutputStream#close()
	**/
	public void close() throws IOException {
		// Writes every remaining buffer cell before closing the wrapped stream.
		flush();
		out.close();
	}
}
