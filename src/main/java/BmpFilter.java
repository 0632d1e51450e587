import java.io.File;

import javax.swing.filechooser.FileFilter;

// Filter of bmp files
public class BmpFilter extends FileFilter
{
	static BmpFilter filter;
	
	public static BmpFilter getBmpFilter()
	{
		if(filter==null)
			filter = new BmpFilter();
		return filter;
	}
	
	private BmpFilter() //singleton
	{
	}
	
	  //Accept all directories and all bmp files.
	public boolean accept(File f) 
	{
		if (f.getName().toLowerCase().endsWith(".bmp")) 
			return true;		
		if (f.isDirectory()) 
			return true;		
		return false;
	}

	//The description of this filter
	public String getDescription() 
	{
	  return "Windows Bitmap Images (.bmp)";
	}
}
