/*
 * Plays one bundled track (raw q29) on a screen that shows a text string and an image, with play,
 * pause, repeat, previous, next, volume and position controls. onCreate wires the views, builds
 * the player in getInit, starts a 100 ms refresh loop through seekUpdation and run, then starts
 * playback. The player and the position bar are shared fields that all the handlers use. Reaching
 * the end of the track or tapping next opens Ra30 and closes this screen, previous opens Ra28, and
 * onDestroy stops the loop and releases the player.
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

public class Ra29 extends Activity implements OnClickListener{

	ImageView play_button,  pause_button,  nextButton, previousButton, repeatButton, alarm,  esht;
	TextView infoText1, infoText2, infoText3, infoText4, statusText, elapsedText, durationText;
	SeekBar seek_bar;
	private MediaPlayer player;
	Handler seekHandler = new Handler();
	private double startTime = 0.0;
	private double finalTime = 0.0;
	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	/**
	 * Mirrors the player's looping state for the repeat button; false matches a newly created
	 * player, which does not loop.
	 */
	private boolean isRepeat = false;

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.ba1);
	    String my_message=getString(R.string.string_kw_29);
 		TextView tv1 = (TextView)findViewById(R.id.textView1);
 		elapsedText   = (TextView) findViewById(R.id.textVo);
 		durationText  = (TextView) findViewById(R.id.textVp);
 		tv1.setText(my_message);
 		 ImageView img = (ImageView) findViewById(R.id.imageon);
 		img.setImageResource(R.drawable.v23);
 		// The hardware volume keys then change the music stream, which is the same stream the
 		// volume bar drives.
 		setVolumeControlStream(AudioManager.STREAM_MUSIC);	
 		initControls();
 		// getInit creates player and seek_bar, which seekUpdation and every listener below use, so
 		// it must run before them.
 		getInit();
 		
 		seekUpdation();

        nextButton = (ImageView) findViewById(R.id.nexno);
        previousButton = (ImageView) findViewById(R.id.preno);
       repeatButton = (ImageView) findViewById(R.id.rep);
        
        repeatButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                    // The flag and the player's looping change together in each branch, so the
                    // next tap always toggles the right way; the icon and a short toast show the
                    // new state.
                    if(isRepeat){
                            isRepeat = false;
                            Toast.makeText(getApplicationContext(), "تکرار خاموش شد", Toast.LENGTH_SHORT).show();
                            player.setLooping(false);
                            repeatButton.setImageResource(R.drawable.repoff);
                    } else {
                            // make repeat to true
                            isRepeat = true;
                            Toast.makeText(getApplicationContext(), "تکرار روشن شد", Toast.LENGTH_SHORT).show();
                            player.setLooping(true);
                             
                            repeatButton.setImageResource(R.drawable.repon);
                    }
            }
    });
        
        nextButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i =new Intent(Ra29.this,Ra30.class);;
				startActivity(i);
				finish();
				// Pausing silences this track at once; the player itself is released in onDestroy
				// once finish takes effect.
				player.pause();
			}
        	
        });
        
        previousButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i =new Intent(Ra29.this,Ra28.class);;
				startActivity(i);
				finish();
				player.pause();
			}
        	
        });
		statusText = (TextView) findViewById(R.id.txtStatee);
		statusText.setText("playing...");
		player.start();
		 // When the track ends, playback moves on to Ra30, the same screen the next button opens.
		 player.setOnCompletionListener(new OnCompletionListener() {
             @Override
             public void onCompletion(MediaPlayer mp) {
            	 Intent i =new Intent(Ra29.this,Ra30.class);
					startActivity(i);
					finish();
					player.pause();
             }
		 });
	}
		
	/**
	 * The bar's range is 0 to the music stream's maximum and it starts at the current level; any
	 * exception here is printed and swallowed, which leaves the bar without a listener.
	 */
	private void initControls() 
    {
         try
         {
         volumeSeekbar = (SeekBar)findViewById(R.id.seekBar22);
         audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
       volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
       volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        
        volumeSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
        {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
                
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
                
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
            {
             // Flag 0 sets the level without showing the system volume panel.
             audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });   
         }catch(Exception e)
         {
             e.printStackTrace();
         }
    }
    
  /**
   * The bar's maximum is the track length in milliseconds, so progress, getCurrentPosition and
   * seekTo share one scale; a 125000 ms track gives a bar that runs from 0 to 125000.
   */
  public void getInit(){
      seek_bar = (SeekBar) findViewById(R.id.seekBar11);
      player = MediaPlayer.create(Ra29.this, R.raw.q29);
      pause_button = (ImageView) findViewById(R.id.image44);
      play_button = (ImageView) findViewById(R.id.image33);
      seek_bar.setMax(player.getDuration());
      pause_button.setOnClickListener(Ra29.this);
      play_button.setOnClickListener(Ra29.this);
  }
	
	/**
	 * Play (image33) starts the player and pause (image44) pauses it, and each writes the new
	 * state to the status label; other ids do nothing.
	 */
	@Override
	public void onClick(View view) {
		TextView tv=(TextView) findViewById(R.id.txtStatee);
		switch(view.getId()){
		
		case R.id.image33:
			player.start();
				tv.setText("playing...");
			break;
			
		case R.id.image44:
			player.pause();
				tv.setText("pause");
			break;

		}
	}
	
	// Refreshes the seek bar and the elapsed/total time labels; seekUpdation() schedules it again.
	Runnable run = new Runnable() {

        @SuppressLint("NewApi")
		@Override
        public void run() {
            seekUpdation();
                    finalTime = player.getDuration();
                    startTime = player.getCurrentPosition();
    	    // Shows whole minutes plus the leftover seconds, unpadded: 125000 ms gives 2 minutes
    	    // and 125 minus 120 = 5 seconds, shown as "2 : 5 ".
    	    durationText.setText(String.format("%d : %d ", 
    	    		 TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
    	    		 TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -  
                     TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime)))
                     );

         elapsedText.setText(String.format("%d : %d ", 
		   		 TimeUnit.MILLISECONDS.toMinutes((long) startTime),
		   		 TimeUnit.MILLISECONDS.toSeconds((long) startTime) -  
                			TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long)startTime)))
                			);
        }};
        
    /**
     * run calls this method first, so posting it 100 ms later repeats the pair every 100 ms, from
     * the call in onCreate until onDestroy removes it; the seek listener is replaced on every
     * tick.
     */
    public void seekUpdation(){
            seek_bar.setProgress(player.getCurrentPosition());
            seekHandler.postDelayed(run, 100);
    seek_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

    	        @Override
    	        public void onStopTrackingTouch(SeekBar seek_bar) {
    	        }

    	          @Override
    	         public void onStartTrackingTouch(SeekBar seek_bar) {
    	          }

    	          @Override
    	          public void onProgressChanged(SeekBar seek_bar, int progress,
    	                          boolean fromUser) {
    	                  // The setProgress on each tick also lands here with fromUser false; this
    	                  // check keeps those calls from seeking the player.
    	                  if(fromUser){
    	                          player.seekTo(progress);
    	                          seek_bar.setProgress(progress);
    	                  }
    	          }
    	  });
    	}
    
        public void onProgressChanged(SeekBar seekBar, int progress,
                        boolean fromUser) {
                if(fromUser){
                		player.seekTo(progress);
                        seekBar.setProgress(progress);
                }

        } 

        @Override
        public void onBackPressed() {
            // Stops playback before closing; onDestroy then ends the refresh and releases the
            // player.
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
