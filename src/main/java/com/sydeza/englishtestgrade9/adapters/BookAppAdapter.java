/*
 * Lists books as rows of icon, name and description, and passes the tapped book to an
 * OnClickHandler. setlBooks supplies the list, which getItemCount, onBindViewHolder and the row
 * click listener read when they run. Each bind shows a placeholder icon and, when the icon is a
 * valid URL, starts a DownLoadImageTask aimed at the row's ImageView. The task is kept on the
 * holder so the next bind of that holder can cancel it.
 */
package com.sydeza.englishtestgrade9.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydeza.asynctask.DownLoadImageTask;
import com.sydeza.englishlib.Books;
import com.sydeza.englishtestgrade9.R;

import java.util.List;

public class BookAppAdapter extends RecyclerView.Adapter {

    private List<Books> lBooks;

    private Context mContext;
    private final OnClickHandler mClickHandler;

    /**
     * Receives the Books item of the tapped row.
     */
    public interface OnClickHandler {
        void onClick(Books book);
    }

    public BookAppAdapter(Context mContext, OnClickHandler mOnClickHandler) {
        this.mContext = mContext;
        this.mClickHandler = mOnClickHandler;
    }

    public class AppBookHolder extends RecyclerView.ViewHolder {
        public final LinearLayout viewBook;
        public final ImageView ivIconBook;
        public final TextView tvBookName, tvBookVNDesc;
        /**
         * Task started by this holder's last bind, if any, kept so a rebind can cancel it.
         */
        public DownLoadImageTask downLoadImageTask;

        public AppBookHolder(View view) {
            super(view);

            viewBook = (LinearLayout) view.findViewById(R.id.viewBook);
            ivIconBook = (ImageView) view.findViewById(R.id.ivIconBook);
            tvBookName = (TextView) view.findViewById(R.id.tvBookName);
            tvBookVNDesc = (TextView) view.findViewById(R.id.tvBookVNDesc);

            // The book is looked up at click time through getAdapterPosition. If the row has no
            // position (NO_POSITION, -1) or no list is set, the lookup throws and the exception is
            // only printed.
            viewBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mClickHandler.onClick(lBooks.get(getAdapterPosition()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            AppBookHolder appBookHolder = (AppBookHolder) holder;
            Books book = lBooks.get(position);

            // The placeholder is set on every bind, so a reused row starts without the previous
            // book's icon, and a download still running for that book is cancelled so that it
            // cannot land here later.
            if (appBookHolder.downLoadImageTask != null) appBookHolder.downLoadImageTask.cancel(true);
            appBookHolder.ivIconBook.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.icon_app_other_default_circle_green));

            // A missing, empty or invalid icon URL starts no download and leaves the placeholder;
            // the holder keeps its reference to the old task, which was already cancelled above.
            if (book.getBookIcon() != null && book.getBookIcon().length() > 0) {
                String url = book.getBookIcon();
                if (URLUtil.isValidUrl(url)) {
                    appBookHolder.downLoadImageTask = new DownLoadImageTask(appBookHolder.ivIconBook);
                    appBookHolder.downLoadImageTask.execute(url);
                }
            }

            appBookHolder.tvBookName.setText(book.getBookName());
            appBookHolder.tvBookVNDesc.setText(book.getBookVNDesc());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_app_other, parent, false);
        return new AppBookHolder(v);
    }

    @Override
    public int getItemCount() {
        // No list means no rows.
        if (lBooks == null) return 0;
        return lBooks.size();
    }

    public List<Books> getlBooks() {
        return lBooks;
    }

    /**
     * Stored as given; the adapter reads it again on every bind and click.
     */
    public void setlBooks(List<Books> lBooks) {
        this.lBooks = lBooks;
    }
}
