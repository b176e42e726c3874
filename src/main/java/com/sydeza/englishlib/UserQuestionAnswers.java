/*
 * Holds one answered question: the given Answer and RightAnswer strings, an IsRight integer, a
 * TimeToDo integer and the LessonId, ExerciseId and ExamId it links to, all set and read through
 * plain accessors.
 */
package com.sydeza.englishlib;

public class UserQuestionAnswers {
    private int QuestionId=0;
    private String Answer="";
    /**
     * IsRight is an int and is never derived here by comparing Answer with RightAnswer; the caller
     * must set it.
     */
    private int IsRight=0;
    private String RightAnswer="";
    private String CrDateTime="";
    private int TimeToDo=0;
    /**
     * All three link ids default to 0 and are independent, so nothing prevents setting more than
     * one of them or none.
     */
    private int LessonId=0;
    private int ExerciseId=0;
    private int ExamId=0;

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

    public int getIsRight() {
        return IsRight;
    }

    public void setIsRight(int isRight) {
        IsRight = isRight;
    }

    public String getRightAnswer() {
        return RightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        RightAnswer = rightAnswer;
    }

    public String getCrDateTime() {
        return CrDateTime;
    }

    public void setCrDateTime(String crDateTime) {
        CrDateTime = crDateTime;
    }

    public int getTimeToDo() {
        return TimeToDo;
    }

    public void setTimeToDo(int timeToDo) {
        TimeToDo = timeToDo;
    }

    public int getLessonId() {
        return LessonId;
    }

    public void setLessonId(int lessonId) {
        LessonId = lessonId;
    }

    public int getExerciseId() {
        return ExerciseId;
    }

    public void setExerciseId(int exerciseId) {
        ExerciseId = exerciseId;
    }

    public int getExamId() {
        return ExamId;
    }

    public void setExamId(int examId) {
        ExamId = examId;
    }

}
