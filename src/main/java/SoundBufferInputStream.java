import java.io.IOException;
import java.io.InputStream;
import java.util.ListIterator;

/**
 * This class makes a few lines of code more efficient (and frankly, easier to 
 * read) when playing the sound.  It presents a ListIterator as a sequence of 
 * bytes to the SoundWrapper.
 *
 */
public class SoundBufferInputStream extends InputStream {
	ListIterator iter;
	int length;
	int currentLoc = 0;
	int[] buf;
	int markLoc;
	int readLimit;
		
	public SoundBufferInputStream(ListIterator li, int len) {
		iter = li;
		// 44 byte WAV header
		buf = new int[44];
		buf[0] = 'R';
	    buf[1] = 'I';
	    buf[2] = 'F';
	    buf[3] = 'F';
		buf[4] = (len + 36) % 256;
		buf[5] = ((len + 36) / 256) % 256;
		buf[6] = ((len + 36) / 65536) % 256;
		buf[7] = (len + 36) / 16777216;
	    buf[8] = 'W';
	    buf[9] = 'A';
	    buf[10] = 'V';
	    buf[11] = 'E';
	    buf[12] = 'f';
		buf[13] = 'm';
		buf[14] = 't';
		buf[15] = ' ';
		buf[16] = 16;
		buf[19] = buf[18] = buf[17] = 0;
		buf[22] = buf[20] = 1;
		buf[23] = buf[21] = 0; //PCM format, one channel
		buf[28] = buf[24] = 17; 
		// 17 + 43*256 = 11025; with 8-bit mono, bytes per second equal samples per second.
		buf[29] = buf[25] = 43; //11025 samples and bytes per second
		buf[35] = buf[33] = buf[31] = buf[30] = buf[27] = buf[26] = 0;
		buf[32] = 1;
		buf[34] = 8; //8 bit
		buf[36] = 'd'; 
		buf[37] = 'a';
		buf[38] = 't'; 
		buf[39] = 'a';
		buf[40] = len % 256;
		buf[41] = (len / 256) % 256;
		buf[42] = (len / 65536) % 256;
		buf[43] = len / 16777216;
		
		length = len + buf.length;
	}
	
    public int read() throws IOException {
		int val = -1;
		if (currentLoc < buf.length) {
			val = buf[currentLoc];
		}
		else if (iter.hasNext()) {
			// Each list element gives one byte and must be an Integer.
			val = ((Integer)iter.next()).intValue();
		}
		currentLoc++;
		return val;
    }

    public int available() { return length - currentLoc; }
	
    public void close() { iter = null; }
	
    public void mark(int readlimit) {
		markLoc = currentLoc;
		readLimit = readlimit;
    }
	
    public void reset() throws IOException {
		if (currentLoc - markLoc > readLimit) {
		    throw new IOException();
		}
		// Steps the iterator back one element per byte, with hasPrevious stopping it at the list
		// start.
		while (currentLoc > markLoc) {
			if (iter.hasPrevious()) {
				iter.previous();
			}
			currentLoc--;
		}
    }
	
    public boolean markSupported() { return true; }
}
