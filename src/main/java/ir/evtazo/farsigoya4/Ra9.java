/*
 * Plays one bundled audio track on a screen that also shows a caption and a picture, with
 * play/pause, a position bar, a music-volume bar and a repeat toggle. onCreate sets up the views
 * and calls initControls, then getInit to build the player and size the position bar, then
 * seekUpdation, which needs both and starts a 100 ms refresh through run. The track starts playing
 * right away. Finishing the track or pressing next or previous opens Ra10 or Ra8 and finishes this
 * screen. The player is shared by the click handlers, the refresh loop and the lifecycle methods.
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

@SuppressWarnings("deprecation")
public class Ra9 extends Activity implements View.OnClickListener{
	TextView statusText, currentTimeText , totalTimeText, caption1,caption2,caption3,caption4;
	ImageView play_button, pause_button, nextButton, previousButton, repeatButton, esht, alarm;
	SeekBar seek_bar;
	Handler seekHandler = new Handler();
	private MediaPlayer player;
	/**
	 * Both are milliseconds: run reads them from the player and casts them to long only for
	 * formatting.
	 */
	private double startTime = 0.0;
	private double finalTime = 0.0;
	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	private boolean isRepeat = false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ba1);
		final String my_message = getString(R.string.string_kw_9);
        final TextView tv1 = (TextView) findViewById(R.id.textView1);
		currentTimeText = (TextView) findViewById(R.id.textVo);
        totalTimeText = (TextView) findViewById(R.id.textVp);
		tv1.setText(my_message);  
	final ImageView imageView = (ImageView) findViewById(R.id.imageon);
	imageView.setImageResource(R.drawable.v9);
	 setVolumeControlStream(AudioManager.STREAM_MUSIC);
	 initControls();
	  getInit(); // initialize control variables
	  // Depends on getInit having run, since it reads player and seek_bar, and its posted Runnable
	  // keeps reading the player every 100 ms.
	  seekUpdation(); // set progress to seekbar
	  nextButton = (ImageView)findViewById(R.id.nexno);
		previousButton = (ImageView)findViewById(R.id.preno);
		repeatButton = (ImageView)findViewById(R.id.rep);
		repeatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While looping, MediaPlayer does not call the completion listener, so the
				// automatic move to Ra10 waits until repeat is off.
				if(isRepeat){
					isRepeat = false;
					Toast.makeText(getApplicationContext(), "تکرار خاموش شد", Toast.LENGTH_SHORT).show();
					player.setLooping(false);
					repeatButton.setImageResource(R.drawable.repoff);
				}else{
					isRepeat = true;
					Toast.makeText(getApplicationContext(), "تکرار روشن شد", Toast.LENGTH_SHORT).show();
					player.setLooping(true);
					repeatButton.setImageResource(R.drawable.repon);
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Launches the next screen and finishes this one; the player is paused here and
				// released in onDestroy.
				Intent i = new Intent(Ra9.this, Ra10.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(Ra9.this, Ra8.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});
		statusText = (TextView)findViewById(R.id.txtStatee);

		statusText.setText("playing...");

		player.start();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Reached only when a non-looping play-through ends, and advances just as the next
				// button does.
				Intent i = new Intent(Ra9.this, Ra10.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});
	}


	private void initControls() {
		try {
			volumeSeekbar = (SeekBar)findViewById(R.id.seekBar22);
			audioManager = (AudioManager)
					getSystemService(Context.AUDIO_SERVICE);
			volumeSeekbar.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));

			// Attached after the initial setProgress, so reading the current volume does not write
			// it back; each later change sets the music volume with flag 0, so no system volume
			// panel shows.
			volumeSeekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
						                              boolean fromUser) {
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, progress, 0);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getInit(){
		seek_bar = (SeekBar)findViewById(R.id.seekBar11);

		player = MediaPlayer.create(this, R.raw.q9);
		pause_button = (ImageView)findViewById(R.id.image44);
		play_button = (ImageView)findViewById(R.id.image33);

		// The maximum is the track length in milliseconds, matching getCurrentPosition and seekTo,
		// so progress values are positions in the track.
		seek_bar.setMax(player.getDuration());

		pause_button.setOnClickListener(this);
		play_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		TextView statusText = (TextView)findViewById(R.id.txtStatee);
		switch(v.getId()){

			case R.id.image33 :
				player.start();
				statusText.setText("playing...");
				break;
			case R.id.image44 :
				player.pause();
				statusText.setText("pause");
				break;
		}
	}

	/**
	 * Each run re-posts itself through seekUpdation, so the display refreshes about every 100 ms
	 * until onDestroy removes the callback.
	 */
	Runnable run = new Runnable(){
		@SuppressLint("NewApi")
		public void run(){
			seekUpdation();
			finalTime   = player.getDuration();
			startTime   = player.getCurrentPosition();
			// Whole minutes, then the leftover seconds: 61000 ms gives 1 minute and 61 - 60 = 1
			// second, shown as "1 : 1 " without zero padding.
			totalTimeText.setText(String.format("%d : %d ",
					TimeUnit.MILLISECONDS.toMinutes((long) finalTime) ,
					TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
			currentTimeText.setText(String.format("%d : %d ",
					TimeUnit.MILLISECONDS.toMinutes((long) startTime),
					TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
		}
	};

	public void seekUpdation() {
		// This update from code reaches the listener with fromUser false, so only the user's drags
		// call seekTo, never the refresh.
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
				if(fromUser){
					player.seekTo(progress);
					seek_bar.setProgress(progress);
				}
			}
		});
	}


	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser){
			player.seekTo(progress);
			seekBar.setProgress(progress);
		}

	}
	@Override
	public void onBackPressed() {
		// Stops playback and finishes; the player is released afterwards in onDestroy.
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
