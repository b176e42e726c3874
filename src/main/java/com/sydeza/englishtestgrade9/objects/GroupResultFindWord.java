/*
 * Groups a list of ResultFindWord entries with an int SumGroup that starts at 0 and changes only
 * through its setter.
 */
package com.sydeza.englishtestgrade9.objects;

import java.util.ArrayList;
import java.util.List;

public class GroupResultFindWord {
    private int SumGroup=0;
    /**
     * Starts as an empty list, so items can be added before any setter call.
     */
    private List<ResultFindWord> ResultFindWords = new ArrayList<>();

    public int getSumGroup() {
        return SumGroup;
    }

    public void setSumGroup(int sumGroup) {
        SumGroup = sumGroup;
    }

    public List<ResultFindWord> getResultFindWords() {
        return ResultFindWords;
    }

    public void setResultFindWords(List<ResultFindWord> resultFindWords) {
        ResultFindWords = resultFindWords;
    }
}
