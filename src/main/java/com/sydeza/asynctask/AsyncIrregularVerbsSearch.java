/*
 * Runs IrregularVerbsSql.search with the given IrregularVerbs on a background thread and passes
 * the returned list to taskPostExcute on the main thread.
 */
package com.sydeza.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.sydeza.englishlib.IrregularVerbs;
import com.sydeza.sqlite.IrregularVerbsSql;

import java.util.List;

public class AsyncIrregularVerbsSearch extends AsyncTask<Void, Void, List<IrregularVerbs>> {
    private Context context;
    /**
     * This is held by reference and read when the task runs, so edits made to the object before
     * then change the search.
     */
    private IrregularVerbs mIrregularVerb;
    public AsyncIrregularVerbsSearch(Context context, IrregularVerbs _IrregularVerb) {
        this.context = context;
        this.mIrregularVerb = _IrregularVerb;
    }

    @Override
    protected void onPostExecute(List<IrregularVerbs> result) {
        taskPostExcute(result);
    }
    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }
    @Override
    protected List<IrregularVerbs> doInBackground(Void... params) {
        List<IrregularVerbs> result = null;
        try {
            // Unlike the other tasks, this one has no empty default: if search throws, result
            // stays null and the hook receives null.
            result = IrregularVerbsSql.search(mIrregularVerb, context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
    protected void taskPostExcute(List<IrregularVerbs> result){} //post task
    protected void taskPreExcute(){} //pre task
}
