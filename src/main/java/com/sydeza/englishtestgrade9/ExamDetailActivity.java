/*
 * Runs one exam screen: it reads the exam passed as JSON in the launching intent, loads its
 * exercises through an async network task, and shows them as tabs in a pager. bindData merges the
 * server data with the locally stored attempt record, then setupToolbar switches between two
 * modes: an in-progress mode with a per-second elapsed-time counter, or a completed mode with a
 * score, stars and a rework button. Submission, rework and tab changes travel as EventBus messages
 * between this screen and the exercise pages. The elapsed seconds and the attempt record are
 * shared state, saved to SQLite on submit and, for unfinished attempts, on stop.
 */
package com.sydeza.englishtestgrade9;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydeza.asynctask.AsyncGetExamDetail;
import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.Exercises;
import com.sydeza.englishlib.ResponseObject;
import com.sydeza.englishlib.UserExams;
import com.sydeza.englishlib.UserQuestionAnswers;
import com.sydeza.englishtestgrade9.adapters.SimpleFragmentPagerAdapter;
import com.sydeza.englishtestgrade9.objects.MessageEvent;
import com.sydeza.sqlite.UserExamsSql;
import com.sydeza.sqlite.UserQuestionAnswersSql;
import com.sydeza.utils.DeviceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamDetailActivity extends AppCompatActivity {
    /**
     * Exam parsed from the "Exams" intent extra; it stays null when the extra is absent or empty,
     * and getDataExcesieExam then closes the screen.
     */
    private Exams mExams;

    private ImageView back_btn;

    private TextView tvExamName;

    private TextView tvWorking;

    private TextView tvMinTimeTodo;

    private TextView tvSecondTimeTodo;

    private TextView tvExamComplete;

    private TabLayout tabLayout;

    private ProgressBar pbLoading;

    private ViewPager viewPager;

    private LinearLayout viewTimeToDo;

    private RelativeLayout viewExamComplete;

    private Button btnReWork;

    private ImageView star1;

    private ImageView star2;

    private ImageView star3;

    private ImageView star4;

    private ImageView star5;

    /**
     * Registered in onCreate and unregistered in onDestroy, so this screen receives both the
     * events it posts itself and those posted by the exercise pages.
     */
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Created in onCreate with the still-empty exercise list and refilled in bindData through its
     * setters.
     */
    private SimpleFragmentPagerAdapter adapter;

    /**
     * Starts empty and is replaced by the server's list in bindData; tab positions index into it.
     */
    private List<Exercises> lExercises = new ArrayList<>();

    /**
     * One-based number of the first question of each exercise, in the same order as lExercises.
     */
    private List<Integer> lExerciseStart = new ArrayList<>();

    private Boolean isLoading = false;

    /**
     * Set to null by stopTask; onResume uses that null to tell that the counter has been stopped
     * and must be restarted.
     */
    private Timer timerTodo = new Timer();

    private TimerTask mTimerTask;

    /**
     * Created with the activity on the main thread, so runnables posted from the timer thread
     * update the views on the main thread.
     */
    final Handler handlerTimeTodo = new Handler();

    /**
     * Elapsed seconds of the current attempt. Counts up once per timer tick and is reloaded from
     * the stored record for an unfinished exam.
     */
    private int mTimeToDo = 0;

    /**
     * Stored attempt record for this exam. Null until bindData reads it, and null if nothing has
     * been saved yet.
     */
    private UserExams mUserExams;

    private ProgressDialog pd;

    /**
     * 1 while the completed mode is shown, 0 otherwise; set only in setupToolbar.
     */
    public int ViewCompleteStatusId = 0;

    /**
     * Request code for the result popup; onActivityResult uses it to dismiss the loading dialog
     * when the popup returns.
     */
    public static int REQUEST_CODE_RESULT_EXAM_POPUP = 1010;

    private int CountCheckSubmitDone = 0;

    /**
     * Tab index that was selected before the current page change.
     */
    private int selectedIndexTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);


        try {
            Intent intent = getIntent();
            // The exam arrives as a Gson JSON string, the same form checkSubmit uses when it
            // passes it on to the result screen.
            if (intent.hasExtra("Exams")) {
                String jsonString = intent.getStringExtra("Exams");
                if (jsonString != null && jsonString.length() > 0) {
                    Gson gson = new Gson();
                    mExams = gson.fromJson(jsonString, Exams.class);
                }
            }
            // Registers before any loading starts, so submit and rework events from the pages
            // reach onMessageEvent.
            eventBus.register(this);
            pd = new ProgressDialog(this);
            back_btn = findViewById(R.id.back_btn);
            tvExamName = findViewById(R.id.tvExamName);
            tvWorking = findViewById(R.id.tvWorking);
            tvMinTimeTodo = findViewById(R.id.tvMinTimeTodo);
            tvSecondTimeTodo = findViewById(R.id.tvSecondTimeTodo);
            tvExamComplete = findViewById(R.id.tvExamComplete);
            viewTimeToDo = findViewById(R.id.viewTimeToDo);
            btnReWork = findViewById(R.id.btnReWork);
            viewExamComplete = findViewById(R.id.viewExamComplete);
            star1 = findViewById(R.id.star1);
            star2 = findViewById(R.id.star2);
            star3 = findViewById(R.id.star3);
            star4 = findViewById(R.id.star4);
            star5 = findViewById(R.id.star5);
            tabLayout = findViewById(R.id.tabTopHome);
            pbLoading = findViewById(R.id.pbLoading);

            viewPager = (ViewPager) findViewById(R.id.viewPageTab);

            // The adapter gets the empty list here; the tabs get real content only after bindData
            // supplies the loaded exercises.
            adapter = new SimpleFragmentPagerAdapter(this, lExercises, mExams, getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            pbLoading.setVisibility(View.GONE);
            // Tabs stay hidden until bindData has the exercises, so the user never sees an empty
            // pager.
            tabLayout.setVisibility(View.GONE);
            btnReWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rework();
                }
            });

            // Starts the load. When the exam or the network is missing, this finishes the
            // activity.
            getDataExcesieExam();

            //selectedIndexTab
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Reports the exercise that was left, not the one now shown;
                        // lExercises.get(selectedIndexTab) looks up the old position before it is
                        // overwritten.
                        if (selectedIndexTab != position) {
                            eventBus.post(new MessageEvent(MessageEvent.RequestCode_Change_Tab_Exercise, lExercises.get(selectedIndexTab).getExerciseId() + ""));
                        }
                        selectedIndexTab = position;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A completed exam has no running counter. After onStop has stopped an unfinished
            // attempt, timerTodo is null and the counter resumes from the current mTimeToDo.
            if (ViewCompleteStatusId != 1) {
                if (mTimeToDo > 0 && timerTodo == null) {
                    doTimerTask();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the exam detail from the server with a progress dialog showing. The result reaches
     * bindData through taskPostExcute. When there is no exam or no network, the user sees a toast
     * and the screen closes.
     */
    private void getDataExcesieExam() {
        try {
            if (mExams != null) {
                if (DeviceUtils.checkNetworkEnable(this)) {
                    try {
                        pd.setMessage(getString(R.string.text_loading));
                        pd.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    new AsyncGetExamDetail(this, mExams.getExamId()) {
                        @Override
                        protected void taskPreExcute() {
                            super.taskPreExcute();
                            isLoading = true;
                        }

                        @Override
                        protected void taskPostExcute(ResponseObject<Exams> responseObject) {
                            super.taskPostExcute(responseObject);
                            isLoading = false;
                            bindData(responseObject);
                        }
                    }.execute();
                } else {
                    Toast.makeText(this, getString(R.string.msg_not_network), Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                Toast.makeText(this, getString(R.string.msg_not_exam), Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the mode: 1 shows the score view, anything else shows the running counter. stopTask
     * runs first in both branches, so repeated calls never leave two timers counting.
     */
    private void setupToolbar(int CompleteStatusId) {
        try {
            ViewCompleteStatusId = CompleteStatusId;
            if (CompleteStatusId == 1) {
                stopTask();
                tvWorking.setVisibility(View.GONE);
                viewTimeToDo.setVisibility(View.GONE);
                viewExamComplete.setVisibility(View.VISIBLE);
                btnReWork.setVisibility(View.VISIBLE);

                // The completed branch is reached only when mUserExams is non-null: bindData
                // passes 1 only for a stored complete record, and checkSubmit fills mUserExams
                // before it calls here.
                double rate = getRate(mExams, mUserExams);
                setStart((int) rate);

                int timeWorkSeconds = mUserExams.getTimeWork();
                int timeWorkMinutes = (timeWorkSeconds / 60);
                // Partial minutes round up. For example, 125 seconds gives 2 minutes with a
                // remainder of 5, so 3 is shown as "3/60 Mins".
                if ((timeWorkSeconds % 60) > 0) timeWorkMinutes = timeWorkMinutes + 1;

                tvExamComplete.setText(mUserExams.getQuestionIsRight() + "/" + mExams.getQuestionsAmount() + " Ques" + " (" + timeWorkMinutes + "/60 Mins)");
            } else {
                stopTask();
                tvWorking.setVisibility(View.VISIBLE);
                viewTimeToDo.setVisibility(View.VISIBLE);
                viewExamComplete.setVisibility(View.GONE);
                btnReWork.setVisibility(View.GONE);
                // In-progress mode counts up from the current mTimeToDo, which is 0 or the stored
                // time of an unfinished attempt.
                doTimerTask();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a score from 0 to 10 that setStart turns into stars. It stays 0 unless the ids match
     * and both the question count and the work time are positive. A fully correct exam gives 10.
     * Other results give at most 9, and at least 1 when any answer is right.
     */
    private double getRate(Exams exams, UserExams userExams) {
        double rate = 0;
        try {
            if (exams != null && userExams != null) {
                if (exams.getExamId() == userExams.getExamId()) {
                    if (exams.getQuestionsAmount() > 0 && userExams.getTimeWork() > 0) {
                        //Neu lam dung het
                        if (exams.getQuestionsAmount() == userExams.getQuestionIsRight()) {
                            rate = 10;
                        } else {
                            int questionRight = userExams.getQuestionIsRight();
                            int questionWorking = exams.getQuestionsAmount();
                            int timeWorkSeconds = userExams.getTimeWork();
                            int timeWorkMinutes = (timeWorkSeconds / 60);
                            if ((timeWorkSeconds % 60) > 0) timeWorkMinutes = timeWorkMinutes + 1;

                            if (timeWorkMinutes <= 60) {
                                // Integer division truncates before the value is stored as a
                                // double. For example, 7 right out of 9 gives 70/9 = 7.
                                rate = questionRight * 10 / questionWorking;
                            } else {
                                // Each minute over 60 costs 10*0.4/60 points. For example, 7 right
                                // out of 10 in 90 minutes gives 7 - (10*30*0.4)/60 = 7 - 2 = 5.
                                rate = (questionRight * 10 / questionWorking) - ((10 * (timeWorkMinutes - 60) * 0.4) / 60);
                            }
                            rate = Math.round(rate * 10 / 10);
                            // Only a fully correct exam reaches 10. For example, 19 right out of
                            // 20 gives 190/20 = 9 and stays at 9.
                            if (rate > 9) rate = 9;
                            // Some correct answers always earn at least one half star. For
                            // example, 1 right out of 20 gives 10/20 = 0, which is raised to 1.
                            if (rate == 0 && questionRight > 0) rate = 1;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rate;
    }

    /**
     * Maps the score 0 to 10 onto five stars. Star k is at position 2k-1: the star is half and
     * yellow when the score equals that value, full and yellow when the score is above it, and
     * full and gray when below. For example, 6 gives three yellow stars and two gray ones; 5 gives
     * two yellow, one half and two gray; 10 makes all five yellow.
     */
    private void setStart(int rate) {
        try {
            if (rate == 1) {
                star1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                star1.setColorFilter(getResources().getColor(R.color.starYalow));
            } else {
                star1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                if (rate > 1) {
                    star1.setColorFilter(getResources().getColor(R.color.starYalow));
                } else {
                    star1.setColorFilter(getResources().getColor(R.color.starGray));
                }
            }

            if (rate == 3) {
                star2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                star2.setColorFilter(getResources().getColor(R.color.starYalow));
            } else {
                star2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                if (rate > 3) {
                    star2.setColorFilter(getResources().getColor(R.color.starYalow));
                } else {
                    star2.setColorFilter(getResources().getColor(R.color.starGray));
                }
            }

            if (rate == 5) {
                star3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                star3.setColorFilter(getResources().getColor(R.color.starYalow));
            } else {
                star3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                if (rate > 5) {
                    star3.setColorFilter(getResources().getColor(R.color.starYalow));
                } else {
                    star3.setColorFilter(getResources().getColor(R.color.starGray));
                }
            }

            if (rate == 7) {
                star4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                star4.setColorFilter(getResources().getColor(R.color.starYalow));
            } else {
                star4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                if (rate > 7) {
                    star4.setColorFilter(getResources().getColor(R.color.starYalow));
                } else {
                    star4.setColorFilter(getResources().getColor(R.color.starGray));
                }
            }

            if (rate == 9) {
                star5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_black_24dp, null));
                star5.setColorFilter(getResources().getColor(R.color.starYalow));
            } else {
                star5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp, null));
                if (rate > 9) {
                    star5.setColorFilter(getResources().getColor(R.color.starYalow));
                } else {
                    star5.setColorFilter(getResources().getColor(R.color.starGray));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Merges the server response with local storage. It reads the stored attempt, picks the
     * completed or in-progress mode, fills the adapter, works out where each exercise's questions
     * start, restores the elapsed time, and closes the loading dialog.
     */
    private void bindData(ResponseObject<Exams> newsResponseObject) {
        try {
            int statusId = 0;

            //Search cau tra loi.
            UserQuestionAnswers obj = new UserQuestionAnswers();
            obj.setExamId(mExams.getExamId());
            UserQuestionAnswersSql.search(obj, this);

            tvExamName.setText(mExams.getExamVNName());
            // An attempt record is present only if this exam was submitted or left unfinished
            // before. A null record leaves the screen in in-progress mode.
            mUserExams = UserExamsSql.get(mExams.getExamId(), this);

            if (newsResponseObject != null) {
                lExercises = newsResponseObject.getData().getExercises();
            } else {
                lExercises = new ArrayList<>();
            }

            // Only a stored record with status 1 switches the pages to the completed view; a
            // missing record counts as in progress.
            if ((mUserExams != null) && (mUserExams.getCompleteStatusId() == 1)) {
                adapter.setCompleteStatusId(1);
                statusId = 1;
            } else {
                adapter.setCompleteStatusId(0);
            }

            tabLayout.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);

            adapter.setmExams(mExams);
            adapter.setlExercises(lExercises);

            // Get vi tri cau cua moi Exercises
            int wStart = 1;
            for (int i = 0; i < lExercises.size(); i++) {
                lExerciseStart.add(wStart);
                wStart = wStart + lExercises.get(i).getQuestions().size();
            }
            adapter.setlExerciseStarts(lExerciseStart);
            adapter.notifyDataSetChanged();

            //get time work
            if (mUserExams != null && mUserExams.getCompleteStatusId() != 1) {
                // A completed record keeps mTimeToDo at 0 because the completed mode shows the
                // stored time instead of a counter.
                mTimeToDo = mUserExams.getTimeWork();
            }

            // Called after mTimeToDo is restored, so an unfinished attempt's counter continues
            // from where it left off.
            setupToolbar(statusId);

            //Tat loading
            try {
                if (pd.isShowing()) pd.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows mTimeToDo as two-digit minutes and seconds. For example, 125 shows "02" and "05".
     * Minutes are not capped, so 6000 seconds shows "100".
     */
    private void bindTimeToDo() {
        try {
            int minute = 0;
            int second = 0;

            minute = mTimeToDo / 60;
            second = mTimeToDo % 60;

            tvMinTimeTodo.setText(minute < 10 ? "0" + minute : minute + "");
            tvSecondTimeTodo.setText(second < 10 ? "0" + second : second + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a fresh Timer that ticks every second, with the first tick at once. Each tick hands
     * the increment to the main-thread handler, so mTimeToDo and the text views are changed on the
     * UI thread.
     */
    public void doTimerTask() {
        try {
            mTimerTask = new TimerTask() {
                public void run() {
                    handlerTimeTodo.post(new Runnable() {
                        public void run() {
                            mTimeToDo = mTimeToDo + 1;
                            bindTimeToDo();
                        }
                    });
                }
            };
            timerTodo = new Timer();
            timerTodo.schedule(mTimerTask, 0, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancels both the Timer and its task and clears them. This null state is what onResume
     * checks, and it lets setupToolbar call this freely before starting a new timer.
     */
    public void stopTask() {
        try {
            if (timerTodo != null) {
                timerTodo.cancel();
                timerTodo = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the exam over. It resets the counter and the in-memory record, deletes this exam's
     * stored answers and attempt record, returns the pages to the in-progress view, and notifies
     * subscribers.
     */
    private void rework() {
        try {
            viewPager.setCurrentItem(0);
            mTimeToDo = 0;
            // A blank record replaces the old one, so a later onStop or submit saves the new
            // attempt rather than the finished one.
            mUserExams = new UserExams();

            //Delete cau tra loi.
            UserQuestionAnswersSql.deleteByExam(mExams.getExamId(), this);

            //Search
            UserQuestionAnswers obj = new UserQuestionAnswers();
            obj.setExamId(mExams.getExamId());
            UserQuestionAnswersSql.search(obj, this);


            //Delete cau UserExams.
            UserExams objUserExams = new UserExams();
            objUserExams.setExamId(mExams.getExamId());
            UserExamsSql.delete(objUserExams, this);


            //Load Toolbar Detail.
            setupToolbar(0);


            //Load lai adapter.
            adapter.setCompleteStatusId(0);
            adapter.notifyDataSetChanged();

            // This screen is also a subscriber, so this post runs setupToolbar(0) a second time.
            // The restart is harmless because setupToolbar stops the timer before starting a new
            // one.
            eventBus.post(new MessageEvent(MessageEvent.RequestCode_Rework_Exam, ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_RESULT_EXAM_POPUP) {
            if (pd.isShowing()) pd.dismiss();
        }
    }

    /**
     * Finishes a submission in two phases. It first marks every stored answer of this exam with
     * "Complete" and writes it back. Two seconds later it counts the right answers, saves the
     * completed record, switches to completed mode, and opens the result screen.
     */
    private void checkSubmit() {
        try {
            pd.setMessage(getString(R.string.text_loading));
            pd.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            //Update Current Check.
            UserQuestionAnswers obj = new UserQuestionAnswers();
            obj.setExamId(mExams.getExamId());
            List<UserQuestionAnswers> lUserQuestionAnswers = UserQuestionAnswersSql.search(obj, this);
            if (lUserQuestionAnswers != null && lUserQuestionAnswers.size() > 0) {
                for (int i = 0; i < lUserQuestionAnswers.size(); i++) {
                    lUserQuestionAnswers.get(i).setRightAnswer("Complete");
                    UserQuestionAnswersSql.insert(lUserQuestionAnswers.get(i), this);
                }
            }
            //Delay 2s tung question wait.
            Handler handler = new Handler();
            // The two-second delay runs on the main thread before the right answers are counted
            // and the result is shown.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // Moves back to the first exercise, matching the refresh event posted for
                        // lExercises.get(0) at the end of this runnable.
                        viewPager.setCurrentItem(0);

                        //Count tong so cau tra loi dung trong bai.
                        int count = UserQuestionAnswersSql.countQuestionIsRightByExamId(mExams.getExamId(), ExamDetailActivity.this);
                        // mTimeToDo is frozen here because onMessageEvent called stopTask before
                        // checkSubmit.
                        mUserExams.setTimeWork(mTimeToDo);
                        mUserExams.setExamId(mExams.getExamId());
                        mUserExams.setCompleteStatusId(1);
                        mUserExams.setQuestionIsRight(count);

                        // Written with status 1, so the next bindData for this exam opens straight
                        // into the completed view.
                        UserExamsSql.insert(mUserExams, ExamDetailActivity.this);

                        //Load lai toolbar hien thi de lam lai
                        setupToolbar(1);

                        //Load lai adapter.
                        adapter.setCompleteStatusId(1);
                        adapter.notifyDataSetChanged();

                        //Tat loading
                        try {
                            if (pd.isShowing()) pd.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        //Show Popup.
                        Intent intent = new Intent(ExamDetailActivity.this, ResultExamActivity.class);
                        Gson gson = new Gson();
                        intent.putExtra("Exams", gson.toJson(mExams));
                        // The loading dialog is dismissed again in onActivityResult when this
                        // popup returns.
                        startActivityForResult(intent, REQUEST_CODE_RESULT_EXAM_POPUP);

                        eventBus.post(new MessageEvent(MessageEvent.RequestCode_Refresh_Tab_Exercise, lExercises.get(0).getExerciseId() + ""));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 2000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        try {
            if (event.getRequestCode() == MessageEvent.RequestCode_Submit_Save_Exam) {
                stopTask();
                CountCheckSubmitDone = 0;
                Log.e("Submit_Save", "-----------------------Submit_Save--------------------------");
                checkSubmit();
            } else if (event.getRequestCode() == MessageEvent.RequestCode_CheckSubmit_Exercise) {
                Log.e("CheckSubmit", event.getData());
            } else if (event.getRequestCode() == MessageEvent.RequestCode_Rework_Exam) {
                setupToolbar(0);
            } else if (event.getRequestCode() == MessageEvent.RequestCode_Rework_Exam_Result) {
                rework();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // A completed exam is not overwritten, so its stored score and time survive. Nor is
            // anything saved before bindData has read the stored record (mUserExams still null),
            // e.g. when the screen closes for lack of network.
            if (ViewCompleteStatusId != 1 && mUserExams != null) {
                stopTask();
                mUserExams.setTimeWork(mTimeToDo);
                mUserExams.setExamId(mExams.getExamId());
                mUserExams.setCompleteStatusId(0);
                //Nhung test hien tai chua lam xong se chua tinh diem
                mUserExams.setQuestionIsRight(0);

                UserExamsSql.insert(mUserExams, this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the bus stops delivering events to a
        // destroyed screen.
        eventBus.unregister(this);
        super.onDestroy();
    }


}
