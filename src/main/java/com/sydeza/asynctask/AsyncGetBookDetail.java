/*
 * Runs the single-book fetch on a background thread and hands the result to taskPostExcute on the
 * main thread. Before the fetch starts, taskPreExcute runs on the main thread. Both hooks are
 * empty, so a subclass overrides them and then calls execute.
 */
package com.sydeza.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.sydeza.api.BooksImp;
import com.sydeza.englishlib.Books;
import com.sydeza.englishlib.ResponseObject;

public class AsyncGetBookDetail  extends AsyncTask<Void, Void, ResponseObject<Books>> {
    private Context context;
    public int BookId;
    public AsyncGetBookDetail(Context context, int _BookId) {
        this.context = context;
        this.BookId = _BookId;
    }

    @Override
    protected void onPostExecute(ResponseObject<Books> result) {
        taskPostExcute(result);
    }
    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }
    @Override
    protected ResponseObject<Books> doInBackground(Void... params) {
        ResponseObject<Books> result = null;
        try {
            result = new ResponseObject<>();
            result = BooksImp.GetBookDetail(BookId, context);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A null result means the fetch threw. A failure caught inside GetBookDetail itself
            // yields its empty wrapper instead.
            result = null;
        }

        return result;
    }
    protected void taskPostExcute(ResponseObject<Books> result){} //post task
    protected void taskPreExcute(){} //pre task
}
