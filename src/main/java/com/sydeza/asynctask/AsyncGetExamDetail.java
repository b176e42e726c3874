/*
 * Loads one exam in the background and passes the parsed reply, or null, to a post hook that a
 * subclass overrides. ExamId is public and is read only when doInBackground runs, so a change made
 * before execute still takes effect.
 */
package com.sydeza.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.sydeza.api.ExamImp;
import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.ResponseObject;

/**
 * ExamImp.GetExamDetail requests the GetExamDetail endpoint with ExamId. The hooks run on the
 * main thread around it.
 */
public class AsyncGetExamDetail extends AsyncTask<Void, Void, ResponseObject<Exams>> {
    private Context context;
    public int ExamId;
    public AsyncGetExamDetail(Context context, int _ExamId) {
        this.context = context;
        this.ExamId = _ExamId;
    }

    @Override
    protected void onPostExecute(ResponseObject<Exams> result) {
        taskPostExcute(result);
    }
    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }
    @Override
    protected ResponseObject<Exams> doInBackground(Void... params) {
        ResponseObject<Exams> result = null;
        try {
            result = new ResponseObject<>();
            result = ExamImp.GetExamDetail(ExamId, context);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Null marks a fetch that threw. An empty or unparsable reply comes back as the empty
            // wrapper from GetExamDetail.
            result = null;
        }

        return result;
    }
    protected void taskPostExcute(ResponseObject<Exams> result){} //post task
    protected void taskPreExcute(){} //pre task
}
