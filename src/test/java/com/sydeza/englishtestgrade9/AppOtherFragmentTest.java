/*
 * Drives the other-books fragment inside MainActivity on a fixed phone-sized screen. host swaps a
 * new fragment into the frame layout and drains the main looper; scrollToEnd repeats height-sized
 * scrolls until the list stops. The first test covers, in order, page loading, saving to BooksSql,
 * icon download, opening a tapped book, the second page on scroll, no request once all books are
 * held, and reloading from storage offline. The second test checks that a recycled row keeps its
 * placeholder when an earlier icon download finishes. setUp deletes book ids 1 to 25 so nothing
 * saved by an earlier run counts.
 */
package com.sydeza.englishtestgrade9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.sydeza.englishlib.Books;
import com.sydeza.englishtestgrade9.adapters.BookAppAdapter;
import com.sydeza.englishtestgrade9.fragments.AppOtherFragment;
import com.sydeza.sqlite.BooksSql;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * AppOtherFragment hosted in MainActivity's framelayout lists GetBooksList pages, saves them, opens a book.
 * Phone-sized, as the start runs: the stand-in's 20-book page must fill the list so that scrolling can page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppOtherFragmentTest {
    private Context context;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        context = RuntimeEnvironment.getApplication();
        // These ids cover both pages the test expects (20, then 25 in all), so every BooksSql
        // assertion reflects only this run.
        BooksSql.deleteList("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25", context);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView host() {
        // commitNow attaches the fragment synchronously. The idle then runs what the main looper
        // has queued before the list is looked up.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new AppOtherFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.rvBooks);
    }

    /** Scrolls down, as a user's drags do, until the list can go no further. */
    private static void scrollToEnd(RecyclerView rv) {
        // canScrollVertically(1) asks about downward scrolling. Each pass idles so adapter changes
        // and layout apply before the next check. The loop ends only when the list truly reaches
        // its bottom, so a list that keeps growing keeps it going.
        while (rv.canScrollVertically(1)) {
            rv.scrollBy(0, rv.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsPagesWhileScrollingSavesThemAndOpensTappedBook() throws Exception {
        RecyclerView rv = host();
        BookAppAdapter adapter = (BookAppAdapter) rv.getAdapter();
        // Twenty rows is the first page. BooksSql.get(21) returning id 0 shows that only this page
        // has been saved so far.
        TestSupport.waitFor(() -> adapter.getItemCount() == 20);
        assertTrue("page 0 fills the list", rv.canScrollVertically(1));
        assertEquals("English Prepositions", BooksSql.get(20, context).getBookName());
        assertEquals(0, BooksSql.get(21, context).getBookId());

        BookAppAdapter.AppBookHolder first = (BookAppAdapter.AppBookHolder) rv.findViewHolderForAdapterPosition(0);
        assertEquals("English Grammar Grade 6", first.tvBookName.getText().toString());
        ImageView icon = first.ivIconBook;
        // The icon counts as loaded once the drawable's bitmap is 16 px wide.
        TestSupport.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 16);

        first.viewBook.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping the row starts an ACTION_VIEW intent for the book's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.book1", view.getDataString());

        scrollToEnd(rv);
        // Reaching the end asks for the next page, bringing the total to 25, which is also saved.
        TestSupport.waitFor(() -> adapter.getItemCount() == 25);
        assertEquals("English Test Grade 12 to University", BooksSql.get(25, context).getBookName());

        // All 25 held: a further scroll asks for nothing (offline, a request would reload the saved list).
        List<Books> held = adapter.getlBooks();
        // With the network off and all books held, a further scroll must make no request. Getting
        // the same list instance back shows the adapter's list was not replaced.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        rv.scrollBy(0, -2000);
        scrollToEnd(rv);
        assertSame(held, adapter.getlBooks());

        // A new fragment hosted offline is filled from BooksSql. Its count equals both the stored
        // total and 25, so both pages were saved.
        RecyclerView offline = host();
        assertEquals(BooksSql.getAllBooks(context).size(), offline.getAdapter().getItemCount());
        assertEquals(25, offline.getAdapter().getItemCount());
    }

    @Test
    public void rowReboundWhileItsIconLoadsKeepsTheNewBooksPlaceholder() throws Exception {
        RecyclerView rv = host();
        BookAppAdapter adapter = (BookAppAdapter) rv.getAdapter();
        TestSupport.waitFor(() -> adapter.getItemCount() == 20);
        // Book 1 gets an empty icon address, so binding it leaves the green placeholder in the
        // row.
        adapter.getlBooks().get(1).setBookIcon("");
        BookAppAdapter.AppBookHolder row = (BookAppAdapter.AppBookHolder) adapter.onCreateViewHolder(rv, 0);
        // The row is first bound to book 0, which starts that icon's download, and then at once
        // rebound to book 1. The late result for book 0 must not land on this row.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Icons load one after another: once this later one shows, the first download is over too.
        BookAppAdapter.AppBookHolder other = (BookAppAdapter.AppBookHolder) adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(other, 0);
        TestSupport.waitFor(() -> other.ivIconBook.getDrawable() instanceof BitmapDrawable
                && shadowOf(other.ivIconBook.getDrawable()).getCreatedFromResId() != R.drawable.icon_app_other_default_circle_green);
        // The rebound row still shows the green default circle resource, not book 0's downloaded
        // icon.
        assertEquals(R.drawable.icon_app_other_default_circle_green, shadowOf(row.ivIconBook.getDrawable()).getCreatedFromResId());
    }
}
