/*
 * Holds one exercise from an exam's Exercises list, with its questions nested inside. Accessors
 * read and write the fields directly. setQuestions stores the caller's list itself, so a list
 * shared with another object changes in both. When Gson fills an exam, keys missing for an
 * exercise leave the empty strings and the empty list set below.
 */
package com.sydeza.englishlib;

import java.util.ArrayList;
import java.util.List;

public class Exercises extends Throwable{

    private int ExerciseId;
    /**
     * A short holds every exercise code listed in Constants, 1 through 17, with room up to 32767.
     */
    private short ExerciseTypeId;
    private byte LevelId;

    private String ExerciseName = "";
    private String ExerciseDesc = "";
    private String ExerciseTarget = "";
    private int LessonId;
    private byte GradeId;
    private byte StatusId;
    /**
     * Free-form text that is not parsed here.
     */
    private String ExerciseData = "";

    /**
     * Raw JSON of the questions, kept separately from the parsed Questions list; setting one does
     * not update the other.
     */
    private String QuestionsJson = "";
    private String CrDateTime = "";
    /**
     * The field is named like its element type. List<Questions> still resolves to the class, while
     * an expression such as Questions.x here resolves to the field.
     */
    private List<Questions> Questions = new ArrayList<>();
    /**
     * An int, unlike the byte StatusId above, so its range is not limited to -128..127.
     */
    private int CompleteStatusId;

    public int getExerciseId() {
        return ExerciseId;
    }

    public void setExerciseId(int exerciseId) {
        ExerciseId = exerciseId;
    }

    public short getExerciseTypeId() {
        return ExerciseTypeId;
    }

    public void setExerciseTypeId(short exerciseTypeId) {
        ExerciseTypeId = exerciseTypeId;
    }

    public byte getLevelId() {
        return LevelId;
    }

    public void setLevelId(byte levelId) {
        LevelId = levelId;
    }

    public String getExerciseName() {
        return ExerciseName;
    }

    public void setExerciseName(String exerciseName) {
        ExerciseName = exerciseName;
    }

    public String getExerciseDesc() {
        return ExerciseDesc;
    }

    public void setExerciseDesc(String exerciseDesc) {
        ExerciseDesc = exerciseDesc;
    }

    public String getExerciseTarget() {
        return ExerciseTarget;
    }

    public void setExerciseTarget(String exerciseTarget) {
        ExerciseTarget = exerciseTarget;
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

    public byte getStatusId() {
        return StatusId;
    }

    public void setStatusId(byte statusId) {
        StatusId = statusId;
    }

    public String getExerciseData() {
        return ExerciseData;
    }

    public void setExerciseData(String exerciseData) {
        ExerciseData = exerciseData;
    }

    public String getQuestionsJson() {
        return QuestionsJson;
    }

    public void setQuestionsJson(String questionsJson) {
        QuestionsJson = questionsJson;
    }

    public String getCrDateTime() {
        return CrDateTime;
    }

    public void setCrDateTime(String crDateTime) {
        CrDateTime = crDateTime;
    }

    public List<Questions> getQuestions() {
        return Questions;
    }

    public void setQuestions(List<Questions> questions) {
        Questions = questions;
    }

    public int getCompleteStatusId() {
        return CompleteStatusId;
    }

    public void setCompleteStatusId(int completeStatusId) {
        CompleteStatusId = completeStatusId;
    }
}
