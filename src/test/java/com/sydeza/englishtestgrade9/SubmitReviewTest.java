/*
 * Runs exam 2 through answering, submitting, viewing the result and reworking, checking both the
 * SQLite rows and the screens. setUp clears stored data for exam 2, and tearDown destroys the
 * activities. submit presses the button in the last row of the last page and builds
 * ResultExamActivity from the intent started for a result. The tests read graded answers and the
 * exam row back through the Sql classes.
 */
package com.sydeza.englishtestgrade9;

import static com.sydeza.englishtestgrade9.ExamScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydeza.englishlib.UserExams;
import com.sydeza.englishlib.UserQuestionAnswers;
import com.sydeza.englishtestgrade9.process.ArcProgress;
import com.sydeza.sqlite.UserExamsSql;
import com.sydeza.sqlite.UserQuestionAnswersSql;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Submit, result, review and rework on exam 2 (pages: 2 x type 2, 3 x type 3, 1 x type 12 + Submit). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SubmitReviewTest {
    /**
     * The text colour that right answers take in the graded view, compared as an int ARGB value.
     */
    private static final int GREEN = Color.parseColor("#008030");

    @Before
    public void setUp() {
        clean(2);
    }

    @After
    public void tearDown() {
        destroyAll();
    }

    /** Submit on the last page; returns the ResultExamActivity built from the intent the exam screen started. */
    private static ResultExamActivity submit(ExamDetailActivity exam) {
        // Page index 2 is the last page; Submit is its final row, found at the item count minus
        // one.
        RecyclerView last = page(exam, 2);
        row(last, items(last).size() - 1).findViewById(R.id.btnSubmitExercise).performClick();
        // Two seconds of fake time let the work posted by Submit run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent result = shadowOf(exam).getNextStartedActivityForResult().intent;
        return start(ResultExamActivity.class, result).get();
    }

    @Test
    public void submitGradesSavesShowsResultAndTurnsToReview() throws Exception {
        ExamDetailActivity exam = openExam(2).get();
        RecyclerView p0 = page(exam, 0);
        ((RadioButton) row(p0, 1).findViewById(R.id.answer_4)).performClick();   // w[a]ke: right
        ((RadioButton) row(p0, 2).findViewById(R.id.answer_1)).performClick();   // [ch]air: wrong on purpose
        ((RadioButton) row(page(exam, 1), 1).findViewById(R.id.answer_2)).performClick(); // since: right
        ResultExamActivity result = submit(exam);

        // Only the three clicked questions are saved; unanswered ones get no row.
        assertEquals(3, answers(2).size());
        for (UserQuestionAnswers saved : answers(2)) {
            assertEquals("Complete", saved.getRightAnswer());
            // Question 2002 is the deliberately wrong chair pick, so it alone has IsRight 0.
            assertEquals(saved.getQuestionId() == 2002 ? 0 : 1, saved.getIsRight());
        }
        UserExams done = UserExamsSql.get(2, context());
        assertEquals(1, done.getCompleteStatusId());
        assertEquals(2, done.getQuestionIsRight());
        // Two of three answers are right; time is stored in seconds, so a quick run is under 60.
        assertTrue(done.getTimeWork() > 0 && done.getTimeWork() < 60);

        // result screen: arc 2 "/6", 20/6 -> rating 3 (one and a half stars), 1 minute
        ArcProgress arc = result.findViewById(R.id.apScore);
        // The arc's progress and suffix are read through reflection from its private fields.
        java.lang.reflect.Field progress = ArcProgress.class.getDeclaredField("progress");
        progress.setAccessible(true);
        assertEquals(2, progress.get(arc));
        java.lang.reflect.Field suffix = ArcProgress.class.getDeclaredField("suffixText");
        suffix.setAccessible(true);
        assertEquals("/6", suffix.get(arc));
        assertEquals(3, stars(result));
        // Work of under 60 s is shown as minute 1 of the 60-minute limit.
        assertEquals("1/60 Minutes)", ((TextView) result.findViewById(R.id.timeCounter)).getText().toString());
        result.findViewById(R.id.btnView).performClick();
        // The View button closes the result screen and leaves the exam screen in the graded view
        // checked below.
        assertTrue(result.isFinishing());

        // exam screen in review
        assertEquals("2/6 Ques (1/60 Mins)", ((TextView) exam.findViewById(R.id.tvExamComplete)).getText().toString());
        assertEquals(3, stars(exam));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.btnReWork).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.viewTimeToDo).getVisibility());
        View wrongRow = row(page(exam, 0), 2);
        RadioButton picked = wrongRow.findViewById(R.id.answer_1);
        assertTrue(picked.isChecked());
        // In the graded view the picked answer stays checked but disabled, red when wrong, while
        // the key and the right pick on the row above turn green.
        assertFalse(picked.isEnabled());
        assertEquals(Color.RED, picked.getCurrentTextColor());
        assertEquals(GREEN, ((TextView) wrongRow.findViewById(R.id.answer_3)).getCurrentTextColor());   // the key
        assertEquals(GREEN, ((TextView) row(page(exam, 0), 1).findViewById(R.id.answer_4)).getCurrentTextColor());
        View explained = row(page(exam, 1), 1);
        View box = explained.findViewById(R.id.viewQuestionExplain);
        assertEquals(View.GONE, box.getVisibility());
        // The explanation box opens on the icon, and its hiding is checked only after a second of
        // idle.
        explained.findViewById(R.id.ivMoreQuestionExplain).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("since goes with a point in time.", ((TextView) box.findViewById(R.id.tvQuestionExplain)).getText().toString());
        explained.findViewById(R.id.ivMoreQuestionExplain).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, box.getVisibility());
        RecyclerView last = page(exam, 2);
        // Submit is hidden once the exam is complete.
        assertEquals(View.GONE, row(last, 2).findViewById(R.id.btnSubmitExercise).getVisibility());
    }

    @Test
    public void reworkOnResultOrExamScreenClearsAnswersResultAndClock() throws Exception {
        // Exam 2 starts with 3000 s of work, which is the 50 minutes the clock shows below.
        saveUserExam(2, 0, 3000, 0);            // 50 minutes already spent
        ActivityController<ExamDetailActivity> controller = openExam(2);
        ExamDetailActivity exam = controller.get();
        assertEquals("50", ((TextView) exam.findViewById(R.id.tvMinTimeTodo)).getText().toString());
        ((RadioButton) row(page(exam, 0), 1).findViewById(R.id.answer_4)).performClick();
        ((RadioButton) row(page(exam, 1), 1).findViewById(R.id.answer_2)).performClick();
        ResultExamActivity result = submit(exam);
        // Submitting adds to the stored time and does not restart it.
        assertTrue(UserExamsSql.get(2, context()).getTimeWork() >= 3000);

        result.findViewById(R.id.btnReWork).performClick();    // posts 91007, closes
        // Idling runs the posted message so the exam screen reacts before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.isFinishing());
        // Rework deletes exam 2's answers and its result row, resets the clock to 00, shows the
        // timer again and hides its own button.
        assertEquals(0, answers(2).size());
        assertEquals(0, UserExamsSql.getAll(context()).stream().filter(u -> u.getExamId() == 2).count());
        assertEquals("00", ((TextView) exam.findViewById(R.id.tvMinTimeTodo)).getText().toString());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.viewTimeToDo).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.btnReWork).getVisibility());
        RecyclerView p1 = page(exam, 1);
        // Both the adapter's stored answer and the radio button are cleared, so the rows can be
        // answered again.
        assertNull(items(p1).get(1).getDataAnswer());
        RadioButton since = row(p1, 1).findViewById(R.id.answer_2);
        assertFalse(since.isChecked());
        assertTrue(since.isEnabled());
        RecyclerView p0 = page(exam, 0);
        assertNull(items(p0).get(1).getDataAnswer());
        assertFalse(((RadioButton) row(p0, 1).findViewById(R.id.answer_4)).isChecked());

        // answers given after the rework are saved again (pause), as a new attempt
        ((RadioButton) row(p0, 2).findViewById(R.id.answer_3)).performClick();
        // Pause writes the answer given after the rework, as a new row for question 2002.
        controller.pause().resume();
        assertEquals("chemistry", UserQuestionAnswersSql.get(2002, context()).getAnswer());

        submit(exam);
        // Rework from the exam screen's own button clears the answers too, but here the exam row
        // stays, with CompleteStatusId 0.
        exam.findViewById(R.id.btnReWork).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answers(2).size());
        assertEquals(0, UserExamsSql.get(2, context()).getCompleteStatusId());
        assertEquals(View.GONE, exam.findViewById(R.id.btnReWork).getVisibility());
    }

    @Test
    public void resultWithoutValidExamToastsAndCloses() {
        // ExamId 0 in the Exams extra counts as no exam, so the screen toasts and finishes at
        // once.
        Intent intent = new Intent(context(), ResultExamActivity.class).putExtra("Exams", "{\"ExamId\":0}");
        ResultExamActivity result = start(ResultExamActivity.class, intent).get();
        assertTrue(result.isFinishing());
        assertEquals(result.getString(R.string.msg_not_view_result_exam), ShadowToast.getTextOfLatestToast());
    }
}
