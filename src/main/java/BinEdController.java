import java.io.File;
import java.util.ListIterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

/**
 * The controller of the Binary Editor. It handles any requests from
 * a Binary Editor View and registers observers with the model.
 */
public class BinEdController
{
  JFileChooser jfc;
  BinEdModel bem;
  BinEdView bev;
  private int lineMin;
  private int lineMax;
  private int valueMin;
  private int valueMax;
  private String cannedCommand;
  
  /**
   * Constructor
   * @param bem - BinEdModel
   */
  public BinEdController(BinEdModel bem)
  {
    this.bem = bem;
  }


  /**
   * Processes Load File button click.
   */
  public void LoadFilePressed()
  {		
    // new File(".").getAbsolutePath() ends in "."; dropping the last character leaves the working
    // directory with its separator, e.g. "/work/." becomes "/work/".
    String directory = new File(".").getAbsolutePath();
    File d = new File(directory.substring(0, directory.length()-1));
    jfc = new JFileChooser(d);
    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if (jfc.showOpenDialog(bev)==JFileChooser.APPROVE_OPTION)
    {	      
      bem.load(jfc.getSelectedFile());
    }
  }

  /**
   * Returns a TableModel used by BinEdView for data display.
   * @return TableModel
   */
  public TableModel getTableModel()
  {
    return bem;
  }

  /**
   * Processes a View As Color button click.
   */
  public void viewAsColorPressed()
  {
    bev.redrawImageAsColor(bem.getBuffer(), bem.getRowCount());
  }

  /**
   * Processes a View As Grey Scale button click.
   */
  public void viewAsGreyScalePressed()
  {
    bev.redrawImageAsGreyScale(bem.getBuffer(), bem.getRowCount());
  }

  /**
   * Starts sound playback.
   */
  public void startPlaybackPressed()
  {
    bev.beginPlayback(bem.getBuffer(), bem.getRowCount());
  }

  /**
   * Stops sound playback.
   */
  public void stopPlaybackPressed()
  {
    bev.stopPlayback();
  }

  /**
   * Save buffer as image (.bmp)
   */
  public void saveAsImagePressed()
  {
    // Same start directory as Load File.
    String directory = new File(".").getAbsolutePath();
    File d = new File(directory.substring(0, directory.length()-1));
    jfc = new JFileChooser(d);
    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    jfc.setFileFilter(BmpFilter.getBmpFilter());
    if (jfc.showSaveDialog(bev)==JFileChooser.APPROVE_OPTION)
    {	      
      File f = jfc.getSelectedFile();
      String name = f.getAbsolutePath();
      // The check is case-sensitive, so "pic.BMP" is saved as "pic.BMP.bmp".
      if (!name.endsWith(".bmp"))
      {
        name += ".bmp";
        f = new File(name);
      }
      bem.saveAsBMP(f, bev.getImage());
    }
  }

  /**
   * Save buffer as sound file (.wav)
   */
  public void saveAsSoundPressed()
  {
    // The iterator and row count are read before the save dialog opens, then passed together to
    // the model.
    ListIterator liStart = bem.getBuffer();
    int rows = bem.getRowCount();
    
	String directory = new File(".").getAbsolutePath();
	File d = new File(directory.substring(0, directory.length()-1));
	jfc = new JFileChooser(d);
	jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	jfc.setFileFilter(WavFilter.getWavFilter());
	if (jfc.showSaveDialog(bev)==JFileChooser.APPROVE_OPTION)
	{	      
	  File f = jfc.getSelectedFile();
	  String name = f.getAbsolutePath();
	  // Same extension rule as the bitmap save, with ".wav".
	  if (!name.endsWith(".wav"))
	  {
		name += ".wav";
		f = new File(name);
	  }
	  bem.saveAsWAV(liStart, rows, f);
	}
  }

  /** 
   * Save as binary data.
   */
  public void saveAsBinaryPressed()
  {
    String directory = new File(".").getAbsolutePath();
    File d = new File(directory.substring(0, directory.length()-1));
    jfc = new JFileChooser(d);
    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if (jfc.showSaveDialog(bev)==JFileChooser.APPROVE_OPTION)
    {	      
      bem.saveAsStream(jfc.getSelectedFile());
    }
  }
  
  /**
   * Assigns the View to enable two way communication between a View,
   * and Controller, and Model
   * @param bev - A View
   */
  public void assignView(BinEdView bev)
  {
    this.bev = bev;
  }

  /**
   * Enables various observers to issue request feedback from 
   * Controller.
   * @param beo - An observer
   */
  public void registerObserver(BinEdObserver beo)
  {
    bem.addBinEdObserver(beo);
  }
    
  /**
   * Processes an Add Row button click.
   */
  public void addRowPressed()
  {
    String text = bev.getNumRowsAdded();
    bem.addRows(text);
  }

  /**
   * Processes a remove row button click.
   */
  public void removeRowPressed()
  {
    String text = bev.getNumRowsRemoved();
    bem.removeRow(text);
  }

  /**
   * Processes perform op button click. Executes the command
   * string entered in the Command Entry field of the 
   * view upon all rows.
   */
  public void performOpToAllPressed()
  {
	// Runs off the Swing event thread so a long command does not freeze the window. The range is
	// "0" to rowCount-1 as text; an empty buffer gives "0".."-1", which the model rejects as an
	// invalid range.
	new Thread(new Runnable() {
		public void run() {
			bem.executeCommand(bev.getCommandString(), "0", Integer.toString(bem.getRowCount()-1));
		}
	  }).start();
    
  }

  /**
   * Processes perform op button click.
   * @param lineMin - Starting row number
   * @param lineMax - Ending row number
   * @param valueMin - Starting value range
   * @param valueMax - Ending value range
   */
  public void performOp(int lineMin, int lineMax, int valueMin, int valueMax)
  {
	// Copied into fields so the worker thread started below reads the adjusted values.
	this.lineMin = lineMin;
	this.lineMax = lineMax;
	this.valueMin = valueMin;
	this.valueMax = valueMax;
	   
	// A negative start line means every row: with 500 rows the range becomes 0..499.
	if (this.lineMin < 0)
	{
	  this.lineMin = 0;
	  this.lineMax = bem.getRowCount()-1;
	}
	// A value minimum below -1 means every value, -1 through 255; -1 is the value the model shows
	// as an empty cell.
	if (this.valueMin < -1)
	{
	  this.valueMin = -1;
	  this.valueMax = 255;
	}
	// A range ending past three million rows needs confirmation; anything but OK returns before a
	// thread is started.
	if (this.lineMax > 3000000)
	{

	  int r = JOptionPane.showConfirmDialog(bev, "You are attempting to expand the buffer to beyond\n 3 million bytes. This may cause errors and instability.\n Press OK to continue or Cancel to abort.", "Very Large Buffer Size", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	  if (r !=JOptionPane.OK_OPTION)
	  {
		return;	
	  }
	}  
	   
	new Thread(new Runnable() {
		public void run() {
		  bem.executeCommand(bev.getCommandString(), BinEdController.this.lineMin, BinEdController.this.lineMax, BinEdController.this.valueMin, BinEdController.this.valueMax);
		}
	  }).start();
  }

  /**
   * Executes a canned operation.
   * @param lineMin - Starting line
   * @param lineMax - Ending line
   * @param valueMin - Starting range
   * @param valueMax - Ending range
   * @param cannedCommand - string representation of command
   * @see BinEdModel#execute(String, int, int, int, int)
   */
  public void performCannedOp(int lineMin, int lineMax, int valueMin, int valueMax, String cannedCommand)
  {
	// Same range rules as performOp; only the source of the command string differs.
	this.lineMin = lineMin;
	this.lineMax = lineMax;
	this.valueMin = valueMin;
	this.valueMax = valueMax;
	this.cannedCommand = cannedCommand;
	   
	if (this.lineMin < 0)
	{
	  this.lineMin = 0;
	  this.lineMax = bem.getRowCount()-1;
	}
	if (this.valueMin < -1)
	{
	  this.valueMin = -1;
	  this.valueMax = 255;
	}
	if (this.lineMax > 3000000)
	{

	  int r = JOptionPane.showConfirmDialog(bev, "You are attempting to expand the buffer to beyond\n 3 million bytes. This may cause errors and instability.\n Press OK to continue or Cancel to abort.", "Very Large Buffer Size", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	  if (r !=JOptionPane.OK_OPTION)
	  {
		return;	
	  }
	}  
	   
	new Thread(new Runnable() {
		public void run() {
		  	bem.executeCommand(BinEdController.this.cannedCommand, BinEdController.this.lineMin, BinEdController.this.lineMax, BinEdController.this.valueMin, BinEdController.this.valueMax);
		}
	  }).start();
  }
  
  /**
   * Processes a Revert button click.
   */
  public void revertPressed()
  {
    int r 
      = JOptionPane.showConfirmDialog
      (bev, 
      "This will reload the file. You cannot undo this action.", 
      "Revert to saved?", 
      JOptionPane.OK_CANCEL_OPTION);

    // Closing the dialog or pressing Cancel leaves the buffer and the undo history untouched.
    if (r==JOptionPane.OK_OPTION)
      bem.revert();
  }

  /**
   * Processes a Clear Buffer button click.
   */
  public void clearBufferPressed()
  {
    bem.clearBuffer();
  }
  
  /**
   * Processes an Undo button click.
   */
  public void undoPressed()
  {
    bem.attemptUndo();
  }
}
