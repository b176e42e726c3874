/*
 * Holds one question record as mutable state read and written only through getters and setters,
 * with a raw AnswersJson string kept beside a separate list of Answers objects. Nothing here
 * parses the string into the list or keeps the two in step. Fields start at 0, an empty string or
 * an empty list, so a new instance returns no null until a setter stores one.
 */
package com.sydeza.englishlib;

import java.util.ArrayList;
import java.util.List;

public class Questions {
    private int QuestionId=0;
    /**
     * A short holds -32768 to 32767, wider than the byte ids below, which hold only -128 to 127.
     */
    private short QuestionTypeId=0;
    private String Question="";
    private byte LevelId=0;
    private int LessonId=0;
    private byte GradeId=0;
    private String AnswersJson="";
    private String Explain="";
    private String CrDateTime="";
    private byte StatusId=0;
    private List<Answers> Answers =new ArrayList<Answers>();

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public short getQuestionTypeId() {
        return QuestionTypeId;
    }

    public void setQuestionTypeId(short questionTypeId) {
        QuestionTypeId = questionTypeId;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public byte getLevelId() {
        return LevelId;
    }

    public void setLevelId(byte levelId) {
        LevelId = levelId;
    }

    public int getLessonId() {
        return LessonId;
    }

    public void setLessonId(int lessonId) {
        LessonId = lessonId;
    }

    public byte getGradeId() {
        return GradeId;
    }

    public void setGradeId(byte gradeId) {
        GradeId = gradeId;
    }

    public String getAnswersJson() {
        return AnswersJson;
    }

    public void setAnswersJson(String answersJson) {
        AnswersJson = answersJson;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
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

    /**
     * Returns the live list, so changes made through it show up in this question.
     */
    public List<Answers> getAnswers() {
        return Answers;
    }

    /**
     * Stores the reference without copying; passing null makes getAnswers return null.
     */
    public void setAnswers(List<Answers> answers) {
        Answers = answers;
    }


}
