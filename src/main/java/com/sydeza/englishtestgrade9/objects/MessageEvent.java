/*
 * Carries a request code plus a string payload as one event object; the static codes 91001 to
 * 91007 name the request kinds the code field can hold.
 */
package com.sydeza.englishtestgrade9.objects;

public class MessageEvent {

    public static final int RequestCode_Submit_Save_Exam = 91001;
    public static final int RequestCode_Rework_Exam = 91002;
    public static final int RequestCode_CheckSubmit_Exercise = 91003;
    public static final int RequestCode_Change_Tab_Exercise = 91004;
    public static final int RequestCode_Refresh_Tab_Exercise = 91005;
    public static final int RequestCode_Refresh_AllTab_Exercise = 91006;
    public static final int RequestCode_Rework_Exam_Result = 91007;


    private int RequestCode=0;
    private String Data="";

    public int getRequestCode() {
        return RequestCode;
    }

    public void setRequestCode(int requestCode) {
        RequestCode = requestCode;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    /**
     * The only constructor takes both values, so the empty-string field default is always
     * replaced, even by null.
     */
    public MessageEvent(int requestCode, String data) {
        RequestCode = requestCode;
        Data = data;
    }
}
