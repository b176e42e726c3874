/*
 * Result screen for one exam. It reads the exam as JSON from the Intent and loads the user's
 * stored attempt for the same exam id through UserExamsSql. It then shows the score on an arc, a
 * rating as five stars, and the time used in minutes. Rework posts an EventBus message before
 * closing so subscribers elsewhere can react, and every button exit goes through closePopup. The
 * activity registers on the default EventBus only after the exam has been checked, and unregisters
 * in onDestroy.
 */
package com.sydeza.englishtestgrade9;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.UserExams;
import com.sydeza.englishtestgrade9.objects.MessageEvent;
import com.sydeza.englishtestgrade9.process.ArcProgress;
import com.sydeza.sqlite.UserExamsSql;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResultExamActivity extends AppCompatActivity {

    private Exams mExams;
    private UserExams mUserExams;

    private TextView timeCounter;
    private TextView title;
    private ImageView star1,star2,star3,star4,star5;
    private Button btnReWork, btnView;
    private LinearLayout btnClose;
    private ArcProgress apScore;

    /**
     * Shared default bus; the same instance is used to register, post and unregister.
     */
    private EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_exam);

        Intent intent = getIntent();
        // An absent, null or empty extra leaves mExams null, which the check below turns into an
        // early close.
        if (intent.hasExtra(MainActivity.PARAM_EXAM)) {
            String strExam = intent.getStringExtra(MainActivity.PARAM_EXAM);
            if (strExam != null &&  strExam.length() > 0) {
                mExams = new Gson().fromJson(strExam, Exams.class);
            }
        }

        // A missing exam or an id of zero or less closes the screen at once. The return skips the
        // view setup, which reads from mExams.
        if (mExams==null || mExams.getExamId()<=0){
            closePopup();
            Toast.makeText(this, getString(R.string.msg_not_view_result_exam), Toast.LENGTH_LONG).show();
            return;
        }

        mUserExams = UserExamsSql.get(mExams.getExamId(), this);

        // Registered only after validation, so the early-return path never subscribes.
        eventBus.register(this);

        timeCounter = (TextView) findViewById(R.id.timeCounter);
        title = (TextView) findViewById(R.id.title);
        btnReWork = (Button) findViewById(R.id.btnReWork);
        btnView = (Button) findViewById(R.id.btnView);
        btnClose = (LinearLayout) findViewById(R.id.llBtnClose);
        apScore = (ArcProgress) findViewById(R.id.apScore);

        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        star4 = (ImageView) findViewById(R.id.star4);
        star5 = (ImageView) findViewById(R.id.star5);

        // The arc's maximum is the question count, so progress reads as right answers out of all
        // questions, e.g. 7/10.
        apScore.setMax(mExams.getQuestionsAmount());
        apScore.setSuffixText("/"+mExams.getQuestionsAmount());
        apScore.setProgress(mUserExams.getQuestionIsRight());

        double mRate = getRate(mExams, mUserExams);
        // getRate rounds before returning, so the cast to int loses no fraction.
        setStart((int) mRate);

        int timeUse = mUserExams.getTimeWork();
        // Seconds are rounded up to whole minutes: 61 s gives 1 + 1 = 2, while 120 s gives exactly
        // 2.
        int minutes = (timeUse / 60) +  ((timeUse % 60)>0 ? 1 : 0);
        timeCounter.setText(minutes+"/60 Minutes)");


        title.setText(mExams.getExamVNName());

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopup();
            }
        });

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopup();
            }
        });

        btnReWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventBus.post(new MessageEvent(MessageEvent.RequestCode_Rework_Exam_Result, ""));
                closePopup();
            }
        });

    }

    /**
     * Returns RESULT_OK with the extra result = "Error" to the caller for every button and for the
     * invalid-exam case, then finishes.
     */
    private void closePopup(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result","Error");
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    /**
     * Rates an attempt up to 10. Mismatched exam ids, a zero question count or no recorded time
     * give 0, and all answers right gives 10. Otherwise the score is (10 * right) / count in
     * integer division, e.g. 7 right of 12 gives 70 / 12 = 5. Beyond 60 minutes, 4 points per
     * extra hour are subtracted, so 75 minutes takes off (15 * 10 * 0.4) / 60 = 1. The result is
     * rounded and capped at 9, so only a full score reaches 10. It is raised to 1 when some answer
     * is right but the score came to 0.
     */
    private double getRate(Exams exams, UserExams userExams){
        double rates = 0;
        try
        {
            if (exams == null || userExams==null) return rates;
            if (exams.getExamId() == userExams.getExamId()) {
                if (exams.getQuestionsAmount()>0 && userExams.getTimeWork()>0){
                    rates = 10;
                    if (exams.getQuestionsAmount() != userExams.getQuestionIsRight()){
                        int numT = userExams.getQuestionIsRight();
                        int count = exams.getQuestionsAmount();
                        int timeUse = userExams.getTimeWork();
                        int minutes = (timeUse / 60) +  ((timeUse % 60)>0 ? 1 : 0);
                        if (minutes <= 60){
                            rates = (10 * numT) / count;
                        }else{
                            double mNuMSub = ((minutes-60) * 10 * .4) / 60;
                            rates = ((10 * numT) / count) - mNuMSub;
                        }
                        // Rounds to the nearest whole number, e.g. 6.6 becomes 7.
                        rates = (double) Math.round(rates * 10d / 10d);
                        rates = (rates <= 9) ? rates : 9;
                        if (rates == 0 && numT > 0) rates = 1;
                    }
                }else{
                    rates = 0;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return rates;
    }

    /**
     * Maps the rating onto five stars at two points per star. An odd rating 2k-1 shows star k as a
     * yellow half star, a higher rating fills it yellow, and a lower one leaves it gray. For
     * example, 6 gives three yellow stars and two gray; 7 adds a yellow half fourth star; 10 fills
     * all five.
     */
    private void setStart(int rate){
        try {
            if (rate==1){
                star1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                star1.setColorFilter(getResources().getColor(R.color.starYalow));
            }else{
                star1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                if (rate > 1)
                    star1.setColorFilter(getResources().getColor(R.color.starYalow));
                else star1.setColorFilter(getResources().getColor(R.color.starGray));
            }

            if (rate==3){
                star2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                star2.setColorFilter(getResources().getColor(R.color.starYalow));
            }else{
                star2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                if (rate > 3)
                    star2.setColorFilter(getResources().getColor(R.color.starYalow));
                else star2.setColorFilter(getResources().getColor(R.color.starGray));
            }

            if (rate==5){
                star3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                star3.setColorFilter(getResources().getColor(R.color.starYalow));
            }else{
                star3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                if (rate > 5)
                    star3.setColorFilter(getResources().getColor(R.color.starYalow));
                else star3.setColorFilter(getResources().getColor(R.color.starGray));
            }

            if (rate==7){
                star4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                star4.setColorFilter(getResources().getColor(R.color.starYalow));
            }else{
                star4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                if (rate > 7)
                    star4.setColorFilter(getResources().getColor(R.color.starYalow));
                else star4.setColorFilter(getResources().getColor(R.color.starGray));
            }

            if (rate==9){
                star5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                star5.setColorFilter(getResources().getColor(R.color.starYalow));
            }else{
                star5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                // Only a rating of 10 passes this test, since getRate caps every partial score at
                // 9.
                if (rate > 9)
                    star5.setColorFilter(getResources().getColor(R.color.starYalow));
                else star5.setColorFilter(getResources().getColor(R.color.starGray));
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){

    }
}
