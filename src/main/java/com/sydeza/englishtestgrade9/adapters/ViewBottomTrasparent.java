/*
 * Holds a RecyclerView row and looks up its content container once, so an adapter can reach that
 * LinearLayout when binding.
 */
package com.sydeza.englishtestgrade9.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.sydeza.englishtestgrade9.R;

public class ViewBottomTrasparent extends RecyclerView.ViewHolder{
    public final LinearLayout viewContent;

    public ViewBottomTrasparent(View view) {
        super(view);

        viewContent = (LinearLayout) view.findViewById(R.id.viewContent);
    }
}
