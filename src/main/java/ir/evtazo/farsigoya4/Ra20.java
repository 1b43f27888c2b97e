/*
 * Plays one bundled audio clip (R.raw.q20) on a screen with a text and a picture, and opens Ra21
 * when the clip ends or Ra19 or Ra21 on button taps. onCreate sets the layout, sets up the volume
 * bar, creates the player in getInit, starts a 100 ms refresh loop through seekUpdation and run,
 * wires the buttons and then starts playback. The single player field is shared by all listeners.
 * Bar progress is measured in milliseconds, the same unit seekTo and getCurrentPosition use.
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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

public class Ra20 extends Activity implements View.OnClickListener {

	ImageView play_button;
	ImageView pause_button;
	ImageView repeatButton;
	ImageView alarm;
	
	TextView durationText;
	TextView infoText1;
	TextView infoText2;
	TextView infoText3;
	TextView infoText4;
	TextView startTimeText;
	TextView statusText;
	
	SeekBar seek_bar;
	ImageView nextButton;
	ImageView previousButton;
	ImageView esht;
	
	private MediaPlayer player;
	Handler seekHandler = new Handler();
	
	/**
	 * Position and duration in milliseconds, updated each tick by run and cast to long for
	 * formatting.
	 */
	private double startTime = 0;
	private double finalTime = 0;
	
	 private SeekBar volumeSeekbar =null;
	 private AudioManager audioManager =null;
	 
	 /**
	  * Holds whether looping is on; the repeat button is the only place it changes.
	  */
	 private boolean isRepeat = false;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be set before the findViewById calls below, which search this layout.
		setContentView(R.layout.ba1);
		((ImageView) findViewById(R.id.imageon)).setImageResource(R.drawable.v20);

		String my_message = getString(R.string.string_kw_20);
		TextView tv1 = (TextView)findViewById(R.id.textView1);
		
		
		startTimeText = (TextView) findViewById(R.id.textVo);
		durationText = (TextView) findViewById(R.id.textVp);
		tv1.setText(my_message);
		
		 
		// The volume keys then act on the music stream, as the volume bar does.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		initControls();
		
		// Must precede seekUpdation and the listeners, which all use the player and seek_bar
		// created here.
		getInit();
		seekUpdation();

		nextButton = (ImageView) findViewById(R.id.nexno);
		previousButton = (ImageView) findViewById(R.id.preno);
		repeatButton = (ImageView)findViewById(R.id.rep);
		
		
	    repeatButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Switches looping on the playing player; with looping on, the clip restarts at
                // its end and the completion handler is not reached.
                if(isRepeat){
                    isRepeat = false;
                    Toast.makeText(getApplicationContext(), "تکرار خاموش شد", Toast.LENGTH_SHORT).show();
                    player.setLooping(false);
                    repeatButton.setImageResource(R.drawable.repoff);
                }else{
                    // making repeat true
                    isRepeat = true;                
                    Toast.makeText(getApplicationContext(), "تکرار روشن شد", Toast.LENGTH_SHORT).show();
                    player.setLooping(true);
                    repeatButton.setImageResource(R.drawable.repon);
                }
            }
        });

		nextButton.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				// finish only schedules destruction, so pausing afterwards still reaches a live
				// player; onDestroy releases it.
				Intent i = new Intent(Ra20.this,Ra21.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});
		
		previousButton.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				Intent i = new Intent(Ra20.this,Ra19.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});

	    statusText = (TextView) findViewById(R.id.txtStatee);
		statusText.setText("playing...");

		
		player.start();

		
		player.setOnCompletionListener(new OnCompletionListener() {

			// Reached when the clip finishes without looping; it advances like the next button.
			public void onCompletion(MediaPlayer mp) {
				Intent i = new Intent(Ra20.this,Ra21.class);
				startActivity(i);
				finish();
				player.pause();
			}
		});
	}

	/**
	 * Connects the volume bar to the music stream, using the stream's maximum step as its range
	 * and its current step as its start. Because the listener is attached after setProgress, the
	 * start value is not applied again as a volume change. Exceptions are printed and the
	 * remaining setup is skipped.
	 */
	private void initControls()
    {
        try
        {
            volumeSeekbar = (SeekBar)findViewById(R.id.seekBar22);      
            audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager
            		.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager
            		.getStreamVolume(AudioManager.STREAM_MUSIC));
     
            volumeSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

				
				public void onStopTrackingTouch(SeekBar seekBar) {}
				
				
				public void onStartTrackingTouch(SeekBar seekBar) {}
				
				
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					
					// Every change is applied, programmatic ones too, with flags 0 so no system
					// volume panel is shown.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);					
				} 
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	

	/**
	 * With the duration in milliseconds as the maximum, each progress unit equals one millisecond
	 * of the clip.
	 */
	public void getInit() {

		seek_bar = (SeekBar) findViewById(R.id.seekBar11);
		player = MediaPlayer.create(this, R.raw.q20);
		pause_button = (ImageView) findViewById(R.id.image44);
		play_button = (ImageView) findViewById(R.id.image33);

		seek_bar.setMax(player.getDuration());
		pause_button.setOnClickListener(this);
		play_button.setOnClickListener(this);
	}

	
	/**
	 * Handles only the play and pause images registered in getInit; other ids fall through.
	 */
	public void onClick(View v) {
		
		TextView statusText = (TextView) findViewById(R.id.txtStatee);


		switch (v.getId()) {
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

	/**
	 * A refresh tick: seekUpdation moves the bar and re-posts this runnable, then both time labels
	 * are rewritten.
	 */
	Runnable run = new Runnable() {

		@SuppressLint("NewApi")
		public void run(){

			seekUpdation();
			
			finalTime = player.getDuration();
			startTime = player.getCurrentPosition();
			
			// Minutes and remaining seconds, unpadded: 185000 ms gives 3 minutes and 185 - 180 = 5
			// seconds, shown as "3 : 5 ".
			durationText.setText(
					  String.format("%d : %d ",
						    TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
						    TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
						    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))
	   ));
			
			startTimeText.setText(String.format("%d : %d ",
				    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
				    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
				    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
			
			
		}
	};

	/**
	 * Posts run, which calls this method again, so the 100 ms cycle repeats until onDestroy
	 * removes run.
	 */
	public void seekUpdation() {
		seek_bar.setProgress(player.getCurrentPosition());
		seekHandler.postDelayed(run, 100);
		// Handle seekbar while playing tone
		seek_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			
			public void onStopTrackingTouch(SeekBar seek_bar) {

			}

			
			public void onStartTrackingTouch(SeekBar seek_bar) {

			}

			
			public void onProgressChanged(SeekBar seek_bar, int progress,
					boolean fromUser) {

				// Seeks only on user drags; the setProgress above has fromUser false.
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

	// Back key button
	@Override
	public void onBackPressed() {
		// Stops the clip first; the player is released in onDestroy.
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
