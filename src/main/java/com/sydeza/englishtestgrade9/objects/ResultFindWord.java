/*
 * Records one word match as the word text, its start and end positions and an int group number,
 * all settable after construction.
 */
package com.sydeza.englishtestgrade9.objects;

public class ResultFindWord {
    private String Word="";
    private int PosStart=0;
    private int PosEnd=0;
    private int Group=0;

    /**
     * Positions are stored as given; nothing here checks that posStart is not after posEnd or that
     * the span fits the word.
     */
    public ResultFindWord(String word, int posStart, int posEnd, int group) {
        Word = word;
        PosStart = posStart;
        PosEnd = posEnd;
        Group = group;
    }

    public String getWord() {
        return Word;
    }

    public void setWord(String word) {
        Word = word;
    }

    public int getPosStart() {
        return PosStart;
    }

    public void setPosStart(int posStart) {
        PosStart = posStart;
    }

    public int getPosEnd() {
        return PosEnd;
    }

    public void setPosEnd(int posEnd) {
        PosEnd = posEnd;
    }

    public int getGroup() {
        return Group;
    }

    public void setGroup(int group) {
        Group = group;
    }
}
