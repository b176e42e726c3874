/*
 * Splash screen that fades its intro layout in over 2 s, then after 3 s starts MainActivity and
 * finishes itself, so Back from the main screen does not return here.
 */
package com.sydeza.englishtestgrade9;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

public class SplashActivity extends AppCompatActivity {

    private LinearLayout layoutIntro ;
    /**
     * Kept as a field so onDestroy can cancel the pending launch posted on it.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        layoutIntro = (LinearLayout) findViewById(R.id.layoutIntro);

        // Alpha runs from 0 to 1 and is complete at 2000 ms, so the launch at 3000 ms leaves about
        // a second at full opacity.
        ValueAnimator animation = ValueAnimator.ofFloat(0, 1);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                layoutIntro.setAlpha(progress);
            }
        });
        animation.setDuration(2000);
        animation.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash with Back within the 3 s opens no MainActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
