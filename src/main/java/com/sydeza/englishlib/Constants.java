/*
 * A central table of service path pieces, fixed ids and integer codes shared by the fetch code.
 * The service strings are public static but not final, so code may reassign them at runtime. Any
 * request built after that uses the new value.
 */
package com.sydeza.englishlib;

public class Constants {
    public static String P = "API_PASSWORD_PLACEHOLDER";
    public static String U = "API_USER_PLACEHOLDER";
    public static String Host = "http://learning.example/";
    public static String Service = "api/elservice.svc/";
    /**
     * Each endpoint ends in a slash, so the id or page appended by a fetch method becomes its own
     * path segment: GetBookDetail/ plus 12 gives GetBookDetail/12.
     */
    public static String Endpoit_GetBooksList = "GetBooksList/";
    public static String Endpoit_GetBookDetail = "GetBookDetail/";
    public static String Endpoit_GetLessonDetail = "GetLessonDetail/";
    public static String Endpoit_GetExamDetail = "GetExamDetail/";
    public static int Grade9_BookId = 4;
    public static int Exam9to10_BookId = 5;
    public static final int Interval_Second = 15000;

    /**
     * The view codes 100 to 102 lie above every exercise code below (1 to 17), so no value appears
     * in both groups.
     */
    public static final int typeView_Exercise_Exercise = 100;
    public static final int typeView_Exercise_Submit_Button = 101;
    public static final int typeView_Bottom_Transparent = 102;

    //region Exercise Type Id
    public static final int typeView_Exercise_Question_TrongAm = 1;
    public static final int typeView_Exercise_Question_PhatAm = 2;
    public static final int typeView_Exercise_Question_CauDungNhat = 3;
    public static final int typeView_Exercise_Question_CLOSEST = 4;
    public static final int typeView_Exercise_Question_OPPOSITE = 5;

    public static final int typeView_Exercise_Question_TimLoiSai = 6;
    public static final int typeView_Exercise_Question_KhacLoai = 7;
    public static final int typeView_Exercise_Question_ChonTrongNgoac = 8;

    public static final int typeView_Exercise_Question_SapXepCau = 9;
    public static final int typeView_Exercise_Question_NoiCau = 10;
    public static final int typeView_Exercise_Question_SapXepKyTu = 11;
    public static final int typeView_Exercise_Question_DienTu = 12;

    public static final int typeView_Exercise_Question_TimLoiSaiSua = 13;
    public static final int typeView_Exercise_Question_DatCauHoi = 14;

    public static final int typeView_Exercise_Question_DienTuDoanVan = 16;
    /**
     * This has the same value, 16, as the constant above, so the two cannot both be case labels in
     * one switch.
     */
    public static final int ExerciseType_Choose_Word_To_Paragraph = 16;
    public static final int typeView_Exercise_Question_ChonTuDoanVan = 17;

    public static final String inputText_DienTu = "_____";
    /**
     * Group 2 is greedy: in "[a] and [b]" one match spans both bracket pairs, and group 2 is "a]
     * and [b".
     */
    public static final String regexStressPronunciation = "(\\[)(.*)?(\\])";
}
