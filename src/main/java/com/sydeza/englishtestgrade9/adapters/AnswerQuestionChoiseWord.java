/*
 * Shows one row per fill-in answer of an exercise, each with a number label and an input field,
 * and reports what the user types through ExerciseAdapter.OnClickHandler. setlAnswers takes
 * entries of the form number-answer and builds lUserAnswers, with one empty item per entry that
 * splits into exactly two parts, keyed by the number. setlUserAnswers replaces that list with
 * saved answers, so it must be called after setlAnswers or they are overwritten. Each row's label
 * and correct answer come from lDataAnswers, and setViewExplain switches between editing and a
 * read-only review that colours each answer. Every edit updates the matching item by key and sends
 * the whole list, with the index held in positon, to onChange.
 */
package com.sydeza.englishtestgrade9.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sydeza.englishtestgrade9.R;
import com.sydeza.englishtestgrade9.objects.UserAnswerConnectItem;

import java.util.ArrayList;
import java.util.List;

public class AnswerQuestionChoiseWord extends RecyclerView.Adapter {

    private List<String> lAnswers;
    private Context mContext;
    /**
     * Index passed back as the first argument of onChange; it is set by the constructor or
     * setPositon and never taken from a row position.
     */
    private int positon;
    private ExerciseAdapter.OnClickHandler mOnClickHandler;

    private Boolean viewExplain = false;
    /**
     * Typed answers: onBindViewHolder reads this list by row index, while setValueWithKey writes
     * to it by key.
     */
    private List<UserAnswerConnectItem> lUserAnswers;
    /**
     * Lists of number-answer strings, each indexed by row; a row's label and correct answer are
     * taken from them.
     */
    private List<List<String>> lDataAnswers;

    public AnswerQuestionChoiseWord(Context mContext, int positon, ExerciseAdapter.OnClickHandler mOnClickHandler) {
        this.mContext = mContext;
        this.mOnClickHandler = mOnClickHandler;
        this.positon = positon;

    }

    public class AnswerChoiseWordHolder extends RecyclerView.ViewHolder {

        public final TextView tvNumAnswer;
        public final EditText etAnswer;
        /**
         * Watcher added by the holder's last editing bind, kept so the next bind can remove it
         * before setting text; it stays null until the first editing bind.
         */
        public TextWatcher textWatcher;

        public AnswerChoiseWordHolder(View view) {
            super(view);
            tvNumAnswer = (TextView) view.findViewById(R.id.tvNumAnswer);
            etAnswer = (EditText) view.findViewById(R.id.etAnswer);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {

            AnswerChoiseWordHolder answerQuestionHolder = (AnswerChoiseWordHolder) holder;

            String sNum = "";
            String sAnswerCorrect = "";
            // Each list is read at this row's index, and a later list whose entry splits into
            // exactly two parts overwrites an earlier one; "4-went" gives label "4" and correct
            // answer "went". If none splits in two, both stay empty. A null lDataAnswers or a list
            // shorter than position throws into the catch below, and the row keeps what it showed
            // before.
            for (int i = 0; i < lDataAnswers.size(); i++) {
                String textAnswer = lDataAnswers.get(i).get(position);
                String[] textSplitAnswer = textAnswer.split("-");
                if (textSplitAnswer.length == 2) {
                    sNum = textSplitAnswer[0];
                    sAnswerCorrect = textSplitAnswer[1];
                }
            }
            answerQuestionHolder.tvNumAnswer.setText(sNum);

            String sUserAnswer = "";
            // A row with no item at its index shows an empty field.
            if (lUserAnswers != null && position < lUserAnswers.size()) {
                sUserAnswer = lUserAnswers.get(position).getValue();
            }
            // The watcher of an earlier bind goes first, so neither this text nor the review text
            // below is written back as the user's answer.
            answerQuestionHolder.etAnswer.removeTextChangedListener(answerQuestionHolder.textWatcher);
            answerQuestionHolder.etAnswer.setText(sUserAnswer);

            if (viewExplain) {
                // reader explain
                answerQuestionHolder.etAnswer.setEnabled(false);
                answerQuestionHolder.etAnswer.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                // Only case is ignored, so "Went" matches "went" but surrounding spaces count. A
                // wrong answer is rewritten as the user's text with the correct one in brackets,
                // for example "go (went)".
                if (sAnswerCorrect.toLowerCase().equals(sUserAnswer.toLowerCase())) {
                    answerQuestionHolder.etAnswer.setTextColor(mContext.getResources().getColor(
                            R.color.colorAccent));
                } else {
                    answerQuestionHolder.etAnswer.setText(sUserAnswer + " (" + sAnswerCorrect + ")");
                    answerQuestionHolder.etAnswer.setTextColor(Color.RED);
                }
            } else {

                // Restores the defaults that a review bind of this recycled holder may have
                // changed.
                answerQuestionHolder.etAnswer.setEnabled(true);
                answerQuestionHolder.etAnswer.setTypeface(Typeface.DEFAULT);
                answerQuestionHolder.etAnswer.setTextColor(mContext.getResources().getColor(
                        R.color.color_text_normal));

                // The tag and the watcher capture the row's number, not its position, so edits are
                // stored under that key.
                final String key = sNum;
                answerQuestionHolder.etAnswer.setTag(key);
                // Each bind replaces the previous focus listener; only focus gains reach the
                // handler.
                answerQuestionHolder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            setOnFocus(v);
                        }
                    }
                });

                answerQuestionHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The whole current text is stored on every change, not just the
                        // characters typed.
                        setValueWithKey(key, s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                answerQuestionHolder.etAnswer.addTextChangedListener(answerQuestionHolder.textWatcher);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_answer_question_choise_word, parent, false);
        return new AnswerChoiseWordHolder(v);
    }

    private void setOnFocus(View v) {
        mOnClickHandler.onFocusChange(v);
    }

    /**
     * Every item whose key is exactly equal is updated, so duplicate numbers all receive the same
     * text; the full list then goes to onChange.
     */
    private void setValueWithKey(String key, String value) {
        for (int i = 0; i < lUserAnswers.size(); i++) {
            if (lUserAnswers.get(i).getKey().equals(key)) {
                lUserAnswers.get(i).setValue(value);
            }
        }
        mOnClickHandler.onChange(positon, lUserAnswers);
    }

    @Override
    public int getItemCount() {

        if (lAnswers == null) return 0;
        return lAnswers.size();
    }

    public void setlAnswers(List<String> lAnswers) {
        this.lAnswers = lAnswers;

        // Earlier answers are dropped. Java's split discards trailing empty strings, so "4-"
        // yields one part and gets no item, and "4-a-b" yields three and also gets none.
        lUserAnswers = new ArrayList<UserAnswerConnectItem>();
        if (lAnswers != null) {
            for (int i = 0; i < lAnswers.size(); i++) {
                String textAnswer = lAnswers.get(i);
                String[] textSplitAnswer = textAnswer.split("-");
                if (textSplitAnswer.length == 2) {
                    UserAnswerConnectItem userAnswerConnectItem = new UserAnswerConnectItem(textSplitAnswer[0]);
                    lUserAnswers.add(userAnswerConnectItem);
                }
            }
        }
    }

    public void setlUserAnswers(List<UserAnswerConnectItem> lUserAnswers) {
        this.lUserAnswers = lUserAnswers;
    }

    public Boolean getViewExplain() {
        return viewExplain;
    }

    public void setViewExplain(Boolean viewExplain) {
        this.viewExplain = viewExplain;
    }

    public List<List<String>> getlDataAnswers() {
        return lDataAnswers;
    }

    public void setlDataAnswers(List<List<String>> lDataAnswers) {
        this.lDataAnswers = lDataAnswers;
    }
}
