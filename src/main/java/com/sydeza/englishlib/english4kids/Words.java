/*
 * Holds one word record: a WordId, a CategoryId, ENWord and VNWord strings, icon and sound
 * strings, and selection, test, right and wrong counters with two long times. Each field starts at
 * 0 or an empty string and is read and written only through plain accessors.
 */
package com.sydeza.englishlib.english4kids;

public class Words {
    private int WordId=0;
    /**
     * A plain int; no Categories object is held here or checked to exist.
     */
    private int CategoryId=0;
    /**
     * Counters and times change only through setters, so each update is a read-modify-write done
     * by the caller.
     */
    private long LastSelectTime=0;
    private int SelectCounter=0;
    private int TestCounter=0;
    private long LastTestTime=0;
    /**
     * RightCounter and WrongCounter are kept apart and never summed or compared here; a caller
     * wanting the share right computes it, e.g. 6 right and 2 wrong give 6 of 8.
     */
    private int RightCounter=0;
    private int WrongCounter=0;
    private String WordSound="";
    private String WordIcon="";
    private String ENWord="";
    private String VNWord="";

    public int getWordId() {
        return WordId;
    }

    public void setWordId(int wordId) {
        WordId = wordId;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getVNWord() {
        return VNWord;
    }

    public void setVNWord(String vNWord) {
        VNWord = vNWord;
    }

    public String getENWord() {
        return ENWord;
    }

    public void setENWord(String eNWord) {
        ENWord = eNWord;
    }

    public String getWordIcon() {
        return WordIcon;
    }

    public void setWordIcon(String wordIcon) {
        WordIcon = wordIcon;
    }

    public String getWordSound() {
        return WordSound;
    }

    public void setWordSound(String wordSound) {
        WordSound = wordSound;
    }

    public int getSelectCounter() {
        return SelectCounter;
    }

    public void setSelectCounter(int selectCounter) {
        SelectCounter = selectCounter;
    }

    public long getLastSelectTime() {
        return LastSelectTime;
    }

    public void setLastSelectTime(long lastSelectTime) {
        LastSelectTime = lastSelectTime;
    }

    public int getTestCounter() {
        return TestCounter;
    }

    public void setTestCounter(int testCounter) {
        TestCounter = testCounter;
    }

    public long getLastTestTime() {
        return LastTestTime;
    }

    public void setLastTestTime(long lastTestTime) {
        LastTestTime = lastTestTime;
    }

    public int getRightCounter() {
        return RightCounter;
    }

    public void setRightCounter(int rightCounter) {
        RightCounter = rightCounter;
    }

    public int getWrongCounter() {
        return WrongCounter;
    }

    public void setWrongCounter(int wrongCounter) {
        WrongCounter = wrongCounter;
    }


}
