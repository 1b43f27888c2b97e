/*
 * Plays a lesson's audio track and keeps four things in step with it: a position bar, elapsed and
 * total time labels, and a volume bar. onCreate calls initControls for the volume bar, getInit for
 * the player and position bar, and seekUpdation to begin a loop in which run and seekUpdation post
 * each other every 100 ms. Playback begins immediately, and the repeat image toggles looping. The
 * completion listener and the two navigation images replace this screen with a neighbour, and
 * onDestroy ends the loop and releases the player.
 */
package ir.evtazo.farsigoya4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

/**
 * Lesson screen for track q32 with play, pause, seek, volume and repeat controls. Previous opens
 * Ra31, while next and the end of the track open Ra33.
 */
public class Ra32 extends Activity implements OnClickListener  {

	ImageView alarm ;
	ImageView esht;

	ImageView nextButton;
	ImageView previousButton;
	ImageView repeatButton;


	TextView infoText1;
	TextView infoText2;
	TextView infoText3;
	TextView infoText4;

	TextView statusText;
	TextView elapsedText;
	TextView durationText;




	/**
	 * Created in getInit and used by every listener below. It is released in onDestroy, after
	 * which no call on it is valid.
	 */
	private MediaPlayer player;

	SeekBar seek_bar;
	/**
	 * Constructed with the activity on the main thread, so queued run callbacks execute there and
	 * may touch views.
	 */
	Handler hand = new Handler();

	/**
	 * Last position and track length in milliseconds, written by run on each tick and cast to long
	 * for formatting.
	 */
	private double startTime = 0;
	private double finalTime = 0;
	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	private boolean isRepeat = false;
	ImageView pause_button;
	ImageView play_button;


	/**
	 * Builds the screen in a fixed order: text, volume bar, player, refresh loop, then the
	 * navigation and repeat listeners. Only after all of that does it start playback.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout supplies every control looked up below by id.
		setContentView(R.layout.ba1);

		String my_message = getString(R.string.string_kw_32);

		TextView tv1 = (TextView) findViewById(R.id.textView1);
		
		elapsedText = (TextView) findViewById(R.id.textVo);
		durationText = (TextView) findViewById(R.id.textVp);
		tv1.setText(my_message);



		// Set the hardware buttons to control the music
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		initControls();

		// getInit must come before seekUpdation and the listeners below, because they use player
		// and seek_bar, which getInit assigns.
		getInit();
		// Starts the 100 ms refresh loop. run calls seekUpdation, which posts run again.
		seekUpdation();
		// These lookups can safely follow seekUpdation, because the refresh loop never touches the
		// navigation images.
		nextButton = (ImageView) findViewById(R.id.nexno);
		previousButton = (ImageView) findViewById(R.id.preno);
		repeatButton = (ImageView) findViewById(R.id.rep);


		repeatButton.setOnClickListener(new OnClickListener() {      
			@Override
			public void onClick(View v) {

				// isRepeat follows the player's looping flag, and both start false.
				if (isRepeat == true) {
					isRepeat = false;
					Toast.makeText(getApplicationContext(), "تکرار خاموش شد",
							Toast.LENGTH_SHORT).show();
					player.setLooping(false);
					repeatButton.setImageResource(R.drawable.repoff);
				} else {
					// make repeat to true
					isRepeat = true;
					Toast.makeText(getApplicationContext(), "تکرار روشن شد", 
							Toast.LENGTH_SHORT).show();
					// With looping on, the track replays from the start instead of stopping at its
					// end.
					player.setLooping(true);
					repeatButton.setImageResource(R.drawable.repon);

				}
			}
		});



		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Ra32.this,
						Ra33.class);
				startActivity(i);
				// Finishing keeps a single lesson screen on the back stack, and the pause stops
				// this track's audio once Ra33 opens.
				finish();
				player.pause();	

			}
		});
		previousButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works like the next image, but opens Ra31.
				Intent i = new Intent(Ra32.this,
						Ra31.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});



		// Set next to the start call so the label reads playing as soon as audio begins.
		statusText = (TextView) findViewById(R.id.txtStatee);
		statusText.setText("playing...");

		player.start();
		// when the track ends, move on to the next lesson
		player.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent i = new Intent(Ra32.this,
						Ra33.class);
				startActivity(i);
				finish();
				player.pause();

			}
		});




	}



	/**
	 * Sets the volume bar to the current music volume and writes every later change straight back.
	 * For example, with a stream maximum of 15 the bar spans 0 to 15, and moving it to 7 sets
	 * index 7.
	 */
	private void initControls() {
		try {
			volumeSeekbar = (SeekBar)findViewById(R.id.seekBar22);
			audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// The bar's maximum equals the music stream's maximum volume, so progress maps
			// directly to a volume index.
			volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Flag 0 changes the volume without showing the system volume panel.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			});
		}
		catch (Exception e) {
			// Any failure is only logged, and the volume bar is left unwired.
			e.printStackTrace();
		}
	}

	/**
	 * Creates the player for q32, sizes the position bar to its length, and sends play and pause
	 * clicks to this activity's onClick. It must run before seekUpdation and before any use of
	 * player.
	 */
	public void getInit(){

		seek_bar = (SeekBar)findViewById(R.id.seekBar11);

		player = MediaPlayer.create(this, R.raw.q32);
		pause_button= (ImageView) findViewById(R.id.image44);
		play_button = (ImageView) findViewById(R.id.image33);

		// The seek bar spans the track length in milliseconds, so its progress is a position in
		// ms.
		seek_bar.setMax(player.getDuration());


		// Both images share onClick, which tells them apart by view id.
		pause_button.setOnClickListener(this);
		play_button.setOnClickListener(this);		




	}


	/**
	 * The loop body: it first reschedules itself through seekUpdation, then reads the position and
	 * length and rewrites the two time labels.
	 */
	Runnable run = new Runnable() {
		@SuppressLint("NewApi")
		public void run() {
			seekUpdation();

			finalTime = player.getDuration();
			startTime = player.getCurrentPosition();

			// Minutes and remaining seconds, without padding. For example, 125000 ms reads "2 : 5
			// ".
			durationText.setText(String.format("%d : %d ",
					TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
					TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
					- TimeUnit.MINUTES
					.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes((long) finalTime))));

			// Uses the same split for the position. For example, 59999 ms gives 0 minutes and 59
			// seconds, shown as "0 : 59 ".
			elapsedText.setText(String.format("%d : %d ",
					TimeUnit.MILLISECONDS.toMinutes((long) startTime),
					TimeUnit.MILLISECONDS.toSeconds((long) startTime)
					- TimeUnit.MINUTES
					.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes((long) startTime))));

		}
	};


	/**
	 * Handles only the play and pause images. image33 resumes from the current position, image44
	 * pauses, and any other id does nothing.
	 */
	@Override

	public void onClick(View view) {

		// Looked up again on each click. It is the same view the statusText field holds.
		TextView tv = (TextView) findViewById(R.id.txtStatee);

		switch (view.getId()) {
		case R.id.image33:
			player.start();
			tv.setText("playing...");
			break;
		case R.id.image44:
			player.pause();
			tv.setText("pause");
			break;

		default:
			break;
		}
	}


	/**
	 * Moves the position bar to the player's position, queues run for the next tick and installs
	 * the drag listener. A bar keeps one listener at a time, so each tick swaps in an identical
	 * new one.
	 */
	public void seekUpdation() {
		seek_bar.setProgress(player.getCurrentPosition());
		hand.postDelayed(run, 100);
		seek_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seek_bar) {
			}

			public void onStartTrackingTouch(SeekBar seek_bar) {
			}

			public void onProgressChanged(SeekBar seek_bar, int progress,
					boolean fromUser) {

				// The refresh loop also sets progress. Only user changes seek, or each tick would
				// seek again.
				if (fromUser) {
					// With a 180000 ms track, dragging the bar to its middle gives progress 90000
					// and seeks 90 seconds in.
					player.seekTo(progress);
					seek_bar.setProgress(progress);
				}
			}
		});
	}


	public void onProgressChanged(SeekBar seek_bar, int progress, boolean fromUser)     
	{
		if(fromUser){

			player.seekTo(progress);
			seek_bar.setProgress(progress);
		}
	}
	@Override
	public void onBackPressed() {
		
		// Playback stops before finishing, so the audio does not continue after going back.
		player.stop();
		// Release is left to onDestroy, which runs after this finish.
		finish(); 

		return;  


	}

	@Override
	protected void onDestroy() {
		// Ends the 100 ms refresh and frees the player once the screen is gone.
		hand.removeCallbacks(run);
		// The callbacks go first, so no queued run can reach the player after it is released.
		player.release();
		super.onDestroy();
	}


}
