/*
 * Reads every pixel of a BufferedImage into a list of Integers, three per pixel, and serves that
 * list through the BinBuffer interface. The constructor grabs the pixels with a blocking
 * PixelGrabber and splits each packed pixel in dealWithPixel. Reads, iteration, the output stream
 * and the row methods all work directly on that one list. If the grab is interrupted or aborted,
 * the constructor returns early and values stays null.
 */
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 *
 * This class exposes an image as a BinBuffer.  It holds three bytes per pixel,
 * one for red, green, and blue.  
 */




public class ImageBinBuffer implements BinBuffer {

	/**
	 * Three Integers per pixel in row order: red, green, blue. Alpha is dropped, so
	 * 0x80FF4020 gives 255, 64, 32.
	 */
	private List values;
	private int width;
	private int height;
	private int minX;
	private int minY;

	public ImageBinBuffer(BufferedImage im) {
	
		width = im.getWidth();
		height = im.getHeight();
		minX = im.getMinX();
		minY =im.getMinY();
		
		System.out.println("grabbing pixels...");
		// Scansize is width, so pixel (x, y) lands at pix[y*width + x].
		int pix[] = new int[width*height];
		PixelGrabber pg = new PixelGrabber(im, minX, minY, width, height, pix, 0, width);
		try {
			// Blocks until every pixel has been delivered or the grab fails.
			pg.grabPixels();
		}
		catch( InterruptedException e) {
			System.err.println("interrupted waiting for pixels!");
			return;
		}
		if( (pg.getStatus() & ImageObserver.ABORT) != 0) {
			System.err.println("image fetch aborted or errored");
			return;
		}
		System.out.println("pixels grabbed.  " + pix.length);
		values = new ArrayList();
		for(int x=0; x < pix.length; x++)
			dealWithPixel(pix[x]);

		
				
		
	
	}
	
	private void dealWithPixel(int p) {
		int red = (p>>16) & 0xff;
		int green = (p>>8) & 0xff;
		int blue = (p) & 0xff;
		values.add(new Integer(red));
		values.add(new Integer(green));
		values.add(new Integer(blue));
		
	}

	/**
	 * Each pixel takes three offsets, so offset 4 is the green of the second pixel (4 = 1*3 + 1).
	 */
	public int getValueAt(int offset) {
		return ((Integer) values.get(offset)).intValue();
	}
	
	public ListIterator iterator() { return values.listIterator();}
	public int getLength() { return values.size();}
	public OutputStream getOutputStream(OutputStream baseOS) {
		return new BinBufferStream(baseOS, iterator(), values.size());
	}
	public int getWidth() { return 0;}
	public int getHeight() {return 0;}
	public void setValueAt(int offset, int val) {
		// Offsets at or past the end are ignored; this method never grows the list.
		if(offset < values.size())
			values.set(offset, new Integer(val));
	}

	public void addRow() {
		values.add(new Integer(0));
		
	}

	public void removeRow() {
		// On an empty list this throws IndexOutOfBoundsException.
		values.remove(values.size()-1);
	}

	public void addRow(int toAdd) {
		values.add(new Integer(toAdd));
	}

	public void addRows(int toAdd) {
		for(int x=0; x < toAdd; x++)
			values.add(new Integer(0));
	}

	public void addRows(int toAdd, int value) {
		for(int x=0; x < toAdd; x++)
			values.add(new Integer(value));


		
	}

	public void setDoubleBuffering(boolean val) {
	}

	public BinBuffer cclone() {
		return null;
	}

	public void abortChanges() {
	}

	public void removeNulls() {
		
	}

	public void removeRows(int numRows) {

		
	}
	
	
}
