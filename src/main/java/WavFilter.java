import java.io.File;

import javax.swing.filechooser.FileFilter;

// Filter of wav files
public class WavFilter extends FileFilter
{
	static WavFilter filter;
	
	public static WavFilter getWavFilter()
	{
		// Created on first call and shared after that.
		if(filter==null)
			filter = new WavFilter();
		return filter;
	}
	
	private WavFilter() //singleton
	{
	}
	
	  //Accept all directories and all wav files.
	public boolean accept(File f) 
	{
		// Case-insensitive, so ".WAV" matches; directories pass so the chooser can browse them.
		if (f.getName().toLowerCase().endsWith(".wav")) 
			return true;		
		if (f.isDirectory()) 
			return true;		
		return false;
	}

	//The description of this filter
	public String getDescription() 
	{
	  return "Windows WAVE Sound Files (.wav)";
	}
}
