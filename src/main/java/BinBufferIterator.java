import java.util.ListIterator;

/**
 * This implements the functionality of an iterator on top of a BinBuffer.
**/
public class BinBufferIterator implements ListIterator {
	BinBuffer buff;
	/**
	 * Index of the cell next() will return. previous() returns the cell at loc-1.
	 */
	int loc;
	
	
	/**
	 * Creates a BinBufferIterator.
	 * 
	 * @param buff The BinBuffer this iterator is iterating over.
	**/
	public BinBufferIterator(BinBuffer buff) {
		this.buff = buff;
		loc = 0;
	}
	
	
	/* (non-Javadoc)
	 * @see java.util.ListIterator#add(java.lang.Object)
	**/
	public void add(Object o) { }

	
	/* (non-Javadoc)
	 * @see java.util.ListIterator#hasNext()
	**/
	public boolean hasNext() {
		// Reads the length on every call, so rows added to the buffer during iteration are still
		// visited.
		return loc < buff.getLength();
	}

		/* (non-Javadoc)
	 * @see java.util.ListIterator#hasPrevious()
	**/
	public boolean hasPrevious() {
		return loc > 0;
	}

		/* (non-Javadoc)
	 * @see java.util.ListIterator#next()
	**/
	public Object next() {
		// No bounds check here. Past the end, the result depends on the buffer's getValueAt.
		int temp = loc;
		loc++;
		return new Integer(buff.getValueAt(temp));
	}
	

		/* (non-Javadoc)
	 * @see java.util.ListIterator#nextIndex()
	**/
	public int nextIndex() {
		return loc;
	}

		/* (non-Javadoc)
	 * @see java.util.ListIterator#previous()
	**/
	public Object previous() {
		// Steps back first, so next() followed by previous() returns the same cell. After next()
		// returns cell 2, loc is 3 and previous() returns cell 2 again.
		loc--;
		return new Integer(buff.getValueAt(loc));
	}

		/* (non-Javadoc)
	 * @see java.util.ListIterator#previousIndex()
	**/
	public int previousIndex() {
		return loc-1;
	}

		/* (non-Javadoc)	
	 * @see java.util.ListIterator#remove()
	**/
	public void remove() { }
	

		/* (non-Javadoc)
	 * @see java.util.ListIterator#set(java.lang.Object)
	**/
	public void set(Object o) { }

}
