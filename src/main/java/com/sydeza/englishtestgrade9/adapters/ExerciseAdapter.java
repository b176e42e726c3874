package com.sydeza.englishtestgrade9.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.text.HtmlCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sydeza.englishlib.Answers;
import com.sydeza.englishlib.Constants;
import com.sydeza.englishlib.Exercises;
import com.sydeza.englishlib.Questions;
import com.sydeza.englishtestgrade9.R;
import com.sydeza.englishtestgrade9.objects.AnswerConnectItem;
import com.sydeza.englishtestgrade9.objects.ExerciseQuestionItem;
import com.sydeza.englishtestgrade9.objects.GroupResultFindWord;
import com.sydeza.englishtestgrade9.objects.ResultFindWord;
import com.sydeza.englishtestgrade9.objects.UserAnswerConnectItem;
import com.sydeza.utils.DeviceUtils;
import com.sydeza.utils.StringUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses the raw RecyclerView.Adapter type, so every binder casts the holder it receives back to the
 * inner class that onCreateViewHolder made for the same view type; a cast only succeeds when both
 * methods agree on the type-to-holder mapping.
 */
public class ExerciseAdapter extends RecyclerView.Adapter {
    /**
     * Receives every action that leaves this adapter: word taps, focus and keyboard events,
     * paragraph previews, submit and rework. It is also handed to the nested adapters built inside
     * the connect-sentence and word-choice holders, so those rows report through the same handler.
     */
    private final OnClickHandler mClickHandler;
    private Context mContext;
    /**
     * Held by reference and not copied here, so the answers the listeners store with setDataAnswer
     * land in the caller's own items. Null until setlExerciseQuestionItems is called, in which
     * case getItemCount reports zero rows.
     */
    private List<ExerciseQuestionItem> lExerciseQuestionItems;
    /**
     * Review mode flag, read both at bind time and inside click and span listeners. True disables
     * inputs, shows colours for right and wrong answers and enables the explanation panels; false
     * is the answering mode.
     */
    private boolean viewExplain = false;
    /**
     * Letter prefixes put in front of each option, indexed by the option's position. Each prefix
     * is exactly three characters, and the radio listeners cut the picked button text with
     * substring(3) to get back the bare answer, so a prefix of another length would corrupt every
     * stored answer.
     */
    private String[] lCharChoise = {"A. ", "B. ", "C. ", "D. ", "E. ", "F. ", "G. ", "H. "};

    /**
     * Only the context and handler are taken here; the row list arrives later through
     * setlExerciseQuestionItems. The context serves resource lookups for colours, strings and
     * drawables and the layout managers of the nested lists.
     */
    public ExerciseAdapter(Context mContext, OnClickHandler mClickHandler) {
        this.mContext = mContext;
        this.mClickHandler = mClickHandler;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type value doubles as the RecyclerView view type, and the same number
        // drives the switch in onCreateViewHolder and in onBindViewHolder.
        try {
            return lExerciseQuestionItems.get(position).getType();
        } catch (Exception ef) {
            ef.printStackTrace();
        }
        // Reached when the list is null or the position is out of range; the exception is printed
        // and the base class value is returned instead.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Several question types share one layout and holder, and the binder then tells them apart
        // again through getItemViewType where their behaviour differs. A type missing from this
        // switch leaves viewHolder null.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // These five types share the two-column layout with four radio buttons split across
            // two RadioGroups, which QuestionStressPronunciation treats as one exclusive choice.
            case Constants.typeView_Exercise_Question_TrongAm:
            case Constants.typeView_Exercise_Question_PhatAm:
            case Constants.typeView_Exercise_Question_CLOSEST:
            case Constants.typeView_Exercise_Question_OPPOSITE:
            case Constants.typeView_Exercise_Question_KhacLoai:
                view = layoutInflater.inflate(R.layout.item_exercise_question_abcd_col, parent, false);
                viewHolder = new QuestionStressPronunciation(view);
                break;
            // Both types use a single RadioGroup of up to seven options; only the first of them
            // gets the row title in front of the question text at bind time.
            case Constants.typeView_Exercise_Question_CauDungNhat:
            case Constants.typeView_Exercise_Question_ChonTuDoanVan:
                view = layoutInflater.inflate(R.layout.item_exercise_question_abcd, parent, false);
                viewHolder = new QuestionChoiseBestAnswer(view);
                break;
            // One holder serves both; the bind step shows the correction field only for
            // typeView_Exercise_Question_TimLoiSaiSua and hides it for the other type.
            case Constants.typeView_Exercise_Question_TimLoiSai:
            case Constants.typeView_Exercise_Question_TimLoiSaiSua:
                view = layoutInflater.inflate(R.layout.item_exercise_question_find_error_and_fixed, parent, false);
                viewHolder = new QuestionFindErrorAndFixed(view);
                break;
            case Constants.typeView_Exercise_Question_ChonTrongNgoac:
                view = layoutInflater.inflate(R.layout.item_exercise_question_select_word, parent, false);
                viewHolder = new QuestionSelectWord(view);
                break;
            case Constants.typeView_Exercise_Question_DienTu:
                view = layoutInflater.inflate(R.layout.item_exercise_question_complete_sentence, parent, false);
                viewHolder = new QuestionCompleteSentence(view);
                break;
            // All three types are answered by typing free text into one EditText, stored verbatim
            // as the answer on every change.
            case Constants.typeView_Exercise_Question_SapXepCau:
            case Constants.typeView_Exercise_Question_SapXepKyTu:
            case Constants.typeView_Exercise_Question_DatCauHoi:
                view = layoutInflater.inflate(R.layout.item_exercise_question_complete_sentence_write, parent, false);
                viewHolder = new QuestionCompleteSentenceWrite(view);
                break;
            case Constants.typeView_Exercise_Question_NoiCau:
                view = layoutInflater.inflate(R.layout.item_exercise_question_connect_sentences, parent, false);
                viewHolder = new QuestionConnectSentence(view);
                break;
            case Constants.typeView_Exercise_Question_DienTuDoanVan:
                view = layoutInflater.inflate(R.layout.item_exercise_question_choise_word_to_paragraph, parent, false);
                viewHolder = new QuestionChoiseWord(view);
                break;
            case Constants.typeView_Exercise_Exercise:
                view = layoutInflater.inflate(R.layout.item_exercise_detail, parent, false);
                viewHolder = new ExerciseQuestionView(view);
                break;
            // A single button whose label and click action switch between submitting and reworking
            // depending on viewExplain.
            case Constants.typeView_Exercise_Submit_Button:
                view = layoutInflater.inflate(R.layout.item_exercise_submit, parent, false);
                viewHolder = new ExerciseCompleteSubmit(view);
                break;
            // An empty spacer row at the end of the list; its bind case does nothing.
            case Constants.typeView_Bottom_Transparent:
                view = layoutInflater.inflate(R.layout.item_view_bottom, parent, false);
                viewHolder = new ViewBottomTrasparent(view);
                break;
            default: break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            switch (getItemViewType(position)) {
                case Constants.typeView_Exercise_Question_TrongAm:
                case Constants.typeView_Exercise_Question_PhatAm:
                case Constants.typeView_Exercise_Question_CLOSEST:
                case Constants.typeView_Exercise_Question_OPPOSITE:
                case Constants.typeView_Exercise_Question_KhacLoai:
                    try {
                        // The item's data is cast to Questions; a header item bound here by
                        // mistake would throw and be caught by the case's try block.
                        final Questions itemQuestion = (Questions) lExerciseQuestionItems.get(position).getData();
                        // The lookup only runs while a single exercise view is set. It then
                        // replaces it with the nearest header at or above this position, and a
                        // null result from getExerciseQuestionItemOfQuestion, as at position 0,
                        // stops further lookups until setSingleExerciseView is called again.
                        if(singleExerciseView != null){
                            singleExerciseView = getExerciseQuestionItemOfQuestion(position);
                        }
                        final QuestionStressPronunciation questionStressPronunciation = (QuestionStressPronunciation) holder;

                        // The saved answer for this kind is the text of the chosen option with its
                        // letter prefix already removed by the radio listeners, or null when
                        // nothing was picked.
                        String UserAnswer = null;
                        if (lExerciseQuestionItems.get(position).getDataAnswer() != null) {
                            UserAnswer = (String) lExerciseQuestionItems.get(position).getDataAnswer();
                        }
                        // Listeners are detached before clearing, because clearCheck and the
                        // setChecked calls below would otherwise fire onCheckedChanged and write a
                        // recycled holder's state into this item's answer.
                        questionStressPronunciation.radio_group_question_col1.setOnCheckedChangeListener(null);
                        questionStressPronunciation.radio_group_question_col2.setOnCheckedChangeListener(null);
                        questionStressPronunciation.radio_group_question_col1.clearCheck();
                        questionStressPronunciation.radio_group_question_col2.clearCheck();

                        // The paragraph preview button is shown only when the header above this
                        // question is an exercise of type
                        // Constants.ExerciseType_Choose_Word_To_Paragraph; its passage is kept on
                        // the holder for the button's click handler.
                        int visibility = View.GONE;
                        try {
                            if(singleExerciseView != null) {
                                Exercises exercises = (Exercises) singleExerciseView.getData();
                                if (exercises.getExerciseTypeId() == Constants.ExerciseType_Choose_Word_To_Paragraph) {
                                    visibility = View.VISIBLE;
                                    questionStressPronunciation.paragraph = exercises.getExerciseData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        questionStressPronunciation.btnPreviewParagraph.setVisibility(visibility);

                        String title = lExerciseQuestionItems.get(position).getTitle() != null ? lExerciseQuestionItems.get(position).getTitle() : "";
                        String tvQuestion = itemQuestion.getQuestion();
                        if (tvQuestion.length() > 0) {
                            // Marks the graded part of the question: "b[oo]k" becomes
                            // "b<u>oo</u>k". The greedy pattern spans from the first "[" to the
                            // last "]" on a line, so "[a]x[b]" becomes "<u>a]x[b</u>".
                            tvQuestion = tvQuestion.replaceAll("(\\[)(.*)?(\\])", "<u>$2</u>");
                        }
                        questionStressPronunciation.tvQuestion.setText(HtmlCompat.fromHtml(title + tvQuestion, HtmlCompat.FROM_HTML_MODE_LEGACY));

                        if (itemQuestion.getAnswers() != null && itemQuestion.getAnswers().size() > 0) {
                            // Reset for a recycled holder; both are set again when a saved answer
                            // matches one of the options below.
                            questionStressPronunciation.mCheckedId = -1;
                            questionStressPronunciation.isChecking = false;
                            for (int i = 0; i < itemQuestion.getAnswers().size(); i++) {
                                Answers a = itemQuestion.getAnswers().get(i);
                                String tAnswer = a.getAnswer().trim();
                                // Two forms of the same option: for "b[oo]k" the comparison value
                                // is "book" and the shown HTML is "b<u>oo</u>k". The value form
                                // matches what the listener stores from the rendered button text.
                                String tAnswerValue = tAnswer.replaceAll("(\\[)(.*)?(\\])", "$2");
                                String tAnswerHtml = tAnswer.replaceAll("(\\[)(.*)?(\\])", "<u>$2</u>");

                                // checkAnswerUser ignores case, spaces, dots, commas and brackets.
                                // checkTrueByUserChoise marks a right option the user picked;
                                // checkHasTrueNoChoise marks any right option not picked, and is
                                // only consulted in review mode.
                                boolean checkUserChoise = checkAnswerUser(UserAnswer, tAnswerValue);
                                boolean checkTrueByUserChoise = viewExplain && UserAnswer != null && a != null && a.getIsRight() == 1 && checkUserChoise;
                                boolean checkHasTrueNoChoise = !checkTrueByUserChoise && a != null && a.getIsRight() == 1;

                                // Indexed by option position; options past the fourth find no
                                // button in the switch below and are not shown.
                                String CHAR_CHOISE = lCharChoise[i];
                                RadioButton answer;
                                switch (i) {
                                    case 0:
                                        answer = questionStressPronunciation.answer_1;
                                        break;
                                    case 1:
                                        answer = questionStressPronunciation.answer_2;
                                        break;
                                    case 2:
                                        answer = questionStressPronunciation.answer_3;
                                        break;
                                    case 3:
                                        answer = questionStressPronunciation.answer_4;
                                        break;
                                    default:
                                        answer = null;
                                        break;
                                }

                                if (answer != null) {
                                    answer.setText(HtmlCompat.fromHtml((CHAR_CHOISE + tAnswerHtml), HtmlCompat.FROM_HTML_MODE_LEGACY));
                                    // Safe to call here because the listeners are detached;
                                    // mCheckedId keeps the picked button's id for the posted
                                    // runnables.
                                    answer.setChecked(checkUserChoise);
                                    if (checkUserChoise) {
                                        questionStressPronunciation.mCheckedId = answer.getId();
                                        questionStressPronunciation.isChecking = true;
                                    }

                                    // Review colours: a picked right option is bold green, a
                                    // picked wrong option bold red, an unpicked right option bold
                                    // green, and everything else normal dark grey. Outside review
                                    // every option is reset to normal, which clears colours left
                                    // by a recycled holder.
                                    if (viewExplain && checkUserChoise) {
                                        if (checkTrueByUserChoise) {
                                            answer.setTypeface(null, Typeface.BOLD);
                                            answer.setTextColor(Color.parseColor("#008030"));
                                        } else {
                                            answer.setTypeface(null, Typeface.BOLD);
                                            answer.setTextColor(Color.RED);
                                        }
                                    } else if (viewExplain && checkHasTrueNoChoise) {
                                        answer.setTypeface(null, Typeface.BOLD);
                                        answer.setTextColor(Color.parseColor("#008030"));
                                    } else {
                                        answer.setTypeface(null, Typeface.NORMAL);
                                        answer.setTextColor(Color.parseColor("#313131"));
                                    }
                                }
                            }
                            // Reattached only after all buttons carry their saved state, so only
                            // real taps from here on write answers.
                            questionStressPronunciation.radio_group_question_col1.setOnCheckedChangeListener(questionStressPronunciation.mCheckedChangeListenerCol1);
                            questionStressPronunciation.radio_group_question_col2.setOnCheckedChangeListener(questionStressPronunciation.mCheckedChangeListenerCol2);
                        }

                        // Posted to run after this bind on the UI thread; it re-applies the
                        // checked state from mCheckedId across the group's buttons and enables or
                        // disables them by viewExplain, covering both columns because the ids are
                        // unique.
                        questionStressPronunciation.radio_group_question_col1.post(new Runnable() {
                            @Override
                            public void run() {
                                questionStressPronunciation.radio_group_question_col1.setEnabled(!viewExplain);
                                for (int i = 0; i < questionStressPronunciation.radio_group_question_col1.getChildCount(); i++) {
                                    RadioButton view = (RadioButton) questionStressPronunciation.radio_group_question_col1.getChildAt(i);
                                    view.setChecked(view.getId() == questionStressPronunciation.mCheckedId);
                                    view.setEnabled(!viewExplain);
                                }
                            }
                        });

                        questionStressPronunciation.radio_group_question_col2.post(new Runnable() {
                            @Override
                            public void run() {
                                questionStressPronunciation.radio_group_question_col2.setEnabled(!viewExplain);
                                for (int i = 0; i < questionStressPronunciation.radio_group_question_col2.getChildCount(); i++) {
                                    RadioButton view = (RadioButton) questionStressPronunciation.radio_group_question_col2.getChildAt(i);
                                    view.setChecked(view.getId() == questionStressPronunciation.mCheckedId);
                                    view.setEnabled(!viewExplain);
                                }
                            }
                        });

                        // The explanation panel needs review mode and an explanation with visible
                        // text; getExplainTrue prepares its HTML, and the item's getViewExplain
                        // says whether it was left open.
                        if(viewExplain && !isNullOrEmptyExplain(itemQuestion.getExplain())) {
                            questionStressPronunciation.ivMoreQuestionExplain.setVisibility(View.VISIBLE);
                            questionStressPronunciation.tvQuestionExplain.setText(HtmlCompat.fromHtml(getExplainTrue(itemQuestion.getExplain()), HtmlCompat.FROM_HTML_MODE_LEGACY));
                            questionStressPronunciation.radio_group_question_col1.setEnabled(false);
                            questionStressPronunciation.radio_group_question_col2.setEnabled(false);
                            // The arrow icon and the panel follow the state stored on the item, so
                            // an opened explanation stays open after the row is recycled and bound
                            // again.
                            questionStressPronunciation.expandExplain(lExerciseQuestionItems.get(position).getViewExplain());
                            if (lExerciseQuestionItems.get(position).getViewExplain()) {
                                DeviceUtils.expand(questionStressPronunciation.viewQuestionExplain);
                            } else {
                                DeviceUtils.collapse(questionStressPronunciation.viewQuestionExplain);
                            }
                        } else {
                            // The else branch undoes the review settings on a recycled holder:
                            // groups re-enabled, arrow and panel hidden.
                            questionStressPronunciation.radio_group_question_col1.setEnabled(true);
                            questionStressPronunciation.radio_group_question_col2.setEnabled(true);
                            questionStressPronunciation.ivMoreQuestionExplain.setVisibility(View.GONE);
                            questionStressPronunciation.viewQuestionExplain.setVisibility(View.GONE);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    break;
                case Constants.typeView_Exercise_Question_CauDungNhat:
                case Constants.typeView_Exercise_Question_ChonTuDoanVan:
                    try {
                        final QuestionChoiseBestAnswer questionChoiseBestAnswer = (QuestionChoiseBestAnswer) holder;
                        final Questions itemQuestion = (Questions) lExerciseQuestionItems.get(position).getData();

                        // Same lookup as in the two-column case: it only runs while a single
                        // exercise view is set.
                        if(singleExerciseView != null){
                            singleExerciseView = getExerciseQuestionItemOfQuestion(position);
                        }
                        // Reset before setDataAnswer, which sets it again only for the option
                        // matching the saved answer; -1 leaves every button unchecked in the
                        // posted runnable.
                        questionChoiseBestAnswer.mCheckedId = -1;
                        questionChoiseBestAnswer.radio_group_question.setOnCheckedChangeListener(null);
                        String UserAnswer = null;
                        if (lExerciseQuestionItems.get(position).getDataAnswer() != null) {
                            UserAnswer = (String) lExerciseQuestionItems.get(position).getDataAnswer();
                        } else {
                            // Only cleared when nothing is saved; with a saved answer,
                            // setDataAnswer calls setChecked on each button, which sets or clears
                            // each one.
                            questionChoiseBestAnswer.radio_group_question.clearCheck();
                        }

                        String tvQuestion = itemQuestion.getQuestion();
                        // Only typeView_Exercise_Question_CauDungNhat rows get the title in front;
                        // the other type sharing this holder shows the bare question.
                        if(getItemViewType(position) == Constants.typeView_Exercise_Question_CauDungNhat){
                            tvQuestion = (lExerciseQuestionItems.get(position).getTitle() != null ? lExerciseQuestionItems.get(position).getTitle() : "") + tvQuestion;
                        }

                        // fromHtml would collapse raw line breaks into spaces, so they are turned
                        // into "<br>" first to keep multi-line questions on separate lines.
                        tvQuestion = getValueReplace(tvQuestion);
                        int visibility = View.GONE;
                        try {
                            if(singleExerciseView != null) {
                                Exercises exercises = (Exercises) singleExerciseView.getData();
                                if (exercises.getExerciseTypeId() == Constants.ExerciseType_Choose_Word_To_Paragraph) {
                                    visibility = View.VISIBLE;
                                    questionChoiseBestAnswer.paragraph = exercises.getExerciseData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        questionChoiseBestAnswer.btnPreviewParagraph.setVisibility(visibility);
                        questionChoiseBestAnswer.tvQuestion.setText(HtmlCompat.fromHtml(tvQuestion, HtmlCompat.FROM_HTML_MODE_LEGACY));

                        if (itemQuestion.getAnswers() != null && itemQuestion.getAnswers().size() > 0) {
                            for (int i = 0; i < itemQuestion.getAnswers().size(); i++) {
                                // Fills at most MaxAnswer buttons, one per option in order, with
                                // the letter prefix matching the option index.
                                if(i < questionChoiseBestAnswer.MaxAnswer) {
                                    questionChoiseBestAnswer.setDataAnswer(i, itemQuestion.getAnswers().get(i), UserAnswer, true);
                                }
                            }

                            // Buttons past the last option are hidden, so a recycled holder that
                            // showed seven options shows only four for a four-option question.
                            if(itemQuestion.getAnswers().size() < questionChoiseBestAnswer.MaxAnswer){
                                for(int i = itemQuestion.getAnswers().size(); i < questionChoiseBestAnswer.MaxAnswer; i++){
                                    questionChoiseBestAnswer.setDataAnswer(i, null, null, false);
                                }
                            }
                        }
                        // Attached after the buttons are filled, so filling them cannot store an
                        // answer.
                        questionChoiseBestAnswer.radio_group_question.setOnCheckedChangeListener(questionChoiseBestAnswer.mCheckedChangeListener);

                        // Runs after layout on the UI thread: each button is checked only if its
                        // id equals mCheckedId, and all are disabled in review mode.
                        questionChoiseBestAnswer.radio_group_question.post(new Runnable() {
                            @Override
                            public void run() {
                                questionChoiseBestAnswer.radio_group_question.setEnabled(!viewExplain);
                                for (int i = 0; i < questionChoiseBestAnswer.radio_group_question.getChildCount(); i++) {
                                    RadioButton view = (RadioButton) questionChoiseBestAnswer.radio_group_question.getChildAt(i);
                                    view.setChecked(view.getId() == questionChoiseBestAnswer.mCheckedId);
                                    view.setEnabled(!viewExplain);
                                }
                            }
                        });

                        // Same explanation handling as the other question kinds, restoring the
                        // open or closed state saved on the item.
                        if(viewExplain && !isNullOrEmptyExplain(itemQuestion.getExplain())) {
                            questionChoiseBestAnswer.ivMoreQuestionExplain.setVisibility(View.VISIBLE);
                            questionChoiseBestAnswer.tvQuestionExplain.setText(HtmlCompat.fromHtml(getExplainTrue(itemQuestion.getExplain()), HtmlCompat.FROM_HTML_MODE_LEGACY));
                            questionChoiseBestAnswer.expandExplain(lExerciseQuestionItems.get(position).getViewExplain());
                            if (lExerciseQuestionItems.get(position).getViewExplain()) {
                                DeviceUtils.expand(questionChoiseBestAnswer.viewQuestionExplain);
                            } else {
                                DeviceUtils.collapse(questionChoiseBestAnswer.viewQuestionExplain);
                            }
                        } else {
                            questionChoiseBestAnswer.ivMoreQuestionExplain.setVisibility(View.GONE);
                            questionChoiseBestAnswer.viewQuestionExplain.setVisibility(View.GONE);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    break;
                case Constants.typeView_Exercise_Question_TimLoiSai:
                case Constants.typeView_Exercise_Question_TimLoiSaiSua:
                    try {
                        final Questions itemQuestion = (Questions) lExerciseQuestionItems.get(position).getData();
                        final QuestionFindErrorAndFixed questionFindErrorAndFixed = (QuestionFindErrorAndFixed) holder;

                        String userAnswer = null;
                        String userAnswer2 = null;

                        // The saved answer for this kind is "word/correction": the tapped word
                        // before the slash and the typed correction after it. With no slash, the
                        // whole string is the tapped word and the correction stays null.
                        if (lExerciseQuestionItems.get(position).getDataAnswer() != null) {
                            userAnswer = (String) lExerciseQuestionItems.get(position).getDataAnswer();

                            if(userAnswer.indexOf("/") >= 0){
                                String[] a = userAnswer.split("/");
                                // "/fix" means only a correction was typed: the word stays null
                                // and the correction becomes "fix".
                                if(userAnswer.indexOf("/") == 0){
                                    userAnswer2 = a.length > 1 ? a[1].toString().trim() : "";
                                    userAnswer = null;
                                } else if(userAnswer.indexOf("/") == userAnswer.length() - 1){
                                    userAnswer2 = null;
                                    userAnswer = a[0].toString().trim();
                                } else if(a.length == 2){
                                    userAnswer = a[0].toString().trim();
                                    userAnswer2 = a[1].toString().trim();
                                } else {
                                    userAnswer = null;
                                    userAnswer2 = null;
                                }
                            }
                        }

                        String question = itemQuestion.getQuestion();
                        String answer = "";
                        String answer2 = "";

                        questionFindErrorAndFixed.tvQuestionNumber.setText(lExerciseQuestionItems.get(position).getTitle() != null ? lExerciseQuestionItems.get(position).getTitle() : "");

                        // The key is the first answer, written as "word" or "word/correction" in
                        // the same layout as the saved answer.
                        if (itemQuestion.getAnswers() != null && itemQuestion.getAnswers().size() > 0) {
                            answer = itemQuestion.getAnswers().get(0).getAnswer();
                            if(!answer.contains("/")) {
                                answer2 = "";
                            } else {
                                // A key with a slash but not exactly two parts leaves both key
                                // parts empty, so nothing then counts as correct in review mode.
                                String[] a = answer.split("/");
                                answer = "";
                                if(a.length == 2){
                                    answer = a[0].toString().trim();
                                    answer2 = a[1].toString().trim();
                                }
                            }
                        }

                        // The shown sentence is the question with every bracket removed;
                        // makeLinksLoiSai later maps the bracketed words onto this stripped text
                        // to place the clickable spans.
                        String qSource = question.replace("[", "");
                        qSource = qSource.replace("]", "");
                        questionFindErrorAndFixed.tvQuestion.setText(qSource);

                        // The lazy pattern returns each bracketed word separately, brackets
                        // included: "I [goes] to [school]" yields "[goes]" and "[school]".
                        List<String> list = findWord(question, "\\[(.*?)\\]");

                        if (list.size() > 0) {
                            String[] aa = new String[list.size()];
                            ClickableSpan[] spans = new ClickableSpan[list.size()];
                            for (int i = 0; i < list.size(); i++) {

                                // Brackets are removed so the span label and the value compared
                                // with answers are the bare word.
                                String qq = list.get(i).replace("[", "");
                                qq = qq.replace("]", "");

                                aa[i] = qq;
                                final String finalQq = qq;

                                final String finalAnswer = answer;
                                final String finalUserAnswer = userAnswer;
                                // One span per bracketed word, each capturing the word, the key
                                // word and the tapped word for use in its drawing and clicks.
                                spans[i] = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        // Taps only act outside review mode: focus is taken away
                                        // from any input first, then the handler gets the tapped
                                        // word, its row position and the item.
                                        if(!viewExplain){
                                            mClickHandler.onRemoveFocus();
                                            if (lExerciseQuestionItems.get(position).getDataAnswer() != null) {
                                                String userAnswerQQ = (String) lExerciseQuestionItems.get(position).getDataAnswer();
                                                Log.e("ClickableSpan 1", userAnswerQQ + " - " + position );
                                            }
                                            Log.e("ClickableSpan",finalQq + " - " + position);
                                            mClickHandler.onClickQuestionSelectWord(finalQq, position, lExerciseQuestionItems.get(position));
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        if (checkAnswerUser(finalUserAnswer, finalQq)) {
                                            ds.setUnderlineText(true);
                                            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                                            if (viewExplain) {
                                                if (checkAnswerUser(finalUserAnswer, finalAnswer)) {
                                                    ds.setColor(mContext.getResources().getColor(R.color.colorPrimary));
                                                } else {
                                                    ds.setColor(Color.RED);
                                                }
                                            } else {
                                                ds.setColor(mContext.getResources().getColor(R.color.color_text_normal));
                                            }
                                        } else if (viewExplain && (checkAnswerUser(finalQq, finalAnswer))) {
                                            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                                            ds.setColor(mContext.getResources().getColor(R.color.colorPrimary));
                                        } else {
                                            ds.setUnderlineText(true);
                                            ds.setColor(mContext.getResources().getColor(R.color.color_text_normal));
                                        }
                                    }
                                };
                            }

                            // Passes the original bracketed question so makeLinksLoiSai can work
                            // out which occurrence of a repeated word each span belongs to.
                            makeLinksLoiSai(questionFindErrorAndFixed.tvQuestion, question, aa, spans);
                        }

                        questionFindErrorAndFixed.tvQuestion.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                        // The watcher is detached before setText, because restoring the saved
                        // correction would otherwise fire onTextChanged and rewrite the saved
                        // answer.
                        questionFindErrorAndFixed.etQuestion.removeTextChangedListener(questionFindErrorAndFixed.mTextWatcher);
                        // A null correction leaves the field empty.
                        questionFindErrorAndFixed.etQuestion.setText(userAnswer2);

                        if (getItemViewType(position) == Constants.typeView_Exercise_Question_TimLoiSaiSua) {
                            questionFindErrorAndFixed.etQuestion.setVisibility(View.VISIBLE);
                            // The tag records the row position on the field for whoever handles
                            // its focus change.
                            questionFindErrorAndFixed.etQuestion.setTag(position);
                            questionFindErrorAndFixed.etQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (hasFocus)
                                        mClickHandler.onFocusChange(v);
                                }
                            });
                            // Reattached only for rows that show the field, so typing stores
                            // "word/correction" through the holder's watcher.
                            questionFindErrorAndFixed.etQuestion.addTextChangedListener(questionFindErrorAndFixed.mTextWatcher);
                        } else {
                            questionFindErrorAndFixed.etQuestion.setVisibility(View.GONE);
                        }

                        // In review mode the field is locked and its text coloured by correctness;
                        // the other branch restores a recycled field to editable, plain and dark
                        // grey.
                        if (viewExplain) {
                            questionFindErrorAndFixed.etQuestion.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            questionFindErrorAndFixed.etQuestion.setEnabled(false);
                            questionFindErrorAndFixed.tvQuestion.setFocusable(false);

                            // A null correction never matches, so an empty correction in review
                            // mode shows red.
                            if (checkAnswerUser(userAnswer2, answer2)) {
                                questionFindErrorAndFixed.etQuestion.setTextColor(Color.parseColor("#008030"));
                            } else {
                                questionFindErrorAndFixed.etQuestion.setTextColor(Color.RED);
                            }
                        } else {
                            questionFindErrorAndFixed.etQuestion.setTypeface(Typeface.DEFAULT);
                            questionFindErrorAndFixed.etQuestion.setEnabled(true);
                            questionFindErrorAndFixed.etQuestion.setTextColor(Color.parseColor("#313131"));
                        }

                        // The explanation panel follows the same rules as the other kinds.
                        if(viewExplain && !isNullOrEmptyExplain(itemQuestion.getExplain())) {
                            questionFindErrorAndFixed.ivMoreQuestionExplain.setVisibility(View.VISIBLE);
                            questionFindErrorAndFixed.tvQuestionExplain.setText(HtmlCompat.fromHtml(getExplainTrue(itemQuestion.getExplain()), HtmlCompat.FROM_HTML_MODE_LEGACY));
                            questionFindErrorAndFixed.expandExplain(lExerciseQuestionItems.get(position).getViewExplain());
                            if (lExerciseQuestionItems.get(position).getViewExplain()) {
                                DeviceUtils.expand(questionFindErrorAndFixed.viewQuestionExplain);
                            } else {
                                DeviceUtils.collapse(questionFindErrorAndFixed.viewQuestionExplain);
                            }
                        } else {
                            questionFindErrorAndFixed.ivMoreQuestionExplain.setVisibility(View.GONE);
                            questionFindErrorAndFixed.viewQuestionExplain.setVisibility(View.GONE);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    break;
                case Constants.typeView_Exercise_Question_ChonTrongNgoac:
                    try {
                        final QuestionSelectWord questionSelectWord = (QuestionSelectWord) holder;
                        final Questions itemQuestion = (Questions) lExerciseQuestionItems.get(position).getData();
                        final List<String> userAnswers = new ArrayList<>();

                        // The saved answer holds one chosen word per parenthesised group, joined
                        // with "/": "am/were" means "am" in the first group and "were" in the
                        // second.
                        if (lExerciseQuestionItems.get(position).getDataAnswer() != null) {
                            String UserAnswer = lExerciseQuestionItems.get(position).getDataAnswer() != null ? (String) lExerciseQuestionItems.get(position).getDataAnswer() : "";
                            if (UserAnswer.contains("/")) {
                                // "\\/" is the regex for a literal slash, the same split as "/".
                                String[] splitUserAnswer = UserAnswer.split("\\/");
                                for (int i = 0; i < splitUserAnswer.length; i++) {
                                    userAnswers.add(splitUserAnswer[i].toString());
                                }
                            } else {
                                userAnswers.add(UserAnswer);
                            }
                        }

                        String question = itemQuestion.getQuestion();
                        questionSelectWord.tvQuestionNumber.setText(lExerciseQuestionItems.get(position).getTitle() != null ? lExerciseQuestionItems.get(position).getTitle() : "");

                        // The key holds one word per group in the same order as the saved answer.
                        final List<String> answerWords = new ArrayList<>();
                        if (itemQuestion.getAnswers() != null && itemQuestion.getAnswers().size() > 0) {
                            String answerStr = itemQuestion.getAnswers().get(0).getAnswer();
                            if (answerStr.contains("/")) {
                                String[] splitAnswer = answerStr.split("\\/");
                                for (int i = 0; i < splitAnswer.length; i++) {
                                    answerWords.add(splitAnswer[i].toString());
                                }
                            } else {
                                answerWords.add(answerStr);
                            }
                        }

                        // The raw question is shown with its parentheses intact, because the
                        // offsets findWordPos computes index this exact string. It has to be set
                        // before makeLinks2, which builds its spans from the TextView's current
                        // text.
                        questionSelectWord.tvQuestion.setText(question);

                        if(question.contains("(") && question.contains(")")){
                            GroupResultFindWord groupResultFindWord = findWordPos(question);
                            List<ResultFindWord> aa = groupResultFindWord.getResultFindWords();
                            // The number of parenthesised groups, passed to the click handler so
                            // it can rebuild the full answer string.
                            final int sumGroup = groupResultFindWord.getSumGroup();

                            if (aa != null && aa.size() > 0) {
                                ClickableSpan[] spans = new ClickableSpan[aa.size()];
                                for (int i = 0; i < aa.size(); i++) {

                                    // Groups are numbered from 1 in findWordPos; minus one gives
                                    // the index into the saved-answer and key lists.
                                    final int groupPos = aa.get(i).getGroup() - 1;

                                    String userAnswer = null;
                                    // A shorter saved answer or key leaves that group's value null
                                    // or empty, so none of its words count as chosen or right.
                                    if(groupPos < userAnswers.size()){
                                        userAnswer = userAnswers.get(groupPos);
                                    }


                                    String vlAnswer = "";
                                    if(groupPos < answerWords.size()){
                                        vlAnswer = answerWords.get(groupPos);
                                    }

                                    final String finalQq = aa.get(i).getWord();

                                    final String finalVlAnswer = vlAnswer;
                                    final String finalUserAnswer = userAnswer;
                                    spans[i] = new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            // Taps only act outside review mode: focus is removed
                                            // first, then the handler gets the word, the group
                                            // count, the group index and the row.
                                            if(!viewExplain){
                                                mClickHandler.onRemoveFocus();
                                                mClickHandler.onClickQuestionSelectWordMutilple(finalQq, sumGroup, groupPos, position, lExerciseQuestionItems.get(position));
                                            }
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            if (checkAnswerUser(finalUserAnswer, finalQq)) {
                                                ds.setUnderlineText(true);
                                                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                                                if (viewExplain) {
                                                    if (checkAnswerUser(finalUserAnswer, finalVlAnswer)) {
                                                        ds.setColor(mContext.getResources().getColor(R.color.colorPrimary));
                                                    } else {
                                                        ds.setColor(Color.RED);
                                                    }
                                                } else {
                                                    ds.setColor(mContext.getResources().getColor(R.color.color_text_normal));
                                                }
                                            } else if (viewExplain && (checkAnswerUser(finalQq, finalVlAnswer))) {
                                                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                                                ds.setColor(mContext.getResources().getColor(R.color.colorPrimary));
                                            } else {
                                                ds.setUnderlineText(false);
                                                ds.setColor(mContext.getResources().getColor(R.color.color_text_normal));
                                            }
                                        }
                                    };
                                }

                                // Span offsets come straight from findWordPos, so they are valid
                                // only against the unaltered question text set above.
                                makeLinks2(questionSelectWord.tvQuestion, aa, spans);
                            }
                        }

                        // The light font family name comes from a string resource.
                        questionSelectWord.tvQuestion.setTypeface(Typeface.create(mContext.getResources().getString(R.string.font_family_light), Typeface.NORMAL), Typeface.NORMAL);

                        // Unlike the other kinds, this panel opens in review mode even for an
                        // empty explanation; getExplainTrue turns a null explanation into an empty
                        // string.
                        if(viewExplain) {
                            questionSelectWord.ivMoreQuestionExplain.setVisibility(View.VISIBLE);
                            questionSelectWord.tvQuestion.setFocusable(false);
                            questionSelectWord.tvQuestionExplain.setText(HtmlCompat.fromHtml(getExplainTrue(itemQuestion.getExplain()), HtmlCompat.FROM_HTML_MODE_LEGACY));

                            questionSelectWord.expandExplain(lExerciseQuestionItems.get(position).getViewExplain());
                            if (lExerciseQuestionItems.get(position).getViewExplain()) {
                                DeviceUtils.expand(questionSelectWord.viewQuestionExplain);
                            } else {
                                DeviceUtils.collapse(questionSelectWord.viewQuestionExplain);
                            }
                        } else {
                            questionSelectWord.tvQuestion.setFocusable(true);
                            questionSelectWord.ivMoreQuestionExplain.setVisibility(View.GONE);
                            questionSelectWord.viewQuestionExplain.setVisibility(View.GONE);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    break;
                case Constants.typeView_Exercise_Question_DienTu:
                    try {
                        final QuestionCompleteSentence questionCompleteSentence = (QuestionCompleteSentence) holder;
                        final Questions itemQuestion = (Questions) lExerciseQuestionItems.get(position).getData();
                        // Detached before the question text is rebuilt below, so filling the field
                        // does not run the edit checks or overwrite the saved answer.
                        questionCompleteSentence.etQuestion.removeTextChangedListener(questionCompleteSentence.mTextWatcher);

                        String question = itemQuestion.getQuestion();
                        List<List<String>> answerWordsAll = new ArrayList<>();
                        List<String> userAnswers = new ArrayList<>();

                        // Each answer is one full key, with blank values joined by "/", and
                        // several answers act as alternative keys: "am/a" and "was/a" both accept
                        // "a" for the second blank.
                        if (itemQuestion.getAnswers() != null && itemQuestion.getAnswers().size() > 0) {
                            for(int i = 0; i < itemQuestion.getAnswers().size(); i++){
                                Answers ttStr = itemQuestion.getAnswers().get(i);
                                List<String> tts = new ArrayList<>();
                                if (ttStr.getAnswer() != null && ttStr.getAnswer().length() > 0) {
                                    if(ttStr.getAnswer().contains("/")){
                                        tts = Arrays.asList(ttStr.getAnswer().split("/"));
                                    } else {
                                        tts.add(ttStr.getAnswer());
                                    }
                                }

                                answerWordsAll.add(tts);
                            }
                        }

                        // The saved answer lists the typed word for each blank in order; empty
                        // entries keep later words in place, as in "/is".
                        if (lExerciseQuestionItems.get(position).getDataAnswer() != null) {
                            String UserAnswer = lExerciseQuestionItems.get(position).getDataAnswer() != null ? (String) lExerciseQuestionItems.get(position).getDataAnswer() : "";
                            if (UserAnswer.contains("/")) {
                                userAnswers = Arrays.asList(UserAnswer.split("\\/"));
                            } else {
                                userAnswers.add(UserAnswer);
                            }
                        }

                        questionCompleteSentence.tvQuestionNumber.setText(lExerciseQuestionItems.get(position).getTitle() != null ? lExerciseQuestionItems.get(position).getTitle() : "");

                        // Only questions with a "_____" blank get editor content; for others the
                        // field keeps whatever text it had.
                        if (question.contains("_____")) {
                            String[] aSplit = StringUtility.splitStringWithCheckStartEnd(question, "_____");
                            List<SpannableStringBuilder> fSpannableStringBuilders = new ArrayList<>();
                            // One normal-style span object is attached to every fixed piece.
                            StyleSpan b = new StyleSpan(Typeface.NORMAL);

                            if (aSplit.length > 0) {
                                try {
                                    // The builder is replaced when it holds text from an earlier
                                    // bind, so pieces are never appended after old content.
                                    if(questionCompleteSentence.spannableStringBuilder != null && questionCompleteSentence.spannableStringBuilder.toString().length() > 0){
                                        questionCompleteSentence.spannableStringBuilder = new SpannableStringBuilder();
                                    }
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }

                                // Counts blanks from 1 as they are inserted, so ve - 1 indexes the
                                // saved words and, after the loop, ve equals the number of blanks.
                                int ve = 0;
                                for (int i = 0; i < aSplit.length; i++) {
                                    SpannableStringBuilder str = new SpannableStringBuilder(aSplit[i]);
                                    fSpannableStringBuilders.add(str);
                                    str.setSpan(b, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    questionCompleteSentence.spannableStringBuilder.append(str);
                                    // A blank goes after every piece but the last, so blanks
                                    // number one less than the pieces.
                                    if(i < aSplit.length - 1){
                                        ve++;
                                        boolean ketNoi = false;

                                        if(viewExplain){
                                            if(userAnswers.size() < ve){
                                                ketNoi = false;
                                            } else {
                                                // Spaces are stripped before grading, so "ice cream"
                                                // matches a key of "icecream".
                                                String vBJ = userAnswers.get(ve - 1).trim();
                                                String vBJCoe = vBJ.replace(" ", "");
                                                StyleSpan bold = new StyleSpan(Typeface.BOLD);

                                                ForegroundColorSpan teal;

                                                boolean checkOkAnswer = false;
                                                // The blank is right when any key has a matching
                                                // value at this blank's index.
                                                if(answerWordsAll.size() > 0){
                                                    for(int g = 0; g < answerWordsAll.size(); g++){
                                                        List<String> vAnswerList = answerWordsAll.get(g);
                                                        if(vAnswerList.size() >= ve){
                                                            String vlAnswer = vAnswerList.get(ve - 1).trim();
                                                            String vlAnswerCoe = vlAnswer.replace(" ", "");

                                                            if(checkAnswerUser(vBJCoe, vlAnswerCoe)){
                                                                checkOkAnswer = true;
                                                            }
                                                        }
                                                    }
                                                }

                                                if(checkOkAnswer){
                                                    teal = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
                                                } else {
                                                    teal = new ForegroundColorSpan(Color.RED);
                                                }
                                                // A filled blank is drawn as "__word___", keeping
                                                // five underscores around the word; "am" becomes
                                                // "__am___". The watcher later strips the
                                                // underscores to recover the word.
                                                SpannableStringBuilder dd = new SpannableStringBuilder("__" + vBJ + "___");
                                                dd.setSpan(bold, 0, dd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                dd.setSpan(teal, 0, dd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                questionCompleteSentence.spannableStringBuilder.append(dd);
                                                ketNoi = true;
                                            }
                                        } else {
                                            if(userAnswers.size() < ve){
                                                ketNoi = false;
                                            } else {
                                                String vBJ = userAnswers.get(ve - 1).trim();
                                                StyleSpan bold = new StyleSpan(Typeface.BOLD);

                                                // Outside review the filled word is bold only, with
                                                // no correctness colour.
                                                SpannableStringBuilder dd = new SpannableStringBuilder("__" + vBJ + "___");
                                                dd.setSpan(bold, 0, dd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                questionCompleteSentence.spannableStringBuilder.append(dd);
                                                ketNoi = true;
                                            }
                                        }

                                        // An unfilled blank is the bare "_____" placeholder in
                                        // bold.
                                        if(!ketNoi){
                                            SpannableStringBuilder dd = new SpannableStringBuilder("_____");
                                            StyleSpan bold = new StyleSpan(Typeface.BOLD);
                                            dd.setSpan(bold, 0, dd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            questionCompleteSentence.spannableStringBuilder.append(dd);
                                        }
                                    }
                                }
                                // These fields feed the holder's watcher: the fixed pieces to
                                // protect, the number of blanks, and the text to restore after a
                                // rejected edit.
                                questionCompleteSentence.fSpannableStringBuilders = fSpannableStringBuilders;
                                questionCompleteSentence.aTextCompleteSentence = aSplit;
                                questionCompleteSentence.numberInput = ve;
                                // Plain reference assignment: from here both fields point to the
                                // same builder object.
                                questionCompleteSentence.spannableStringBuilderNative = questionCompleteSentence.spannableStringBuilder;
                                questionCompleteSentence.etQuestion.setText(questionCompleteSentence.spannableStringBuilder);
                                // questionFocus gates the watcher, so only edits made while this
                                // field has focus are checked and stored.
                                questionCompleteSentence.etQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        questionCompleteSentence.questionFocus = hasFocus;
                                        if (hasFocus) {
                                            mClickHandler.onFocusChange(v);
                                        }
                                    }
                                });
                                questionCompleteSentence.etQuestion.addTextChangedListener(questionCompleteSentence.mTextWatcher);
                            }
                        }

                        // The field is locked in review mode and re-enabled otherwise, since
                        // holders are reused between modes.
                        if (viewExplain) {
                            questionCompleteSentence.etQuestion.setEnabled(false);
                        } else {
                            questionCompleteSentence.etQuestion.setEnabled(true);
                        }

                        // The explanation panel follows the same rules as the other kinds.
                        if(viewExplain && !isNullOrEmptyExplain(itemQuestion.getExplain())) {
                            questionCompleteSentence.ivMoreQuestionExplain.setVisibility(View.VISIBLE);
                            questionCompleteSentence.tvQuestionExplain.setText(HtmlCompat.fromHtml(getExplainTrue(itemQuestion.getExplain()), HtmlCompat.FROM_HTML_MODE_LEGACY));
                            questionCompleteSentence.expandExplain(lExerciseQuestionItems.get(position).getViewExplain());
                            if (lExerciseQuestionItems.get(position).getViewExplain()) {
                                DeviceUtils.expand(questionCompleteSentence.viewQuestionExplain);
                            } else {
                                DeviceUtils.collapse(questionCompleteSentence.viewQuestionExplain);
                            }
                        } else {
                            questionCompleteSentence.ivMoreQuestionExplain.setVisibility(View.GONE);
                            questionCompleteSentence.viewQuestionExplain.setVisibility(View.GONE);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    break;
                case Constants.typeView_Exercise_Question_SapXepCau:
                case Constants.typeView_Exercise_Question_SapXepKyTu:
                case Constants.typeView_Exercise_Question_DatCauHoi:
                    try {
                        final QuestionCompleteSentenceWrite questionCompleteSentence = (QuestionCompleteSentenceWrite) holder;
                        final Questions itemQuestion = (Questions) lExerciseQuestionItems.get(position).getData();

                        String question = itemQuestion.getQuestion();

                        // Bracketed text is underlined, greedily from the first "[" to the last
                        // "]".
                        question = question.replaceAll("(\\[)(.*)?(\\])", "<u>$2</u>");

                        question = (lExerciseQuestionItems.get(position).getTitle() != null ? lExerciseQuestionItems.get(position).getTitle() : "") + question;
                        questionCompleteSentence.tvQuestion.setText(HtmlCompat.fromHtml(question, HtmlCompat.FROM_HTML_MODE_LEGACY));
                        // Hidden first; the explanation block below decides whether it is shown
                        // again.
                        questionCompleteSentence.viewQuestionExplain.setVisibility(View.GONE);

                        String dataAnswer = "";
                        if (lExerciseQuestionItems.get(position).getDataAnswer() != null) {
                            dataAnswer = (String) lExerciseQuestionItems.get(position).getDataAnswer();
                        }

                        // Detached while the saved text is restored so setText does not resave it;
                        // reattached once the field holds the saved text.
                        questionCompleteSentence.etQuestion.removeTextChangedListener(questionCompleteSentence.mTextWatcher);
                        questionCompleteSentence.etQuestion.setText(dataAnswer);
                        questionCompleteSentence.etQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    mClickHandler.onFocusChange(v);
                                }
                            }
                        });
                        questionCompleteSentence.etQuestion.addTextChangedListener(questionCompleteSentence.mTextWatcher);

                        // Whole-text grading through checkAnswerUser: "He is, a boy." matches the
                        // key "he is a boy" because case, spaces, dots and commas are ignored.
                        boolean isOk = false;
                        if (itemQuestion.getAnswers() != null && itemQuestion.getAnswers().size() > 0) {
                            String trueAnswer = itemQuestion.getAnswers().get(0).getAnswer();
                            if(checkAnswerUser(dataAnswer, trueAnswer)){
                                isOk = true;
                            }
                        }

                        // In review mode the field is locked and bold, coloured green or red by
                        // the grade; otherwise it is reset to an editable field in the normal
                        // colour.
                        if (viewExplain) {
                            questionCompleteSentence.etQuestion.setEnabled(false);
                            questionCompleteSentence.etQuestion.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            if(isOk){
                                questionCompleteSentence.etQuestion.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                            } else {
                                questionCompleteSentence.etQuestion.setTextColor(Color.RED);
                            }
                        } else {
                            questionCompleteSentence.etQuestion.setEnabled(true);
                            questionCompleteSentence.etQuestion.setTypeface(Typeface.DEFAULT);
                            questionCompleteSentence.etQuestion.setTextColor(mContext.getResources().getColor(R.color.color_text_normal));
                        }

                        if(viewExplain && !isNullOrEmptyExplain(itemQuestion.getExplain())) {
                            questionCompleteSentence.ivMoreQuestionExplain.setVisibility(View.VISIBLE);
                            questionCompleteSentence.tvQuestionExplain.setText(HtmlCompat.fromHtml(getExplainTrue(itemQuestion.getExplain()), HtmlCompat.FROM_HTML_MODE_LEGACY));
                            questionCompleteSentence.expandExplain(lExerciseQuestionItems.get(position).getViewExplain());
                            if (lExerciseQuestionItems.get(position).getViewExplain()) {
                                DeviceUtils.expand(questionCompleteSentence.viewQuestionExplain);
                            } else {
                                DeviceUtils.collapse(questionCompleteSentence.viewQuestionExplain);
                            }
                        } else {
                            questionCompleteSentence.ivMoreQuestionExplain.setVisibility(View.GONE);
                            questionCompleteSentence.viewQuestionExplain.setVisibility(View.GONE);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    break;
                case Constants.typeView_Exercise_Question_NoiCau:
                    try {
                        final QuestionConnectSentence questionConnectSentence = (QuestionConnectSentence) holder;
                        final Questions itemQuestion = (Questions) lExerciseQuestionItems.get(position).getData();

                        questionConnectSentence.tvQuestionNumber.setText(lExerciseQuestionItems.get(position).getTitle() != null ? lExerciseQuestionItems.get(position).getTitle() : "");
                        // The nested adapter was built when getAdapterPosition still had no
                        // position, so the real row position is passed on every bind.
                        questionConnectSentence.answerQuestionConnectAdapter.setPositon(position);

                        if (itemQuestion.getQuestion() != null && itemQuestion.getQuestion().length() > 0) {
                            // Each line of the question becomes one entry in the nested question
                            // list.
                            List<String> aData = Arrays.asList(itemQuestion.getQuestion().split("\n"));
                            questionConnectSentence.questionConnectAdapter.setlQuestionItems(aData);
                            questionConnectSentence.questionConnectAdapter.notifyDataSetChanged();
                        }

                        List<AnswerConnectItem> aAnswerConnectItems = new ArrayList<>();
                        if (itemQuestion.getAnswers() != null && itemQuestion.getAnswers().size() > 0) {
                            // The key's "/" parts are grouped in threes: "a/b/c/d/e" becomes [a,
                            // b, c] and [d, e], each group one AnswerConnectItem.
                            int coutAnswerForGroup = 3;
                            List<String> a = new ArrayList<>();
                            String[] aAnswers = itemQuestion.getAnswers().get(0).getAnswer().split("/");
                            for (int i = 0; i < aAnswers.length; i++) {
                                if (i % coutAnswerForGroup == 0) {
                                    if (a.size() > 0) {
                                        aAnswerConnectItems.add(new AnswerConnectItem(a));
                                    }
                                    a = new ArrayList<>();
                                }
                                a.add(aAnswers[i].toString());
                            }

                            if (a.size() > 0) {
                                aAnswerConnectItems.add(new AnswerConnectItem(a));
                            }
                        }
                        questionConnectSentence.answerQuestionConnectAdapter.setlAnswers(aAnswerConnectItems);

                        // The saved answer is a "/" list of "left-right" pairs: "1-b/2-a" gives
                        // two UserAnswerConnectItem objects.
                        if (lExerciseQuestionItems.get(position).getDataAnswer() != null) {
                            List<UserAnswerConnectItem> aUserAnswerConnectItems = new ArrayList<>();

                            String[] aAnswers = ((String) lExerciseQuestionItems.get(position).getDataAnswer()).split("/");
                            for (int i = 0; i < aAnswers.length; i++) {
                                // The limit of -1 keeps empty parts, so "1-" still yields two
                                // parts and is kept, while "1-2-3" has three parts and is dropped.
                                String[] vi_Tri = aAnswers[i].split("-", -1);
                                if (vi_Tri.length == 2) {
                                    aUserAnswerConnectItems.add(new UserAnswerConnectItem(vi_Tri[0], vi_Tri[1]));
                                }
                            }

                            questionConnectSentence.answerQuestionConnectAdapter.setlUserAnswers(aUserAnswerConnectItems);
                        }

                        // The nested adapter gets the review flag and is refreshed after its data
                        // is set.
                        questionConnectSentence.answerQuestionConnectAdapter.setViewExplain(viewExplain);
                        questionConnectSentence.answerQuestionConnectAdapter.notifyDataSetChanged();

                        // This kind shows the explanation HTML as stored, without getExplainTrue,
                        // and makes the panel visible before expanding or collapsing it.
                        if(viewExplain && !isNullOrEmptyExplain(itemQuestion.getExplain())) {
                            questionConnectSentence.ivMoreQuestionExplain.setVisibility(View.VISIBLE);
                            questionConnectSentence.viewQuestionExplain.setVisibility(View.VISIBLE);
                            questionConnectSentence.tvQuestionExplain.setText(HtmlCompat.fromHtml(itemQuestion.getExplain(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                            questionConnectSentence.expandExplain(lExerciseQuestionItems.get(position).getViewExplain());
                            if (lExerciseQuestionItems.get(position).getViewExplain()) {
                                DeviceUtils.expand(questionConnectSentence.viewQuestionExplain);
                            } else {
                                DeviceUtils.collapse(questionConnectSentence.viewQuestionExplain);
                            }
                        } else {
                            questionConnectSentence.ivMoreQuestionExplain.setVisibility(View.GONE);
                            questionConnectSentence.viewQuestionExplain.setVisibility(View.GONE);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    break;
                case Constants.typeView_Exercise_Question_DienTuDoanVan:
                    try {
                        final QuestionChoiseWord questionChoiseWord = (QuestionChoiseWord) holder;
                        final Questions itemQuestion = (Questions) lExerciseQuestionItems.get(position).getData();

                        // Built with no position in the holder's constructor, so the row position
                        // is passed on each bind along with the review flag.
                        questionChoiseWord.answerQuestionChoiseWord.setPositon(position);
                        questionChoiseWord.answerQuestionChoiseWord.setViewExplain(viewExplain);
                        questionChoiseWord.tvQuestion.setText(HtmlCompat.fromHtml(itemQuestion.getQuestion(), HtmlCompat.FROM_HTML_MODE_LEGACY));

                        if (itemQuestion.getAnswers() != null && itemQuestion.getAnswers().size() > 0) {
                            // Each answer becomes a list of its "/" parts; answers with empty text
                            // are skipped.
                            List<List<String>> aAnswers = new ArrayList<>();
                            for(int i = 0; i < itemQuestion.getAnswers().size(); i++){
                                Answers vO = itemQuestion.getAnswers().get(i);
                                if (vO.getAnswer() != null && vO.getAnswer().length() > 0) {
                                    aAnswers.add(Arrays.asList(vO.getAnswer().split("/")));
                                }
                            }
                            questionChoiseWord.answerQuestionChoiseWord.setlDataAnswers(aAnswers);
                            // The options list shown is the first answer's parts.
                            questionChoiseWord.answerQuestionChoiseWord.setlAnswers(aAnswers.get(0));

                            // The saved answer uses the same "left-right" pairs joined by "/" as
                            // the connect-sentence kind.
                            if (lExerciseQuestionItems.get(position).getDataAnswer() != null) {
                                List<UserAnswerConnectItem> aUserAnswerConnectItems = new ArrayList<>();

                                String[] aAnswersA = ((String) lExerciseQuestionItems.get(position).getDataAnswer()).split("/");
                                for (int i = 0; i < aAnswersA.length; i++) {
                                    String[] vi_Tri = aAnswersA[i].split("-", -1);
                                    if (vi_Tri.length == 2) {
                                        aUserAnswerConnectItems.add(new UserAnswerConnectItem(vi_Tri[0], vi_Tri[1]));
                                    }
                                }

                                questionChoiseWord.answerQuestionChoiseWord.setlUserAnswers(aUserAnswerConnectItems);
                            }

                            questionChoiseWord.answerQuestionChoiseWord.notifyDataSetChanged();
                        }

                        if(viewExplain && !isNullOrEmptyExplain(itemQuestion.getExplain())) {
                            questionChoiseWord.ivMoreQuestionExplain.setVisibility(View.VISIBLE);
                            questionChoiseWord.tvQuestionExplain.setText(HtmlCompat.fromHtml(getExplainTrue(itemQuestion.getExplain()), HtmlCompat.FROM_HTML_MODE_LEGACY));
                            questionChoiseWord.expandExplain(lExerciseQuestionItems.get(position).getViewExplain());
                            if (lExerciseQuestionItems.get(position).getViewExplain()) {
                                DeviceUtils.expand(questionChoiseWord.viewQuestionExplain);
                            } else {
                                DeviceUtils.collapse(questionChoiseWord.viewQuestionExplain);
                            }
                        } else {
                            questionChoiseWord.ivMoreQuestionExplain.setVisibility(View.GONE);
                            questionChoiseWord.viewQuestionExplain.setVisibility(View.GONE);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    break;
                case Constants.typeView_Exercise_Exercise:
                    try {
                        // Header rows carry Exercises data instead of Questions.
                        Exercises e = (Exercises) lExerciseQuestionItems.get(position).getData();
                        final ExerciseQuestionView questionView = (ExerciseQuestionView) holder;

                        // The title is the item's prefix followed by the exercise name.
                        questionView.tvTitle.setText((lExerciseQuestionItems.get(position).getTitle() != null ? lExerciseQuestionItems.get(position).getTitle() : "") + e.getExerciseName());

                        String dataAdd = e.getExerciseData();
                        if(dataAdd != null && dataAdd.length() > 0){
                            dataAdd = dataAdd.trim();
                            // Strips leading "&nbsp;" runs and one trailing "&nbsp;". This happens
                            // only when the content is a single line ending in "&nbsp;"; otherwise
                            // nothing changes. "&nbsp;&nbsp;Read the text&nbsp;" becomes "Read the
                            // text", while "Read&nbsp;&nbsp;" loses only the last one.
                            dataAdd = dataAdd.replaceAll("^(&nbsp;){0,}(.*)?(&nbsp;)$","$2");
                        }

                        // The WebView is shown only for non-empty data; otherwise it is hidden, so
                        // a recycled header holds no old passage.
                        if (dataAdd != null && dataAdd.length() > 0) {
                            questionView.webViewExerciseData.setVisibility(View.VISIBLE);

                            // Loads the passage HTML with JavaScript and DOM storage on, a default
                            // font size of 17, zoom supported without on-screen controls, and a
                            // transparent background over the row.
                            WebSettings settings = questionView.webViewExerciseData.getSettings();
                            settings.setFixedFontFamily("Roboto-Light");
                            settings.setDomStorageEnabled(true);
                            settings.setJavaScriptEnabled(true);
                            settings.setDefaultFontSize(17);
                            settings.setSupportZoom(true);
                            settings.setBuiltInZoomControls(false);
                            settings.setJavaScriptCanOpenWindowsAutomatically(true);
                            questionView.webViewExerciseData.setBackgroundColor(Color.TRANSPARENT);
                            // Setting a WebViewClient keeps page navigation inside the WebView;
                            // its onPageFinished does nothing.
                            questionView.webViewExerciseData.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                }
                            });
                            // Move events are consumed before the WebView sees them, so dragging
                            // over the passage does not scroll or pan the WebView; taps and other
                            // events still reach it.
                            questionView.webViewExerciseData.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return (event.getAction() == MotionEvent.ACTION_MOVE);
                                }
                            });
                            // The passage is loaded as HTML text with no base URL.
                            questionView.webViewExerciseData.loadDataWithBaseURL(null, dataAdd, "text/html", "UTF-8", null);
                            // Wrap-content height sizes the WebView to the passage.
                            questionView.webViewExerciseData.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        } else {
                            questionView.webViewExerciseData.setVisibility(View.GONE);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    break;
                case Constants.typeView_Exercise_Submit_Button:
                    try {
                        final ExerciseCompleteSubmit exerciseCompleteSubmit = (ExerciseCompleteSubmit) holder;
                        // In review mode the button is hidden with the rework label; otherwise it
                        // is shown labelled for submitting.
                        if(viewExplain){
                            exerciseCompleteSubmit.btnSubmitExercise.setVisibility(View.GONE);
                            exerciseCompleteSubmit.btnSubmitExercise.setText(mContext.getResources().getString(R.string.lb_rework_exercise));
                        } else {
                            exerciseCompleteSubmit.btnSubmitExercise.setVisibility(View.VISIBLE);
                            exerciseCompleteSubmit.btnSubmitExercise.setText(mContext.getResources().getString(R.string.lb_submit_exercise));
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    break;
                case Constants.typeView_Bottom_Transparent:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return lExerciseQuestionItems == null ? 0 : lExerciseQuestionItems.size();
    }

    /**
     * Finds every option word inside parentheses with its offsets and 1-based group number. "I
     * (am/is) here (a-an)" gives am 3..5 and is 6..8 in group 1, then a 16..17 and an 18..20 in
     * group 2, with a sum of two groups.
     */
    private GroupResultFindWord findWordPos(String txt) {
        GroupResultFindWord groupResultFindWord = new GroupResultFindWord();
        int sumGroup = 0;

        List<ResultFindWord> list = new ArrayList<>();

        if (txt != null && txt.length() > 0) {
            try {
                int startPos = 0;
                int endPos = 0;
                do {
                    // The search resumes at the previous ")" and stops when no "(" or no later ")"
                    // is found.
                    startPos = txt.indexOf("(", endPos);
                    if (startPos >= 0) {
                        endPos = txt.indexOf(")", startPos);
                        if (endPos >= 0) {
                            sumGroup++;
                            // Moves past the "(" so offsets start at the first option character.
                            startPos = startPos + 1;

                            String sub2 = txt.substring(startPos, endPos);
                            // "/", "-" and "|" are all treated like ",", so any of them separates
                            // options; each is one character.
                            sub2 = sub2.replace("/", ",");
                            sub2 = sub2.replace("-", ",");
                            sub2 = sub2.replace("|", ",");
                            String[] subStr = sub2.split(",");
                            for (int i = 0; i < subStr.length; i++) {
                                String vObj = subStr[i];

                                int vStart = startPos;
                                // Offsets assume every separator is one character: each option
                                // starts one past the previous end. Spaces around options stay
                                // part of the word.
                                int vEnd = vStart + vObj.length();
                                ResultFindWord resultFindWord = new ResultFindWord(vObj, vStart, vEnd, sumGroup);
                                list.add(resultFindWord);

                                // Advances past the option and its separator to the start of the
                                // next option.
                                startPos = vEnd + 1;
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                } while (true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        groupResultFindWord.setResultFindWords(list);
        groupResultFindWord.setSumGroup(sumGroup);

        return groupResultFindWord;
    }

    /**
     * Turns line breaks into "<br>" for fromHtml; "\r\n" is tried first, so it becomes a single
     * "<br>". Text without breaks is returned unchanged.
     */
    private String getValueReplace(String html) {
        try {
            Pattern lineBreak = Pattern.compile("(\r\n|\r|\n|\n\r)");
            Matcher matcher = lineBreak.matcher(html);
            if (matcher.find()) {
                html = matcher.replaceAll("<br>");
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }

        return html;
    }

    /**
     * Grades loosely: spaces, brackets, dots and commas are removed and case is ignored, so
     * "Hello, world." equals "helloworld". Null on either side returns false.
     */
    private boolean checkAnswerUser(String yourAnswer, String yourKey) {
        if (yourAnswer != null && yourKey != null) {
            try {
                yourAnswer = yourAnswer.replace(" ", "").replace("[", "").replace("]", "").replace(".", "").replace(",", "");
                yourKey = yourKey.replace(" ", "").replace("[", "").replace("]", "").replace(".", "").replace(",", "");
                return yourAnswer.toLowerCase().equals(yourKey.toLowerCase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Attaches one span per link word. A word found once is linked there; a repeated word is
     * linked at its first occurrence inside the first parentheses that lies past the previous
     * span's end.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        String text = textView.getText().toString();

        SpannableString spannableString = new SpannableString(textView.getText());
        int vStart = 0;
        int vEnd = -1;
        // Only the first "(" and first ")" bound where repeated words are searched.
        int startSplit = text.indexOf("(");
        int endSplit = text.indexOf(")");

        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            List<Integer> vPos = DeviceUtils.indexOfAll(text, link);

            if(vPos.size() > 0){
                if(vPos.size() == 1){
                    vStart = vPos.get(0);
                    vEnd = vStart + link.length();
                    spannableString.setSpan(clickableSpan, vStart, vEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    for(int j = 0; j < vPos.size(); j++){
                        if(vPos.get(j) > startSplit && vPos.get(j) < endSplit){
                            // vEnd carries over between links, so two identical links inside the
                            // same parentheses land on successive occurrences.
                            if(vPos.get(j) > vEnd){
                                vStart = vPos.get(j);
                                vEnd = vStart + link.length();
                                spannableString.setSpan(clickableSpan, vStart, vEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            }
                        }
                    }
                }
            }
        }

        textView.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Uses the offsets findWordPos gave, so the TextView must hold the exact string those offsets
     * were computed from.
     */
    public void makeLinks2(TextView textView, List<ResultFindWord> resultFindWords, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());

        for (int i = 0; i < resultFindWords.size(); i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            ResultFindWord resultFindWord = resultFindWords.get(i);

            int vStart = resultFindWord.getPosStart();
            int vEnd = resultFindWord.getPosEnd();

            spannableString.setSpan(clickableSpan, vStart, vEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Attaches each span to its word for find-error questions. A word found once is linked there.
     * A repeated word is linked where it stood in brackets in the question: the position of its
     * "[" less the brackets before it, as the shown text has none.
     */
    public void makeLinksLoiSai(TextView textView, String question, String[] links, ClickableSpan[] clickableSpans) {
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(textView.getText());
        int vStart = 0;
        int vEnd = 0;
        int vBracket = -1;

        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            link = link.replace("[", "");
            link = link.replace("]", "");
            // Starts one past the previous match, so repeated bracketed words map to successive
            // brackets in order.
            vBracket = question.indexOf("[" + link + "]", vBracket + 1);
            int vShown = question.substring(0, Math.max(vBracket, 0)).replace("[", "").replace("]", "").length();

            List<Integer> vPos = DeviceUtils.indexOfAll(text, link);
            if(vPos.size() > 0){
                if(vPos.size() == 1){
                    vStart = vPos.get(0);
                    vEnd = vStart + link.length();
                    spannableString.setSpan(clickableSpan, vStart, vEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    for(int j = 0; j < vPos.size(); j++){
                        // Of the positions DeviceUtils.indexOfAll reports, only the one equal to
                        // the computed shown offset gets the span.
                        if(vPos.get(j) == vShown){
                            vStart = vPos.get(j);
                            vEnd = vStart + link.length();
                            spannableString.setSpan(clickableSpan, vStart, vEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }
                    }
                }
            }
        }

        textView.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Returns every regex match in order with its full text; an empty list for empty input or a
     * pattern that fails to compile.
     */
    private List<String> findWord(String text, String regex) {
        List<String> list = new ArrayList<>();
        Pattern p = null;
        Matcher m = null;
        if (text != null && text.length() > 0 && regex != null && regex.length() > 0) {
            try {
                p = Pattern.compile(regex);
                m = p.matcher(text);
                while (m.find()) {
                    list.add(m.group());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Returns true for null, empty or whitespace-only text, with "&nbsp;" counted as whitespace;
     * "&nbsp; &nbsp;" counts as empty.
     */
    private boolean isNullOrEmptyExplain(String txt) {
        try {
            if (txt != null && txt.length() > 0) {
                txt = txt.replace("&nbsp;", " ");
                return !(txt.trim().length() > 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * Prepares explanation HTML. "&nbsp;" becomes a space and the ends are trimmed. Text from the
     * first "[" to the last "]" on a line is wrapped in a red font tag, and line breaks become
     * "<br>". Null or empty input gives "".
     */
    private String getExplainTrue(String txt) {
        try {
            if (txt != null && txt.length() > 0) {
                txt = txt.replace("&nbsp;", " ");
                txt = txt.trim();

                String a = "";
                if (txt.length() > 0) {
                    // "[go] is wrong" becomes "<font color=\"red\">go</font> is wrong".
                    a = txt.replaceAll("(\\[)(.*)?(\\])", "<font color=\"red\">$2</font>");
                    a = getValueReplace(a);
                } else {
                    a = txt;
                }

                txt = a;
            } else {
                txt = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return txt;
    }

    /**
     * Accepts a picked text only when it matches one of the item's answers under checkAnswerUser's
     * loose rules; the radio listeners store nothing unless it does.
     */
    private Boolean checkExistAnswerQuestionChoise(ExerciseQuestionItem exerciseQuestionItem, String vlKey) {
        try {
            if (exerciseQuestionItem != null && vlKey != null && vlKey.length() > 0) {
                Questions questions = (Questions) exerciseQuestionItem.getData();
                if (questions.getAnswers() != null && questions.getAnswers().size() > 0) {
                    for (Answers a : questions.getAnswers()) {
                        if (checkAnswerUser(vlKey, a.getAnswer())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Holder for single-group multiple choice with up to seven buttons, a collapsible explanation
     * and a paragraph preview button.
     */
    public class QuestionChoiseBestAnswer extends RecyclerView.ViewHolder {
        /**
         * Id of the button matching the saved answer, or -1; the posted runnable in
         * onBindViewHolder checks only this id.
         */
        public int mCheckedId = 0;

        public final TextView tvQuestion;
        public final RadioGroup radio_group_question;
        public final RadioButton answer_1;
        public final RadioButton answer_2;
        public final RadioButton answer_3;
        public final RadioButton answer_4;
        public final RadioButton answer_5;
        public final RadioButton answer_6;
        public final RadioButton answer_7;
        public final LinearLayout viewQuestionExplain;
        public final TextView tvQuestionExplain;
        public final ImageView ivMoreQuestionExplain;
        public final ImageButton btnPreviewParagraph;
        /**
         * Passage handed to onPreviewParagraph; filled at bind time only for paragraph exercises.
         */
        public String paragraph = "";
        /**
         * Upper bound on shown options, matching the seven answer buttons.
         */
        public final int MaxAnswer = 7;

        public QuestionChoiseBestAnswer(View itemView) {
            super(itemView);
            btnPreviewParagraph = itemView.findViewById(R.id.btnPreviewParagraph);
            radio_group_question = itemView.findViewById(R.id.radio_group_question);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            answer_1 = itemView.findViewById(R.id.answer_1);
            answer_2 = itemView.findViewById(R.id.answer_2);
            answer_3 = itemView.findViewById(R.id.answer_3);
            answer_4 = itemView.findViewById(R.id.answer_4);
            answer_5 = itemView.findViewById(R.id.answer_5);
            answer_6 = itemView.findViewById(R.id.answer_6);
            answer_7 = itemView.findViewById(R.id.answer_7);

            viewQuestionExplain = itemView.findViewById(R.id.viewQuestionExplain);
            tvQuestionExplain = itemView.findViewById(R.id.tvQuestionExplain);
            ivMoreQuestionExplain = itemView.findViewById(R.id.ivMoreQuestionExplain);

            // Toggles the explanation only in review mode, switching on the panel's current
            // visibility and saving the new state on the item so rebinding restores it.
            ivMoreQuestionExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewExplain){
                        int pos = getAdapterPosition();
                        ExerciseQuestionItem itemExercise = lExerciseQuestionItems.get(pos);

                        if (viewQuestionExplain.getVisibility() == View.VISIBLE) {
                            DeviceUtils.collapse(viewQuestionExplain);
                            expandExplain(false);
                            itemExercise.setViewExplain(false);
                        } else {
                            DeviceUtils.expand(viewQuestionExplain);
                            itemExercise.setViewExplain(true);
                            expandExplain(true);
                        }

                        lExerciseQuestionItems.set(pos, itemExercise);
                    }
                }
            });

            btnPreviewParagraph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickHandler.onPreviewParagraph(paragraph);
                }
            });
        }

        /**
         * Fills the button at index type with one answer and its review colours; with visible
         * false it only hides that button. Matching here is an exact, case-insensitive comparison
         * of the trimmed saved answer with the trimmed answer as its button shows it, brackets
         * removed, since the pick is stored from the button text. checkAnswerUser, by contrast,
         * also drops spaces, dots and commas.
         */
        private void setDataAnswer(int type, Answers a, String yourAnswer, boolean visible) {
            try {
                // A null answer gives empty text; the button is then hidden through the visible
                // flag.
                String tAnswerSource = a == null ? "" : a.getAnswer().trim();
                String tAnswer = tAnswerSource.replaceAll("(\\[)(.*)?(\\])", "<u>$2</u>");
                String tAnswerValue = tAnswerSource.replaceAll(Constants.regexStressPronunciation, "$2");

                Boolean checkUserChoise = false;
                Boolean checkTrueByUserChoise = false;

                Boolean checkHasTrueNoChoise = false;

                // Exact comparison after trimming the saved answer and lower-casing both sides.
                if(yourAnswer != null && yourAnswer.trim().toLowerCase().equals(tAnswerValue.toLowerCase())){
                    checkUserChoise = true;
                }

                // The right/picked flags are only worked out in review mode; outside it they stay
                // false and the button is drawn plain.
                if(viewExplain){
                    if(yourAnswer != null){
                        if(a != null) {
                            if (a.getIsRight() == 1) {
                                if (yourAnswer.trim().toLowerCase().equals(tAnswerValue.toLowerCase())) {
                                    checkTrueByUserChoise = true;
                                }
                            }
                        }
                    }

                    if(!checkTrueByUserChoise){
                        if(a != null) {
                            if (a.getIsRight() == 1) {
                                checkHasTrueNoChoise = true;
                            }
                        }
                    }
                }

                String CHAR_CHOISE = "";
                // Only a non-negative index reads a letter prefix; -1 would be out of range.
                if(type >= 0){
                    CHAR_CHOISE = lCharChoise[type];
                }
                RadioButton answer = null;
                switch (type) {
                    // Index -1 hides the first button.
                    case -1:
                        answer = null;
                        answer_1.setVisibility(View.GONE);
                        break;
                    case 0:
                        if (visible) {
                            answer = answer_1;
                            answer_1.setVisibility(View.VISIBLE);
                            answer_1.setText(HtmlCompat.fromHtml((CHAR_CHOISE + tAnswer), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            answer = null;
                            answer_1.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        if (visible) {
                            answer = answer_2;
                            answer_2.setVisibility(View.VISIBLE);
                            answer_2.setText(HtmlCompat.fromHtml((CHAR_CHOISE + tAnswer), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            answer = null;
                            answer_2.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (visible) {
                            answer = answer_3;
                            answer_3.setVisibility(View.VISIBLE);
                            answer_3.setText(HtmlCompat.fromHtml((CHAR_CHOISE + tAnswer), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            answer = null;
                            answer_3.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        if (visible) {
                            answer = answer_4;
                            answer_4.setVisibility(View.VISIBLE);
                            answer_4.setText(HtmlCompat.fromHtml((CHAR_CHOISE + tAnswer), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            answer = null;
                            answer_4.setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                        if (visible) {
                            answer = answer_5;
                            answer_5.setVisibility(View.VISIBLE);
                            answer_5.setText(HtmlCompat.fromHtml((CHAR_CHOISE + tAnswer), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            answer = null;
                            answer_5.setVisibility(View.GONE);
                        }
                        break;
                    case 5:
                        if (visible) {
                            answer = answer_6;
                            answer_6.setVisibility(View.VISIBLE);
                            answer_6.setText(HtmlCompat.fromHtml((CHAR_CHOISE + tAnswer), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            answer = null;
                            answer_6.setVisibility(View.GONE);
                        }
                        break;
                    case 6:
                        if (visible) {
                            answer = answer_7;
                            answer_7.setVisibility(View.VISIBLE);
                            answer_7.setText(HtmlCompat.fromHtml((CHAR_CHOISE + tAnswer), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            answer = null;
                            answer_7.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        answer = null;
                        break;
                }

                // Every shown button is set checked or unchecked, so a recycled holder carries no
                // old check.
                if (answer != null) {
                    answer.setVisibility(View.VISIBLE);
                    answer.setChecked(checkUserChoise);
                    // Records the picked button's id for the posted runnable that re-applies the
                    // checks.
                    if (checkUserChoise) {
                        mCheckedId = answer.getId();
                    }

                    // Same colour rules as the two-column layout: picked right is bold green,
                    // picked wrong bold red, unpicked right bold green, all else plain dark grey.
                    if(viewExplain){
                        if(checkUserChoise) {
                            if(checkTrueByUserChoise){
                                answer.setTypeface(null, Typeface.BOLD);
                                answer.setTextColor(Color.parseColor("#008030"));
                            } else {
                                answer.setTypeface(null, Typeface.BOLD);
                                answer.setTextColor(Color.RED);
                            }
                        } else if(checkHasTrueNoChoise) {
                            answer.setTypeface(null, Typeface.BOLD);
                            answer.setTextColor(Color.parseColor("#008030"));
                        } else {
                            answer.setTypeface(null, Typeface.NORMAL);
                            answer.setTextColor(Color.parseColor("#313131"));
                        }
                    }else {
                        answer.setTypeface(null, Typeface.NORMAL);
                        answer.setTextColor(Color.parseColor("#313131"));
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Swaps the arrow between the expand-less icon for an open panel and the expand-more icon
         * for a closed one.
         */
        public void expandExplain(boolean expand) {
            Drawable imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
            if (expand) {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_less_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            } else {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            }
        }

        /**
         * Stores a tapped option as the item's answer. It skips the -1 callback that clearCheck
         * produces, and ignores text that matches no option.
         */
        private final RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int pos = getAdapterPosition();

                if (checkedId != -1) {
                    try {
                        RadioButton rb = group.findViewById(checkedId);
                        String choise = rb.getText().toString();
                        if(choise != null && choise.length() > 0){
                            // Drops the three-character letter prefix: "B. went" becomes "went".
                            choise = choise.substring(3, choise.length());
                        }

                        if(checkExistAnswerQuestionChoise(lExerciseQuestionItems.get(pos), choise)){
                            // mCheckedId and the answer change together, only for text that
                            // matches an option.
                            mCheckedId = checkedId;
                            lExerciseQuestionItems.get(pos).setDataAnswer(choise);
                        }
                    } catch (Exception ef){
                        ef.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Holder for four options split over two RadioGroup columns, kept as one exclusive choice by
     * the isChecking flag and two listeners.
     */
    public class QuestionStressPronunciation extends RecyclerView.ViewHolder {
        public final TextView tvQuestion;
        public final RadioButton answer_1;
        public final RadioButton answer_2;
        public final RadioButton answer_3;
        public final RadioButton answer_4;
        public final RadioGroup radio_group_question_col1;
        public final RadioGroup radio_group_question_col2;
        public final LinearLayout viewQuestionExplain;
        public final TextView tvQuestionExplain;
        /**
         * Id of the checked button in either column, re-applied to both columns by the posted
         * runnables.
         */
        public int mCheckedId = 0;
        /**
         * True once a button in either column is checked; a new pick while true clears the other
         * column.
         */
        public Boolean isChecking = false;
        public final ImageView ivMoreQuestionExplain;
        public final ImageButton btnPreviewParagraph;
        public String paragraph = "";

        public QuestionStressPronunciation(View itemView) {
            super(itemView);
            btnPreviewParagraph = itemView.findViewById(R.id.btnPreviewParagraph);
            radio_group_question_col1 = itemView.findViewById(R.id.radio_group_question_col1);
            radio_group_question_col2 = itemView.findViewById(R.id.radio_group_question_col2);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            answer_1 = itemView.findViewById(R.id.answer_1);
            answer_2 = itemView.findViewById(R.id.answer_2);
            answer_3 = itemView.findViewById(R.id.answer_3);
            answer_4 = itemView.findViewById(R.id.answer_4);

            viewQuestionExplain = itemView.findViewById(R.id.viewQuestionExplain);
            tvQuestionExplain = itemView.findViewById(R.id.tvQuestionExplain);
            ivMoreQuestionExplain = itemView.findViewById(R.id.ivMoreQuestionExplain);

            // Same explanation toggle as the other holders: review mode only, with the state saved
            // on the item.
            ivMoreQuestionExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewExplain){
                        int pos = getAdapterPosition();
                        ExerciseQuestionItem itemExercise = lExerciseQuestionItems.get(pos);

                        if (viewQuestionExplain.getVisibility() == View.VISIBLE) {
                            DeviceUtils.collapse(viewQuestionExplain);
                            expandExplain(false);
                            itemExercise.setViewExplain(false);
                        } else {
                            DeviceUtils.expand(viewQuestionExplain);
                            itemExercise.setViewExplain(true);
                            expandExplain(true);
                        }

                        lExerciseQuestionItems.set(pos, itemExercise);
                    }
                }
            });

            // Hands the stored passage to the handler for preview.
            btnPreviewParagraph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickHandler.onPreviewParagraph(paragraph);
                }
            });
        }

        public void expandExplain(boolean expand) {
            Drawable imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
            if (expand) {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_less_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            } else {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            }
        }

        private final RadioGroup.OnCheckedChangeListener mCheckedChangeListenerCol1 = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int pos = getAdapterPosition();

                try {
                    // When a selection already exists, the other column is cleared. Its listener
                    // then sees -1, skips the clearing and resets isChecking to true, so the flag
                    // ends true either way.
                    if(checkedId != -1){
                        if(isChecking) {
                            isChecking = false;
                            radio_group_question_col2.clearCheck();
                        }
                    }
                    isChecking = true;
                    if (checkedId != -1) {
                        RadioButton rb = group.findViewById(checkedId);
                        String choise = rb.getText().toString();
                        if(choise != null && choise.length() > 0){
                            // Removes the three-character letter prefix to recover the option
                            // text.
                            choise = choise.substring(3, choise.length());
                        }

                        // Stored only when the text matches one of the item's options.
                        if(checkExistAnswerQuestionChoise(lExerciseQuestionItems.get(pos), choise)){
                            mCheckedId = checkedId;
                            lExerciseQuestionItems.get(pos).setDataAnswer(choise);
                        }
                    }
                } catch (Exception ef){
                    ef.printStackTrace();
                }
            }
        };

        private final RadioGroup.OnCheckedChangeListener mCheckedChangeListenerCol2 = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int pos = getAdapterPosition();

                try {
                    // Mirror of the first column: a pick here clears the first column when a
                    // selection already exists.
                    if(checkedId != -1){
                        if(isChecking) {
                            isChecking = false;
                            radio_group_question_col1.clearCheck();
                        }
                    }
                    isChecking = true;
                    if (checkedId != -1) {
                        RadioButton rb = group.findViewById(checkedId);
                        String choise = rb.getText().toString();
                        if(choise != null && choise.length() > 0){
                            choise = choise.substring(3, choise.length());
                        }
                        if(checkExistAnswerQuestionChoise(lExerciseQuestionItems.get(pos), choise)){
                            mCheckedId = checkedId;
                            lExerciseQuestionItems.get(pos).setDataAnswer(choise);
                        }
                    }
                } catch (Exception ef){
                    ef.printStackTrace();
                }
            }
        };
    }

    /**
     * Holder for choosing one word in each parenthesised group; the words are clickable spans
     * built at bind time.
     */
    public class QuestionSelectWord extends RecyclerView.ViewHolder {
        public final TextView tvQuestionNumber;
        public final TextView tvQuestion;
        public final LinearLayout viewQuestionExplain;
        public final TextView tvQuestionExplain;
        public final ImageView ivMoreQuestionExplain;

        public QuestionSelectWord(View itemView) {
            super(itemView);
            tvQuestionNumber = itemView.findViewById(R.id.tvQuestionNumber);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            viewQuestionExplain = itemView.findViewById(R.id.viewQuestionExplain);
            tvQuestionExplain = itemView.findViewById(R.id.tvQuestionExplain);
            ivMoreQuestionExplain = itemView.findViewById(R.id.ivMoreQuestionExplain);

            // Here the whole row toggles the explanation in review mode, instead of only the arrow
            // icon.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(viewExplain){
                            int pos = getAdapterPosition();
                            ExerciseQuestionItem itemExercise = lExerciseQuestionItems.get(pos);

                            if (viewQuestionExplain.getVisibility() == View.VISIBLE) {
                                DeviceUtils.collapse(viewQuestionExplain);
                                expandExplain(false);
                                itemExercise.setViewExplain(false);
                            } else {
                                DeviceUtils.expand(viewQuestionExplain);
                                itemExercise.setViewExplain(true);
                                expandExplain(true);
                            }

                            lExerciseQuestionItems.set(pos, itemExercise);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                }
            });
        }

        public void expandExplain(boolean expand) {
            Drawable imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
            if (expand) {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_less_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            } else {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            }
        }
    }

    /**
     * Holder for fill-in-the-blank sentences edited in place in one EditText, whose watcher keeps
     * the fixed text intact and stores the typed words.
     */
    public class QuestionCompleteSentence extends RecyclerView.ViewHolder {
        public final TextView tvQuestionNumber;
        public final EditText etQuestion;
        /**
         * Updated by the focus listener; edits are only checked and stored while this is true.
         */
        public boolean questionFocus = false;
        /**
         * The fixed sentence pieces between blanks; the first and last are checked as the required
         * start and end of the text.
         */
        public List<SpannableStringBuilder> fSpannableStringBuilders;
        public String[] aTextCompleteSentence;
        /**
         * Last accepted text of the field; text equal to it is skipped by the watcher.
         */
        public SpannableStringBuilder spannableStringBuilder;
        /**
         * Text restored after a rejected edit; at bind time it is set to the same builder as
         * spannableStringBuilder.
         */
        public SpannableStringBuilder spannableStringBuilderNative;
        public final LinearLayout viewQuestionExplain;
        public final TextView tvQuestionExplain;
        public final ImageView ivMoreQuestionExplain;
        /**
         * Number of blanks in the question; each unfilled blank is exactly five underscores.
         */
        public int numberInput = 0;
        /**
         * Set when a change removes characters without adding any, so the underscore count is
         * checked.
         */
        public boolean deleteBackKey;
        /**
         * Set when a newline is typed, which makes the next edit be rejected.
         */
        public boolean enterKey = false;

        public QuestionCompleteSentence(View itemView) {
            super(itemView);
            tvQuestionNumber = itemView.findViewById(R.id.tvQuestionNumber);
            spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilderNative = new SpannableStringBuilder();
            etQuestion = itemView.findViewById(R.id.etQuestion);
            viewQuestionExplain = itemView.findViewById(R.id.viewQuestionExplain);
            tvQuestionExplain = itemView.findViewById(R.id.tvQuestionExplain);
            ivMoreQuestionExplain = itemView.findViewById(R.id.ivMoreQuestionExplain);
            fSpannableStringBuilders = new ArrayList<>();
            aTextCompleteSentence = new String[0];

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(viewExplain){
                            int pos = getAdapterPosition();
                            ExerciseQuestionItem itemExercise = lExerciseQuestionItems.get(pos);

                            if (viewQuestionExplain.getVisibility() == View.VISIBLE) {
                                DeviceUtils.collapse(viewQuestionExplain);
                                itemExercise.setViewExplain(false);
                                expandExplain(false);
                            } else {
                                DeviceUtils.expand(viewQuestionExplain);
                                itemExercise.setViewExplain(true);
                                expandExplain(true);
                            }

                            lExerciseQuestionItems.set(pos, itemExercise);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                }
            });
        }

        public void expandExplain(boolean expand) {
            Drawable imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
            if (expand) {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_less_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            } else {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            }
        }

        /**
         * Walks the view tree and gives every view except EditTexts a touch listener that asks the
         * handler to hide the keyboard. It returns false so the touch still reaches the view.
         */
        public void setupUI(View view) {
            if(!(view instanceof EditText)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        mClickHandler.onHideKeyboard();
                        return false;
                    }
                });
            }

            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View innerView = ((ViewGroup) view).getChildAt(i);
                    setupUI(innerView);
                }
            }
        }

        public TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records what kind of edit happened: a newline at the change start sets enterKey,
                // and a change that adds nothing is taken as a deletion.
                if(s.length() >= 1 && start >= 0 && start < s.length()){
                    if (s.subSequence(start,start+1).toString().equalsIgnoreCase("\n") && !enterKey) {
                        enterKey = true;
                    } else if(count == 0){
                        deleteBackKey = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw question length is the minimum length the edited text may have.
                int pos = getAdapterPosition();
                String question = ((Questions) lExerciseQuestionItems.get(pos).getData()).getQuestion();

                try {
                    // Skips text equal to the last accepted text, which covers the restore below,
                    // and edits made without focus.
                    if (!s.toString().equals(spannableStringBuilder.toString()) && questionFocus) {
                        Boolean pt1 = false;
                        Boolean pt2 = false;
                        Boolean pt3 = false;
                        Boolean pt4 = false;
                        Boolean pt5 = false;
                        Boolean pt6 = false;

                        // The checks run in order, and the first failure stops the later ones. The
                        // text must start with the first fixed piece.
                        if(!s.toString().startsWith(fSpannableStringBuilders.get(0).toString())){
                            pt1 = true;
                        }

                        if(!pt1){
                            // Every later fixed piece must still appear somewhere in the text.
                            for(int i = 1; i < aTextCompleteSentence.length; i++){
                                if(!s.toString().contains(aTextCompleteSentence[i])){
                                    pt2 = true;
                                    break;
                                }
                            }
                        }

                        // The text must end with the last fixed piece.
                        if (!pt2 && !pt1) {
                            if(!s.toString().endsWith(fSpannableStringBuilders.get(fSpannableStringBuilders.size() - 1).toString())){
                                pt3 = true;
                            }
                        }

                        // The text may not be shorter than the raw question, which holds every
                        // blank at full length.
                        if(!pt1 && !pt2 && !pt3){
                            if(s.length() < question.length()){
                                pt4 = true;
                            }
                        }

                        // A typed newline is rejected.
                        if(!pt1 && !pt2 && !pt3 && !pt4){
                            if(enterKey){
                                pt5 = true;
                            }
                        }

                        // After a deletion the text must still hold exactly numberInput times five
                        // underscores; two blanks need ten. Deleting an underscore is rejected
                        // this way.
                        if(!pt1 && !pt2 && !pt3 && !pt4 && !pt5) {
                            if (deleteBackKey) {
                                if(numberInput * "_____".length() != DeviceUtils.countChar(s.toString(), '_')){
                                    pt6 = true;
                                }
                            }
                        }

                        Boolean flagChanged = pt1 || pt2 || pt3 || pt4 || pt5 || pt6;

                        // A rejected edit clears both key flags and restores the last accepted
                        // text if the field differs from it.
                        if (flagChanged) {
                            enterKey = false;
                            deleteBackKey = false;
                            String tt = etQuestion.getText().toString();
                            String tt2 = spannableStringBuilder.toString();
                            if (!tt.equals(tt2)) {
                                Log.e("StringBuilder_TAG", spannableStringBuilderNative.toString());
                                etQuestion.setText(spannableStringBuilderNative);
                                Editable text = etQuestion.getText();
                                // The cursor goes three characters past the first fixed piece,
                                // into the first blank.
                                Selection.setSelection(text, fSpannableStringBuilders.get(0).length() + 3);
                            }
                        } else {
                            // An accepted edit becomes the new reference text.
                            spannableStringBuilder.clear();
                            spannableStringBuilder.append(s.toString());
                            Log.e("My_TAG", spannableStringBuilder.toString());
                            String dataAnswer = "";
                            // Words are only extracted while DeviceUtils.countKeyInString reports
                            // fewer "_____" runs than blanks; if every blank is still empty, an
                            // empty answer is stored.
                            int count = DeviceUtils.countKeyInString(s.toString(), "_____");
                            if(count < numberInput) {
                                // Some blanks were filled in by the user
                                String t1 = s.toString();
                                // Replace the fixed sentence parts with a marker to isolate the typed words
                                for(int i = 0; i < aTextCompleteSentence.length; i++){
                                    String vTu = aTextCompleteSentence[i];
                                    String vTuChange = "<c>";
                                    if(vTu.trim().length() > 0){
                                        // Each non-blank fixed piece is replaced once by the "<c>"
                                        // marker, quoted so regex characters in the sentence are
                                        // matched literally. For pieces "I " and " a student.", "I
                                        // __am___ a student." becomes "<c>__am___<c>".
                                        t1 = t1.replaceFirst(Pattern.quote(vTu), vTuChange);
                                    }
                                }

                                List<String> aTuTemp = new ArrayList<>();
                                if(t1.contains("<c>")){
                                    // Splitting on the marker leaves the text of each blank; split
                                    // drops trailing empty parts.
                                    List<String> aCacLanPhan = Arrays.asList(t1.split("<c>"));
                                    if(aCacLanPhan.size() > 0){
                                        String vJobs = "";
                                        for(int i = 0; i < aCacLanPhan.size(); i++){
                                            vJobs = aCacLanPhan.get(i);
                                            vJobs = vJobs.trim();
                                            if(vJobs.length() > 0){
                                                // Underscores are removed: "__am___" becomes "am",
                                                // and an unfilled "_____" becomes an empty entry
                                                // that keeps later words in place, giving "/is" when
                                                // only the second blank is filled.
                                                vJobs = vJobs.replace("_", "");
                                                aTuTemp.add(vJobs);
                                            }
                                        }
                                    }
                                }
                                if(aTuTemp.size() > 0){
                                    // Words are joined with "/", the format the binder splits
                                    // again.
                                    dataAnswer = TextUtils.join("/", aTuTemp);
                                }
                            }
                            // Stored on every accepted edit, even when it is empty.
                            lExerciseQuestionItems.get(pos).setDataAnswer(dataAnswer);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Holder for find-the-error questions: clickable words in tvQuestion and, for the fixing
     * variant, a correction EditText.
     */
    public class QuestionFindErrorAndFixed extends RecyclerView.ViewHolder {
        public final TextView tvQuestionNumber;
        public final EditText etQuestion;
        public final TextView tvQuestion;
        public final LinearLayout viewQuestionExplain;
        public final TextView tvQuestionExplain;
        public final ImageView ivMoreQuestionExplain;

        public QuestionFindErrorAndFixed(View itemView) {
            super(itemView);
            etQuestion = itemView.findViewById(R.id.etQuestion);
            tvQuestionNumber = itemView.findViewById(R.id.tvQuestionNumber);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            viewQuestionExplain = itemView.findViewById(R.id.viewQuestionExplain);
            tvQuestionExplain = itemView.findViewById(R.id.tvQuestionExplain);
            ivMoreQuestionExplain = itemView.findViewById(R.id.ivMoreQuestionExplain);

            // The whole row toggles the explanation in review mode.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(viewExplain){
                            int pos = getAdapterPosition();
                            ExerciseQuestionItem itemExercise = lExerciseQuestionItems.get(pos);

                            if (viewQuestionExplain.getVisibility() == View.VISIBLE) {
                                DeviceUtils.collapse(viewQuestionExplain);
                                expandExplain(false);
                                itemExercise.setViewExplain(false);
                            } else {
                                DeviceUtils.expand(viewQuestionExplain);
                                itemExercise.setViewExplain(true);
                                expandExplain(true);
                            }

                            lExerciseQuestionItems.set(pos, itemExercise);
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                }
            });
        }

        public void expandExplain(boolean expand) {
            Drawable imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
            if (expand) {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_less_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            } else {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            }
        }

        /**
         * Keeps the tapped word and replaces the correction part with the field's current text on
         * every change.
         */
        public final TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    int pos = getAdapterPosition();
                    ExerciseQuestionItem itemExercise = lExerciseQuestionItems.get(pos);
                    String trueUserAnswer = "";
                    String trueUserAnswer2 = s.toString();
                    // Recovers the tapped word from the saved answer: "went/" and "went/go" give
                    // "went", "/go" gives "", and text without a slash stays whole.
                    if (itemExercise.getDataAnswer() != null) {
                        trueUserAnswer = (String) itemExercise.getDataAnswer();
                        trueUserAnswer = trueUserAnswer.trim();
                        Log.e("TimLoiSaiSua 1", trueUserAnswer + " - " + pos);
                        if(trueUserAnswer.contains("/")){
                            String[] a = trueUserAnswer.split("/");
                            if(trueUserAnswer.indexOf("/") == trueUserAnswer.length() - 1){
                                trueUserAnswer = a[0].toString().trim();
                            } else if(trueUserAnswer.indexOf("/") == 0){
                                trueUserAnswer = "";
                            } else if(a.length == 2){
                                trueUserAnswer = a[0].toString().trim();
                            }
                        }
                    }
                    Log.e("TimLoiSaiSua", trueUserAnswer + "/" + trueUserAnswer2 + " - " + pos);
                    // Writes "word/correction"; with a tapped "went" and typed "go" the answer
                    // becomes "went/go".
                    lExerciseQuestionItems.get(pos).setDataAnswer(trueUserAnswer + "/" + trueUserAnswer2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Holder for matching sentences: a nested list of question lines beside a nested list of
     * answer groups that records the user's pairs.
     */
    public class QuestionConnectSentence extends RecyclerView.ViewHolder {
        public final TextView tvQuestionNumber;
        public final RecyclerView rvQuestion;
        public final RecyclerView rvAnswerConnectSentence;
        public final LinearLayout viewQuestionExplain;
        public final TextView tvQuestionExplain;
        public final ImageView ivMoreQuestionExplain;
        public final AnswerQuestionConnectAdapter answerQuestionConnectAdapter;
        public final QuestionConnectAdapter questionConnectAdapter;

        public QuestionConnectSentence(View itemView) {
            super(itemView);
            tvQuestionNumber = itemView.findViewById(R.id.tvQuestionNumber);
            viewQuestionExplain = itemView.findViewById(R.id.viewQuestionExplain);
            tvQuestionExplain = itemView.findViewById(R.id.tvQuestionExplain);

            rvAnswerConnectSentence = itemView.findViewById(R.id.rvAnswerConnectSentence);
            LinearLayoutManager layoutManagerA = new LinearLayoutManager(mContext);
            layoutManagerA.setOrientation(RecyclerView.VERTICAL);
            rvAnswerConnectSentence.setLayoutManager(layoutManagerA);
            // getAdapterPosition returns NO_POSITION during construction, so the nested adapter
            // starts with -1 and receives the real position from setPositon at bind time.
            answerQuestionConnectAdapter = new AnswerQuestionConnectAdapter(mContext, getAdapterPosition(), mClickHandler);
            rvAnswerConnectSentence.setAdapter(answerQuestionConnectAdapter);

            ivMoreQuestionExplain = itemView.findViewById(R.id.ivMoreQuestionExplain);
            rvQuestion = itemView.findViewById(R.id.rvQuestion);
            LinearLayoutManager layoutManagerD = new LinearLayoutManager(mContext);
            layoutManagerD.setOrientation(RecyclerView.VERTICAL);
            rvQuestion.setLayoutManager(layoutManagerD);
            // The question lines list only displays lines and gets no handler.
            questionConnectAdapter = new QuestionConnectAdapter(mContext);
            rvQuestion.setAdapter(questionConnectAdapter);

            // The arrow toggles the explanation in review mode.
            ivMoreQuestionExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewExplain){
                        int pos = getAdapterPosition();
                        ExerciseQuestionItem itemExercise = lExerciseQuestionItems.get(pos);

                        if (viewQuestionExplain.getVisibility() == View.VISIBLE) {
                            DeviceUtils.collapse(viewQuestionExplain);
                            expandExplain(false);
                            itemExercise.setViewExplain(false);
                        } else {
                            DeviceUtils.expand(viewQuestionExplain);
                            itemExercise.setViewExplain(true);
                            expandExplain(true);
                        }

                        lExerciseQuestionItems.set(pos, itemExercise);
                    }
                }
            });
        }

        public void expandExplain(boolean expand) {
            Drawable imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
            if (expand) {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_less_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            } else {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            }
        }
    }

    /**
     * Holder for free-text answers, such as sentence ordering, typed into one EditText.
     */
    public class QuestionCompleteSentenceWrite extends RecyclerView.ViewHolder {
        public final TextView tvQuestion;
        public final EditText etQuestion;
        public final LinearLayout viewQuestionExplain;
        public final TextView tvQuestionExplain;
        public final ImageView ivMoreQuestionExplain;

        public QuestionCompleteSentenceWrite(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            etQuestion = itemView.findViewById(R.id.etQuestion);
            viewQuestionExplain = itemView.findViewById(R.id.viewQuestionExplain);
            tvQuestionExplain = itemView.findViewById(R.id.tvQuestionExplain);
            ivMoreQuestionExplain = itemView.findViewById(R.id.ivMoreQuestionExplain);

            // The arrow toggles the explanation in review mode and saves the state on the item.
            ivMoreQuestionExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewExplain){
                        int pos = getAdapterPosition();
                        ExerciseQuestionItem itemExercise = lExerciseQuestionItems.get(pos);

                        if (viewQuestionExplain.getVisibility() == View.VISIBLE) {
                            DeviceUtils.collapse(viewQuestionExplain);
                            expandExplain(false);
                            itemExercise.setViewExplain(false);
                        } else {
                            DeviceUtils.expand(viewQuestionExplain);
                            itemExercise.setViewExplain(true);
                            expandExplain(true);
                        }

                        lExerciseQuestionItems.set(pos, itemExercise);
                    }
                }
            });
        }

        public void expandExplain(boolean expand) {
            Drawable imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
            if (expand) {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_less_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            } else {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            }
        }

        public final TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the raw field text on every change, with no trimming, so the saved answer
                // is exactly what was typed.
                int pos = getAdapterPosition();
                lExerciseQuestionItems.get(pos).setDataAnswer(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Holder for a passage whose word choices sit in a nested list adapter.
     */
    public class QuestionChoiseWord extends RecyclerView.ViewHolder {
        public final TextView tvQuestion;
        public final LinearLayout viewQuestionExplain;
        public final TextView tvQuestionExplain;
        public final ImageView ivMoreQuestionExplain;
        public final RecyclerView rvAnswer;
        public final AnswerQuestionChoiseWord answerQuestionChoiseWord;

        public QuestionChoiseWord(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            viewQuestionExplain = itemView.findViewById(R.id.viewQuestionExplain);
            tvQuestionExplain = itemView.findViewById(R.id.tvQuestionExplain);

            rvAnswer = itemView.findViewById(R.id.rvAnswer);
            LinearLayoutManager layoutManagerA = new LinearLayoutManager(mContext);
            layoutManagerA.setOrientation(RecyclerView.VERTICAL);
            rvAnswer.setLayoutManager(layoutManagerA);
            // As in the connect holder, built with no position; the binder corrects it with
            // setPositon.
            answerQuestionChoiseWord = new AnswerQuestionChoiseWord(mContext, getAdapterPosition(), mClickHandler);
            rvAnswer.setAdapter(answerQuestionChoiseWord);
            ivMoreQuestionExplain = itemView.findViewById(R.id.ivMoreQuestionExplain);

            // The arrow toggles the explanation in review mode.
            ivMoreQuestionExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewExplain){
                        int pos = getAdapterPosition();
                        ExerciseQuestionItem itemExercise = lExerciseQuestionItems.get(pos);

                        if (viewQuestionExplain.getVisibility() == View.VISIBLE) {
                            DeviceUtils.collapse(viewQuestionExplain);
                            expandExplain(false);
                            itemExercise.setViewExplain(false);
                        } else {
                            DeviceUtils.expand(viewQuestionExplain);
                            itemExercise.setViewExplain(true);
                            expandExplain(true);
                        }

                        lExerciseQuestionItems.set(pos, itemExercise);
                    }
                }
            });
        }

        public void expandExplain(boolean expand) {
            Drawable imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
            if (expand) {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_less_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            } else {
                imageExpand = (mContext.getResources().getDrawable(R.drawable.icon_expand_more_explain));
                ivMoreQuestionExplain.setImageDrawable(imageExpand);
            }
        }
    }

    /**
     * Holder for the submit button row.
     */
    public class ExerciseCompleteSubmit extends RecyclerView.ViewHolder {
        public final LinearLayout viewContent;
        public final Button btnSubmitExercise;

        public ExerciseCompleteSubmit(View itemView) {
            super(itemView);
            viewContent = itemView.findViewById(R.id.viewContent);
            btnSubmitExercise = itemView.findViewById(R.id.btnSubmitExercise);

            // The action follows viewExplain at click time: review mode asks for a rework,
            // otherwise the whole item list is handed over for submission.
            btnSubmitExercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewExplain){
                        mClickHandler.onClickReWorkExercise();
                    } else {
                        mClickHandler.onClickSubmitExercise(lExerciseQuestionItems);
                    }
                }
            });
        }
    }

    /**
     * Holder for the exercise header: a title and a WebView for the passage.
     */
    public class ExerciseQuestionView extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final WebView webViewExerciseData;

        public ExerciseQuestionView(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            webViewExerciseData = itemView.findViewById(R.id.webViewExerciseData);
        }
    }

    public boolean isViewExplain() {
        return viewExplain;
    }

    /**
     * Only stores the flag; rows change only after the caller refreshes the adapter.
     */
    public void setViewExplain(boolean viewExplain) {
        this.viewExplain = viewExplain;
    }

    public List<ExerciseQuestionItem> getlExerciseQuestionItems() {
        return lExerciseQuestionItems;
    }

    /**
     * Stores the caller's list itself, and answers are later written into its items. The caller
     * refreshes the adapter after changing it.
     */
    public void setlExerciseQuestionItems(List<ExerciseQuestionItem> lExerciseQuestionItems) {
        this.lExerciseQuestionItems = lExerciseQuestionItems;
    }

    /**
     * When set, it tells question binders to find the nearest header above each question and show
     * the paragraph preview for paragraph exercises.
     */
    private ExerciseQuestionItem singleExerciseView;
    /**
     * Walks back from the question to the nearest header item, position included. For [header, q,
     * q, header, q], position 4 gives the header at 3 and position 2 the header at 0; position 0
     * or an out-of-range position gives null.
     */
    private ExerciseQuestionItem getExerciseQuestionItemOfQuestion(int position){
        ExerciseQuestionItem vl = null;
        try {
            if(position > 0 && position < lExerciseQuestionItems.size()){
                for(int i = position; i >= 0; i--){
                    ExerciseQuestionItem vO = lExerciseQuestionItems.get(i);
                    if(vO.getType() == Constants.typeView_Exercise_Exercise){
                        vl = vO;
                        break;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return vl;
    }

    /**
     * Returns the header found at the last lookup, or whatever the caller last set.
     */
    public ExerciseQuestionItem getSingleExerciseView() {
        return singleExerciseView;
    }

    /**
     * Setting a non-null item turns on the header lookup in the choice binders; null turns it off.
     */
    public void setSingleExerciseView(ExerciseQuestionItem singleExerciseView) {
        this.singleExerciseView = singleExerciseView;
    }

    /**
     * Callbacks the host implements; the nested adapters of the connect and word-choice holders
     * receive the same handler instance.
     */
    public interface OnClickHandler {
        void onClick(String exerciseId, int exerciseTypeId);
        /**
         * Gets the tapped word of a find-error question with its row position and item, so the
         * host can store the pick.
         */
        void onClickQuestionSelectWord(String qq, int position, ExerciseQuestionItem exerciseQuestionItem);
        /**
         * Gets the tapped word with the total group count and its 0-based group index, enough to
         * rebuild the "/"-joined answer for that row.
         */
        void onClickQuestionSelectWordMutilple(String qq, int sumGroup, int group, int position, ExerciseQuestionItem exerciseQuestionItem);
        void onHideKeyboard();
        void onFocusChange(View view);
        void onRemoveFocus();
        void onChange(int position, List<UserAnswerConnectItem> aUserAnswerConnectItems);
        void onClickReWorkExercise();
        /**
         * Receives the same list the adapter renders, with every answer stored in its items.
         */
        void onClickSubmitExercise(List<ExerciseQuestionItem> lExerciseQuestionItems);
        void onPreviewParagraph(String paragraph);
    }
}
