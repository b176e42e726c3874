/*
 * Shows sentence pairs in two columns of a RecyclerView, one row per string. Each string holds
 * both halves joined by a run of five underscores, which onBindViewHolder splits into the left and
 * right text views. The list is set after construction through setlQuestionItems, and a null list
 * counts as zero rows.
 */
package com.sydeza.englishtestgrade9.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydeza.englishtestgrade9.R;

import java.util.List;

public class QuestionConnectAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private List<String> lQuestionItems;

    public class QuestionConnectHolder extends RecyclerView.ViewHolder{
        public final TextView tvCol1;
        public final TextView tvCol2;

        public QuestionConnectHolder(View view) {
            super(view);

            this.tvCol1 = (TextView)view.findViewById(R.id.tvCol1);
            this.tvCol2 = (TextView)view.findViewById(R.id.tvCol2);
        }
    }

    public QuestionConnectAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            QuestionConnectHolder mHolder = (QuestionConnectHolder)holder;
            String questionItem =  lQuestionItems.get(position);
            // split takes a regular expression, but underscores have no special meaning in one.
            // "It rained_____we stayed in" yields two parts; a string ending in the separator
            // yields one, because trailing empty strings are dropped; and a string with two
            // separators yields three.
            String[] arrayItems = questionItem.split("_____");

            // Items without exactly two parts show both columns empty, as a new row does, and
            // keep no text from the item that a reused row showed before.
            if( arrayItems.length == 2 ){
                mHolder.tvCol1.setText(arrayItems[0]);
                mHolder.tvCol2.setText(arrayItems[1]);
            } else {
                mHolder.tvCol1.setText("");
                mHolder.tvCol2.setText("");
            }
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_connect_sentence, parent, false);
        return new QuestionConnectHolder(view);
    }

    @Override
    public int getItemCount() {
        return lQuestionItems == null ? 0 :lQuestionItems.size();
    }

    public List<String> getlQuestionItems() {
        return lQuestionItems;
    }

    public void setlQuestionItems(List<String> lQuestionItems) {
        // Callers must notify the adapter after replacing the list.
        this.lQuestionItems = lQuestionItems;
    }
}
