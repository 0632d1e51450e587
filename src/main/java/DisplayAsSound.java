/*
 * Shows a Swing control panel with a position slider and Play, Stop and Save buttons for sound
 * output. Each button only forwards its click to the BinEdController. The controller is then
 * expected to call beginPlayback with an iterator over the data. beginPlayback reads the slider as
 * the start point, builds a SoundWrapper and runs its play method on a new thread. setPlaying
 * keeps the isPlaying flag and the enabled state of the slider and buttons in step.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListIterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class DisplayAsSound extends JPanel {
	
	private BinEdController bec;
	private JSlider jsldr;
	/**
	 * Read and written only through getPlaying and setPlaying, which also switch the controls.
	 */
	private boolean isPlaying=false;
	private SoundWrapper s;
	private JButton stop;
	private JButton play;
	private JButton save;

	public DisplayAsSound(BinEdController bc) {
		bec = bc;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel jpan = new JPanel();
		jsldr = new JSlider();
		// The slider value is what beginPlayback passes to SoundWrapper as the start point, so
		// playback begins from 0 until the slider is moved.
		jsldr.setValue(0);
		jpan.add(jsldr);
		
		play = new JButton("Play");
		play.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bec.startPlaybackPressed();
			}
		});
		
		stop = new JButton("Stop");
		stop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bec.stopPlaybackPressed();
			}
		});
		
		save = new JButton("Save as Sound File");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bec.saveAsSoundPressed();
			}
		});
		save.setEnabled(true);
		// Stop stays disabled until setPlaying(true) enables it.
		stop.setEnabled(false);
		jpan.add(play);
		jpan.add(stop);
		jpan.add(save);
		this.add(jpan);
		
		jsldr.setEnabled(true);
	}
	
	public void beginPlayback(ListIterator li, int numRows) {
		int startFrom = jsldr.getValue();
		s = new SoundWrapper(li, numRows, startFrom, this);
		// play runs off the Swing event thread, so the button handler returns at once; each call
		// replaces s with a new wrapper.
		new Thread(new Runnable() { public void run() { s.play(); } }).start();
	}
	
	public void updateSlider(int newVal) {
		jsldr.setValue(newVal);
		jsldr.repaint();
	}
	
	public void stopPlayback() {
		setPlaying(false);
	}

	protected boolean getPlaying() {
		return isPlaying;
	}

	protected void setPlaying(boolean playing) {
		this.isPlaying = playing;
		if(playing) {
			jsldr.setEnabled(false);
			stop.setEnabled(true);
		}
		else {
			jsldr.setEnabled(true);
			play.setEnabled(true);
			stop.setEnabled(false);
		}
	}

}
