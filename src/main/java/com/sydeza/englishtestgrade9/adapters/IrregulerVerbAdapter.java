/*
 * Lists irregular verbs in a RecyclerView, one row per verb, showing its infinitive, past and past
 * participle forms. The list arrives through setlIrregularVerbs after construction, and until then
 * getItemCount reports 0 rows, so the adapter can be attached early. onCreateViewHolder builds a
 * VerbHolder for every view type, and onBindViewHolder casts it back before filling the three text
 * views.
 */
package com.sydeza.englishtestgrade9.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydeza.englishlib.IrregularVerbs;
import com.sydeza.englishtestgrade9.R;

import java.util.List;

public class IrregulerVerbAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<IrregularVerbs> lIrregularVerbs;

    public  class VerbHeadHolder extends RecyclerView.ViewHolder{
        public VerbHeadHolder(View itemView) {
            super(itemView);
        }
    }

    public class VerbHolder extends RecyclerView.ViewHolder{
       public final TextView tvInfinitive;
       public final TextView tvPast;
       public final TextView tvPastParticiple;
       public final LinearLayout viewVerbContainer;


        public VerbHolder(View view) {
            super(view);

            this.viewVerbContainer = (LinearLayout) view.findViewById(R.id.viewVerbContainer);
            this.tvInfinitive = (TextView) view.findViewById(R.id.tvInfinitive);
            this.tvPast = (TextView) view.findViewById(R.id.tvPast);
            this.tvPastParticiple = (TextView) view.findViewById(R.id.tvPastParticiple);
        }
    }

    public IrregulerVerbAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // If the cast or the lookup fails, the error is printed and the row keeps whatever
            // text it last showed.
            VerbHolder mHolder = (VerbHolder)holder;
            IrregularVerbs currentItem = lIrregularVerbs.get(position);
            mHolder.tvInfinitive.setText(currentItem.getInfinitive());
            mHolder.tvPast.setText(currentItem.getPast());
            mHolder.tvPastParticiple.setText(currentItem.getPastParticiple());
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verb, parent, false);
       return new VerbHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return lIrregularVerbs == null ? 0 : lIrregularVerbs.size();
    }

    public List<IrregularVerbs> getlIrregularVerbs() {
        return lIrregularVerbs;
    }

    /**
     * Does not notify the RecyclerView, so callers must do that for a new list to show.
     */
    public void setlIrregularVerbs(List<IrregularVerbs> lIrregularVerbs) {
        this.lIrregularVerbs = lIrregularVerbs;
    }
}
