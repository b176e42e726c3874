/*
 * Shows a vertical list of books, fetched page by page from a background task when the device has
 * a network, and otherwise read from a local SQLite store. onAttach keeps the context and activity
 * that every later step relies on. onCreateView builds the list and a scroll listener, and
 * onViewCreated requests page 0. The scroll listener and the task callbacks coordinate through
 * shared state: isLoading blocks overlapping requests, pageIndex holds the next page or -1 once
 * paging stops, and lBooks accumulates the rows. Tapping a book hands its Android URL to whatever
 * activity can view it.
 */
package com.sydeza.englishtestgrade9.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydeza.asynctask.AsyncGetBooksList;
import com.sydeza.englishlib.Books;
import com.sydeza.englishlib.Lessons;
import com.sydeza.englishlib.ResponseObject;
import com.sydeza.englishtestgrade9.R;
import com.sydeza.englishtestgrade9.adapters.BookAppAdapter;
import com.sydeza.sqlite.BooksSql;
import com.sydeza.sqlite.LessonsSql;
import com.sydeza.utils.DeviceUtils;

import java.util.List;

public class AppOtherFragment extends Fragment implements BookAppAdapter.OnClickHandler {
    private Context mContext;
    private AppCompatActivity myAppCompatActivity;
    private RecyclerView rvBooks;
    private BookAppAdapter bookAppAdapter;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Set true when a task starts and false when it finishes or the local fallback runs, so a
     * scroll cannot start a second request while one is running.
     */
    private boolean isLoading = false;
    /**
     * Next page to request. It starts at 0 and is raised only after a page returns with rows still
     * outstanding. A value of -1 means no further page is requested.
     */
    private int pageIndex = 0;
    /**
     * Books currently shown. Network pages are appended to it, and a local load replaces it.
     */
    private List<Books> lBooks;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_other, container, false);
        try {
            rvBooks = view.findViewById(R.id.rvBooks);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvBooks.setLayoutManager(linearLayoutManager);

            bookAppAdapter = new BookAppAdapter(mContext, this);
            rvBooks.setAdapter(bookAppAdapter);

            rvBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Only downward scrolls can trigger a load.
                    if (dy > 0) //check for scroll down
                    {
                        if (!isLoading) {
                            // Excludes both 0, where the first page is still pending, and -1,
                            // where paging has ended.
                            if (pageIndex > 0) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) rvBooks.getLayoutManager();
                                visibleItemCount = layoutManager.getChildCount();
                                totalItemCount = layoutManager.getItemCount();
                                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                                if (!isLoading) {
                                    // Loads when the last item is on screen. For example, 5
                                    // visible children plus a first visible position of 15 gives
                                    // 20, which reaches a total of 20 items and requests
                                    // pageIndex.
                                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                        getBooks(pageIndex);
                                    }
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the adapter already exists when results arrive.
        getBooks(0);
    }

    private void getBooks(final int page) {
        try {
            if (DeviceUtils.checkNetworkEnable(mContext)) {
                AsyncGetBooksList task = new AsyncGetBooksList(mContext, page) {
                    @Override
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                        isLoading = true;
                    }

                    @Override
                    protected void taskPostExcute(ResponseObject<List<Books>> result) {
                        super.taskPostExcute(result);
                        isLoading = false;
                        // A null or empty response stops paging and falls back to the stored
                        // books.
                        if (result == null || result.getData() == null || result.getData().size() <= 0) {
                            AppOtherFragment.this.pageIndex = -1;
                            getBookLocal();
                        } else {
                            // Page 0 replaces the list, and later pages are added to the end of
                            // it.
                            if (page == 0) {
                                lBooks = result.getData();
                            } else {
                                lBooks.addAll(result.getData());
                            }
                            // For example, 20 loaded out of 45 reported rows moves to the next
                            // page, while 45 out of 45 sets -1.
                            if (lBooks.size() < result.getRowsCounter()) {
                                AppOtherFragment.this.pageIndex = page + 1;
                            } else {
                                AppOtherFragment.this.pageIndex = -1;
                            }
                            // Only the rows from this page are stored, building up the local copy
                            // used when offline.
                            BooksSql.saveBooks(mContext, result.getData());
                            bookAppAdapter.setlBooks(lBooks);
                            bookAppAdapter.notifyDataSetChanged();
                        }
                    }
                };
                task.execute();
            } else {
                // With no network, the stored books are shown and pageIndex is left as it was.
                getBookLocal();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting up the task also falls back to the stored books.
            getBookLocal();
        }

    }

    /**
     * Clears the loading flag and replaces the shown list with every book in the local store.
     */
    private void getBookLocal() {
        isLoading = false;
        lBooks = BooksSql.getAllBooks(mContext);
        bookAppAdapter.setlBooks(lBooks);
        bookAppAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the stored lessons for book 0, or null if reading them throws.
     */
    private List<Lessons> getBooksLocal() {
        List<Lessons> result = null;
        try {
            result = LessonsSql.getByBook(0, mContext);
            result = LessonsSql.getByBook(0, mContext);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        myAppCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public void onClick(Books book) {
        try {
            goUrl(book.getAndroidBookUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. If no app can handle it, the
     * ActivityNotFoundException is printed and nothing else happens; other failures while building
     * the intent go to the outer catch.
     */
    private void goUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            newIntent.setData(uri);
            try {
                myAppCompatActivity.startActivity(newIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
