/*
 * Plays one bundled audio clip on a screen with a title string, a picture, play, pause, repeat, a
 * volume slider and a progress bar, and links back to Ra3 and on to Ra5. onCreate wires the views.
 * getInit then creates the player and sizes the progress bar, so it must run before seekUpdation
 * and before any player call. seekUpdation and the run task call each other about every 100 ms on
 * the main thread, moving the bar and refreshing the elapsed and total times. When the clip ends
 * with repeat off, the screen opens Ra5 and closes itself, and onDestroy stops the refresh loop
 * and releases the player.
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

public class Ra4 extends Activity implements View.OnClickListener {

	TextView statusText; // playing... or pause
	TextView elapsedText, durationText;
	TextView taj1, taj2, taj3, taj4;

	SeekBar seek_bar;
	ImageView pause_button, play_button, nextButton, previousButton,
			repeatButton,esht,alarm;
	/**
	 * Created on the main thread, so run executes there and may update the views directly.
	 */
	Handler seekHandler = new Handler();
	private MediaPlayer player;
	/**
	 * Playback position and clip length in milliseconds, rewritten by run on every tick.
	 */
	private double startTime = 0;
	private double finalTime = 0;
	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	/**
	 * Mirrors the looping state of player. It starts false, like a new MediaPlayer, and the repeat
	 * button flips it together with setLooping.
	 */
	private boolean isRepeat = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ba1);
		// رشته ای که باید به عنوان ورودی استفاده بشه
		String my_message = getString(R.string.string_kw_4);
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		elapsedText = (TextView) findViewById(R.id.textVo);
		durationText = (TextView) findViewById(R.id.textVp);
		tv1.setText(my_message);
		ImageView im1 = (ImageView) findViewById(R.id.imageon);
		im1.setImageResource(R.drawable.v4);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initControls();
		// getInit creates player and seek_bar, so it has to run before seekUpdation and before the
		// player calls further down.
		getInit();
		seekUpdation();
		nextButton = (ImageView) findViewById(R.id.nexno);
		previousButton = (ImageView) findViewById(R.id.preno);
		repeatButton = (ImageView) findViewById(R.id.rep);
		repeatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While looping, MediaPlayer reports no completion, so turning repeat on also
				// stops the automatic move to Ra5.
				if (isRepeat) {
					isRepeat = false;
					Toast.makeText(getApplicationContext(),
							"تکرار خاموش شد", Toast.LENGTH_SHORT).show();
					player.setLooping(false);
					repeatButton.setImageResource(R.drawable.repoff);
				} else {
					isRepeat = true;
					Toast.makeText(getApplicationContext(),
							"تکرار روشن شد", Toast.LENGTH_SHORT).show();
					player.setLooping(true);
					repeatButton.setImageResource(R.drawable.repon);
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Ra4.this,
						Ra5.class);
				startActivity(i);
				finish();
				// finish only schedules teardown, so the clip is paused here to keep it from
				// sounding while Ra5 appears; the release comes later in onDestroy.
				player.pause();
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Ra4.this,
						Ra3.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});

		statusText = (TextView) this.findViewById(R.id.txtStatee);

		statusText.setText("playing...");

		player.start();

		// Runs when the clip reaches its end with repeat off and moves on to Ra5, the same as the
		// next button.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				Intent i = new Intent(Ra4.this,
						Ra5.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});

	}

	/**
	 * Binds the volume slider to the music stream, with a range from 0 to the stream maximum and a
	 * start at the current level. Progress is set before the listener is attached, so setup writes
	 * nothing back. An exception in these steps is printed and the remaining steps are skipped.
	 */
	@SuppressLint("NewApi")
	private void initControls() {
		try {
			volumeSeekbar = (SeekBar) findViewById(R.id.seekBar22);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			volumeSeekbar.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));

			volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Flag 0 changes the level without showing the system volume panel or playing
					// a sound.
					audioManager
							.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getInit() {

		seek_bar = (SeekBar) findViewById(R.id.seekBar11);
		player = MediaPlayer.create(this, R.raw.q4);
		pause_button = (ImageView) findViewById(R.id.image44);
		play_button = (ImageView) findViewById(R.id.image33);
		// The bar's maximum is the clip length in milliseconds, so bar progress and player
		// position share one unit and pass between each other unchanged.
		seek_bar.setMax(player.getDuration());
		pause_button.setOnClickListener(this);
		play_button.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		TextView statusText = (TextView) this.findViewById(R.id.txtStatee);

		// Only the play and pause image ids are handled; a click on any other view does nothing.
		switch (view.getId()) {

		case R.id.image33:
			player.start();
			statusText.setText("playing...");
			break;
		case R.id.image44:
			player.pause();
			statusText.setText("pause");
			break;
		}
	}

	public void seekUpdation() {
		// Moves the bar to the current position and schedules run, which calls this method again,
		// so refreshes repeat until onDestroy removes the callbacks. The change listener is
		// attached again on every call.
		seek_bar.setProgress(player.getCurrentPosition());
		seekHandler.postDelayed(run, 100);
		seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seek_bar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seek_bar) {

			}

			@Override
			public void onProgressChanged(SeekBar seek_bar, int progress,
					boolean fromUser) {
				// The loop's own setProgress also reaches this listener, with fromUser false. The
				// check keeps those ticks from seeking the player to where it already is.
				if (fromUser) {
					player.seekTo(progress);
					seek_bar.setProgress(progress);
				}
			}
		});

	}

	/**
	 * One refresh tick: it first re-posts itself through seekUpdation, then reads the length and
	 * position and writes them as minutes and seconds.
	 */
	Runnable run = new Runnable() {
		@SuppressLint("NewApi")
		public void run() {

			seekUpdation();
			finalTime = player.getDuration();
			startTime = player.getCurrentPosition();
			// Seconds are the whole seconds minus the whole minutes. For example, 125000 ms gives
			// 2 minutes and 125 - 120 = 5 seconds, shown as "2 : 5 " with no zero padding.
			durationText.setText(String.format(
					"%d : %d ",
					TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
					TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
							- TimeUnit.MINUTES
									.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes((long) finalTime))));
			elapsedText.setText(String.format(
					"%d : %d ",
					TimeUnit.MILLISECONDS.toMinutes((long) startTime),
					TimeUnit.MILLISECONDS.toSeconds((long) startTime)
							- TimeUnit.MINUTES
									.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes((long) startTime))));

		}

	};

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			player.seekTo(progress);
			seekBar.setProgress(progress);
		}

	}

	@Override
	public void onBackPressed() {
		// stop ends playback at once, and onDestroy releases the player after finish.
		player.stop();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Ends the 100 ms refresh and frees the player once the screen is gone.
		seekHandler.removeCallbacks(run);
		player.release();
		super.onDestroy();
	}

}
