/*
 * Loads one page of the book list on a background thread. Empty hooks run on the main thread
 * before and after the load, and a subclass overrides them to act on it.
 */
package com.sydeza.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.sydeza.api.BooksImp;
import com.sydeza.englishlib.Books;
import com.sydeza.englishlib.ResponseObject;

import java.util.List;

public class AsyncGetBooksList extends AsyncTask<Void, Void, ResponseObject<List<Books>>> {
    private Context context;
    public int pageIndex;
    public AsyncGetBooksList(Context context, int _pageIndex) {
        this.context = context;
        this.pageIndex = _pageIndex;
    }

    @Override
    protected void onPostExecute(ResponseObject<List<Books>> result) {
        taskPostExcute(result);
    }
    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }
    @Override
    protected ResponseObject<List<Books>> doInBackground(Void... params) {
        ResponseObject<List<Books>> result = null;
        try {
            result = new ResponseObject<>();
            // The int page becomes its decimal text, so page 2 ends the path in GetBooksList/2,
            // which is a valid segment.
            result = BooksImp.GetBooksList(pageIndex+"",context);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Null tells the hook that the call itself threw; GetBooksList returns an empty
            // wrapper for its own caught failures.
            result = null;
        }

        return result;
    }
    protected void taskPostExcute(ResponseObject<List<Books>> result){} //post task
    protected void taskPreExcute(){} //pre task
}
