import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Model for Binary Editor. 
 */
public class BinEdModel implements TableModel
{
  /**
   * Column order is fixed: getValueAt and setValueAt pick columns by these indexes, 0 to 4.
   */
  private final String[] columnNames = {
      "Line Number", 
      "Decimal", 
      "Hex", 
      "Binary", 
      "ASCII"
  };
  private BinBuffer buffer;
  private List tableModelListeners;
  private IntToASCII converter;
  private List binEdObservers;
  private File currentFile;
  private Stack savedFiles;
  /**
   * Padding template for the binary column: 5 gives "101", and substring(3) adds "00000" to make
   * "00000101".
   */
  private final String BINARY_STRING_FORMAT = "00000000";	
  private static final boolean DEBUG = false;
  
  /**
   * Constructor
   */
  public BinEdModel()
  {
	tableModelListeners = new LinkedList();
	converter = new IntToASCII();		
	binEdObservers = new LinkedList();
	// The buffer must exist before fireTableDataChanged, which reads its length.
	buffer = new DoubleBinBuffer();
	savedFiles = new Stack();
	fireTableDataChanged();
	buffer.removeNulls();
  }

  /**
   * Returns number of rows in buffer.
   * @return number of rows
   */
  public int getRowCount()
  {
    return buffer.getLength();
  }
    
  /**
   * Returns number of columns.
   * @return number of columns.
   */
  public int getColumnCount()
  {
    return columnNames.length;
  }

  /**
   * Returns name of a column.
   * @param column - column number
   * @return name of column
   */
  public String getColumnName(int column)
  {
    return columnNames[column];
  }

  /**
   * Returns class type of column.
   * @param column - column number
   * @return Object.class
   */
  public Class getColumnClass(int column)
  {
    return Object.class;
  }

  /**
   * Returns whether a cell is editable.
   * @param row - row of cell
   * @param column - column of cell
   * @return true if column != 0
   */
  public boolean isCellEditable(int row, int column)
  {
    return (column != 0);
  }

  /**
   * Returns value at a particular cell.
   * @param row - row of cell
   * @param column - column of cell
   * @return Object with supported toString()
   */
  public Object getValueAt(int row, int column)
  {
    //Line number
    if (column == 0)
    {
      // Row numbers are zero-based positions; isCellEditable keeps this column read-only.
      return new Integer(row);
    }
	  
    //Decimal value
    else if (column == 1)
    {
      int value = buffer.getValueAt(row);
      // A stored -1 marks an empty cell and shows as '*' in every value column.
      if (value == -1)
      {
        return new Character('*');
      }
      else
      {
        return new Integer(value);
      }
    }
		
    //Hex value
    else if (column == 2)
    {
      int value = buffer.getValueAt(row);
      if (value == -1)
      {
        return new Character('*');
      }
      else
      {
        String displayedValue = Integer.toHexString(value);
        // Pads to two digits: 10 becomes "0a".
        if (displayedValue.length() < 2)
        {
          displayedValue = "0" + displayedValue;
        }
        return displayedValue;
      }
    }
		
    //Binary value
    else if (column == 3)
    {
      int value = buffer.getValueAt(row);
      if (value == -1)
      {
        return new Character('*');
      }
      else
      {
        String displayedValue = Integer.toBinaryString(value);
        int length = displayedValue.length();
        if (length < 8)
        {
          displayedValue = 
            BINARY_STRING_FORMAT.substring(length) + displayedValue;
        }
        return displayedValue;
      }
    }
	  
    //ASCII value
    else
    {
      // Any column past 3 is treated as ASCII.
      int value = buffer.getValueAt(row);
			
      if (value == -1)
      {
        return new Character('*');
      }
      else
      {
        return converter.intToASCII(value);
      }
    }
  }
  
  /**
   * Sets the value of a cell.
   * @param aValue - The new value of the cell
   * @param row - row of cell
   * @param column - column of cell
   * @see #DEBUG
   */
  public void setValueAt(Object aValue, int row, int column)
  {
    // Passes when "" is an instance of the value's class, as for String input; other input, such
    // as an Integer, changes nothing.
    if (!aValue.getClass().isInstance(""))
    {
      if (DEBUG)
      {
        System.err.println("data value must be a string");
      }
    }
    else
    {
      String value = (String) aValue;
      if (column == 1)
      {
        try
        {
          // No 0..255 check is made here; the parsed number goes to the buffer as typed, e.g.
          // "300" or "-5".
          int newValue = Integer.parseInt(value);
          buffer.setValueAt(row, newValue);
        }
        catch (Exception e)
        {
          if (DEBUG)
            System.err.println("data value must be able to parse to integer");
          return;
        }
      }
		
      //Hex value
      if (column == 2)
      {
        try
        {
          int newValue = Integer.parseInt(value, 16);
          buffer.setValueAt(row, newValue);
        }
        catch (Exception e)
        {
          if (DEBUG)
            System.err.println("data value must be able to parse to integer");
          return;
        }
      }
		
      //Binary value
      if (column == 3)
      {
        try
        {
          int newValue = Integer.parseInt(value, 2);
          buffer.setValueAt(row, newValue);
        }
        catch (Exception e)
        {
          if (DEBUG)
            System.err.println("data value must be able to parse to integer");
          return;
        }
      }

      if (column == 4)
      {
        try
        {
          int newValue = converter.ASCIItoInt(value);
          // The converter returns Integer.MIN_VALUE for text it cannot map.
          if (newValue == Integer.MIN_VALUE)
          {
            if (DEBUG)
              System.err.println
              ("data value must be able to parse to integer");
            return;
          }
          else
          {
            buffer.setValueAt(row, newValue);
          }
        }
        catch (Exception e)
        {
          if (DEBUG)
            System.err.println("data value must be able to parse to integer");
          return;
        }
      }
      
      // Reached only when no parse failed; failures return early without a change event.
      fireTableDataChanged();
    }
  }

  /**
   * Add a TableModelListener (GUI interface)
   * @param l - TableModelListener
   */
  public void addTableModelListener(TableModelListener l)
  {
    tableModelListeners.add(l);
    // A new listener gets a change event at once so it shows the current data.
    fireTableDataChanged();	
  }
  
  /**
   * Removes a TableModelListener
   * @param l - TableModelListener
   */
  public void removeTableModelListener(TableModelListener l)
  {
    tableModelListeners.remove(l);
  }

  /**
   * Saves the current buffer as an image in bitmap format.
   * @param f - File to save contents to
   * @param image - image to save
   */
  public void saveAsBMP(File f, BufferedImage image)
  {
    try
    {
      ImageIO.write(image, "bmp", f);
    }
    catch (IOException e)
    {
      notify(e.getMessage());		
    }
  }

  /**
   * Saves the current buffer as a sound file in .wav format.
   * @param start - a ListIterator of the buffer
   * @param rows - number of rows
   * @param f - the File to save data to
   */
  public void saveAsWAV(ListIterator start, int rows, File f)
  {
    SoundBufferInputStream sbis 
      = new SoundBufferInputStream(start, rows);
    try
    {
      AudioInputStream ais = AudioSystem.getAudioInputStream(sbis);
      AudioSystem.write(ais, AudioFileFormat.Type.WAVE, f);
    }
    catch (Exception e)
    {
      notify(e.getMessage());		
    }
  }

  /**
   * Loads a file into the buffer.
   * @param f - file to load
   */
  public void load(File f)
  {
    // Set only when the file can be read, because revert reloads from it; a file that cannot be
    // read leaves the one loaded before.
    if (f.canRead())
    {
      currentFile = f;
      readAsStream(f);
      notifyFileLoaded(f.getName());
      notifyOfSizeChange(buffer.getLength());
    }
    else
    {
      notify("Unable to open file.");
    }
  }

  /**
   * Saves as Stream file.
   * @param f the file to save to
   */
  public void saveAsStream(File f)
  {
    // If creation fails the error is reported, and the canWrite check below then skips the write.
    if (!f.exists())
    {
      try
      {
        f.createNewFile();
      }
      catch (IOException e)
      {
        notify(e.getMessage());
      }
    }
    if (f.canWrite())
    {			
      try
      {
        BufferedOutputStream bos 
          = new BufferedOutputStream(new FileOutputStream(f));
        buffer.getOutputStream(bos).close();
      }
      catch (Exception e)
      {
        notify(e.getMessage());
      }
    }
  }
	
  
  /**
   * Registers a Binary Editor Observer to receive notifications of
   * changes in state.
   * @param beo - a Binary Editor Observer
   */
  public void addBinEdObserver(BinEdObserver beo)
  {
    binEdObservers.add(beo);
  }

  /**
   * Removes a Binary Editor Observer from receiving notifications
   * @param beo - a Binary Editor Observer
   */
  public void removeBinEdObserver(BinEdObserver beo)
  {
    binEdObservers.remove(beo);
  }

  /**
   * Gets a controller for this model
   * @return BinEdController
   */
  public BinEdController getController()
  {
    // Each call builds a new controller; its view must still be set with assignView.
    return new BinEdController(this);
  }

  /**
   * Obtains an iterator of the binary buffer.
   * @return a ListIterator of the binary buffer
   */
  public ListIterator getBuffer()
  {
    return buffer.iterator();
  }

  /**
   * Adds an arbitrary number of clean rows.
   * @param text - textual representation of integer value
   */
  public void addRows(String text)
  {
    try
    {
      System.gc();
      int n = Integer.parseInt(text);
      buffer.addRows(n);
      notify("Added " + text + " rows.");
    }
    catch (Exception e)
    {
      fireTableDataChanged();
      notify("Specify a valid number of rows.");
    }
    // The change event fires on success and on failure alike.
    fireTableDataChanged();
  }

  /**
   * Copies rows from one location to another
   *
   */
  public void copyRows(int a, int b, int dest)
  {
    int size = getRowCount();
    if (b >= size)
    {
      notify("bad cell range\n");
    }
    else if (dest > size)
    {
      notify("illegal destination\n");
    }
    else
    {
      // Source values are copied out before rows are added, so the writes below cannot overwrite
      // them before they are read.
      int [] vals = new int[b-a+1];
      for (int i=a; i<=b; i++)
      {
        vals[i-a]=buffer.getValueAt(i);
      }

      addRows(""+(b-a+1));
      int k = getRowCount();
      for (int i=0;i<size-dest;i++)
      {
        // Rows dest to size-1 move up by b-a+1, last first. Example a=2, b=4, dest=5, size 10:
        // three rows are added (k=13) and rows 12 down to 8 receive the old rows 9 down to 5.
        buffer.setValueAt(k-1-i,buffer.getValueAt(size-1-i)); 
      }
      for (int i=0;i<b-a+1;i++)
      {
        // dest may equal the old size, so the copy can start at the first added row.
        buffer.setValueAt(dest+i,vals[i]); 
      }		
    }
    fireTableDataChanged();
  }

  /**
   * Deletes a range of rows, shifting the following rows down.
   * @param a - first cell in range (begin)
   * @param b - last cell in range (end)
   *
   */
  public void deleteRows(int a, int b)
  {
    // A range reaching the end is trimmed instead: with 10 rows, a=7 and b=20 removes 3 rows,
    // dropping rows 7 to 9.
    if (b >= getRowCount())
    {
      int x = getRowCount()-1;
      removeRow(""+(x-a+1)); 
    }
    else
    {
      for (int i = b+1; i < getRowCount(); i++)
      {
        // Each later row moves down by b-a+1: with a=2 and b=4, row 5 goes to 2 and row 6 to 3.
        buffer.setValueAt(i-1-b+a,buffer.getValueAt(i)); 
      }				
      removeRow(""+(b-a+1));			
    }
    fireTableDataChanged();
  }

  /**
   * Averages rows according to a block size
   * @param a - first cell in range (begin)
   * @param b - last cell in range (end)
   * @param sz - block size
   *
   */
  public void averageRows(int a, int b, int sz)
  {
    // A negative start selects every row.
    if (a < 0)
    {
      a = 0;
      b = getRowCount() - 1;
    }
    if (b >= getRowCount())
    {
      notify("bad cell range\n");
    }
    else if (sz <= 0)
    {
      notify("bad block size\n");
    }
    else
    {
      // Only whole blocks are averaged: with a=0, b=9, sz=4 rows 0-3 and 4-7 change, and rows 8
      // and 9 keep their values.
      for (int i = a; i+sz <= b+1; i+=sz)
      {
        int s = 0;

        //Sum up
        for (int k = 0; k < sz; k++)
        {
          s+=buffer.getValueAt(i+k);
        }

        //Set to average
        for (int k = 0; k < sz; k++)
        {
          // Integer division truncates, so a block holding 1 and 2 becomes 1, 1.
          buffer.setValueAt(i+k, (s/sz)); 
        }
      }
    }
    fireTableDataChanged();
  }

  /**
   * Selects rows according to a block size
   * @param a - first cell in range (begin)
   * @param b - last cell in range (end)
   * @param sz - block size
   *
   */
  public void selectRows(int a, int b, int sz)
  {
    if (a < 0)
    {
      a = 0;
      b = getRowCount() - 1;
    }
    if (b >= getRowCount())
    {
      notify("bad cell range\n");
    }
    else if (sz <= 0)
    {
      notify("bad block size\n");
    }
    else
    {
      // Rounds up: a=0, b=9, sz=4 gives count 3, keeping rows 0, 4 and 8.
      int count = (b-a+sz)/sz;
      int [] vals = new int[count];
      for (int i = 0; i < count; i++)
      {
        // Samples are taken before deleteRows shifts later rows down.
        vals[i] = buffer.getValueAt(a+sz*i); 
      }
      // Rows a+count through b are removed, then the samples fill rows a to a+count-1.
      deleteRows(a+count, b);
      for (int i = 0; i < count; i++)
      {
        buffer.setValueAt(a+i, vals[i]); 
      }
    }
    fireTableDataChanged();
  }

  /**
   * Removes a specified number of rows from the end of the buffer
   * @param text - number of lines to remove
   */
  public void removeRow(String text)
  {
    try
    {
      int n = Integer.parseInt(text);
      // At least one row always remains: asking to remove 50 of 10 rows removes 9. Text that does
      // not parse removes nothing.
      if (n >= getRowCount())
      {
        n = getRowCount() - 1;
      }
      for (int i = 0; i < n; i++)
      {
        buffer.removeRow();
      }
    }
    catch (Exception e)
    {
      fireTableDataChanged();
    }
    fireTableDataChanged();
  }

  /**
   * Executes command upon a range of lines.
   * @param command - command string
   * @param lineMinVal - textual representation of starting line
   * @param lineMaxVal - textual representation of ending line
   */
  public void executeCommand(String command, String lineMinVal, String lineMaxVal)
  {
    int lineMin;
    int lineMax;
    try
    {
      lineMin = Integer.parseInt(lineMinVal);
      lineMax = Integer.parseInt(lineMaxVal);
    }
    catch (Exception e)
    {
      notify("Invalid range.");
      return;
    }
    execute(command, lineMin, lineMax, -1, 0xFF); 
  }
	
  /**
   * Executes the command as a filter.
   * @param command - command string representation
   * @param lineMin - starting line number
   * @param lineMax - ending line number
   * @param valueMin - starting value range
   * @param valueMax - ending value range 
   */
  public void executeCommand(String command, int lineMin, int lineMax, int valueMin, int valueMax)
  {	
    execute(command, lineMin, lineMax, valueMin, valueMax);
  }
  
  /**
   * Attempts to undo the last command. Uses the savedFiles
   * stack. Notifies the user if it cannot undo.
   */
  public void attemptUndo()
  {
    if (savedFiles.isEmpty())
    {
      notify("Could not undo.");
      return;
    }
    else
    {
      File f = (File) savedFiles.pop();
      // The entry is popped before the check, so an unreadable backup is dropped from the stack.
      if (f.exists() || f.canRead())
      {
        readAsStream(f); //performs notifications too...
        fireTableDataChanged();
      }
      else
      {
        notify("Could not undo.");
      }
    }
  }
  
  /**
   * Loads from the saved file.
   */
  public void revert()
  {
    readAsStream(currentFile);
					
    buffer.removeNulls(); //Readjusts buffer to that of the file
					
    // Clearing the stack means undo cannot step back past a revert.
    savedFiles.clear();
  }

  /**
   * Clears the buffer.
   */
  public void clearBuffer()
  {
    // The backup is taken first so the clear can be undone.
    performBufferBackup();
    buffer = null;
    buffer = new DoubleBinBuffer(new FastArrayBinBuffer());
    buffer.removeNulls();
    fireTableDataChanged();
  }

  /**
   * Actual execute logic. Invokes the parser
   * and performs the command on each buffer value. Will 
   * only perform execution in a certain range of values
   * and will notify the user if there are parsing errors.
   * Essentially, command strings are processed like 
   * source files. Will perform buffer backups before
   * any changes are made.
   *
   * @see #performBufferBackup()
   * @see #notify(String)
   * @param command - command string
   * @param lineMin - starting line
   * @param lineMax - ending line
   * @param valueMin - starting value range
   * @param valueMax - ending value range
   */
  private void execute(String command, int lineMin, int lineMax, int valueMin, int valueMax)
  {
    // The backup comes before the range check, so a rejected range still pushes an undo entry.
    performBufferBackup();
	
		
    try
    {
      if (lineMin > lineMax)
      {				
	throw new Exception();
      }
    }
    catch (Exception e)
    {
      notify("Invalid range.");
      return;
    }
		
    LangParser lp = new LangParser(command);

    notifyWorkStarted();
    
    int count = 0;
    int val;
			
    // Double buffering is on only for the loop and is turned off before removeNulls and the change
    // event.
    buffer.setDoubleBuffering(true);
    
    for (int i=lineMin; i<=lineMax; i++)
    {
      // Progress is reported every 1000 rows rather than on each row.
      if (++count > 1000)
      {
        count = 0;
        // Example: lineMin 10000, lineMax 12000 and i 11000 report 50 percent.
        notifyPercentage((int) (100* (  ( ((double) i-lineMin) / (lineMax-lineMin)  )  )  ));
      }
			
      val = buffer.getValueAt(i);
			
      // Both bounds are inclusive; the default -1..255 includes empty cells.
      if ( val >= valueMin && val <= valueMax )
      {					
	if (lp.canPerform())
	{						
	  lp.performCommand(buffer, i);
	}
	else
	{			
	  // Rows processed before the error keep their new values; the loop stops here.
	  notify(lp.getErrorMessage());
	  break; // parsing error detected
	}
      }
    }
		
    buffer.setDoubleBuffering(false);
		
    buffer.removeNulls();
    fireTableDataChanged();
    
    notifyWorkStopped();
  }

  /**
   * Saves backup file to undo-stack
   */
  private void performBufferBackup()
  {
      File saveFile = null;
      
    try
    {
      // Each backup is its own temp file, removed when the JVM exits. If one cannot be created, no
      // undo entry is pushed.
      saveFile = File.createTempFile("BinEd",".ed");
      saveFile.deleteOnExit();
    }
    catch (IOException e)
    {
      return; //Fail if unable to create temp file...
    }
    if (saveFile.canWrite())
    {
      saveAsStream(saveFile);
      savedFiles.push(saveFile);
    }
  }

  /**
   * Notifies each binedobserver of file load.
   * @param fileName - name of file just loaded
   */
  private void notifyFileLoaded(String fileName)
  {
    for (Iterator i = binEdObservers.iterator(); i.hasNext();)
    {
      BinEdObserver beo = (BinEdObserver) i.next();
      beo.notifyFileLoaded(fileName);
    }
  }
  
  /**
   * Reads as a stream. Requires InputStream that
   * can read.
   * @param toRead - File to read
   */
  private void readAsStream(File toRead)
  {
    try
    {
      BufferedInputStream bis 
        = new BufferedInputStream(new FileInputStream(toRead));
			
      buffer = null; //Clear just in case
			
      // The file length is cast to int to size the buffer.
      buffer = new DoubleBinBuffer(new FastArrayBinBuffer(bis, (int) toRead.length()));
			
      fireTableDataChanged();
    }
    catch (FileNotFoundException fnfe)
    {
      notify(fnfe.getMessage());
    }
  }

  /**
   * Notifies each TableModelListener of a data change and each
   * BinEdObserver of the current size.
   */
  private void fireTableDataChanged()
  {
    for (Iterator i = tableModelListeners.iterator(); i.hasNext();)
    {
      TableModelEvent e = new TableModelEvent(this);
      TableModelListener tme = (TableModelListener) i.next();
      tme.tableChanged(e);
    }
    // Every data change also reports the current size to observers.
    notifyOfSizeChange(buffer.getLength());
  }

  /**
   * Notifies each BinEdObserver of changes in size.
   * @param size - the current size of the buffer.
   */
  private void notifyOfSizeChange(int size)
  {
    for (Iterator i = binEdObservers.iterator(); i.hasNext();)
    {
      BinEdObserver beo = (BinEdObserver) i.next();
      beo.notifySizeChanged(size);
    }
  }

  /**
   * Notifies each BinEdObserver of a work start.
   */
  private void notifyWorkStarted()
  {
    for (Iterator i = binEdObservers.iterator(); i.hasNext();)
    {
      BinEdObserver beo = (BinEdObserver) i.next();
      beo.notifyWorkStarted();
    }
  }

  /**
   * Notifies each BinEdObserver of a work finish.
   */
  private void notifyWorkStopped()
  {
    for (Iterator i = binEdObservers.iterator(); i.hasNext();)
    {
      BinEdObserver beo = (BinEdObserver) i.next();
      beo.notifyWorkStopped();
    }
  }

  /**
   * Notifies each BinEdObserver of a work progress.
   * @param p - percentage complete
   */
  private void notifyPercentage(int p)
  {
    for (Iterator i = binEdObservers.iterator(); i.hasNext();)
    {
      BinEdObserver beo = (BinEdObserver) i.next();
      beo.notifyWorkPercentage(p);
    }
  }

  /**
   * Fires a table change event with a specific row.
   * @param row - number of the row.
   */
  private void fireSpecificRowChanged(int row)
  {
    for (Iterator i = tableModelListeners.iterator(); i.hasNext();)
    {
      TableModelEvent e = new TableModelEvent(this, row);
      TableModelListener tme = (TableModelListener) i.next();
      tme.tableChanged(e);
    }
  }

  /**
   * Notifies number of File EdImage loads complete.
   * @param number - number of loads complete
   */
  private void notifyImageLoaded(int number)
  {
    for (Iterator i = binEdObservers.iterator(); i.hasNext();)
    {
      BinEdObserver beo = (BinEdObserver) i.next();
      beo.notifyImageLoaded(number);
    }
  }
	

  private void notify(String message)
  {
    for (Iterator i = binEdObservers.iterator(); i.hasNext();)
    {	      
      BinEdObserver beo = (BinEdObserver) i.next();			
      beo.notify(message);
    }	  
  }
	
}
