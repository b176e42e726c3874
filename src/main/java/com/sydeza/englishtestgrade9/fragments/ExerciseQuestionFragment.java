/*
 * Shows one exercise as a vertical list made of a header row, numbered question rows and an
 * optional submit row, fills in the answers stored for that exercise, and keeps the user's current
 * answers saved while the exercise is being worked. Adapter callbacks write each answer into its
 * item as a string. A repeating timer posts to handlerSave, which rewrites the stored rows with a
 * work status; pause, tab changes and submit run the same save with the timer stopped. EventBus
 * messages, received by every registered instance, drive submit (grade, mark complete, show
 * explanations), rework (clear, then restart saving) and refresh (reload in completed mode).
 */
package com.sydeza.englishtestgrade9.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sydeza.englishlib.Answers;
import com.sydeza.englishlib.Constants;
import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.Exercises;
import com.sydeza.englishlib.Questions;
import com.sydeza.englishlib.UserQuestionAnswers;
import com.sydeza.englishtestgrade9.ExamDetailActivity;
import com.sydeza.englishtestgrade9.PreviewParagraphActivity;
import com.sydeza.englishtestgrade9.R;
import com.sydeza.englishtestgrade9.adapters.ExerciseAdapter;
import com.sydeza.englishtestgrade9.objects.ExerciseQuestionItem;
import com.sydeza.englishtestgrade9.objects.MessageEvent;
import com.sydeza.englishtestgrade9.objects.UserAnswerConnectItem;
import com.sydeza.sqlite.UserExamsSql;
import com.sydeza.sqlite.UserQuestionAnswersSql;
import com.sydeza.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExerciseQuestionFragment extends Fragment implements ExerciseAdapter.OnClickHandler {

    /**
     * Input that last reported focus through onFocusChange; submit and onRemoveFocus clear its
     * focus and drop the reference.
     */
    private View focusView;
    private RecyclerView rvExercise;
    private ExerciseAdapter exerciseAdapter;
    private Context mContext;

    /**
     * Rows loaded from storage for this exercise; bindDataAnswer copies their answers into the
     * items, and clearDataAnswer replaces the list with an empty one.
     */
    private List<UserQuestionAnswers> lUserQuestionAnswers;
    /**
     * Items in display order: the exercise header at index 0 when an exercise is set, then one
     * item per question, then the submit item when viewSubmit is true. Positions passed in by
     * adapter callbacks index into this list.
     */
    private List<ExerciseQuestionItem> lExerciseQuestionItems;

    /**
     * The default bus is a single shared instance, so every registered instance of this fragment
     * receives each posted MessageEvent.
     */
    private EventBus eventBus = EventBus.getDefault();

    private Exercises mExercises;
    private Exams mExams;
    /**
     * When true, genItemExerciseQuestion appends the submit item after the questions.
     */
    private Boolean viewSubmit = false;
    /**
     * First number shown in question titles; the second field is the running counter that
     * genItemExerciseQuestion advances, so a start of 5 with three questions gives "5. ", "6. "
     * and "7. ".
     */
    private int startQuestionNumber = 0;
    private int startQuestionNumber2 = 0;
    /**
     * A value of 1 marks the exercise as completed here: explanations are shown, and neither the
     * timer task nor onPause saves answers. Rework resets it to 0; refresh events and
     * onRemoveFocus set it.
     */
    private int CompleteStatusId = 0;

    private TimerTask mTimerTask;
    /**
     * Bound to the looper of the thread that constructs the fragment; the timer thread posts to it
     * so each periodic save and adapter read runs there instead of on the timer's own thread.
     */
    final Handler handlerSave = new Handler();
    /**
     * The running save timer, or null after stopTask.
     */
    private Timer timerSave = new Timer();
    /**
     * The host cast in onAttach and used to start the paragraph preview; a host that is not an
     * AppCompatActivity makes onAttach throw ClassCastException.
     */
    private AppCompatActivity myAppCompatActivity;

    public ExerciseQuestionFragment() {
        //Required default constructor
    }

    /**
     * These values are kept in fields and, for an instance that Android rebuilds through the
     * default constructor after a rotation or a restart of the process, in the arguments, which
     * onAttach reads back.
     */
    @SuppressLint("ValidFragment")
    public ExerciseQuestionFragment(Exams exams, Exercises exercises, boolean viewSubmit, int startQuestionNumber, int CompleteStatusId) {
        this.mExercises = exercises;
        this.mExams = exams;
        this.viewSubmit = viewSubmit;
        this.startQuestionNumber = startQuestionNumber;
        this.CompleteStatusId = CompleteStatusId;
        Bundle args = new Bundle();
        args.putString("Exams", new Gson().toJson(exams));
        args.putString("Exercises", new Gson().toJson(exercises));
        args.putBoolean("viewSubmit", viewSubmit);
        args.putInt("startQuestionNumber", startQuestionNumber);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_question, container, false);
        try {
            // Registration is paired only with the unregister in onDestroy, so a view created
            // again for the same fragment does not register twice.
            if (!eventBus.isRegistered(this)) eventBus.register(this);
            rvExercise = view.findViewById(R.id.rvExercise);
            // mContext is already set because onAttach runs before onCreateView.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvExercise.setLayoutManager(layoutManager);
            exerciseAdapter = new ExerciseAdapter(mContext, this);
            rvExercise.setAdapter(exerciseAdapter);
            exerciseAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Stored answers must be loaded before the items are built, since
            // genItemExerciseQuestion ends by binding them into the items.
            getUserAnswerLesson();
            genItemExerciseQuestion();

            // The first item is the exercise header whenever mExercises is set; with no exercise
            // the list is empty and no header is passed.
            if(lExerciseQuestionItems.size() > 0){
                exerciseAdapter.setSingleExerciseView(lExerciseQuestionItems.get(0));
            }
            exerciseAdapter.setlExerciseQuestionItems(lExerciseQuestionItems);
            // Explain mode follows CompleteStatusId here, replacing whatever bindDataAnswer chose
            // from the stored status markers.
            exerciseAdapter.setViewExplain(CompleteStatusId == 1);
            exerciseAdapter.notifyDataSetChanged();

            // Periodic saving starts even for a completed exercise, but each run then does nothing
            // because of its CompleteStatusId check.
            doTimerTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every stored answer row for this exercise id. On failure the exception is printed and
     * the field keeps its earlier value, which is null on the first load.
     */
    private void getUserAnswerLesson() {
        try {
            UserQuestionAnswers mUser = new UserQuestionAnswers();
            mUser.setExerciseId(mExercises.getExerciseId());
            lUserQuestionAnswers = UserQuestionAnswersSql.search(mUser, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds lExerciseQuestionItems from scratch on each call, so refresh events can call it
     * again without duplicating rows, and then binds the stored answers into the new items.
     */
    private void genItemExerciseQuestion() {
        try {
            lExerciseQuestionItems = new ArrayList<>();
            if (mExercises != null) {
                // Header item for the exercise itself
                ExerciseQuestionItem exerciseQuestionItem = new ExerciseQuestionItem();
                exerciseQuestionItem.setData(mExercises);
                exerciseQuestionItem.setType(Constants.typeView_Exercise_Exercise);
                lExerciseQuestionItems.add(exerciseQuestionItem);

                List<Questions> questions = mExercises.getQuestions();
                if (questions != null && questions.size() > 0) {
                    // The counter restarts from startQuestionNumber so that every rebuild numbers
                    // the questions the same way.
                    startQuestionNumber2 = startQuestionNumber;
                    for (int i = 0; i < questions.size(); i++) {
                        ExerciseQuestionItem itemQuestion = new ExerciseQuestionItem();
                        itemQuestion.setData(questions.get(i));
                        itemQuestion.setTitle(startQuestionNumber2 + ". ");
                        // A question item's view type is its question type id, which the grading
                        // switch in checkResultExercise also relies on.
                        itemQuestion.setType(questions.get(i).getQuestionTypeId());
                        lExerciseQuestionItems.add(itemQuestion);
                        startQuestionNumber2++;
                    }

                }
            }
            // The size check keeps a submit row from appearing on its own when there is no
            // exercise.
            if (lExerciseQuestionItems.size() > 0 && viewSubmit) {
                // Submit footer item
                ExerciseQuestionItem exerciseQuestionItem = new ExerciseQuestionItem();
                exerciseQuestionItem.setType(Constants.typeView_Exercise_Submit_Button);
                lExerciseQuestionItems.add(exerciseQuestionItem);
            }
            bindDataAnswer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each stored row, scans the items in order and puts its answer into the first question
     * item with the same question id. Every item passed before that match, always including the
     * header at index 0, sets the adapter's explain mode from the row's marker: "Complete" turns
     * it on and anything else turns it off, so the last stored row decides the result.
     */
    private void bindDataAnswer() {
        try {
            if (lUserQuestionAnswers != null && lUserQuestionAnswers.size() > 0) {
                for (UserQuestionAnswers item : lUserQuestionAnswers) {
                    item.getIsRight();
                    for (int j = 0; j < lExerciseQuestionItems.size(); j++) {
                        ExerciseQuestionItem eqItem = lExerciseQuestionItems.get(j);
                        // Only question items hold a Questions object, so the header and submit
                        // items are excluded before the cast.
                        if (eqItem.getType() != Constants.typeView_Exercise_Submit_Button && eqItem.getType() != Constants.typeView_Exercise_Exercise
                                && ((Questions) eqItem.getData()).getQuestionId() == item.getQuestionId()) {
                            lExerciseQuestionItems.get(j).setDataAnswer(item.getAnswer());
                            break;
                        }
                        if (exerciseAdapter != null) {
                            if (item.getRightAnswer() != null
                                    && item.getRightAnswer().equals("Complete")) {
                                if(!exerciseAdapter.isViewExplain()){
                                    exerciseAdapter.setViewExplain(true);
                                }
                            } else if (exerciseAdapter.isViewExplain()) {
                                exerciseAdapter.setViewExplain(false);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a task that starts at once and then repeats every Constants.Interval_Second
     * milliseconds on the Timer's background thread. The task only posts to handlerSave. The
     * posted save is skipped while explanations are shown or the exercise is completed; otherwise
     * it writes all current answers with the work status.
     */
    public void doTimerTask() {
        mTimerTask = new TimerTask() {
            public void run() {
                handlerSave.post(new Runnable() {
                    public void run() {
                        if (exerciseAdapter != null && !exerciseAdapter.isViewExplain() && CompleteStatusId!=1) {
                            checkResultExercise(exerciseAdapter.getlExerciseQuestionItems(),false);
                        }
                    }
                });
            }
        };
        // A new Timer is made for each start because stopTask cancels the old one, and a cancelled
        // Timer rejects new tasks.
        timerSave = new Timer();
        timerSave.schedule(mTimerTask, 0, Constants.Interval_Second);
    }

    /**
     * Cancels the timer and its task and sets both to null, so a second call does nothing. A save
     * already posted to handlerSave can still run; only onDestroy removes those.
     */
    public void stopTask() {
        if (timerSave != null) {
            timerSave.cancel();
            timerSave = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        myAppCompatActivity = (AppCompatActivity) mContext;
        // The fields are null only when Android rebuilt the fragment through the default
        // constructor; an instance made with the values constructor keeps its fields, including
        // the CompleteStatusId it was given.
        if (mExercises == null && getArguments() != null) {
            Gson gson = new Gson();
            mExams = gson.fromJson(getArguments().getString("Exams"), Exams.class);
            mExercises = gson.fromJson(getArguments().getString("Exercises"), Exercises.class);
            viewSubmit = getArguments().getBoolean("viewSubmit");
            startQuestionNumber = getArguments().getInt("startQuestionNumber");
            // Submit and rework change the status after the arguments were written, so it is read
            // from the stored record, as the exam screen reads it.
            CompleteStatusId = UserExamsSql.get(mExams.getExamId(), context).getCompleteStatusId();
        }
    }

    /**
     * Grades and saves the current answers. An item of one of the listed question types counts as
     * right when its answer matches, after checkAnswerUser's normalising, any answer flagged
     * isRight 1; the loop stops at the first match. Every question item with a non-null answer
     * then becomes one row, including types the switch does not list, which get isRight 0. The
     * marker is "Complete" when viewCompleteStatus is true and "WorkStatus" otherwise, and
     * bindDataAnswer reads it back.
     */
    public void checkResultExercise(List<ExerciseQuestionItem> lItems,boolean viewCompleteStatus) {
        List<UserQuestionAnswers> lAnswers = new ArrayList<>();
        if (lItems != null && lItems.size() > 0) {
            try {
                if (lItems != null && lItems.size() > 0) {
                    for (ExerciseQuestionItem docItem : lItems) {
                        Boolean mCheckAnswer = false;
                        switch (docItem.getType()) {
                            case Constants.typeView_Exercise_Question_TrongAm:
                            case Constants.typeView_Exercise_Question_PhatAm:
                            case Constants.typeView_Exercise_Question_CauDungNhat:
                            case Constants.typeView_Exercise_Question_CLOSEST:
                            case Constants.typeView_Exercise_Question_OPPOSITE:
                            case Constants.typeView_Exercise_Question_TimLoiSai:
                            case Constants.typeView_Exercise_Question_KhacLoai:
                            case Constants.typeView_Exercise_Question_ChonTrongNgoac:
                            case Constants.typeView_Exercise_Question_SapXepCau:
                            case Constants.typeView_Exercise_Question_NoiCau:
                            case Constants.typeView_Exercise_Question_SapXepKyTu:
                            case Constants.typeView_Exercise_Question_DienTu:
                            case Constants.typeView_Exercise_Question_TimLoiSaiSua:
                            case Constants.typeView_Exercise_Question_DatCauHoi:
                            case Constants.typeView_Exercise_Question_DienTuDoanVan:
                            case Constants.typeView_Exercise_Question_ChonTuDoanVan:
                                Questions mQuestions = (Questions) docItem.getData();
                                // Items with no answer are not checked and, further down, produce
                                // no row.
                                if (docItem.getDataAnswer() != null && mQuestions.getAnswers() != null && mQuestions.getAnswers().size() > 0) {
                                    for (Answers item : mQuestions.getAnswers()) {
                                        if (item.getAnswer() != null) {
                                            if (item.getIsRight() == 1) {
                                                mCheckAnswer = checkAnswerUser((String) docItem.getDataAnswer(), item.getAnswer());
                                                if (mCheckAnswer) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                        if (docItem.getType() != Constants.typeView_Exercise_Submit_Button &&
                                docItem.getType() != Constants.typeView_Exercise_Exercise) {
                            if (docItem.getDataAnswer() != null) {
                                Questions mQuestions = (Questions) docItem.getData();
                                UserQuestionAnswers mAnswers = new UserQuestionAnswers();
                                // Without an exam the row gets exam id 0.
                                mAnswers.setExamId(mExams != null ? mExams.getExamId() : 0);
                                mAnswers.setAnswer(docItem.getDataAnswer() == null ? "" : (String) docItem.getDataAnswer());
                                mAnswers.setIsRight(mCheckAnswer ? 1 : 0);
                                if(viewCompleteStatus){
                                    mAnswers.setRightAnswer("Complete");
                                }else {
                                    mAnswers.setRightAnswer("WorkStatus");
                                }
                                mAnswers.setExerciseId(mExercises.getExerciseId());
                                mAnswers.setQuestionId(mQuestions.getQuestionId());
                                lAnswers.add(mAnswers);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(!viewCompleteStatus) {
            Log.i("Exercise","Đã lưu trạng thái làm bài.");
        }
        // Runs even when nothing was collected; saveUserQuestionAnswer then leaves the stored rows
        // as they are.
        saveUserQuestionAnswer(lAnswers);
    }

    /**
     * Compares the two strings after removing spaces, square brackets, full stops and commas from
     * both and lowercasing them. For example, "He is , [tall]." and "he is tall" both become
     * "heistall" and match, while other punctuation such as an apostrophe still counts. A null on
     * either side gives false.
     */
    private boolean checkAnswerUser(String vlUser, String vlAnswer) {

        if (vlUser == null || vlAnswer == null) {
            return false;
        }

        try {
            String vlAnswer2 = vlUser.replace(" ", "");
            String vlRightAnswer2 = vlAnswer.replace(" ", "");

            vlAnswer2 = vlAnswer2.replace("[", "");
            vlAnswer2 = vlAnswer2.replace("]", "");
            vlRightAnswer2 = vlRightAnswer2.replace("[", "");
            vlRightAnswer2 = vlRightAnswer2.replace("]", "");

            vlAnswer2 = vlAnswer2.replace(".", "");
            vlAnswer2 = vlAnswer2.replace(",", "");

            vlRightAnswer2 = vlRightAnswer2.replace(".", "");
            vlRightAnswer2 = vlRightAnswer2.replace(",", "");

            vlAnswer2 = vlAnswer2.toLowerCase();
            vlRightAnswer2 = vlRightAnswer2.toLowerCase();

            if (vlAnswer2.equals(vlRightAnswer2)) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces all stored rows of this exercise with the given rows: it deletes them first, then
     * inserts the new ones one by one. A null or empty list writes nothing, so the earlier rows
     * remain; if an insert throws, the exception is printed and only the rows inserted before it
     * are kept.
     */
    public void saveUserQuestionAnswer(List<UserQuestionAnswers> lAnswers) {
        try {
            if (lAnswers != null && lAnswers.size() > 0) {
                UserQuestionAnswersSql.deleteByExercise(mExercises.getExerciseId(), mContext);
                for (UserQuestionAnswers item : lAnswers) {
                    UserQuestionAnswersSql.insert(item, mContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the answers in memory only; clearUserAnswer deletes the stored rows separately.
     */
    private void clearDataAnswer() {
        try {
            if (lExerciseQuestionItems != null && lExerciseQuestionItems.size() > 0) {
                for (int j = 0; j < lExerciseQuestionItems.size(); j++) {
                    lExerciseQuestionItems.get(j).setDataAnswer(null);
                }
            }
            lUserQuestionAnswers = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles rework: stops saving, marks the exercise not completed, clears the answers in memory
     * and in storage, hides explanations, redraws the list and scrolls to the top. Periodic saving
     * starts again five seconds later.
     */
    public void clearUserAnswer() {
        try {
            stopTask();
            CompleteStatusId = 0;
            clearDataAnswer();
            UserQuestionAnswersSql.deleteByExercise(mExercises.getExerciseId(), mContext);
            exerciseAdapter.setViewExplain(false);
            exerciseAdapter.setlExerciseQuestionItems(lExerciseQuestionItems);
            exerciseAdapter.notifyDataSetChanged();
            rvExercise.smoothScrollToPosition(0);

            UserQuestionAnswers mSearch = new UserQuestionAnswers();
            mSearch.setExerciseId(mExercises.getExerciseId());
            UserQuestionAnswersSql.search(mSearch, mContext);
            // Posted to handlerSave, whose pending work onDestroy drops; a timer that an earlier
            // clear started is stopped first.
            handlerSave.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopTask();
                    doTimerTask();
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles submit: with the timer stopped, saves every answer with the "Complete" marker,
     * switches the adapter to explanations and clears the focused input. The timer is not
     * restarted here; its task would skip saving anyway while explanations are shown.
     */
    public void checkSubmitDone() {
        try {
            stopTask();
            List<ExerciseQuestionItem> lItems = exerciseAdapter.getlExerciseQuestionItems();
            if (lItems != null && lItems.size() > 0) {
                checkResultExercise(lItems,true);
                exerciseAdapter.setViewExplain(true);
                exerciseAdapter.notifyDataSetChanged();
                if(focusView!=null) {
                    focusView.clearFocus();
                    focusView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickReWorkExercise() {
    }

    @Override
    public void onClick(String id, int position) {
        // Redraws only the row at the given position.
        exerciseAdapter.notifyItemChanged(position);
    }

    @Override
    public void onHideKeyboard() {
        try {
            // Moving focus to the list first takes it off the text field, so the field no longer
            // holds focus once the keyboard is hidden.
            rvExercise.requestFocus();
            DeviceUtils.hideKeyboard(getActivity());
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Stores the tapped word as the item's answer. For the TimLoiSaiSua type the answer has the
     * form word/text, and any text already entered after the slash is kept: with "goes" tapped,
     * "go/went" becomes "goes/went", "go/" becomes "goes/", and "/went" becomes "goes/went".
     */
    @Override
    public void onClickQuestionSelectWord(String value, int position, ExerciseQuestionItem item) {
        try {
            if (item.getType() == Constants.typeView_Exercise_Question_TimLoiSaiSua) {
                String vlAnswer = "";
                if (item.getDataAnswer() != null) {
                    String dataValue = ((String) item.getDataAnswer()).trim();
                    if (dataValue.contains("/")) {
                        String[] arrValue = dataValue.split("/");
                        // The trailing-slash case is tested before arrValue[1] is read, because
                        // split drops trailing empty strings and "go/" yields a single element.
                        if (dataValue.indexOf("/") == dataValue.length() - 1) {
                            vlAnswer = "";
                        } else if (dataValue.indexOf("/") == 0) {
                            vlAnswer = arrValue[1].toString().trim();
                        } else if (arrValue.length == 2) {
                            vlAnswer = arrValue[1].toString().trim();
                        }
                    }
                }
                value = value + "/" + vlAnswer;
            }
            item.setDataAnswer(value);
            lExerciseQuestionItems.set(position, item);
            exerciseAdapter.setlExerciseQuestionItems(lExerciseQuestionItems);
            exerciseAdapter.notifyItemChanged(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills one of countWord slots, at index countChoose, in an answer whose slots are joined with
     * "/". A one-slot answer is just the word. Otherwise the earlier answer is split into slots,
     * padded up to countWord, and the chosen slot is replaced: with 3 slots and no answer, "run"
     * at 1 gives " /run/ ", and then "I" at 0 gives "I/run/ ".
     */
    @Override
    public void onClickQuestionSelectWordMutilple(String word, int countWord, int countChoose, int position, ExerciseQuestionItem item) {
        try {
            Log.e("SelectWordMutilple", word + " - " + countWord + " - " + countChoose);
            if (countWord == 1) {
                item.setDataAnswer(word);
                lExerciseQuestionItems.set(position, item);
                exerciseAdapter.setlExerciseQuestionItems(lExerciseQuestionItems);
                exerciseAdapter.notifyItemChanged(position);
            } else {
                String[] arr;
                List<String> arrNew = new ArrayList<>();
                if (item.getDataAnswer() != null) {
                    String dataValue = (String) item.getDataAnswer();
                    // An earlier answer without a slash is discarded, so the slots start empty.
                    if (dataValue.contains("/")) {
                        arr = dataValue.split("/");
                        arrNew = new ArrayList<>(Arrays.asList(arr));
                    }
                }
                int vlAdd = countWord - arrNew.size();
                if (arrNew.size() != countWord) {
                    for (int i = 0; i < vlAdd; i++) {
                        // The padding is a space rather than an empty string so that the next
                        // split keeps unfilled trailing slots; split drops empty trailing parts,
                        // which would shrink the slot count.
                        arrNew.add(" ");
                    }
                }
                // A countChoose outside the slot list throws; the catch below prints it and the
                // answer stays unchanged.
                arrNew.set(countChoose, word);
                arr = new String[arrNew.size()];
                arr = arrNew.toArray(arr);
                String vlAnswerNew = TextUtils.join("/", arr);
                Log.e("vlAnswerNew", vlAnswerNew + "\n" + word + " - " + countWord + " - " + countChoose);
                item.setDataAnswer(vlAnswerNew);
                lExerciseQuestionItems.set(position, item);
                exerciseAdapter.setlExerciseQuestionItems(lExerciseQuestionItems);
                exerciseAdapter.notifyItemChanged(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the submit request on the bus instead of grading directly, so every registered
     * instance, this one included, runs checkSubmitDone.
     */
    @Override
    public void onClickSubmitExercise(List<ExerciseQuestionItem> lItems) {
        try {
            eventBus.post(new MessageEvent(MessageEvent.RequestCode_Submit_Save_Exam, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View currentFocusView) {
        focusView = currentFocusView;
    }

    /**
     * Clears the tracked focus, then copies the host's ViewCompleteStatusId into CompleteStatusId
     * and redraws only when the value changed. The cast requires the host to be an
     * ExamDetailActivity.
     */
    @Override
    public void onRemoveFocus() {
        if(focusView!=null){
            focusView.clearFocus();
            focusView = null;
        }

        if(getActivity()!=null){
            ExamDetailActivity examDetailActivity = (ExamDetailActivity) getActivity();
            if(examDetailActivity.ViewCompleteStatusId != CompleteStatusId){
                CompleteStatusId = examDetailActivity.ViewCompleteStatusId;
                exerciseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores a matching question's pairs as "key-value" joined by "/"; pairs (1,A) and (2,C) give
     * "1-A/2-C". A null or empty list sets the answer to null, so the next save skips that
     * question. No redraw is requested here.
     */
    @Override
    public void onChange(int position, List<UserAnswerConnectItem> lListMatch) {
        try {
            List<ExerciseQuestionItem> lItems = exerciseAdapter.getlExerciseQuestionItems();
            String vlAnswer = null;
            if(lListMatch!=null && lListMatch.size()>0){
                String[] arrayString = new String[lListMatch.size()];
                for(int s=0; s<lListMatch.size(); s++){
                    arrayString[s] = lListMatch.get(s).getKey()+"-"+lListMatch.get(s).getValue();
                }
                vlAnswer = TextUtils.join("/", arrayString);
            }
            lItems.get(position).setDataAnswer(vlAnswer);
            exerciseAdapter.setlExerciseQuestionItems(lItems);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the preview from the host cast in onAttach, passing the paragraph text as an extra.
     */
    @Override
    public void onPreviewParagraph(String Paragraph) {
        Intent mIntent = new Intent(mContext, PreviewParagraphActivity.class);
        mIntent.putExtra(PreviewParagraphActivity.PARA_Paragraph, Paragraph);
        myAppCompatActivity.startActivity(mIntent);
    }

    /**
     * Delivered on the main thread to every registered instance. Submit, rework and the all-tab
     * refresh act in each instance; tab change and single-tab refresh act only where the exercise
     * id, written as a decimal string, equals the event data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        try {
            if (event.getRequestCode() == MessageEvent.RequestCode_Submit_Save_Exam) {
                checkSubmitDone();
            } else if (event.getRequestCode() == MessageEvent.RequestCode_Rework_Exam) {
                clearUserAnswer();
            } else if (event.getRequestCode() == MessageEvent.RequestCode_Change_Tab_Exercise) {
                try {
                    String vlEventData = event.getData();
                    Log.e("Change_Tab_Exercise", "------------------------" + vlEventData + "--------------------------");
                    // This exercise's tab is being left, so the timer stops and the answers are
                    // saved with the work status.
                    if (vlEventData.equals("" + mExercises.getExerciseId())) {
                        stopTask();
                        checkResultExercise(exerciseAdapter.getlExerciseQuestionItems(),false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (event.getRequestCode() == MessageEvent.RequestCode_Refresh_Tab_Exercise) {
                try {
                    String vlEventData = event.getData();
                    if (vlEventData.equals("" + mExercises.getExerciseId())) {
                        // A refresh shows the exercise as completed: stored answers are reloaded,
                        // items rebuilt and explanations shown. The all-tab refresh posted next
                        // makes every registered instance, this one included, do the same.
                        CompleteStatusId = 1;
                        getUserAnswerLesson();
                        genItemExerciseQuestion();

                        if(lExerciseQuestionItems.size() > 0){
                            exerciseAdapter.setSingleExerciseView(lExerciseQuestionItems.get(0));
                        }
                        exerciseAdapter.setlExerciseQuestionItems(lExerciseQuestionItems);
                        exerciseAdapter.setViewExplain(CompleteStatusId == 1);
                        exerciseAdapter.notifyDataSetChanged();
                        eventBus.post(new MessageEvent(MessageEvent.RequestCode_Refresh_AllTab_Exercise, ""));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else if (event.getRequestCode() == MessageEvent.RequestCode_Refresh_AllTab_Exercise) {
                try {
                    // The same rebuild as the single-tab refresh, but without checking the
                    // exercise id.
                    CompleteStatusId = 1;
                    getUserAnswerLesson();
                    genItemExerciseQuestion();

                    if(lExerciseQuestionItems.size() > 0){
                        exerciseAdapter.setSingleExerciseView(lExerciseQuestionItems.get(0));
                    }
                    exerciseAdapter.setlExerciseQuestionItems(lExerciseQuestionItems);
                    exerciseAdapter.setViewExplain(CompleteStatusId == 1);
                    exerciseAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current answers with the work status when the screen is left, unless the exercise
     * is completed; the timer is stopped first so it cannot post another save.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if(CompleteStatusId!=1) {
                if (mExercises != null) {
                    Log.e("onPause", "------------------------------" + mExercises.getExerciseId() + "--------------------------------");
                }
                stopTask();
                checkResultExercise(exerciseAdapter.getlExerciseQuestionItems(), false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removing the handler's callbacks drops any save the timer had posted and any timer restart
     * queued by clearUserAnswer, so none of them runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        stopTask();
        handlerSave.removeCallbacksAndMessages(null);
        eventBus.unregister(this);
        super.onDestroy();
    }

}
