/*
 * Holds one exam result as an id, a CrDateTime string and three integer counters, built either all
 * at once through the five-argument constructor or field by field through setters.
 */
package com.sydeza.englishlib;

public class UserExams {

    private int ExamId;
    private String   CrDateTime;
    private int QuestionIsRight;
    private int TimeWork;
    private int CompleteStatusId;
    public int getCompleteStatusId() {
        return CompleteStatusId;
    }

    public void setCompleteStatusId(int completeStatusId) {
        CompleteStatusId = completeStatusId;
    }

    public int getExamId() {
        return ExamId;
    }

    public void setExamId(int examId) {
        ExamId = examId;
    }

    public String getCrDateTime() {
        return CrDateTime;
    }

    public void setCrDateTime(String crDateTime) {
        CrDateTime = crDateTime;
    }

    public int getQuestionIsRight() {
        return QuestionIsRight;
    }

    public void setQuestionIsRight(int questionIsRight) {
        QuestionIsRight = questionIsRight;
    }

    public int getTimeWork() {
        return TimeWork;
    }

    public void setTimeWork(int timeWork) {
        TimeWork = timeWork;
    }

    /**
     * Arguments are stored in the order given with no checks, so callers must pass them in exactly
     * this parameter order.
     */
    public UserExams(int examId, String crDateTime, int questionIsRight, int timeWork, int completeStatusId) {
        ExamId = examId;
        CrDateTime = crDateTime;
        QuestionIsRight = questionIsRight;
        TimeWork = timeWork;
        CompleteStatusId = completeStatusId;
    }
    public UserExams() {
        // ExamId starts at -1 here while every other number starts at 0, and CrDateTime is empty
        // rather than null.
        ExamId=-1;
        CrDateTime="";
        QuestionIsRight=0;
        TimeWork=0;
        CompleteStatusId=0;
    }


}
