/*
 * Opens ExamDetailActivity with the exam JSON taken from BooksImp's book 5 list and drives its
 * ViewPager of exercise pages through picked, tapped and typed answers. Each test starts the API
 * and clears stored data for exams 1 and 3. One controller field lets close tear down whatever a
 * test left open. The helpers move to a page, scroll a row into view and idle the looper before
 * reading. saved maps exam 1's stored answers by question id.
 */
package com.sydeza.englishtestgrade9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydeza.api.BooksImp;
import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.UserQuestionAnswers;
import com.sydeza.englishtestgrade9.adapters.ExerciseAdapter;
import com.sydeza.englishtestgrade9.adapters.QuestionConnectAdapter;
import com.sydeza.sqlite.UserExamsSql;
import com.sydeza.sqlite.UserQuestionAnswersSql;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Taking exam 1 (every question type) in ExamDetailActivity opened as HomeFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class TakeExamTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Replaced on each start; close and the last test rely on it pointing at the latest activity
     * built.
     */
    private ActivityController<ExamDetailActivity> controller;

    @Before
    public void clean() throws Exception {
        TestSupport.startApi();
        ExamScreens.clean(1);
        ExamScreens.clean(3);
    }

    @After
    public void close() {
        // Skipped when a test has already destroyed its activity and cleared the field.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void takeExamAutosavesAndReopensWithAnswersAndTime() throws Exception {
        ExamDetailActivity a = open(homeIntent());
        ViewPager pager = a.findViewById(R.id.viewPageTab);
        // Exam 1 has 16 pages, indexes 0 to 15, which the page arguments below address.
        assertEquals(16, pager.getAdapter().getCount());
        assertEquals("Exercise 1", pager.getAdapter().getPageTitle(0));
        assertEquals("Đề thi thử số 1", ((TextView) a.findViewById(R.id.tvExamName)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tabTopHome).getVisibility());

        // The first page's 15 s save stores the pick without any page change or pause.
        ((RadioButton) row(a, 0, 1).findViewById(R.id.answer_3)).performClick();
        // The save runs on real time, so the loop sleeps in 100 ms steps for up to 20 s, idling
        // the main looper each pass so anything posted back is handled.
        long end = System.currentTimeMillis() + 20000;
        while (!saved().containsKey(1001) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("hotel", saved().get(1001));
        // Page 6 is answered by tapping a linked word and page 10 by typing, so reopening can
        // check that both kinds come back.
        tap(row(a, 6, 1).findViewById(R.id.tvQuestion), "go");
        type(row(a, 10, 1).findViewById(R.id.etQuestion), "She goes to school.");
        int shown = seconds(a);
        // The clock must show at least the 15 s spent waiting for the save.
        assertTrue("clock " + shown, shown >= 15);
        controller.pause().stop().destroy();
        int timeWork = UserExamsSql.get(1, ctx).getTimeWork();
        // Destroying the screen stores the worked time, which must cover what the clock showed.
        assertTrue(timeWork >= shown);

        ExamDetailActivity b = open(homeIntent());
        // The reopened clock resumes from the stored time, so the test waits for it to reach that
        // value.
        TestSupport.waitFor(() -> seconds(b) >= timeWork);
        assertTrue(((RadioButton) row(b, 0, 1).findViewById(R.id.answer_3)).isChecked());
        assertEquals("go", answer(b, 6, 1));
        assertEquals("She goes to school.", ((EditText) row(b, 10, 1).findViewById(R.id.etQuestion)).getText().toString());
    }

    @Test
    public void storedAnswerShapesOfTypes8To16() throws Exception {
        ExamDetailActivity a = open(homeIntent());
        tap(row(a, 8, 1).findViewById(R.id.tvQuestion), "ate");
        // The stored answer keeps one slot per blank joined by '/': after the ate tap it reads '
        // /ate', and after went it becomes 'went/ate', as saved for 1014.
        assertEquals(" /ate", answer(a, 8, 1));
        tap(row(a, 8, 1).findViewById(R.id.tvQuestion), "went");
        tap(row(a, 8, 2).findViewById(R.id.tvQuestion), "at");

        EditText blanks = row(a, 9, 1).findViewById(R.id.etQuestion);
        blanks.requestFocus();
        // Inserting two characters into the last '_____' puts the word inside that blank, filling
        // the second slot first ('/has'); the later insert into the first blank gives 'goes/has'.
        blanks.getText().insert(blanks.getText().toString().lastIndexOf("_____") + 2, "has");
        assertEquals("/has", answer(a, 9, 1));
        blanks.getText().insert(blanks.getText().toString().indexOf("_____") + 2, "goes");

        // Type 13: the correction typed before the word is picked is kept.
        type(row(a, 7, 1).findViewById(R.id.etQuestion), "has");
        // Text typed in the correction box goes into the second slot before any word is picked.
        assertEquals("/has", answer(a, 7, 1));
        tap(row(a, 7, 1).findViewById(R.id.tvQuestion), "have");
        // Picking have fills the first slot and leaves the typed correction alone, giving
        // 'have/has' when saved.
        assertEquals("has", ((EditText) row(a, 7, 1).findViewById(R.id.etQuestion)).getText().toString());

        type(((RecyclerView) row(a, 13, 1).findViewById(R.id.rvAnswerConnectSentence)).getChildAt(0).findViewById(R.id.tvAnswer1), "b");
        // Match answers are stored as number-letter pairs joined by '/', one per line, with an
        // empty letter for each unanswered line.
        assertEquals("1-b/2-/3-", answer(a, 13, 1));
        RecyclerView blanks16 = row(a, 14, 1).findViewById(R.id.rvAnswer);
        assertEquals(2, blanks16.getChildCount());
        type(blanks16.getChildAt(1).findViewById(R.id.etAnswer), "ate");
        // Two blanks are shown; typing into the second gives '1-/2-ate'.
        assertEquals("1-/2-ate", answer(a, 14, 1));

        // Half-answered types 10 and 16 come back in their own slots and can be finished.
        controller.pause().stop().destroy();
        // Reopening must restore each partial answer into its own slot so the remaining ones can
        // be added.
        a = open(homeIntent());
        View pairs = ((RecyclerView) row(a, 13, 1).findViewById(R.id.rvAnswerConnectSentence)).getChildAt(0);
        type(pairs.findViewById(R.id.tvAnswer2), "a");
        type(pairs.findViewById(R.id.tvAnswer3), "c");
        blanks16 = row(a, 14, 1).findViewById(R.id.rvAnswer);
        assertEquals("ate", ((EditText) blanks16.getChildAt(1).findViewById(R.id.etAnswer)).getText().toString());
        type(blanks16.getChildAt(0).findViewById(R.id.etAnswer), "went");

        // Pause writes every page's answers, keyed by question id: for example, 1014 and 1015 are
        // the two rows of page 8, and 1021 is page 14.
        controller.pause();
        Map<Integer, String> s = saved();
        assertEquals("went/ate", s.get(1014));
        assertEquals("at", s.get(1015));
        assertEquals("goes/has", s.get(1016));
        assertEquals("have/has", s.get(1013));
        assertEquals("1-b/2-a/3-c", s.get(1020));
        assertEquals("1-went/2-ate", s.get(1021));
    }

    @Test
    public void typedParagraphWordsSurviveReviewAndPageChanges() throws Exception {
        ExamDetailActivity a = open(homeIntent());
        RecyclerView blanks16 = row(a, 14, 1).findViewById(R.id.rvAnswer);
        type(blanks16.getChildAt(1).findViewById(R.id.etAnswer), "eat");
        // Row 4 of the last page is Submit; three seconds of idle let grading switch the pages to
        // the graded view.
        row(a, 15, 4).findViewById(R.id.btnSubmitExercise).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Moves away from page 14 and back, so its view can be rebuilt from the adapter's state.
        for (int page : new int[] {14, 13, 11, 14}) rv(a, page);
        blanks16 = row(a, 14, 1).findViewById(R.id.rvAnswer);
        // The graded view shows the typed word followed by the key in parentheses, while the
        // stored answer keeps only what was typed.
        assertEquals("eat (ate)", ((EditText) blanks16.getChildAt(1).findViewById(R.id.etAnswer)).getText().toString());
        assertEquals("1-/2-eat", saved().get(1021));
    }

    @Test
    public void numbersRunOnAndTabChangeAndPauseSave() throws Exception {
        ExamDetailActivity a = open(homeIntent());
        assertTrue(text(row(a, 0, 2).findViewById(R.id.tvQuestion)).startsWith("2. "));
        // Numbers run on across pages: page 2 starts at 5, matching id 1005 for question 5, and
        // page 13 shows 20, matching 1020.
        assertTrue(text(row(a, 2, 1).findViewById(R.id.tvQuestion)).startsWith("5. She"));
        assertEquals("15. ", text(row(a, 8, 2).findViewById(R.id.tvQuestionNumber)));
        assertEquals("20. ", text(row(a, 13, 1).findViewById(R.id.tvQuestionNumber)));
        // The last page numbers its blanks as (1) instead.
        assertEquals("(1)", text(row(a, 15, 1).findViewById(R.id.tvQuestion)));

        ((RadioButton) row(a, 2, 1).findViewById(R.id.answer_2)).performClick();
        rv(a, 3);
        // Moving to another page saves the previous page's answers at once.
        assertEquals("goes", saved().get(1005));
        ((RadioButton) row(a, 3, 1).findViewById(R.id.answer_1)).performClick();
        // A pick on the current page is not stored yet; pause writes it.
        assertNull(saved().get(1008));
        controller.pause();
        assertEquals("pleased", saved().get(1008));
    }

    @Test
    public void rotatedScreenKeepsItsPagesAndAnswers() throws Exception {
        ExamDetailActivity a = open(homeIntent());
        ((RadioButton) row(a, 0, 1).findViewById(R.id.answer_3)).performClick();
        // recreate runs a configuration change; the controller then hands back the new instance,
        // which must rebuild its pages and restore the checked pick.
        controller.recreate();
        ExamDetailActivity b = controller.get();
        TestSupport.waitFor(() -> ((ViewPager) b.findViewById(R.id.viewPageTab)).getAdapter().getCount() > 0);
        assertTrue(((RadioButton) row(b, 0, 1).findViewById(R.id.answer_3)).isChecked());
        assertEquals("hotel", answer(b, 0, 1));
    }

    @Test
    public void bracketedWordsAndAnswersMatchWhereTheyStand() throws Exception {
        ExamDetailActivity a = open(homeIntent(2));
        // "is" also stands inside "This": the link is on the word that was bracketed.
        TextView sentence = row(a, 1, 1).findViewById(R.id.tvQuestion);
        assertEquals("This is the house who my father built.", text(sentence));
        // 'is' first occurs inside 'This' at index 2, so a span start of 5 shows the link sits on
        // the standalone word.
        assertEquals(5, ((Spanned) sentence.getText()).getSpanStart(span(sentence, "is")));

        // The pick "c[ou]ntry" is stored as its button reads, and comes back checked.
        ((RadioButton) row(a, 0, 2).findViewById(R.id.answer_3)).performClick();
        assertEquals("country", answer(a, 0, 2));
        controller.pause().stop().destroy();
        a = open(homeIntent(2));
        assertTrue(((RadioButton) row(a, 0, 2).findViewById(R.id.answer_3)).isChecked());
    }

    @Test
    public void reusedMatchRowKeepsNoTextOfItsEarlierLine() {
        QuestionConnectAdapter adapter = new QuestionConnectAdapter(ctx);
        // The first item holds two columns split by '_____', and the second is a plain instruction
        // line; binding it into the same holder must clear both columns.
        adapter.setlQuestionItems(Arrays.asList("1. How are you?_____b. Fine, thanks.", "Match A with B."));
        QuestionConnectAdapter.QuestionConnectHolder row =
                (QuestionConnectAdapter.QuestionConnectHolder) adapter.onCreateViewHolder(new FrameLayout(ctx), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(row.tvCol1));
        assertEquals("", text(row.tvCol2));
    }

    @Test
    public void noExamOrNoNetworkToastsAndCloses() throws Exception {
        // With no Exams extra the activity toasts msg_not_exam and finishes.
        ExamDetailActivity a = start(new Intent(ctx, ExamDetailActivity.class));
        assertEquals(ctx.getString(R.string.msg_not_exam), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();

        // A result stored before stays when the screen closes before anything was loaded.
        ExamScreens.saveUserExam(1, 20, 300, 1);
        // With no active network the exam 1 row stored above must stay unchanged: status 1 and 20
        // right.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a = start(homeIntent());
        assertEquals(ctx.getString(R.string.msg_not_network), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();
        // Cleared so close does not destroy this activity a second time.
        controller = null;
        assertEquals(1, UserExamsSql.get(1, ctx).getCompleteStatusId());
        assertEquals(20, UserExamsSql.get(1, ctx).getQuestionIsRight());
    }

    /** The Intent HomeFragment builds for the first exam of the GetBookDetail/5 list. */
    private Intent homeIntent() {
        return homeIntent(0);
    }

    private Intent homeIntent(int index) {
        Exams exam = BooksImp.GetBookDetail(5, ctx).getData().getExams().get(index);
        return new Intent(ctx, ExamDetailActivity.class).putExtra("Exams", new Gson().toJson(exam));
    }

    private ExamDetailActivity start(Intent intent) {
        // setup runs create, start, resume and visible; the controller is kept for close and for
        // the tests' own pause calls.
        controller = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup();
        return controller.get();
    }

    private ExamDetailActivity open(Intent intent) throws Exception {
        ExamDetailActivity a = start(intent);
        ViewPager pager = a.findViewById(R.id.viewPageTab);
        // Pages appear only once the exam has loaded, so open waits for a non-empty adapter.
        TestSupport.waitFor(() -> pager.getAdapter().getCount() > 0);
        return a;
    }

    private static RecyclerView rv(ExamDetailActivity a, int page) {
        ViewPager pager = a.findViewById(R.id.viewPageTab);
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the pager has shown a position, instantiateItem returns the fragment it already
        // holds, so this reads the live page.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return f.getView().findViewById(R.id.rvExercise);
    }

    private static View row(ExamDetailActivity a, int page, int position) {
        RecyclerView rv = rv(a, page);
        // Scrolling then idling lays the row out, so findViewHolderForAdapterPosition finds a
        // holder even for rows that were off screen.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Object answer(ExamDetailActivity a, int page, int position) {
        return ((ExerciseAdapter) rv(a, page).getAdapter()).getlExerciseQuestionItems().get(position).getDataAnswer();
    }

    private static ClickableSpan span(TextView tv, String word) {
        Spanned s = (Spanned) tv.getText();
        // Matches the link whose covered text equals the word exactly, so 'is' does not match the
        // letters inside 'This'; with no match it fails and shows the sentence.
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(word)) return span;
        }
        throw new AssertionError("no link " + word + " in " + s);
    }

    private static void tap(TextView tv, String word) {
        // Calls the span's onClick directly, as a tap on that word would.
        span(tv, word).onClick(tv);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(EditText et, String text) {
        et.requestFocus();
        // Focus is taken first and the text is appended at the end, then the looper is idled so
        // the change is handled before the next check.
        et.getText().append(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TextView tv) {
        return tv.getText().toString();
    }

    private static int seconds(ExamDetailActivity a) {
        // Turns the clock text into seconds; for example, '01' and '05' give 65.
        return Integer.parseInt(text(a.findViewById(R.id.tvMinTimeTodo))) * 60
                + Integer.parseInt(text(a.findViewById(R.id.tvSecondTimeTodo)));
    }

    private Map<Integer, String> saved() {
        UserQuestionAnswers query = new UserQuestionAnswers();
        query.setExamId(1);
        Map<Integer, String> answers = new HashMap<>();
        // Each stored answer of exam 1 is keyed by question id; if an id is returned twice, the
        // later one wins.
        for (UserQuestionAnswers u : UserQuestionAnswersSql.search(query, ctx)) answers.put(u.getQuestionId(), u.getAnswer());
        return answers;
    }
}
