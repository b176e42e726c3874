/*
 * Holds one category record: an id and ParentCategoryId, two names, icon and sound strings,
 * selection and test counters with matching long times, and a SortOrder. Every field starts at 0
 * or an empty string, and accessors store and return values with no side effects.
 */
package com.sydeza.englishlib.english4kids;

public class Categories {
    /**
     * ParentCategoryId refers to another CategoryId by value only; no object link is kept.
     */
    private int CategoryId=0;
    private int ParentCategoryId=0;
    private String CategoryVNName="";
    private String CategoryENNane="";
    private String CategoryIcon="";
    private String CategorySound="";
    /**
     * The class never increments the counters or stamps the times itself; a caller records a
     * selection by reading, adding one and writing back, e.g. setSelectCounter(getSelectCounter()
     * + 1) turns 3 into 4.
     */
    private int SelectCounter=0;
    /**
     * The times are longs, so they hold values far beyond the int range used by the counters.
     */
    private long LastSelectTime=0;
    private int TestCounter=0;
    private long LastTestTime=0;
    private int SortOrder=0;

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public int getParentCategoryId() {
        return ParentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        ParentCategoryId = parentCategoryId;
    }

    public String getCategoryVNName() {
        return CategoryVNName;
    }

    public void setCategoryVNName(String categoryVNName) {
        CategoryVNName = categoryVNName;
    }

    public String getCategoryENNane() {
        return CategoryENNane;
    }

    public void setCategoryENNane(String categoryENNane) {
        CategoryENNane = categoryENNane;
    }

    public String getCategoryIcon() {
        return CategoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        CategoryIcon = categoryIcon;
    }

    public String getCategorySound() {
        return CategorySound;
    }

    public void setCategorySound(String categorySound) {
        CategorySound = categorySound;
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

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }
}
