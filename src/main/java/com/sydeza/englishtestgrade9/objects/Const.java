/*
 * Holds shared constants: argument key strings for lesson id, tab position and question amount,
 * two tab numbers, two hex colour strings, and a status key with its completed value.
 */
package com.sydeza.englishtestgrade9.objects;

public class Const {
    public static final String ARG_LESSSONID = "LessonId";
    public static final String ARG_LESSSON_TAB = "LessonTabPosition";
    public static final String ARG_LESSSON_QuestionsAmount = "QuestionsAmount";

    public static final int tab_lesson_content = 1;
    public static final int tab_lesson_exercise = 2;

    public static final String color_text_normal = "#313131";
    public static final String colorAccent_normal = "#008030";

    public static final String RightAnswerSaveWorkStatus = "WorkStatus";
    public static final String RightAnswerComplete = "Complete";
}
