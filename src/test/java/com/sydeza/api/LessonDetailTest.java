/*
 * Checks the lesson detail request end to end under Robolectric. fetch runs the async task,
 * captures its result through the overridden callback and waits until it arrives. The test covers
 * a known id, an unknown id and a host with nothing listening.
 */
package com.sydeza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sydeza.asynctask.AsyncGetLessonDetail;
import com.sydeza.englishlib.Constants;
import com.sydeza.englishlib.Lessons;
import com.sydeza.englishlib.ResponseObject;
import com.sydeza.englishtestgrade9.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/** AsyncGetLessonDetail / LessonsImp.GetLessonDetail against GetLessonDetail/{id}. */
@RunWith(RobolectricTestRunner.class)
public class LessonDetailTest {
    private static ResponseObject<Lessons> fetch(int id) throws Exception {
        AtomicReference<ResponseObject<Lessons>> reply = new AtomicReference<>();
        // The callback runs on the main looper while the test waits. The AtomicReference carries
        // the result across to the test's condition, and waitFor stops once it is non-null.
        new AsyncGetLessonDetail(RuntimeEnvironment.getApplication(), id) {
            @Override
            protected void taskPostExcute(ResponseObject<Lessons> result) {
                reply.set(result);
            }
        }.execute();
        TestSupport.waitFor(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void returnsTheLessonAndAnEmptyReplyForUnknownIdOrServerDown() throws Exception {
        TestSupport.startApi();
        Lessons lesson = fetch(2).getData();
        assertEquals(2, lesson.getLessonId());
        assertEquals("Present simple", lesson.getLessonName());
        assertEquals(1, lesson.getParentLessonId());
        assertEquals("<p>She <b>goes</b> to school every day.</p>", lesson.getLessonContent());

        assertNull(fetch(999).getData());

        int closed;
        // Binding port 0 takes a free port. Closing the socket at once leaves that port with no
        // listener, so requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Constants.Host is global state. The finally block calls startApi again whether or not
        // the asserts pass, so later tests do not start from this dead address.
        Constants.Host = "http://127.0.0.1:" + closed + "/";
        try {
            ResponseObject<Lessons> down = fetch(2);
            assertNotNull(down);
            // A failed connection still yields a non-null ResponseObject; only its data is null.
            assertNull(down.getData());
        } finally {
            TestSupport.startApi();
        }
    }
}
