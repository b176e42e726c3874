/*
 * Tests the home exam list in MainActivity. It fetches book 5's detail, saves the book and its
 * three exams, and colours each card from the UserExams rows. setUp starts the API, keeps the
 * current network info so tests can go offline and back, and deletes exams 1 to 3, their user
 * results and book 5, so each test starts with nothing saved. The tests cover card colours and
 * counters, starting offline with and without saved data, and the rule that an exam opens only
 * online and only once the one before it is complete.
 */
package com.sydeza.englishtestgrade9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.sydeza.englishlib.Books;
import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.UserExams;
import com.sydeza.englishtestgrade9.adapters.ExamAdapter;
import com.sydeza.sqlite.BooksSql;
import com.sydeza.sqlite.ExamsSql;
import com.sydeza.sqlite.UserExamsSql;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home exam list from GetBookDetail/5, saved and coloured by UserExams, and exams opening in order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HomeJobsTest {
    private Context context;
    private ConnectivityManager cm;
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        context = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so a test that clears the network can restore the same info later.
        online = cm.getActiveNetworkInfo();
        UserExamsSql.deleteList("1,2,3", context);
        ExamsSql.deleteList("1,2,3", context);
        Books book = new Books();
        book.setBookId(5);
        BooksSql.delete(book, context);
    }

    @Test
    public void homeFetchesBookFiveSavesItAndColoursCardsBySavedResults() throws Exception {
        // Exam 1 is finished with 20 right in 600 seconds, exam 2 unfinished with 3 right in 100
        // seconds, and exam 3 has no row.
        UserExamsSql.insert(new UserExams(1, "", 20, 600, 1), context);
        UserExamsSql.insert(new UserExams(2, "", 3, 100, 0), context);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertEquals("English Test Grade 9 to 10", BooksSql.get(5, context).getBookName());
        assertEquals(3, ExamsSql.getAllByBook(5, context).size());
        assertEquals("Đề thi thử số 2", ExamsSql.get(2, context).getExamVNName());
        assertCard(list, 0, R.color.examCompleteBg, "20/24 Questions", "10/60 Mins");
        // The unfinished exam shows "?" instead of its right count, and 100 seconds rounds up to 2
        // minutes. The exam with no row shows zeros and the not-complete colour.
        assertCard(list, 1, R.color.examWaitingWorkBg, "?/6 Questions", "2/60 Mins");
        assertCard(list, 2, R.color.examNotCompleteBg, "0/5 Questions", "0/60 Mins");
    }

    @Test
    public void offlineShowsSavedListElseNoInternetViewWhoseReloadRefetches() throws Exception {
        // With no network and no saved book, the no-internet view shows and the list is hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.viewNoInternet).getVisibility());
        RecyclerView emptyList = empty.findViewById(R.id.mRecyclerView);
        assertEquals(View.GONE, emptyList.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, Reload refetches, fills the list, hides the no-internet view and
        // saves book 5.
        empty.findViewById(R.id.btnReload).performClick();
        TestSupport.waitFor(() -> emptyList.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, empty.findViewById(R.id.viewNoInternet).getVisibility());
        assertEquals(View.VISIBLE, emptyList.getVisibility());
        assertEquals(5, BooksSql.get(5, context).getBookId());

        shadowOf(cm).setActiveNetworkInfo(null);
        // A new activity started offline reads the three exams from storage, so the no-internet
        // view stays hidden.
        MainActivity saved = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = saved.findViewById(R.id.mRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, saved.findViewById(R.id.viewNoInternet).getVisibility());
        assertCard(list, 2, R.color.examNotCompleteBg, "0/5 Questions", "0/60 Mins");
    }

    @Test
    public void examsOpenInOrderAndOnlyOnline() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The first card opens ExamDetailActivity with the exam as Gson JSON in the "Exams" extra.
        card(list, 0).mCardView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), intent.getComponent().getClassName());
        Exams exam = new Gson().fromJson(intent.getStringExtra("Exams"), Exams.class);
        assertEquals(1, exam.getExamId());
        assertEquals("Đề thi thử số 1", exam.getExamVNName());

        // Exam 1 now has an unfinished row, so opening exam 2 starts no activity and shows
        // msg_working_sequentially formatted with "3".
        UserExamsSql.insert(new UserExams(1, "", 3, 100, 0), context);
        card(list, 1).mCardView.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(main.getString(R.string.msg_working_sequentially), "3"),
                shadowOf(alert).getMessage().toString());

        // Once exam 1 has a row marked complete, the second card opens exam 2.
        UserExamsSql.insert(new UserExams(1, "", 20, 600, 1), context);
        card(list, 1).mCardView.performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, new Gson().fromJson(intent.getStringExtra("Exams"), Exams.class).getExamId());

        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, even the first exam refuses to open and a toast shows instead.
        card(list, 0).mCardView.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.msg_not_internet_view_exam), ShadowToast.getTextOfLatestToast());
    }

    private static ExamAdapter.ExamVewHolder card(RecyclerView list, int position) {
        // The idle lets pending layout run first, because findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return (ExamAdapter.ExamVewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private void assertCard(RecyclerView list, int position, int colour, String right, String time) {
        ExamAdapter.ExamVewHolder holder = card(list, position);
        // The card's background default colour must equal the resolved colour resource.
        assertEquals(ContextCompat.getColor(context, colour), holder.mCardView.getCardBackgroundColor().getDefaultColor());
        assertEquals(right, holder.rightCounter.getText().toString());
        assertEquals(time, holder.timeCounter.getText().toString());
    }
}
