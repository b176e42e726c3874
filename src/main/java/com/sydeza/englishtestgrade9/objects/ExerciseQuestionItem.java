/*
 * Holds one exercise question as a title, an untyped question payload and answer payload, an int
 * type code that starts at 0, and an optional flag read through getViewExplain.
 */
package com.sydeza.englishtestgrade9.objects;

public class ExerciseQuestionItem {
    private String Title;
    private Object Data;
    private Object DataAnswer;
    private int Type = 0;
    private Boolean ViewExplain;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }

    public Object getDataAnswer() {
        return DataAnswer;
    }

    public void setDataAnswer(Object dataAnswer) {
        DataAnswer = dataAnswer;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * An unset or null flag reads as false, so callers can unbox the result without a null check.
     */
    public Boolean getViewExplain() {
        if (ViewExplain==null) return false;
        return ViewExplain;
    }

    public void setViewExplain(Boolean viewExplain) {
        ViewExplain = viewExplain;
    }
}
