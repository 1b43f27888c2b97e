/*
 * Plays one bundled audio track with play, pause, seek, repeat and volume controls, then moves on
 * to Ra2. onCreate wires the volume bar, creates and starts the player, and begins a 100 ms
 * refresh loop. In that loop seekUpdation posts run and run calls seekUpdation again, which keeps
 * the seek bar and time labels current. Every handler shares the one player, so it must exist
 * before any listener fires; onDestroy stops the loop and releases the player.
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

public class Ra1 extends Activity implements View.OnClickListener

{

	/**
	 * Created in getInit and released in onDestroy; every control reads it, so nothing may touch
	 * it after release.
	 */
	private MediaPlayer player;

	SeekBar seek_bar;

	ImageView pause_button, play_button;

	Handler seekHandler = new Handler();
	ImageView alarm,nextButton,previousButton,repeatButton,esht;
	TextView labelText1,labelText2,labelText3,labelText4,statusText,currentTimeText,totalTimeText;
	private double startTime=0;
	private double finalTime=0;
	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	/**
	 * Mirrors the player's looping flag so the repeat button knows which way to toggle.
	 */
	private boolean isRepeat = false;
	@SuppressLint("NewApi") protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ba1);
		
		String my_message = getString(R.string.string_kw_1);

		TextView tv1 = (TextView) findViewById(R.id.textView1);
		
		currentTimeText = (TextView)findViewById(R.id.textVo);
		totalTimeText = (TextView)findViewById(R.id.textVp);
		
		tv1.setText(my_message);
		
		setVolumeControlStream( AudioManager.STREAM_MUSIC );

		// Order matters: getInit creates the player and finds seek_bar, which seekUpdation uses at
		// once, and the repeat and completion handlers below also need the player.
		initControls();

		getInit();
		seekUpdation();
		
	     nextButton = (ImageView) findViewById(R.id.nexno);
	   
	     previousButton = (ImageView) findViewById(R.id.preno);
	     
	     repeatButton = (ImageView) findViewById(R.id.rep);

	     repeatButton.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View view) {
	    	     // Each tap flips looping and swaps the icon to match the new state.
	    	     if(isRepeat) {
	                 isRepeat = false;
	                 Toast.makeText(getApplicationContext(), 
	                "تکرار خاموش شد", Toast.LENGTH_SHORT).show();
	                 player.setLooping(false);
	                 repeatButton.setImageResource(R.drawable.repoff);
	             }
	             else 
	             {
	                 // make repeat to true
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
					 // Launches Ra2 and finishes this screen; the player is paused here and released in onDestroy.
					 Intent intent = new Intent(
	                         	    Ra1.this,Ra2.class);
	    
	                         	    startActivity(intent);
	    
	                         	    finish();
	                         	    
	                         	   player.pause();

					}});
	     
	     previousButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// No earlier screen is opened; only a toast is shown.
					Toast.makeText(getApplicationContext(),"اولین صفحه",
							Toast.LENGTH_LONG).show();

					}});

		
		statusText = (TextView)findViewById(R.id.txtStatee);

		player.start();
		statusText.setText("playing...");

		// Only fires when looping is off; like next, it opens Ra2.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	         public void onCompletion(MediaPlayer mp) {
					 Intent intent = new Intent(
	                         	    Ra1.this,Ra2.class);
	    
	                         	    startActivity(intent);
	    
	                         	    finish();
	                         	    
	                         	   player.pause();

	      }
	     });
		

	}
	
	// Handle volume seekbar
		private void initControls()
		{
			try
			{
				volumeSeekbar = (SeekBar)findViewById(R.id.seekBar22);
				

				audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				// The bar's range equals the music stream's volume steps, so a progress value is
				// used directly as a volume index.
				volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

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
						// Flag 0 changes the volume without showing the system volume UI.
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
					}
				});

				
			}
			catch (Exception e)
		{
			// Any failure here is only logged, and the screen still opens without a working volume
			// bar.
			e.printStackTrace();
		}
		}
	
	public void getInit() {

		seek_bar = (SeekBar) findViewById(R.id.seekBar11);

		player = MediaPlayer.create(this, R.raw.q1);

		pause_button = (ImageView) findViewById(R.id.image44);

		play_button = (ImageView) findViewById(R.id.image33);

		// The seek bar's max is the track length in milliseconds, so progress and player position
		// share units; for example, a 125000 ms track gives a bar from 0 to 125000.
		seek_bar.setMax(player.getDuration());

		pause_button.setOnClickListener(this);

		play_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		statusText = (TextView)findViewById(R.id.txtStatee);

		// Dispatches by view id; both image buttons share this handler, which getInit registers.
		switch(v.getId()){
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

		seek_bar.setProgress(player.getCurrentPosition());

		// Each call schedules run 100 ms later, and run calls back here, so the loop repeats until
		// onDestroy removes the callback.
		seekHandler.postDelayed(run, 100);

		// The listener is set again on every tick; it seeks only for user drags, so the periodic
		// setProgress above never feeds back into seekTo.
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
				if (fromUser) {
					player.seekTo(progress);
					seek_bar.setProgress(progress);
				}
			}
		});
	}
	
	Runnable run = new Runnable() {
	    @SuppressLint("NewApi") 
	    @Override
	    public void run() {
	        seekUpdation();
	        
	        // Times are split into minutes and leftover seconds without zero padding: 125000 ms
	        // gives 2 minutes and 125 - 120 = 5 seconds, shown as "2 : 5 ".
	        finalTime = player.getDuration();
	        startTime = player.getCurrentPosition();
	     // display total and current time
	            totalTimeText.setText(String.format("%d : %d ",
	                    TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
	                    TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
	                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

	            currentTimeText.setText(String.format("%d : %d ",
	                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
	                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
	                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));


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
		// Back stops playback before finishing; the release still happens in onDestroy.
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
