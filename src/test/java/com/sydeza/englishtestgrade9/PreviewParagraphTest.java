/*
 * Checks the button that opens an exercise's paragraph. It stays hidden on a first-page question
 * and shows on a third-page one. Its click sends the exercise's HTML under the Paragraph extra to
 * PreviewParagraphActivity, which loads that HTML into its WebView and closes from its close
 * button. A second test starts the preview with no extra and expects a toast and an immediate
 * finish.
 */
package com.sydeza.englishtestgrade9;

import static com.sydeza.englishtestgrade9.ExamScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.sydeza.englishlib.Exercises;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The paragraph button of a question in an ExerciseTypeId-16 exercise (exam 3, third exercise). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PreviewParagraphTest {
    @After
    public void tearDown() {
        destroyAll();
    }

    @Test
    public void paragraphButtonShowsExerciseHtmlAndCloseReturns() throws Exception {
        ExamDetailActivity exam = openExam(3).get();
        assertEquals(View.GONE, row(page(exam, 0), 1).findViewById(R.id.btnPreviewParagraph).getVisibility());
        RecyclerView paragraphPage = page(exam, 2);
        // The expected HTML is read from the first item of the page, whose data is the Exercises
        // record, so the test compares against the source data.
        String html = ((Exercises) items(paragraphPage).get(0).getData()).getExerciseData();
        View button = row(paragraphPage, 2).findViewById(R.id.btnPreviewParagraph);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        Intent intent = shadowOf(exam).getNextStartedActivity();
        assertEquals(html, intent.getStringExtra("Paragraph"));
        PreviewParagraphActivity preview = start(PreviewParagraphActivity.class, intent).get();
        WebView web = preview.findViewById(R.id.webview);
        // getLastLoadDataWithBaseURL records the last loadDataWithBaseURL call, showing the HTML
        // was loaded as data, not as a URL.
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        preview.findViewById(R.id.llBtnClose).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void withoutParagraphToastsAndCloses() {
        PreviewParagraphActivity preview = start(PreviewParagraphActivity.class, new Intent(context(), PreviewParagraphActivity.class)).get();
        assertTrue(preview.isFinishing());
        assertEquals(preview.getString(R.string.msg_not_exam), ShadowToast.getTextOfLatestToast());
    }
}
