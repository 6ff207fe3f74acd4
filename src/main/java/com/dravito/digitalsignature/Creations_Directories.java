/*
 * Shows a screen with three image buttons. Each button plays a press animation and then, after a
 * short timed delay, either opens the image-list screen in one of two modes or closes this screen.
 * Every tap records its choice in check_act and starts the shared runnable. The runnable counts 10
 * ms ticks on the handler and carries out the recorded choice on the twelfth tick, then resets
 * both fields. The handler and runnable are assigned at the end of onCreate, so the listeners only
 * reach them after setup has finished.
 */
package com.dravito.digitalsignature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Creations_Directories extends AppCompatActivity {
    ImageView simple_sigs_btn,signed_frms_btn,back_btn;
    /**
     * Tick count of the running delay; it goes back to 0 once the chosen action has run.
     */
    int counter=0;
    Handler handler;
    Runnable runnable;
    /**
     * Pending choice: 1 and 2 open the list screen with that mode, 4 finishes this screen, and 0
     * means nothing is pending.
     */
    int check_act=0;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creation);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        simple_sigs_btn=findViewById(R.id.simple_sigs_btn);
        signed_frms_btn=findViewById(R.id.signed_frms_btn);
        back_btn=findViewById(R.id.back_btn);

        simple_sigs_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(simple_sigs_btn);
                check_act=1;
                // A delay of 0 runs the first tick on the next loop pass, and ten more 10 ms
                // reposts follow, so the action runs about 110 ms after the tap.
                handler.postDelayed(runnable, 0);
                int show_ad=All_Statics.sigs_btn_ad % 3;
                All_Statics.sigs_btn_ad++;

            }
        });
        signed_frms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(signed_frms_btn);
               check_act=2;
              handler.postDelayed(runnable, 0);
                int show_ad=All_Statics.frm_btn_ad % 4;
                if(show_ad==0){
                    Log.d("adfired","adfired");

                }
                All_Statics.frm_btn_ad++;
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(back_btn);
                check_act=4;
                handler.postDelayed(runnable, 0);
            }
        });
        handler = new Handler();
        // Ticks every 10 ms; after 12 ticks the pending action runs once
        runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 10);
                counter++;
                if (counter == 12) {
                    // removeCallbacks drops every pending post of this runnable, including the one
                    // just queued above. Quick repeated taps start extra chains that all share
                    // counter, so they reach 12 sooner, and all of them stop here.
                    handler.removeCallbacks(runnable);
                    if (check_act == 1)
                    {
                        start_act(1);
                    }
                    if (check_act == 2) {
                        start_act(2);
                    } else if (check_act == 4) {
                        finish();
                    }
                    // Clearing the choice and the count lets the next tap start a fresh 12-tick
                    // delay.
                    check_act=0;
                    counter=0;
                }
            }
        };

    }
    /**
     * Passes x to the list screen under the key "check_act"; it is the same number that the tapped
     * button stored in check_act.
     */
    void start_act(int x){
        Intent intent = new Intent(this,Creation_All_Images.class);
        Bundle bundle = new Bundle();
        bundle.putInt("check_act", x);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void process_anim(ImageView imageView) {
        Animation Process_Btn = AnimationUtils.loadAnimation(Creations_Directories.this, R.anim.btn_anim);
        Process_Btn.reset();
        imageView.clearAnimation();
        imageView.startAnimation(Process_Btn);
    }

}
