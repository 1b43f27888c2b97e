/*
 * Plays one bundled audio track on a screen that also shows a text string and an image, with play,
 * pause, repeat, seek and volume controls. onCreate builds the player through getInit, starts the
 * refresh loop through seekUpdation, wires the buttons and starts playback. Every listener then
 * works on the one player field. A Handler runs the run task every 100 ms to move the position bar
 * and rewrite the elapsed and total times. Next, previous and the end of the track each open a
 * neighbouring screen (Ra23 or Ra21) and close this one, and onDestroy ends the loop and releases
 * the player.
 */
package ir.evtazo.farsigoya4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

public class Ra22 extends Activity implements
		View.OnClickListener

{
	private MediaPlayer player;
	ImageView playButton, pauseButton, nextButton, prevButton ,repeatButton ;
	SeekBar seekBar;
	TextView label1, label2, label3, label4, statusText, startTimeText,
			endTimeText;
	ImageView alarm, esht;
	/**
	 * Built with the activity on the main thread, so run executes there and may update views.
	 */
	Handler seekHandler = new Handler();
	/**
	 * Current position and total length in milliseconds, set by run right before they are
	 * formatted; stored as doubles and cast to long for TimeUnit.
	 */
	private double startTime = 0;
	private double finalTime = 0;
	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	/**
	 * Tracks whether the player loops; false at start, so reaching the end moves on to Ra23 until
	 * repeat is switched on.
	 */
	private boolean isRepeat = false;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ba1);

		String my_message = getString(R.string.string_kw_22);
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		startTimeText = (TextView) findViewById(R.id.textVo);
		endTimeText = (TextView) findViewById(R.id.textVp);
	
		tv1.setText(my_message);
	
		ImageView imageView = (ImageView) findViewById(R.id.imageon);
		imageView.setImageResource(R.drawable.v22);

		// Makes the hardware volume keys adjust the music stream, which is also the stream the
		// volume bar controls.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// getInit has to come before seekUpdation and the listeners that follow, because they all
		// use player and seekBar, which it sets.
		initControls();
		getInit();

		// Begins the refresh cycle: seekUpdation posts run, and run calls seekUpdation again,
		// every 100 ms until onDestroy cancels it.
		seekUpdation();
		nextButton = (ImageView) findViewById(R.id.nexno);
		prevButton = (ImageView) findViewById(R.id.preno);
		repeatButton = (ImageView) findViewById(R.id.rep);

		repeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the flag and the player's looping in one step, keeping the icon, the
				// toast and playback consistent.
				if (isRepeat) {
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
					player.setLooping(true);
					repeatButton.setImageResource(R.drawable.repon);
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts Ra23, then finishes this screen; the pause stops the sound immediately,
				// and the player is released in onDestroy.
				Intent i = new Intent(Ra22.this,
						Ra23.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Ra22.this,
						Ra21.class);
				startActivity(i);
				finish();
				player.pause();

			}
		});

		statusText = (TextView) findViewById(R.id.txtStatee);
		statusText.setText("playing...");
		// Playback begins on creation, with the status text already set to match.
		player.start();

		// Called only when the track ends with looping off; with repeat on the player starts over
		// instead, so the automatic move to Ra23 needs repeat off.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				Intent i = new Intent(Ra22.this,
						Ra23.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});
	}// --------------------------------------------------end of main code

	private void initControls() {
		try {
			volumeSeekbar = (SeekBar) findViewById(R.id.seekBar22);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			// Range 0 to the stream's maximum index, one step per volume level; the current level
			// is applied before the listener exists, so it is not written back.
			volumeSeekbar.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));

			volumeSeekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Flag 0 sets the level without raising the system volume panel.
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, progress,
									0);

						}
					});
		} catch (Exception e) {
			// If anything here fails, the volume bar stays unwired while the screen still loads.
			e.printStackTrace();
		}

	}

	public void getInit() {
		seekBar = (SeekBar) findViewById(R.id.seekBar11);
		// MediaPlayer.create hands back a prepared player, so its duration can be read straight
		// away.
		player = MediaPlayer.create(this,
				R.raw.q22);
		pauseButton = (ImageView) findViewById(R.id.image44);
		playButton = (ImageView) findViewById(R.id.image33);
		// Progress is measured in milliseconds: a 125000 ms track gives max 125000, so a dragged
		// value feeds seekTo directly.
		seekBar.setMax(player.getDuration());
		pauseButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View view) {
		TextView statusText = (TextView) findViewById(R.id.txtStatee);

		switch (view.getId()) {
		case R.id.image33:
			player.start();
			statusText.setText("playing...");
			break;

		case R.id.image44:
			player.pause();
			statusText.setText("pause");
			break;

		default:
			break;
		}
	}

	public void seekUpdation() {
		seekBar.setProgress(player.getCurrentPosition());
		seekHandler.postDelayed(run, 100);
		// Installs a fresh position bar listener on each tick; only drags by the user call seekTo,
		// so the setProgress above does not seek.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					player.seekTo(progress);
					seekBar.setProgress(progress);
				}
			}
		});
	}// -------------------------------------------------------------end of
	// seekupdation

	Runnable run = new Runnable() {
		@SuppressLint("NewApi")
		public void run() {
			seekUpdation();
			// Example: 125000 ms gives 2 minutes and 125 seconds, and 125 minus 2 * 60 leaves 5,
			// displayed as "2 : 5 " without zero padding.
			finalTime = player.getDuration();
			startTime = player.getCurrentPosition();

			endTimeText.setText(String.format(
					"%d : %d ",
					TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
					TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
							- TimeUnit.MINUTES
									.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes((long) finalTime)))

			);

			startTimeText.setText(String
					.format("%d : %d ",

					TimeUnit.MILLISECONDS.toMinutes((long) startTime),
							TimeUnit.MILLISECONDS.toSeconds((long) startTime)
									- TimeUnit.MINUTES
											.toSeconds(TimeUnit.MILLISECONDS
													.toMinutes((long) startTime)))

					);
		}
	};// -----------------------------------------------------------end of run

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			player.seekTo(progress);
			seekBar.setProgress(progress);
		}
	}// -----------------------------------------------------------end of
														// progresschanged

	@Override
	public void onBackPressed() {
		// Playback is stopped before the screen finishes; release happens in onDestroy.
		player.stop();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Ends the 100 ms refresh and frees the player once the screen is gone.
		seekHandler.removeCallbacks(run);
		player.release();
		super.onDestroy();
	}

}
