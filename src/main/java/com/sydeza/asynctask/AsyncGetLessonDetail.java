/*
 * Loads one lesson by id on a background thread and delivers the result to taskPostExcute on the
 * main thread, after taskPreExcute has run there. Both hooks do nothing until a subclass overrides
 * them.
 */
package com.sydeza.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.sydeza.api.LessonsImp;
import com.sydeza.englishlib.Lessons;
import com.sydeza.englishlib.ResponseObject;

public class AsyncGetLessonDetail  extends AsyncTask<Void, Void, ResponseObject<Lessons>> {
    private Context context;
    public int LessonId;
    public AsyncGetLessonDetail(Context context, int _LessonId) {
        this.context = context;
        this.LessonId = _LessonId;
    }

    @Override
    protected void onPostExecute(ResponseObject<Lessons> result) {
        taskPostExcute(result);
    }
    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }
    @Override
    protected ResponseObject<Lessons> doInBackground(Void... params) {
        ResponseObject<Lessons> result = null;
        try {
            result = new ResponseObject<>();
            result = LessonsImp.GetLessonDetail(LessonId, context);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A null result means an exception escaped the fetch, so the post hook must check for
            // null before reading the wrapper.
            result = null;
        }

        return result;
    }
    protected void taskPostExcute(ResponseObject<Lessons> result){} //post task
    protected void taskPreExcute(){} //pre task
}
