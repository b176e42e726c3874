/*
 * Holds one lesson record as mutable state that callers fill and read only through paired getters
 * and setters. No method validates, converts or links values, so keeping fields consistent with
 * each other, such as ExercisesJson against the Exercises list, is left to the caller. Every field
 * starts at 0, an empty string or an empty list, so a fresh instance returns no null until a
 * setter stores one.
 */
package com.sydeza.englishlib;

import java.util.ArrayList;
import java.util.List;

public class Lessons {
    private int LessonId=0;
    /**
     * Byte fields hold only -128 to 127; a caller narrowing an int must cast, and (byte)200
     * becomes -56, so larger codes do not survive a round trip.
     */
    private byte LessonTypeId=0;
    private String LessonName="";
    private String LessonVNName="";
    private String LessonDesc="";
    private String LessonVNDesc="";
    /**
     * ParentLessonId, TreeLevelId and SortOrder are stored exactly as given; nothing here checks
     * them against any other Lessons instance.
     */
    private int ParentLessonId=0;
    private byte TreeLevelId=0;
    private int SortOrder=0;
    private String ExercisesJson="";
    private String CrDateTime="";
    private byte StatusId=0;
    private String LessonContent="";
    /**
     * Starts as an empty ArrayList so getExercises can be iterated on a new instance without a
     * null check.
     */
    private List<Exercises> Exercises =new ArrayList<Exercises>();
    private byte RowType=0;
    private String PreChars="";
    private int QuestionsAmount=0;
    private int CompleteStatusId=0;
    private int UserQuestionsIsRight=0;

    public int getLessonId() {
        return LessonId;
    }

    public void setLessonId(int lessonId) {
        LessonId = lessonId;
    }

    public byte getLessonTypeId() {
        return LessonTypeId;
    }

    public void setLessonTypeId(byte lessonTypeId) {
        LessonTypeId = lessonTypeId;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getLessonVNName() {
        return LessonVNName;
    }

    public void setLessonVNName(String lessonVNName) {
        LessonVNName = lessonVNName;
    }

    public String getLessonDesc() {
        return LessonDesc;
    }

    public void setLessonDesc(String lessonDesc) {
        LessonDesc = lessonDesc;
    }

    public String getLessonVNDesc() {
        return LessonVNDesc;
    }

    public void setLessonVNDesc(String lessonVNDesc) {
        LessonVNDesc = lessonVNDesc;
    }

    public int getParentLessonId() {
        return ParentLessonId;
    }

    public void setParentLessonId(int parentLessonId) {
        ParentLessonId = parentLessonId;
    }

    public byte getTreeLevelId() {
        return TreeLevelId;
    }

    public void setTreeLevelId(byte treeLevelId) {
        TreeLevelId = treeLevelId;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public String getExercisesJson() {
        return ExercisesJson;
    }

    /**
     * Stores the text as is; it is not parsed into the Exercises list.
     */
    public void setExercisesJson(String exercisesJson) {
        ExercisesJson = exercisesJson;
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

    public String getLessonContent() {
        return LessonContent;
    }

    public void setLessonContent(String lessonContent) {
        LessonContent = lessonContent;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * lesson.
     */
    public List<Exercises> getExercises() {
        return Exercises;
    }

    /**
     * Keeps the passed reference without copying, and a null argument makes getExercises return
     * null afterwards; ExercisesJson is not updated.
     */
    public void setExercises(List<Exercises> exercises) {
        Exercises = exercises;
    }

    public byte getRowType() {
        return RowType;
    }

    public void setRowType(byte rowType) {
        RowType = rowType;
    }

    public String getPreChars() {
        return PreChars;
    }

    public void setPreChars(String preChars) {
        PreChars = preChars;
    }

    public int getQuestionsAmount() {
        return QuestionsAmount;
    }

    public void setQuestionsAmount(int questionsAmount) {
        QuestionsAmount = questionsAmount;
    }

    public int getCompleteStatusId() {
        return CompleteStatusId;
    }

    public void setCompleteStatusId(int completeStatusId) {
        CompleteStatusId = completeStatusId;
    }

    public int getUserQuestionsIsRight() {
        return UserQuestionsIsRight;
    }

    public void setUserQuestionsIsRight(int userQuestionsIsRight) {
        UserQuestionsIsRight = userQuestionsIsRight;
    }


}
