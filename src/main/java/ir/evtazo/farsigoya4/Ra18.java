/*
 * Plays one bundled audio lesson with its own picture and text, and links to the neighbouring
 * screens Ra17 and Ra19. onCreate first sets up the volume bar, then creates the MediaPlayer in
 * getInit, then starts the seekUpdation loop. That loop re-posts run on seekHandler every 100 ms
 * to move the seek bar and refresh the position and length labels. The player field is used by
 * every listener, by run and by the lifecycle methods, so it must be created before any of them
 * fire. Finishing the track or pressing next opens Ra19 and closes this screen, and onDestroy ends
 * the loop and releases the player.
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

public class Ra18 extends Activity implements
		OnClickListener {

    ImageView esht;
    ImageView alarm;

	TextView statusText;
	TextView durationText, currentTimeText;
	TextView extraText1, extraText2, extraText3, extraText4;
	SeekBar seek_bar;
	/**
	 * The Handler is made on the main thread as the activity is constructed, so run updates views
	 * on the UI thread.
	 */
	Handler seekHandler = new Handler();
	ImageView pause_button, play_button, nextButton, previousButton, repeatButton;
	private MediaPlayer player;
	private double startTime = 0;
	private double finalTime = 0;

	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;

	/**
	 * Holds the repeat state; it starts false, matching the player's default of not looping.
	 */
	private boolean isRepeat = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ra16 and Ra17 use the same layout; only the image, the text and the audio resource
		// change here.
		setContentView(R.layout.ba1);

		ImageView im = (ImageView) findViewById(R.id.imageon);
		im.setImageResource(R.drawable.v18);
		String my_message = getString(R.string.string_kw_18);
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		currentTimeText = (TextView) findViewById(R.id.textVo);
		durationText = (TextView) findViewById(R.id.textVp);
		tv1.setText(my_message);
		// Makes the volume keys act on the music stream, the same stream the volume seek bar sets.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initControls();
		// This call must precede seekUpdation, which reads the player and seek_bar that getInit
		// assigns.
		getInit();
		seekUpdation();

		nextButton = (ImageView) findViewById(R.id.nexno);
		previousButton = (ImageView) findViewById(R.id.preno);
		
		repeatButton = (ImageView) findViewById(R.id.rep);
		repeatButton.setOnClickListener(new OnClickListener() {
			
			@Override	
			public void onClick(View v) {

				// Flips isRepeat and applies it with setLooping, so the player, the flag and the
				// icon agree.
				if (isRepeat) {
					isRepeat = false;
					Toast.makeText(getApplicationContext(), "تکرار خاموش شد", Toast.LENGTH_SHORT).show();
					player.setLooping(false);
					repeatButton.setImageResource(R.drawable.repoff);
				} else {

					isRepeat = true;
					Toast.makeText(getApplicationContext(), "تکرار روشن شد", Toast.LENGTH_SHORT).show();
					player.setLooping(true);
					repeatButton.setImageResource(R.drawable.repon);
				}
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens Ra19 and finishes this screen; onDestroy later stops the refresh and
				// releases the player.
				Intent i = new Intent(Ra18.this,
						Ra19.class);
				startActivity(i);
				finish();
				player.pause();
			}

		});

		previousButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Ra18.this,
						Ra17.class);
				startActivity(i);
				finish();
				player.pause();

			}

		});

		statusText = (TextView) findViewById(R.id.txtStatee);
		statusText.setText("playing...");
		player.start();

		// When the track ends, move on to the next lesson
		player.setOnCompletionListener(new OnCompletionListener() {
			// With looping on, MediaPlayer does not call this listener, so repeat keeps replaying
			// this lesson instead of advancing.
			public void onCompletion(MediaPlayer mp) {
				
				Intent i = new Intent(Ra18.this,
						Ra19.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});

	}

	private void initControls() {
		try {
			volumeSeekbar = (SeekBar) findViewById(R.id.seekBar22);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The bar's maximum is the music stream's number of volume steps, so progress is used
			// directly as a volume index.
			volumeSeekbar.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));

			volumeSeekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Flag 0 sets the volume without showing the system volume panel.
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, progress, 0);
						}
					});
		} catch (Exception e) {
			// If any step here throws, the volume bar is left partly configured and onCreate
			// carries on.
			e.printStackTrace();
		}
	}

	public void getInit() {
		seek_bar = (SeekBar) findViewById(R.id.seekBar11);

		// mediaplayer --- set your audio file here
		player = MediaPlayer.create(this, R.raw.q18);

		pause_button = (ImageView) findViewById(R.id.image44);
		play_button = (ImageView) findViewById(R.id.image33);
		// Progress is in milliseconds; for example, a 200000 ms track gives a range of 0 to
		// 200000.
		seek_bar.setMax(player.getDuration());

		pause_button.setOnClickListener(this);
		play_button.setOnClickListener(this);
	}

	public void onClick(View view) {
		TextView tv = (TextView) findViewById(R.id.txtStatee);
		switch (view.getId()) {
		case R.id.image44:
			player.pause();
			tv.setText("pause");
			break;
		case R.id.image33:
			player.start();
			tv.setText("playing...");
			break;

		}
	}

	// Refreshes the seek bar and the elapsed/total time labels every 100 ms
	Runnable run = new Runnable() {

		@SuppressLint("NewApi")
		public void run() {
			// seekUpdation posts run again after 100 ms, which forms the repeating refresh.
			seekUpdation();
			finalTime = player.getDuration();
			startTime = player.getCurrentPosition();
			// Shows minutes and leftover seconds without zero padding: 200000 ms is 3 minutes, and
			// 200 minus 180 leaves 20 seconds, so the label reads "3 : 20 ".
			durationText
					.setText(String
							.format("%d : %d ",
									TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
									TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
											- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
													.toMinutes((long) finalTime))));
			currentTimeText
					.setText(String
							.format("%d : %d ",
									TimeUnit.MILLISECONDS.toMinutes((long) startTime),
									TimeUnit.MILLISECONDS.toSeconds((long) startTime)
											- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
													.toMinutes((long) startTime))));

		}
	};

	public void seekUpdation() {
		seek_bar.setProgress(player.getCurrentPosition());
		seekHandler.postDelayed(run, 100);

		seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seek_bar) {
			}

			public void onStartTrackingTouch(SeekBar seek_bar) {
			}

			public void onProgressChanged(SeekBar seek_bar, int progress,
					boolean fromUser) {
				// Only user drags call seekTo; the setProgress made on each tick reports fromUser
				// as false and is skipped.
				if (fromUser) {
					player.seekTo(progress);
					seek_bar.setProgress(progress);
				}
			}
		});
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			player.seekTo(progress);
			seekBar.setProgress(progress);

		}
	}

	public void onBackPressed() {
		    // Stops the audio before finishing so it halts at once; the player is still released
		    // in onDestroy.
		    player.stop();
		    finish();
	}

	@Override
	protected void onDestroy() {
		    // Ends the 100 ms refresh and frees the player once the screen is gone.
		    seekHandler.removeCallbacks(run);
		    // run is removed first so that it never queries the player after release.
		    player.release();
		    super.onDestroy();
	}

}
