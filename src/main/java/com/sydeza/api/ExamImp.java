/*
 * Fetches one exam by id from the web service and parses the JSON reply into a
 * ResponseObject<Exams>. It builds the request and falls back to an empty wrapper in the same way
 * as the book and lesson fetches.
 */
package com.sydeza.api;

import android.content.Context;

import com.sydeza.englishlib.Constants;
import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.RequestObject;
import com.sydeza.englishlib.ResponseObject;
import com.sydeza.utils.OkhttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ExamImp {
    public static ResponseObject<Exams> GetExamDetail(int ExamId, Context mContext){
        String data = "";
        ResponseObject<Exams> irResponseObject = new ResponseObject<>();
        RequestObject request = new RequestObject<>(mContext);
        Gson gson = new Gson();
        try {
            String requestData = gson.toJson(request);
            // For ExamId 7 the path ends in GetExamDetail/7.
            data = OkhttpUtils.Get(Constants.Host + Constants.Service + Constants.Endpoit_GetExamDetail + ExamId, requestData);
            if (data != null && data.length() > 0) {
                irResponseObject = gson.fromJson(data, new TypeToken<ResponseObject<Exams>>() {}.getType());
            }
        } catch (Exception e) {
            // An exception from the call or from Gson leaves the empty wrapper created before the
            // try as the result.
            e.printStackTrace();
        }
        return irResponseObject;
    }
}
