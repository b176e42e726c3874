/*
 * Fetches book data from the web service and parses each JSON reply into a ResponseObject wrapper,
 * either for one book by id or for one page of the book list. Each method builds the URL from the
 * Constants pieces and sends a RequestObject made from the Context as JSON. If the reply is empty,
 * or if the call or the parsing throws, it returns the empty ResponseObject it created first.
 */
package com.sydeza.api;

import android.content.Context;

import com.sydeza.englishlib.Books;
import com.sydeza.englishlib.Constants;
import com.sydeza.englishlib.RequestObject;
import com.sydeza.englishlib.ResponseObject;
import com.sydeza.utils.OkhttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BooksImp {
    public static ResponseObject<Books> GetBookDetail(int BookId, Context mContext){
        String data = "";
        ResponseObject<Books> irResponseObject = new ResponseObject<>();
        RequestObject request = new RequestObject<>(mContext);
        Gson gson = new Gson();
        try {
            String requestData = gson.toJson(request);
            // For BookId 42 the path ends in GetBookDetail/42.
            data = OkhttpUtils.Get(Constants.Host + Constants.Service + Constants.Endpoit_GetBookDetail + BookId, requestData);
            if (data != null && data.length() > 0) {
                // The TypeToken subclass keeps the generic type at runtime, so Gson builds a Books
                // object inside the wrapper.
                irResponseObject = gson.fromJson(data, new TypeToken<ResponseObject<Books>>() {}.getType());
            }
        } catch (Exception e) {
            // On any exception the empty wrapper created before the try is returned.
            e.printStackTrace();
        }
        return irResponseObject;
    }

    /**
     * pageIndex is appended to the path unescaped, so it must already be a valid path segment.
     */
    public static ResponseObject<List<Books>> GetBooksList(String pageIndex, Context mContext){
        String data = "";
        ResponseObject<List<Books>> irResponseObject = new ResponseObject<>();
        RequestObject request = new RequestObject<>(mContext);
        Gson gson = new Gson();
        try {
            String requestData = gson.toJson(request);
            data = OkhttpUtils.Get(Constants.Host + Constants.Service + Constants.Endpoit_GetBooksList + pageIndex, requestData);
            if (data != null && data.length() > 0) {
                irResponseObject = gson.fromJson(data, new TypeToken<ResponseObject<List<Books>>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return irResponseObject;
    }
}
