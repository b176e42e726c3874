/*
 * A mutable data holder for one answer, tied to its question by QuestionId. Every accessor reads
 * or writes its field directly, with no checks.
 */
package com.sydeza.englishlib;

public class Answers {

    private int AnswerId;
    /**
     * Links this answer to its question by id only; no object reference to the question is kept.
     */
    private int QuestionId;
    private String Answer = "";
    /**
     * Stored as a byte, so any value from -128 to 127 fits; this class gives particular values no
     * meaning.
     */
    private byte IsRight;
    private short SortOrder;
    /**
     * The creation time is kept as text and is never parsed here.
     */
    private String CrDateTime = "";
    private byte StatusId;

    public int getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(int answerId) {
        AnswerId = answerId;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public byte getIsRight() {
        return IsRight;
    }

    public void setIsRight(byte isRight) {
        IsRight = isRight;
    }

    public short getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(short sortOrder) {
        SortOrder = sortOrder;
    }

    public String getCrDateTime() {
        return CrDateTime;
    }

    public void setCrDateTime(String crDateTime) {
        CrDateTime = crDateTime;
    }

    public byte getStatusId() {
        return StatusId;
    }

    public void setStatusId(byte statusId) {
        StatusId = statusId;
    }
}
