import java.util.ListIterator;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
 * This class allows for the creation of a SoundBufferInputStream, which will
 * correctly format the data and present it as a stream of bytes to Java's Sound
 * classes. 
 *
 */
public class SoundWrapper implements Runnable {
	Clip clip;
	AudioInputStream source;
	ListIterator iter;
	int length;
	DisplayAsSound das;
	int startPerc;
	
	public SoundWrapper(ListIterator iter, int length, int startPerc, DisplayAsSound das) {
		this.iter = iter;
		this.length = length;
		this.das = das;
		this.startPerc = startPerc;
	}

	public void play() {
		try {
			//Load audio inputStream with data from the list iterator.
			source = AudioSystem.getAudioInputStream(new	SoundBufferInputStream(iter, length));

			DataLine.Info info = new DataLine.Info(Clip.class, source.getFormat());
			if (AudioSystem.isLineSupported(info)) {
				clip = (Clip) AudioSystem.getLine(info);
				clip.open(source);
				// startPerc is a percentage: 25 on a 44100-frame clip starts at frame 11025.
				clip.setFramePosition((int)((startPerc/100.0)*clip.getFrameLength()));
				Thread t = new Thread(this);
				if (clip != null) {
					das.setPlaying(true);
					t.start();
				}
				else das.setPlaying(false);

				// Polls every 50 ms on the calling thread to move the slider, until das stops
				// playing or the end is reached.
				while (das.getPlaying()) {
					if (!das.getPlaying()) { 
						clip.stop(); 
					}
					long len = clip.getMicrosecondLength();
					long pos = clip.getMicrosecondPosition();
					if (pos >= len) das.setPlaying(false);
					if (len == 0) len = 1; //prevent divide by 0 exception
					das.updateSlider((int)(100.0*((double)pos/(double)len)));
					Thread.sleep(50);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after errors too, so the clip is released and das shows not playing.
		if (clip != null) clip.close();
		clip = null;
		das.setPlaying(false);
	}
		
	public void run() {
		if (clip != null) {
			synchronized (SoundWrapper.class) {
				if (clip != null) {
					// Plays once from the frame set in play(), without repeating.
					clip.loop(0);
				}
			}
		}
	}
}
