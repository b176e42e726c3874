/*
 * Tests grading and rating through real screens for exams 1 and 2. setUp and tearDown clear both
 * exams from the user tables so stored results do not leak between tests. The first test feeds
 * hand-made questions to the exercise fragment's checkResultExercise and reads back the stored
 * verdicts. The second stores a finished attempt for each case, then reads the stars on the result
 * screen and on the exam screen, plus the exam summary text.
 */
package com.sydeza.englishtestgrade9;

import static com.sydeza.englishtestgrade9.ExamScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydeza.englishlib.Questions;
import com.sydeza.englishtestgrade9.fragments.ExerciseQuestionFragment;
import com.sydeza.englishtestgrade9.objects.ExerciseQuestionItem;
import com.sydeza.sqlite.UserQuestionAnswersSql;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rules submitting rests on: grading of a stored answer, and the 0-10 rating the result and exam screens show as stars. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class GradingRulesTest {
    @Before
    public void setUp() {
        clean(1);
        clean(2);
    }

    @After
    public void tearDown() {
        // destroyAll runs before clean so no activity is still alive while the rows are deleted.
        destroyAll();
        clean(1);
        clean(2);
    }

    /**
     * The question is built from JSON through Gson, so Answers parses into the question's answer
     * list just as fetched data would. The type is set on both the item and the question.
     */
    private static ExerciseQuestionItem item(int id, int type, String answers, String user) {
        ExerciseQuestionItem item = new ExerciseQuestionItem();
        item.setType(type);
        item.setData(new Gson().fromJson("{\"QuestionId\":" + id + ",\"QuestionTypeId\":" + type + ",\"Answers\":" + answers + "}", Questions.class));
        item.setDataAnswer(user);
        return item;
    }

    @Test
    public void answerIsRightWhenItMatchesAnyKeyIgnoringSpacesBracketsDotsCommasAndCase() throws Exception {
        ExamDetailActivity exam = openExam(2).get();
        ExerciseQuestionFragment fragment = null;
        for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
            // Selects the fragment whose list is the one page 0 shows.
            if (f instanceof ExerciseQuestionFragment && f.getView().findViewById(R.id.rvExercise) == page(exam, 0)) {
                fragment = (ExerciseQuestionFragment) f;
            }
        }
        // Two right alternatives and one wrong one for the type 12 questions. "went / had" matches
        // the second right key once spaces are ignored; "go/have" equals only the wrong key.
        String keys = "[{\"Answer\":\"goes/has\",\"IsRight\":1},{\"Answer\":\"went/had\",\"IsRight\":1},{\"Answer\":\"go/have\",\"IsRight\":0}]";
        List<ExerciseQuestionItem> items = new ArrayList<>();
        items.add(item(9101, 3, "[{\"Answer\":\"goes\",\"IsRight\":1}]", " Goes. "));
        items.add(item(9102, 9, "[{\"Answer\":\"She goes to school.\",\"IsRight\":1}]", "she goes to school"));
        items.add(item(9103, 14, "[{\"Answer\":\"[Hello], world\",\"IsRight\":1}]", "hello world"));
        items.add(item(9104, 11, "[{\"Answer\":\"its\",\"IsRight\":1}]", "it's"));
        items.add(item(9105, 14, "[{\"Answer\":\"Who is he?\",\"IsRight\":1}]", "Who is he"));
        items.add(item(9106, 12, keys, "went / had"));
        items.add(item(9107, 12, keys, "go/have"));
        items.add(item(9108, 3, "[{\"Answer\":\"goes\",\"IsRight\":1}]", null));
        fragment.checkResultExercise(items, true);

        // 9101 to 9103 pass once dots, case, brackets, commas and spaces are ignored. 9104 and
        // 9105 fail because an apostrophe and a question mark are not ignored.
        int[] expected = {1, 1, 1, 0, 0, 1, 0};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("question " + (9101 + i), expected[i], UserQuestionAnswersSql.get(9101 + i, context()).getIsRight());
            // Every stored row has "Complete" as its RightAnswer, whatever the verdict.
            assertEquals("Complete", UserQuestionAnswersSql.get(9101 + i, context()).getRightAnswer());
        }
        // Question 9108 has a null answer, so only 7 of the 8 questions are stored.
        assertEquals(7, answers(2).size());   // the unanswered one is not stored
    }

    @Test
    public void ratingShownInStarsOnResultAndExamScreens() throws Exception {
        // exam, right answers, seconds, rating (stars: 2 per full, 1 per half), exam screen text
        Object[][] cases = {
                {2, 6, 5400, 10, "6/6 Ques (90/60 Mins)"},  // all right: 10 whatever the time
                {2, 5, 600, 8, "5/6 Ques (10/60 Mins)"},    // 50 / 6 = 8
                {2, 5, 5400, 6, "5/6 Ques (90/60 Mins)"},   // 30 minutes over 60: 8 - 2
                {1, 23, 600, 9, "23/24 Ques (10/60 Mins)"}, // not all right: at most 9
                {1, 1, 125, 1, "1/24 Ques (3/60 Mins)"},    // 10 / 24 = 0, but one is right: 1
        };
        for (Object[] c : cases) {
            int examId = (Integer) c[0];
            // For each case: clear, store a finished attempt, check the result screen's stars,
            // then open the exam and check its stars and summary. destroyAll comes before the next
            // case.
            clean(examId);
            saveUserExam(examId, (Integer) c[1], (Integer) c[2], 1);
            Intent intent = new Intent(context(), ResultExamActivity.class).putExtra("Exams", new Gson().toJson(exam(examId)));
            assertEquals("result " + c[4], c[3], stars(start(ResultExamActivity.class, intent).get()));
            ExamDetailActivity screen = openExam(examId).get();
            assertEquals("exam " + c[4], c[3], stars(screen));
            // Minutes round up: 125 seconds shows 3, and 600 shows 10.
            assertEquals(c[4], ((TextView) screen.findViewById(R.id.tvExamComplete)).getText().toString());
            destroyAll();
        }
    }
}
