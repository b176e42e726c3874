/*
 * Holds one exam, with its exercises nested inside. It is parsed either from the GetExamDetail
 * reply or from a book's exam list. Gson fills the fields by their exact names, so
 * RightAnsersAmount must keep that spelling for its JSON key to keep matching. Keys missing from
 * the reply leave the defaults: empty strings, an empty list and zero for the numbers.
 */
package com.sydeza.englishlib;

import java.util.ArrayList;
import java.util.List;

public class Exams {
    private int ExamId;
    private byte LevelId;
    private byte GradeId;
    private String ExamName = "";
    private String ExamVNName = "";
    private String ExamDesc = "";
    private String ExamVNDesc = "";
    /**
     * JSON text kept alongside the parsed Exercises list; the class does not keep the two in sync.
     */
    private String ExercisesJson = "";
    private String CrDateTime = "";
    private byte StatusId;
    /**
     * As in Books, the field name matches its element type. Exercises.x inside this class would
     * mean the field, while List<Exercises> still means the class.
     */
    private List<Exercises> Exercises = new ArrayList<>();
    /**
     * These are plain values set from the reply; the class computes nothing from them, so Rate is
     * not derived from the counts here.
     */
    private int QuestionsAmount;
    private int TimeToDo;
    private int RightAnsersAmount;
    private double Rate;

    public int getExamId() {
        return ExamId;
    }

    public void setExamId(int examId) {
        ExamId = examId;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public String getExamVNName() {
        return ExamVNName;
    }

    public void setExamVNName(String examVNName) {
        ExamVNName = examVNName;
    }

    public String getExamDesc() {
        return ExamDesc;
    }

    public void setExamDesc(String examDesc) {
        ExamDesc = examDesc;
    }

    public String getExamVNDesc() {
        return ExamVNDesc;
    }

    public void setExamVNDesc(String examVNDesc) {
        ExamVNDesc = examVNDesc;
    }

    public byte getLevelId() {
        return LevelId;
    }

    public void setLevelId(byte levelId) {
        LevelId = levelId;
    }

    public byte getGradeId() {
        return GradeId;
    }

    public void setGradeId(byte gradeId) {
        GradeId = gradeId;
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

    public String getExercisesJson() {
        return ExercisesJson;
    }

    public void setExercisesJson(String exercisesJson) {
        ExercisesJson = exercisesJson;
    }

    public List<Exercises> getExercises() {
        return Exercises;
    }

    public void setExercises(List<Exercises> exercises) {
        // Stores the given list by reference.
        Exercises = exercises;
    }

    public int getQuestionsAmount() {
        return QuestionsAmount;
    }

    public void setQuestionsAmount(int questionsAmount) {
        QuestionsAmount = questionsAmount;
    }

    public int getTimeToDo() {
        return TimeToDo;
    }

    public void setTimeToDo(int timeToDo) {
        TimeToDo = timeToDo;
    }

    public int getRightAnsersAmount() {
        return RightAnsersAmount;
    }

    public void setRightAnsersAmount(int rightAnsersAmount) {
        RightAnsersAmount = rightAnsersAmount;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }
}
