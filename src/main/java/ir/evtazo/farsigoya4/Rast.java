/*
 * Shows a list of 37 rows, each opening its own activity, and places Tapsell SDK ads around that
 * list. onCreate wires two image buttons to Conatact and About, fills the list through MyAdapter,
 * attaches a banner and calls loadAd so an interstitial can arrive before the first tap. The
 * listener in loadAd stores each delivered ad in the ad field, which onListItemClick reads. On
 * nine of the rows a click starts the target activity and then shows that ad if it is still valid,
 * and both closing the ad and its expiry trigger another loadAd. The back key ends the whole
 * process.
 */
package ir.evtazo.farsigoya4;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellShowOptions;
import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.bannerads.TapsellBannerView;



public class Rast extends ListActivity {

    /**
     * The same zone serves the first request in onCreate and every reload from the close and
     * expiry callbacks; the banner in onCreate is requested with its own separate zone string.
     */
    private static final String ZONE_ID = "5d2db118d031950001c8223b";
    /**
     * Latest ad delivered by onAdAvailable in loadAd. It is null until the first request succeeds
     * and is left unchanged when a request errors, finds no ad or has no network, which is why
     * every show site checks both null and isValid.
     */
    private TapsellAd ad;

    TextView tv;
    Handler seekHandler = new Handler();

    public String number_of_keys;
    /**
     * Its 37 entries set the list length and therefore the click positions 0 to 36. The rows never
     * display these strings, because getView takes each row's text from a string resource instead.
     */
    public String[] my_items = {"kw_1", "kw_2", "kw_3", "kw_4", "kw_5", "kw_6", "kw_7", "kw_8", "kw_9", "kw_10",
            "kw_11", "kw_12", "kw_13","kw_14", "kw_15", "kw_16", "kw_17", "kw_18",
            "kw_19", "kw_20", "kw_21","kw_22", "kw_23", "kw_24", "kw_25", "kw_26",
            "kw_27", "kw_28", "kw_29","kw_30", "kw_31", "kw_32", "kw_33", "kw_34",
            "kw_35", "kw_36", "kw_37"};

    Animation animZoomIn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the tamas, toz and adContainer views looked up below; if one is
        // missing, findViewById returns null and the call that follows it fails.
        setContentView(R.layout.activity_main);
        // While this screen is in front, the hardware volume keys adjust the media stream rather
        // than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ImageView tamas = findViewById(R.id.tamas);
        ImageView toz = findViewById(R.id.toz);
        // Requested early so an ad has time to arrive before the user taps one of the ad rows; the
        // result lands later, asynchronously, in the ad field.
        loadAd(ZONE_ID);
        // tamas opens Conatact and toz opens About; both start a new activity and leave this list
        // underneath it.
        tamas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Rast.this, Conatact.class);
                startActivity(i);
            }
        });
        toz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Rast.this, About.class);
                startActivity(i);
            }
        });

        //پر کردن لیست.
        setListAdapter(new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.musicName, my_items));

        RelativeLayout adContainer = findViewById(R.id.adContainer);
        // Fixed 320x50 banner from its own zone. It is created and attached here, and nothing in
        // this class keeps a reference to it afterwards.
        TapsellBannerView tapsellBannerView = new TapsellBannerView(this, TapsellBannerType.BANNER_320x50, "5d2db17e82c28500016c98ad");
        adContainer.addView(tapsellBannerView);

    }//----- End onCreate

    /**
     * Maps row position p to activity Ra(p+1); for example, position 0 opens Ra1 and position 36
     * opens Ra37. Positions 0, 1, 5, 10, 15, 20, 25, 30 and 35 also show the interstitial. A
     * position outside 0 to 36 matches no branch, so nothing happens.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {



        if (position == 0) {
            Intent i = new Intent(this, Ra1.class);
            // The target activity is always started first, and the ad is shown afterwards from
            // this same list activity.
            startActivity(i);

            // If no valid ad is loaded, the row only navigates. No request is made here, so
            // tapping an ad row before loadAd has delivered anything shows no ad.
            if (ad != null && ad.isValid()) {
                TapsellShowOptions options = new TapsellShowOptions();
                // Immersive mode hides the system bars while the ad is on screen.
                options.setImmersiveMode(true);
                options.setRotationMode(1);
                ad.show(this, options, new TapsellAdShowListener() {
                    @Override
                    public void onOpened(TapsellAd tapsellAd) {

                    }

                    @Override
                    public void onClosed(TapsellAd tapsellAd) {
                        // A shown ad is used up, so the next ad row needs a fresh one.
                        loadAd(ZONE_ID);
                    }
                });
            }
        }

        else if (position == 1) {
            Intent i = new Intent(this, Ra2.class);
            startActivity(i);

            if (ad != null && ad.isValid()) {
                TapsellShowOptions options = new TapsellShowOptions();
                options.setImmersiveMode(true);
                options.setRotationMode(1);
                ad.show(this, options, new TapsellAdShowListener() {
                    @Override
                    public void onOpened(TapsellAd tapsellAd) {

                    }

                    @Override
                    public void onClosed(TapsellAd tapsellAd) {
                        // This is the same reload as in the first ad row. Each of the nine ad
                        // branches repeats this show-and-reload block word for word, so a change
                        // to one must be copied to all nine.
                        loadAd(ZONE_ID);
                    }
                });
            }
        }

        else if (position == 2) {
            Intent i = new Intent(this, Ra3.class);
            startActivity(i);
        }

        else if (position == 3) {
            Intent i = new Intent(this, Ra4.class);
            startActivity(i);
        }

        else if (position == 4) {
            Intent i = new Intent(this, Ra5.class);
            startActivity(i);
        }
        else if (position == 5) {
            Intent i = new Intent(this, Ra6.class);
            startActivity(i);


            if (ad != null && ad.isValid()) {
                TapsellShowOptions options = new TapsellShowOptions();
                options.setImmersiveMode(true);
                options.setRotationMode(1);
                ad.show(this, options, new TapsellAdShowListener() {
                    @Override
                    public void onOpened(TapsellAd tapsellAd) {

                    }

                    @Override
                    public void onClosed(TapsellAd tapsellAd) {
                        loadAd(ZONE_ID);
                    }
                });
            }
        }

        else if (position == 6) {
            Intent i = new Intent(this, Ra7.class);
            startActivity(i);
        }

        else if (position == 7) {
            Intent i = new Intent(this, Ra8.class);
            startActivity(i);
        }

        else if (position == 8) {
            Intent i = new Intent(this, Ra9.class);
            startActivity(i);
        }

        else if (position == 9) {
            Intent i = new Intent(this, Ra10.class);
            startActivity(i);
        }

        else if (position == 10) {
            Intent i = new Intent(this, Ra11.class);
            startActivity(i);


            if (ad != null && ad.isValid()) {
                TapsellShowOptions options = new TapsellShowOptions();
                options.setImmersiveMode(true);
                options.setRotationMode(1);
                ad.show(this, options, new TapsellAdShowListener() {
                    @Override
                    public void onOpened(TapsellAd tapsellAd) {

                    }

                    @Override
                    public void onClosed(TapsellAd tapsellAd) {
                        loadAd(ZONE_ID);
                    }
                });
            }
        }

        else if (position == 11) {
            Intent i = new Intent(this, Ra12.class);
            startActivity(i);
        }

        else if (position == 12) {
            Intent i = new Intent(this, Ra13.class);
            startActivity(i);
        }

        else if (position == 13) {
            Intent i = new Intent(this, Ra14.class);
            startActivity(i);
        }

        else if (position == 14) {
            Intent i = new Intent(this, Ra15.class);
            startActivity(i);
        }
        else if (position == 15) {
            Intent i = new Intent(this, Ra16.class);
            startActivity(i);


            if (ad != null && ad.isValid()) {
                TapsellShowOptions options = new TapsellShowOptions();
                options.setImmersiveMode(true);
                options.setRotationMode(1);
                ad.show(this, options, new TapsellAdShowListener() {
                    @Override
                    public void onOpened(TapsellAd tapsellAd) {

                    }

                    @Override
                    public void onClosed(TapsellAd tapsellAd) {
                        loadAd(ZONE_ID);
                    }
                });
            }
        }

        else if (position == 16) {
            Intent i = new Intent(this, Ra17.class);
            startActivity(i);
        }

        else if (position == 17) {
            Intent i = new Intent(this, Ra18.class);
            startActivity(i);
        }

        else if (position == 18) {
            Intent i = new Intent(this, Ra19.class);
            startActivity(i);
        }

        else if (position == 19) {
            Intent i = new Intent(this, Ra20.class);
            startActivity(i);
        }

        else if (position == 20) {
            Intent i = new Intent(this, Ra21.class);
            startActivity(i);

            if (ad != null && ad.isValid()) {
                TapsellShowOptions options = new TapsellShowOptions();
                options.setImmersiveMode(true);
                options.setRotationMode(1);
                ad.show(this, options, new TapsellAdShowListener() {
                    @Override
                    public void onOpened(TapsellAd tapsellAd) {

                    }

                    @Override
                    public void onClosed(TapsellAd tapsellAd) {
                        loadAd(ZONE_ID);
                    }
                });
            }
        }

        else if (position == 21) {
            Intent i = new Intent(this, Ra22.class);
            startActivity(i);
        }

        else if (position == 22) {
            Intent i = new Intent(this, Ra23.class);
            startActivity(i);
        }
        else if (position == 23) {
            Intent i = new Intent(this, Ra24.class);
            startActivity(i);
        }

        else if (position == 24) {
            Intent i = new Intent(this, Ra25.class);
            startActivity(i);
        }
        else if (position == 25) {
            Intent i = new Intent(this, Ra26.class);
            startActivity(i);


            if (ad != null && ad.isValid()) {
                TapsellShowOptions options = new TapsellShowOptions();
                options.setImmersiveMode(true);
                options.setRotationMode(1);
                ad.show(this, options, new TapsellAdShowListener() {
                    @Override
                    public void onOpened(TapsellAd tapsellAd) {

                    }

                    @Override
                    public void onClosed(TapsellAd tapsellAd) {
                        loadAd(ZONE_ID);
                    }
                });
            }
        }

        else if (position == 26) {
            Intent i = new Intent(this, Ra27.class);
            startActivity(i);
        }

        else if (position == 27) {
            Intent i = new Intent(this, Ra28.class);
            startActivity(i);
        }
        else if (position == 28) {
            Intent i = new Intent(this, Ra29.class);
            startActivity(i);
        }
        else if (position == 29) {
            Intent i = new Intent(this, Ra30.class);
            startActivity(i);
        }

        else if (position == 30) {
            Intent i = new Intent(this, Ra31.class);
            startActivity(i);

            if (ad != null && ad.isValid()) {
                TapsellShowOptions options = new TapsellShowOptions();
                options.setImmersiveMode(true);
                options.setRotationMode(1);
                ad.show(this, options, new TapsellAdShowListener() {
                    @Override
                    public void onOpened(TapsellAd tapsellAd) {

                    }

                    @Override
                    public void onClosed(TapsellAd tapsellAd) {
                        loadAd(ZONE_ID);
                    }
                });
            }
        }

        else if (position == 31) {
            Intent i = new Intent(this, Ra32.class);
            startActivity(i);
        }

        else if (position == 32) {
            Intent i = new Intent(this, Ra33.class);
            startActivity(i);
        }
        else if (position == 33) {
            Intent i = new Intent(this, Ra34.class);
            startActivity(i);
        }
        else if (position == 34) {
            Intent i = new Intent(this, Ra35.class);
            startActivity(i);
        }
        else if (position == 35) {
            Intent i = new Intent(this, Ra36.class);
            startActivity(i);

            if (ad != null && ad.isValid()) {
                TapsellShowOptions options = new TapsellShowOptions();
                options.setImmersiveMode(true);
                options.setRotationMode(1);
                ad.show(this, options, new TapsellAdShowListener() {
                    @Override
                    public void onOpened(TapsellAd tapsellAd) {

                    }

                    @Override
                    public void onClosed(TapsellAd tapsellAd) {
                        loadAd(ZONE_ID);
                    }
                });
            }
        }

        else if (position == 36) {
            Intent i = new Intent(this, Ra37.class);
            startActivity(i);
        }
    }

    /**
     * Adapter over my_items whose item count fixes the number of rows; getView builds each row's
     * text and background itself instead of using the item strings.
     */
    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        // Row text comes from the string resource "string_kw_<position + 1>"
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call and convertView is not reused, which is
            // what the ViewHolder lint suppression above covers.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.list_view_row, parent, false);
            // Position 0 gives string_kw_1 and position 36 gives string_kw_37, the same numbers as
            // the Ra activities that onListItemClick opens for those rows.
            String stringName = "string_kw_" + String.valueOf(position + 1);
            // getIdentifier returns 0 when no such string resource exists, and getString(0) then
            // throws Resources.NotFoundException, so each of the 37 positions needs a matching
            // resource.
            int string_res_ID  = getResources().getIdentifier(stringName, "string", getPackageName());
            String my_string   = getResources().getString(string_res_ID);
            TextView tv = row.findViewById(R.id.musicName);
            tv.setText(my_string);

            // Backgrounds alternate: even positions such as 0, 2 and 4 get lst1, and odd positions
            // get lst2.
            if (position % 2 == 0)
                row.setBackgroundResource(R.drawable.lst1);
            else
                row.setBackgroundResource(R.drawable.lst2);
            return row;
        }
    }


    /**
     * Sends an asynchronous request. Only onAdAvailable changes any state, by overwriting ad, so a
     * newer ad replaces an older one even if the older one was never shown.
     */
    private void loadAd(String zoneId) {

        TapsellAdRequestOptions options = new TapsellAdRequestOptions(1);
        Tapsell.requestAd(this, zoneId, options, new TapsellAdRequestListener() {
            // Errors, empty results and lack of network are all ignored here: ad keeps whatever
            // value it had, and no retry is scheduled until a show closes or an ad expires.
            @Override
            public void onError(String s) {
            }

            @Override
            public void onAdAvailable(TapsellAd tapsellAd) {

                ad = tapsellAd; // you can save this ad object to use it later.
            }

            @Override
            public void onNoAdAvailable() {

            }

            @Override
            public void onNoNetwork() {

            }

            // On expiry a new request is made for the same zone. Until it succeeds, ad still holds
            // the expiring object, and the isValid checks in onListItemClick decide whether that
            // object is shown.
            @Override
            public void onExpiring(TapsellAd tapsellAd) {
                loadAd(ZONE_ID); // preload the next ad
            }
        });


   }

    /**
     * System.exit does not return, so pressing back ends the process at once, together with any
     * other activities of the app, instead of going through normal activity finishing.
     */
    @Override
    public void onBackPressed() {
        System.exit(0);
        finish();

    }

}
