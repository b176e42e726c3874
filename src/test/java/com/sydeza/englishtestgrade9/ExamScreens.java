/*
 * Shared helpers for the exam tests. exam reads an exam from book 5's detail. start builds
 * activities and records their controllers in a static list; openExam, page and findPage locate
 * exercise pages in the ViewPager. stars reads the rating from the star icons, and answers, clean
 * and saveUserExam read and write the user result tables. The started list outlives each test, so
 * destroyAll must run after each one to tear the activities down and empty the list.
 */
package com.sydeza.englishtestgrade9;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sydeza.api.BooksImp;
import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.UserExams;
import com.sydeza.englishlib.UserQuestionAnswers;
import com.sydeza.englishtestgrade9.adapters.ExerciseAdapter;
import com.sydeza.englishtestgrade9.adapters.SimpleFragmentPagerAdapter;
import com.sydeza.sqlite.UserExamsSql;
import com.sydeza.sqlite.UserQuestionAnswersSql;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the exam tests: open screens as the app does, find pages/rows, read stars, clean up. */
final class ExamScreens {
    /**
     * Static, so controllers from every test gather here until destroyAll clears them.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private ExamScreens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The exam as HomeFragment holds it: from GetBookDetail/5 of the stand-in. */
    static Exams exam(int id) throws Exception {
        TestSupport.startApi();
        // Calls BooksImp.GetBookDetail directly on this thread, not through an async task, and
        // scans the book's exams by id. An unknown id fails with an AssertionError instead of
        // returning null.
        for (Exams e : BooksImp.GetBookDetail(5, context()).getData().getExams()) {
            if (e.getExamId() == id) return e;
        }
        throw new AssertionError("no exam " + id);
    }

    /** Builds an activity from an intent the app made (or as HomeFragment makes it); destroyed by destroyAll. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views exist
        // as soon as this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    /** ExamDetailActivity with the "Exams" extra = Gson of the exam, waited until its first page shows. */
    static ActivityController<ExamDetailActivity> openExam(int id) throws Exception {
        // The exam goes into the "Exams" extra as Gson JSON, the same key the home list's intent
        // carries.
        Intent intent = new Intent(context(), ExamDetailActivity.class).putExtra("Exams", new Gson().toJson(exam(id)));
        ActivityController<ExamDetailActivity> controller = start(ExamDetailActivity.class, intent);
        // findPage returns null until page 0's list has laid out its first row, so this blocks
        // until the screen is usable.
        TestSupport.waitFor(() -> findPage(controller.get(), 0) != null);
        return controller;
    }

    /** Shows exercise number index (0-based) and returns its question list. */
    static RecyclerView page(ExamDetailActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.viewPageTab)).setCurrentItem(index, false);
        // The idle lets the pager attach and lay out the page just selected.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = findPage(a, index);
        assertNotNull("page " + index, rv);
        return rv;
    }

    private static RecyclerView findPage(ExamDetailActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.viewPageTab);
        List<?> exercises = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getlExercises();
        // The pager's children are only the pages it keeps attached, and their order is not relied
        // on. Each child's list is therefore checked against the requested exercise. The index <
        // size bound keeps exercises.get from throwing for an index past the end.
        for (int i = 0; i < pager.getChildCount() && index < exercises.size(); i++) {
            RecyclerView rv = pager.getChildAt(i).findViewById(R.id.rvExercise);
            // A child matches only if row 0 is laid out and that row's data is the very object
            // (==) at that index of the pager adapter's exercise list.
            if (rv != null && rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null
                    && items(rv).get(0).getData() == exercises.get(index)) {
                return rv;
            }
        }
        return null;
    }

    static List<com.sydeza.englishtestgrade9.objects.ExerciseQuestionItem> items(RecyclerView rv) {
        return ((ExerciseAdapter) rv.getAdapter()).getlExerciseQuestionItems();
    }

    static View row(RecyclerView rv, int position) {
        // Throws a NullPointerException if that position has no laid-out holder.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rating the five stars show: a yellow full star counts 2, a yellow half star 1, a grey star 0. */
    static int stars(Activity a) {
        int yellow = a.getResources().getColor(R.color.starYalow);
        int rating = 0;
        for (int id : new int[]{R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5}) {
            ImageView star = a.findViewById(id);
            // A star counts only if its colour filter equals a yellow SRC_ATOP filter. For
            // example, two full yellow stars, one half yellow star and two grey stars give 2 + 2 +
            // 1 = 5.
            if (new PorterDuffColorFilter(yellow, PorterDuff.Mode.SRC_ATOP).equals(star.getColorFilter())) {
                rating += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_half_black_24dp ? 1 : 2;
            }
        }
        return rating;
    }

    static List<UserQuestionAnswers> answers(int examId) {
        // Searches with a query object whose only field set is the exam id.
        UserQuestionAnswers query = new UserQuestionAnswers();
        query.setExamId(examId);
        return UserQuestionAnswersSql.search(query, context());
    }

    static void clean(int examId) {
        // Deletes the exam's stored answers, then its UserExams row.
        UserQuestionAnswersSql.deleteByExam(examId, context());
        UserExams row = new UserExams();
        row.setExamId(examId);
        UserExamsSql.delete(row, context());
    }

    static void saveUserExam(int examId, int right, int seconds, int complete) {
        UserExams row = new UserExams();
        row.setExamId(examId);
        row.setQuestionIsRight(right);
        row.setTimeWork(seconds);
        row.setCompleteStatusId(complete);
        // complete goes into CompleteStatusId; the tests pass 1 for a finished attempt.
        UserExamsSql.insert(row, context());
    }

    /** Destroys every activity started here, so none stays subscribed to EventBus for later tests. */
    static void destroyAll() {
        for (ActivityController<?> controller : started) {
            try {
                // Each controller is paused, stopped and destroyed. One whose activity is already
                // gone throws, which is caught so the rest are still torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
        started.clear();
        // Runs whatever the destroyed activities left on the main looper before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
