/*
 * Shows one row per matching item, each with up to three slots that pair a key label with an input
 * field, and reports typed answers through ExerciseAdapter.OnClickHandler. setlAnswers reads every
 * key-answer string across all items and builds lUserAnswers, with one empty entry per string that
 * splits into exactly two parts. setlUserAnswers then swaps in saved answers, so it must be called
 * after setlAnswers. onBindViewHolder sizes the row and passes each string to setupViewAnswer,
 * which fills the slot from the saved answer with the same key and then either attaches a watcher
 * for editing or colours the field for review. Watchers send each edit to setValueWithKey, which
 * updates the list and passes it with positon to onChange.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydeza.englishtestgrade9.R;
import com.sydeza.englishtestgrade9.objects.AnswerConnectItem;
import com.sydeza.englishtestgrade9.objects.UserAnswerConnectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerQuestionConnectAdapter extends RecyclerView.Adapter {

    /**
     * Three label/field pairs with their containers, reused for rows that have one, two or three
     * answers.
     */
    public class AnswerConnectHolder extends RecyclerView.ViewHolder {

        public final TextView tvCol1, tvCol2, tvCol3;
        public final EditText tvAnswer1, tvAnswer2, tvAnswer3;
        public final LinearLayout llAnswer1, llAnswer2, llAnswer3;

        public AnswerConnectHolder(View view) {
            super(view);
            llAnswer1 = (LinearLayout) view.findViewById(R.id.llAnswer1);
            tvCol1 = (TextView) view.findViewById(R.id.tvCol1);
            tvAnswer1 = (EditText) view.findViewById(R.id.tvAnswer1);

            llAnswer2 = (LinearLayout) view.findViewById(R.id.llAnswer2);
            tvCol2 = (TextView) view.findViewById(R.id.tvCol2);
            tvAnswer2 = (EditText) view.findViewById(R.id.tvAnswer2);

            llAnswer3 = (LinearLayout) view.findViewById(R.id.llAnswer3);
            tvCol3 = (TextView) view.findViewById(R.id.tvCol3);
            tvAnswer3 = (EditText) view.findViewById(R.id.tvAnswer3);
        }
    }

    /**
     * One row per item; the key-answer strings from each item's getAnswers fill that row's slots.
     */
    private List<AnswerConnectItem> lAnswers;
    /**
     * Typed answers keyed by the part before the dash; all rows share this list, and it is sent
     * whole to onChange.
     */
    private List<UserAnswerConnectItem> lUserAnswers;
    // The one watcher each answer field has, so a rebind can remove it.
    private Map<EditText, TextWatcher> textWatchers = new HashMap<>();
    private Context mContext;
    /**
     * Index returned with every onChange call; it is not a row position.
     */
    private int positon;
    private ExerciseAdapter.OnClickHandler mOnClickHandler;

    // reader explain
    private Boolean viewExplain = false;

    public AnswerQuestionConnectAdapter(Context mContext, int positon,
                                        ExerciseAdapter.OnClickHandler mOnClickHandler) {
        this.mContext = mContext;
        this.mOnClickHandler = mOnClickHandler;
        this.positon = positon;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            AnswerConnectHolder answerQuestionHolder = (AnswerConnectHolder) holder;
            List<String> lAnswer = lAnswers.get(position).getAnswers();

            // Only sizes one to three are handled, and unused slots become INVISIBLE, so they keep
            // their space in the layout. Any other size leaves the visibility and text that the
            // recycled holder last had.
            if (lAnswer.size() == 1) {
                answerQuestionHolder.llAnswer1.setVisibility(View.VISIBLE);
                answerQuestionHolder.llAnswer2.setVisibility(View.INVISIBLE);
                answerQuestionHolder.llAnswer3.setVisibility(View.INVISIBLE);
                setupViewAnswer(lAnswer.get(0), answerQuestionHolder.tvCol1, answerQuestionHolder.tvAnswer1);
            } else if (lAnswer.size() == 2) {
                answerQuestionHolder.llAnswer1.setVisibility(View.VISIBLE);
                answerQuestionHolder.llAnswer2.setVisibility(View.VISIBLE);
                answerQuestionHolder.llAnswer3.setVisibility(View.INVISIBLE);
                setupViewAnswer(lAnswer.get(0), answerQuestionHolder.tvCol1, answerQuestionHolder.tvAnswer1);
                setupViewAnswer(lAnswer.get(1), answerQuestionHolder.tvCol2, answerQuestionHolder.tvAnswer2);
            } else if (lAnswer.size() == 3) {
                answerQuestionHolder.llAnswer1.setVisibility(View.VISIBLE);
                answerQuestionHolder.llAnswer2.setVisibility(View.VISIBLE);
                answerQuestionHolder.llAnswer3.setVisibility(View.VISIBLE);
                setupViewAnswer(lAnswer.get(0), answerQuestionHolder.tvCol1, answerQuestionHolder.tvAnswer1);
                setupViewAnswer(lAnswer.get(1), answerQuestionHolder.tvCol2, answerQuestionHolder.tvAnswer2);
                setupViewAnswer(lAnswer.get(2), answerQuestionHolder.tvCol3, answerQuestionHolder.tvAnswer3);
            }

            // Enabled state is set after the slots are filled and applies to all three fields,
            // hidden ones included.
            if (viewExplain) {
                answerQuestionHolder.tvAnswer1.setEnabled(false);
                answerQuestionHolder.tvAnswer2.setEnabled(false);
                answerQuestionHolder.tvAnswer3.setEnabled(false);
            } else {
                answerQuestionHolder.tvAnswer1.setEnabled(true);
                answerQuestionHolder.tvAnswer2.setEnabled(true);
                answerQuestionHolder.tvAnswer3.setEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills one slot from a key-answer string: "B-went" labels it "B - ", loads the saved answer
     * for "B" and expects "went". A string that does not split into exactly two parts leaves the
     * slot untouched, including its old text and watcher.
     */
    private void setupViewAnswer(String str, TextView tvCol, EditText etAnswer) {
        try {
            String[] arrays = str.split("-");
            if (arrays.length == 2) {
                tvCol.setText(arrays[0] + " - ");
                final String key = arrays[0];

                // Only the correct answer is trimmed; the label and the key keep any spaces around
                // them.
                String tvAnswer = arrays[1].toString().trim();
                String userAnswer = getUserAnswerKey(key);
                // The watcher of an earlier bind goes first, so this text is not written back
                // under that bind's key.
                etAnswer.removeTextChangedListener(textWatchers.get(etAnswer));
                etAnswer.setText(userAnswer);
                etAnswer.setTag(key);

                // Review only colours the field and does not append the correct answer. The check
                // ignores case, and the saved answer arrives trimmed from getUserAnswerKey, so a
                // typed " Went" counts as a match for "went".
                if (viewExplain) {
                    etAnswer.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    if (tvAnswer.toLowerCase().equals(userAnswer.toLowerCase())) {
                        etAnswer.setTextColor(mContext.getResources().getColor(
                                R.color.colorAccent));
                    } else {
                        etAnswer.setTextColor(Color.RED);
                    }

                } else {
                    etAnswer.setTypeface(Typeface.DEFAULT);
                    etAnswer.setTextColor(mContext.getResources().getColor(
                            R.color.color_text_normal));

                    // Each bind replaces the previous focus listener; only focus gains reach the
                    // handler.
                    etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                setOnFocus(v);
                            }
                        }
                    });

                    // Captures this slot's key, so later edits are stored under it until the next
                    // setup of this field removes the watcher.
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            setValueWithKey(key, s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    };
                    // Stored per EditText so the next setup of that field can find and remove it;
                    // a rebind replaces the entry for that field.
                    textWatchers.put(etAnswer, textWatcher);
                    etAnswer.addTextChangedListener(textWatcher);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the saved value for key while ignoring case and surrounding spaces, and returns the
     * first match, trimmed. It returns "" when key is null, the list is null or empty, or nothing
     * matches. It also returns "" when an item's key or value is null, because the trim call
     * throws into the catch.
     */
    private String getUserAnswerKey(String key) {
        try {
            if (key != null && lUserAnswers != null && lUserAnswers.size() > 0) {

                for (UserAnswerConnectItem userAnswerConnectItem : lUserAnswers) {
                    if (userAnswerConnectItem.getKey().trim().toLowerCase().equals(
                            key.trim().toLowerCase())) {
                        return userAnswerConnectItem.getValue().trim();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_answer_question_connect_sentence, parent, false);
        return new AnswerConnectHolder(v);
    }

    /**
     * Write path for every watcher. With no answers held, it first rebuilds the list the way
     * setlAnswers does, so an edit made after setlUserAnswers(null) or with an empty list still
     * has an entry to land in.
     */
    private void setValueWithKey(String key, String value) {
        if (lUserAnswers == null || lUserAnswers.size() == 0) {
            lUserAnswers = new ArrayList<UserAnswerConnectItem>();
            if (lAnswers != null) {
                for (int i = 0; i < lAnswers.size(); i++) {
                    List<String> arrAns = lAnswers.get(i).getAnswers();
                    for (int j = 0; j < arrAns.size(); j++) {
                        String textAnswer = arrAns.get(j);
                        String[] textSplitAnswer = textAnswer.split("-");
                        if (textSplitAnswer.length == 2) {
                            UserAnswerConnectItem userAnswerConnectItem = new UserAnswerConnectItem(textSplitAnswer[0]);
                            lUserAnswers.add(userAnswerConnectItem);
                        }
                    }
                }
            }
        }

        // Unlike getUserAnswerKey, the key must match exactly, case and spaces included. Every
        // matching entry is updated, then the whole list goes to onChange with positon.
        for (int i = 0; i < lUserAnswers.size(); i++) {
            if (lUserAnswers.get(i).getKey().equals(key)) {
                lUserAnswers.get(i).setValue(value);
            }
        }
        mOnClickHandler.onChange(positon, lUserAnswers);
    }

    @Override
    public int getItemCount() {
        // Row count is the number of items, not the number of answer strings.
        if (lAnswers == null) return 0;
        return lAnswers.size();
    }

    private void setOnFocus(View v) {
        mOnClickHandler.onFocusChange(v);
    }

    /**
     * Replaces any saved answers with empty ones keyed in order across the items; items
     * ["1-a","2-b"] and ["3-c"] give keys 1, 2 and 3. "1-" and "1-a-b" give no key, because split
     * yields one and three parts.
     */
    public void setlAnswers(List<AnswerConnectItem> lAnswers) {
        this.lAnswers = lAnswers;
        lUserAnswers = new ArrayList<UserAnswerConnectItem>();

        if (lAnswers != null) {
            for (int i = 0; i < lAnswers.size(); i++) {
                List<String> arrAns = lAnswers.get(i).getAnswers();
                for (int j = 0; j < arrAns.size(); j++) {
                    String textAnswer = arrAns.get(j);
                    String[] textSplitAnswer = textAnswer.split("-");
                    if (textSplitAnswer.length == 2) {
                        UserAnswerConnectItem userAnswerConnectItem = new UserAnswerConnectItem(textSplitAnswer[0]);
                        lUserAnswers.add(userAnswerConnectItem);
                    }
                }
            }
        }
    }

    /**
     * Must follow setlAnswers, which would otherwise overwrite this list; a null or empty list
     * makes the next edit rebuild it.
     */
    public void setlUserAnswers(List<UserAnswerConnectItem> lUserAnswers) {
        this.lUserAnswers = lUserAnswers;
    }

    public Boolean getViewExplain() {
        return viewExplain;
    }

    public void setViewExplain(Boolean viewExplain) {
        this.viewExplain = viewExplain;
    }
}
