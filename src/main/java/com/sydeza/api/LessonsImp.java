/*
 * Fetches one lesson by id from the web service and parses its JSON reply into a
 * ResponseObject<Lessons>. If the reply is empty, or if the call or the parsing throws, it returns
 * the empty wrapper made at the start.
 */
package com.sydeza.api;

import android.content.Context;

import com.sydeza.englishlib.Constants;
import com.sydeza.englishlib.Lessons;
import com.sydeza.englishlib.RequestObject;
import com.sydeza.englishlib.ResponseObject;
import com.sydeza.utils.OkhttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class LessonsImp {
    public static ResponseObject<Lessons> GetLessonDetail(int LessonId, Context mContext){
        String data = "";
        ResponseObject<Lessons> irResponseObject = new ResponseObject<>();
        RequestObject request = new RequestObject<>(mContext);
        Gson gson = new Gson();
        try {
            String requestData = gson.toJson(request);
            // For LessonId 3 the path ends in GetLessonDetail/3.
            data = OkhttpUtils.Get(Constants.Host + Constants.Service + Constants.Endpoit_GetLessonDetail + LessonId, requestData);
            if (data != null && data.length() > 0) {
                // The TypeToken keeps the Lessons type argument, so Gson does not lose it to
                // erasure.
                irResponseObject = gson.fromJson(data, new TypeToken<ResponseObject<Lessons>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return irResponseObject;
    }
}
