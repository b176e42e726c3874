/*
 * Holds one book as received from the service, with its lessons and exams nested inside; Gson
 * fills it for both the detail request and the list request. The default Gson used there matches
 * JSON keys to these capitalized field names exactly and sets the fields directly. A renamed field
 * therefore stops receiving data, while its getter and setter keep working. Fields missing from
 * the reply keep the initial values below: empty strings and empty lists.
 */
package com.sydeza.englishlib;

import java.util.ArrayList;
import java.util.List;

public class Books {

    private int BookId;
    private byte BookTypeId;
    private String BookName = "";
    private String BookVNName = "";
    private String BookDesc = "";
    private String BookVNDesc = "";
    private String BookPreface = "";
    private String BookVNPreface = "";
    /**
     * Raw JSON text kept alongside the parsed Lessons list; nothing in this class keeps the two in
     * step.
     */
    private String LessonsJson = "";
    private String CrDateTime = "";
    private byte StatusId;
    /**
     * The field shares its element type's name. In List<Lessons> the name still means the class,
     * but inside this class an expression such as Lessons.size() refers to the field.
     */
    private List<Lessons> Lessons = new ArrayList<>();
    /**
     * The same name rule applies here: as a type, Exams means the class; in an expression inside
     * this class, it means this field.
     */
    private List<Exams> Exams = new ArrayList<>();
    private String BookIcon = "";
    private String AndroidBookUrl = "";
    private String iOSBookUrl = "";
    private String WebBookUrl = "";

    public int getBookId() {
        return BookId;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public byte getBookTypeId() {
        return BookTypeId;
    }

    public void setBookTypeId(byte bookTypeId) {
        BookTypeId = bookTypeId;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getBookVNName() {
        return BookVNName;
    }

    public void setBookVNName(String bookVNName) {
        BookVNName = bookVNName;
    }

    public String getBookDesc() {
        return BookDesc;
    }

    public void setBookDesc(String bookDesc) {
        BookDesc = bookDesc;
    }

    public String getBookVNDesc() {
        return BookVNDesc;
    }

    public void setBookVNDesc(String bookVNDesc) {
        BookVNDesc = bookVNDesc;
    }

    public String getBookPreface() {
        return BookPreface;
    }

    public void setBookPreface(String bookPreface) {
        BookPreface = bookPreface;
    }

    public String getBookVNPreface() {
        return BookVNPreface;
    }

    public void setBookVNPreface(String bookVNPreface) {
        BookVNPreface = bookVNPreface;
    }

    public String getLessonsJson() {
        return LessonsJson;
    }

    public void setLessonsJson(String lessonsJson) {
        LessonsJson = lessonsJson;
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

    public List<Lessons> getLessons() {
        return Lessons;
    }

    public void setLessons(List<Lessons> lessons) {
        // Stores the caller's list itself, so later changes to that list show through getLessons.
        Lessons = lessons;
    }

    public List<Exams> getExams() {
        return Exams;
    }

    public void setExams(List<Exams> exams) {
        // As with setLessons, the list is stored by reference and not copied.
        Exams = exams;
    }

    public String getBookIcon() {
        return BookIcon;
    }

    public void setBookIcon(String bookIcon) {
        BookIcon = bookIcon;
    }

    public String getAndroidBookUrl() {
        return AndroidBookUrl;
    }

    public void setAndroidBookUrl(String androidBookUrl) {
        AndroidBookUrl = androidBookUrl;
    }

    public String getiOSBookUrl() {
        return iOSBookUrl;
    }

    public void setiOSBookUrl(String iOSBookUrl) {
        this.iOSBookUrl = iOSBookUrl;
    }

    public String getWebBookUrl() {
        return WebBookUrl;
    }

    public void setWebBookUrl(String webBookUrl) {
        WebBookUrl = webBookUrl;
    }
}
