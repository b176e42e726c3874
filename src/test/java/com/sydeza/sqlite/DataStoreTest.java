/*
 * Each SQL helper class under com.sydeza.sqlite is exercised against the application's database
 * through the Robolectric context: a row is inserted, read back, searched with a filter object,
 * updated and deleted, and the test checks the value each call returns. Every row the tests write
 * uses one of the ids 9001 to 9005, or one of two made-up infinitives, and clean() deletes all of
 * them before each test. Each test therefore starts from the same state, whatever order the tests
 * run in and even after a failed run. Several tables may also hold rows the tests did not write,
 * so counts over a whole table are checked only as lower bounds or as differences.
 */
package com.sydeza.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydeza.englishlib.Answers;
import com.sydeza.englishlib.Books;
import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.Exercises;
import com.sydeza.englishlib.IrregularVerbs;
import com.sydeza.englishlib.Lessons;
import com.sydeza.englishlib.Questions;
import com.sydeza.englishlib.UserExams;
import com.sydeza.englishlib.UserQuestionAnswers;
import com.sydeza.englishlib.english4kids.Categories;
import com.sydeza.englishlib.english4kids.Words;
import com.sydeza.sqlite.english4kids.CategoriesSql;
import com.sydeza.sqlite.english4kids.WordsSql;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each com.sydeza.sqlite class round-trips rows in the bundled database as SqliteDBHelper opens it. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    /**
     * The comma-separated string is passed as-is to each deleteList call, so clean() can drop
     * every test row from every id-keyed table in one call per table.
     */
    private static final String IDS = "9001,9002,9003,9004,9005";
    private Context ctx;

    /**
     * Runs before each test so that inserts meet no leftover row from an earlier or failed run;
     * without it, the insert-once tables would return 0 and the delete counts would be off.
     */
    @Before
    public void clean() {
        ctx = RuntimeEnvironment.getApplication();
        BooksSql.deleteList(IDS, ctx);
        ExamsSql.deleteList(IDS, ctx);
        LessonsSql.deleteList(IDS, ctx);
        ExercisesSql.deleteList(IDS, ctx);
        QuestionsSql.deleteList(IDS, ctx);
        AnswersSql.deleteList(IDS, ctx);
        UserExamsSql.deleteList(IDS, ctx);
        UserQuestionAnswersSql.deleteList(IDS, ctx);
        // The irregular-verb table is keyed by its infinitive text, so its list holds quoted
        // literals rather than numbers.
        IrregularVerbsSql.deleteList("'zork','zap'", ctx);
        CategoriesSql.deleteList(IDS, ctx);
        WordsSql.deleteList(IDS, ctx);
    }

    @Test
    public void booksReplaceGetSearchUpdateDelete() {
        Books b = new Books();
        b.setBookId(9001);
        b.setBookTypeId((byte) 12);
        b.setBookName("Kid's grammar");
        b.setStatusId((byte) 1);
        assertEquals(9001, BooksSql.insert(b, ctx));
        b.setBookName("Kid's grammar 2");
        // A second insert with the same id replaces the row rather than failing, and again returns
        // the id; the later get sees the new name. The apostrophe in the name checks that quoting
        // survives the round trip.
        assertEquals(9001, BooksSql.insert(b, ctx));
        Books other = new Books();
        other.setBookId(9002);
        other.setBookName("Reading");
        assertEquals(1, BooksSql.saveBooks(ctx, Arrays.asList(other)));

        assertEquals("Kid's grammar 2", BooksSql.get(9001, ctx).getBookName());
        // A missing id yields an empty Books, with id 0 and an empty name, rather than null.
        assertEquals(0, BooksSql.get(9999, ctx).getBookId());
        assertEquals("", BooksSql.get(9999, ctx).getBookName());
        // Other books may be in the table, so only a lower bound is checked.
        assertTrue(BooksSql.getAllBooks(ctx).size() >= 2);

        // Name search matches a substring with an embedded quote: "d's gram" is found in "Kid's
        // grammar 2". A status filter of 2 still finds the row saved with status 1, 1 finds it,
        // and 0 excludes it, so 2 works as match-any for status.
        Books f = new Books();
        f.setBookName("d's gram");
        f.setStatusId((byte) 2);
        assertEquals(Arrays.asList(9001), bookIds(BooksSql.search(f, ctx)));
        f.setBookTypeId((byte) 12);
        f.setStatusId((byte) 1);
        assertEquals(Arrays.asList(9001), bookIds(BooksSql.search(f, ctx)));
        f.setStatusId((byte) 0);
        assertEquals(0, BooksSql.search(f, ctx).size());

        b.setBookVNName("Ngữ pháp");
        assertEquals(1, BooksSql.update(b, ctx));
        assertEquals("Ngữ pháp", BooksSql.get(9001, ctx).getBookVNName());
        assertEquals(1, BooksSql.delete(b, ctx));
        assertEquals(0, BooksSql.delete(b, ctx));
        // Returns 1 rather than 2 because 9001 was already deleted and only 9002 remains.
        assertEquals(1, BooksSql.deleteList("9001,9002", ctx));
    }

    /**
     * Keeps only the reserved test ids, in result order, so matching rows the tests did not write
     * cannot break the equality checks.
     */
    private static List<Integer> bookIds(List<Books> list) {
        List<Integer> ids = new ArrayList<>();
        for (Books b : list) if (b.getBookId() >= 9001 && b.getBookId() <= 9005) ids.add(b.getBookId());
        return ids;
    }

    @Test
    public void examsReplaceGetSearchUpdateDelete() {
        Exams e = new Exams();
        e.setExamId(9001);
        e.setExamName("Test 'one'");
        e.setLevelId((byte) 2);
        e.setRate(4.5);
        e.setTimeToDo(60);
        ExamsSql.insert(e, ctx);
        e.setQuestionsAmount(40);
        // The first insert above is not asserted; this one replaces it, and the get shows
        // questionsAmount 40 and the double rate 4.5 unchanged, checked with a delta of 0.
        assertEquals(9001, ExamsSql.insert(e, ctx));
        Exams got = ExamsSql.get(9001, ctx);
        assertEquals(40, got.getQuestionsAmount());
        assertEquals(4.5, got.getRate(), 0);
        assertEquals(0, ExamsSql.get(9999, ctx).getExamId());
        // Only a lower bound, since this exam has no book set and the count depends on the rows
        // already in the table.
        assertTrue(ExamsSql.getAllByBook(5, ctx).size() >= 1);

        Exams f = new Exams();
        // "t 'one" is a substring of "Test 'one'" containing a quote; together with level 2 and
        // rate 4.5 exactly one row matches, and changing the level to 3 drops it.
        f.setExamName("t 'one");
        f.setLevelId((byte) 2);
        f.setRate(4.5);
        f.setStatusId((byte) 2);
        assertEquals(1, ExamsSql.search(f, ctx).size());
        f.setLevelId((byte) 3);
        assertEquals(0, ExamsSql.search(f, ctx).size());

        e.setExamVNName("Đề 1");
        assertEquals(1, ExamsSql.update(e, ctx));
        assertEquals("Đề 1", ExamsSql.get(9001, ctx).getExamVNName());
        assertEquals(1, ExamsSql.delete(e, ctx));
        // 0 because the delete above already removed 9001.
        assertEquals(0, ExamsSql.deleteList("9001", ctx));
    }

    /**
     * Builds a lesson with only id, parent id and name set; parent 0 marks a root in this test.
     */
    private static Lessons lesson(int id, int parent, String name) {
        Lessons l = new Lessons();
        l.setLessonId(id);
        l.setParentLessonId(parent);
        l.setLessonName(name);
        return l;
    }

    /**
     * Children are inserted before their parents, in falling id order, so the expected depth-first
     * order cannot come from insertion order.
     */
    @Test
    public void lessonTreeIsDepthFirstAndSearchFiltersByParent() {
        // Ids in table order A, B, C, D; the tree is A -> (B -> D), C, and a second root E.
        LessonsSql.insert(lesson(9004, 9002, "D"), ctx);
        LessonsSql.insert(lesson(9003, 9001, "C"), ctx);
        LessonsSql.insert(lesson(9002, 9001, "B"), ctx);
        LessonsSql.insert(lesson(9001, 0, "A"), ctx);
        assertEquals(9005, LessonsSql.insert(lesson(9005, 0, "E"), ctx));
        List<String> order = new ArrayList<>();
        // These lessons have no book id set and are read back with book 0; rows outside the
        // reserved ids are filtered out.
        for (Lessons l : LessonsSql.getByBook(0, ctx)) {
            if (l.getLessonId() >= 9001 && l.getLessonId() <= 9005) order.add(l.getLessonName());
        }
        // Each parent is followed by its whole subtree before the next sibling: D comes under B
        // before C, and the second root E comes last.
        assertEquals(Arrays.asList("A", "B", "D", "C", "E"), order);

        Lessons f = new Lessons();
        f.setParentLessonId(9001);
        f.setStatusId((byte) 2);
        // Parent 9001 has exactly two children, B and C; the name "C" then narrows the result to
        // 9003.
        assertEquals(2, LessonsSql.search(f, ctx).size());
        f.setLessonName("C");
        assertEquals(9003, LessonsSql.search(f, ctx).get(0).getLessonId());

        Lessons c = LessonsSql.get(9003, ctx);
        c.setCompleteStatusId(1);
        assertEquals(1, LessonsSql.update(c, ctx));
        Lessons done = new Lessons();
        done.setCompleteStatusId(1);
        done.setStatusId((byte) 2);
        // After the update only C has completeStatus 1 among the test rows, so the completeStatus
        // filter finds it first.
        assertEquals(9003, LessonsSql.search(done, ctx).get(0).getLessonId());
        assertEquals("", LessonsSql.get(9999, ctx).getLessonName());
        assertEquals(1, LessonsSql.delete(c, ctx));
        // 4 of the five ids remain, because C was deleted just above.
        assertEquals(4, LessonsSql.deleteList(IDS, ctx));
    }

    @Test
    public void exercisesQuestionsAndAnswersInsertOnceGetSearchUpdateDelete() {
        Exercises ex = new Exercises();
        ex.setExerciseId(9001);
        ex.setExerciseTypeId((short) 16);
        ex.setCompleteStatusId(1);
        assertEquals(9001, ExercisesSql.insert(ex, ctx));
        // Unlike books and exams, exercises (and questions below) insert only once: a second
        // insert with an existing id returns 0.
        assertEquals(0, ExercisesSql.insert(ex, ctx));
        Exercises ef = new Exercises();
        ef.setExerciseTypeId((short) 16);
        ef.setCompleteStatusId(1);
        ef.setStatusId((byte) 2);
        assertEquals(1, ExercisesSql.search(ef, ctx).size());
        ex.setExerciseName("Read");
        assertEquals(1, ExercisesSql.update(ex, ctx));
        assertEquals("Read", ExercisesSql.get(9001, ctx).getExerciseName());
        assertEquals(0, ExercisesSql.get(9999, ctx).getExerciseId());
        assertEquals(1, ExercisesSql.delete(ex, ctx));

        Questions q = new Questions();
        q.setQuestionId(9001);
        q.setQuestionTypeId((short) 3);
        q.setQuestion("It's ___ ?");
        assertEquals(9001, QuestionsSql.insert(q, ctx));
        assertEquals(0, QuestionsSql.insert(q, ctx));
        Questions qf = new Questions();
        qf.setQuestion("It's");
        assertEquals(1, QuestionsSql.search(qf, ctx).size());
        qf.setStatusId((byte) 1);
        // Adding status 1 to the filter excludes the row, which was saved without setting a
        // status.
        assertEquals(0, QuestionsSql.search(qf, ctx).size());
        q.setExplain("because");
        assertEquals(1, QuestionsSql.update(q, ctx));
        assertEquals("because", QuestionsSql.get(9001, ctx).getExplain());
        assertEquals("", QuestionsSql.get(9999, ctx).getQuestion());
        assertEquals(1, QuestionsSql.delete(q, ctx));

        // Two answers to question 9001: 9001 "goes" marked right, 9002 "went" marked wrong.
        for (int id = 9001; id <= 9002; id++) {
            Answers a = new Answers();
            a.setAnswerId(id);
            a.setQuestionId(9001);
            a.setAnswer(id == 9001 ? "goes" : "went");
            a.setIsRight((byte) (id == 9001 ? 1 : 0));
            assertEquals(id, AnswersSql.insert(a, ctx));
        }
        Answers af = new Answers();
        af.setQuestionId(9001);
        af.setIsRight((byte) 2);
        af.setStatusId((byte) 2);
        // isRight 2 and status 2 act as match-any, so both answers come back; isRight 1 leaves
        // only "goes".
        assertEquals(2, AnswersSql.search(af, ctx).size());
        af.setIsRight((byte) 1);
        assertEquals("goes", AnswersSql.search(af, ctx).get(0).getAnswer());
        Answers a = AnswersSql.get(9002, ctx);
        a.setSortOrder((short) 2);
        assertEquals(1, AnswersSql.update(a, ctx));
        assertEquals(2, AnswersSql.get(9002, ctx).getSortOrder());
        assertEquals(0, AnswersSql.get(9999, ctx).getAnswerId());
        assertEquals(1, AnswersSql.delete(a, ctx));
        // 1 because 9002 was deleted just above.
        assertEquals(1, AnswersSql.deleteList("9001,9002", ctx));
    }

    /**
     * Builds a user answer whose text is "a" plus the question id, for example "a9001", so the
     * substring search below can match several rows.
     */
    private static UserQuestionAnswers answer(int question, int exam, int exercise, int lesson, int right) {
        UserQuestionAnswers u = new UserQuestionAnswers();
        u.setQuestionId(question);
        u.setExamId(exam);
        u.setExerciseId(exercise);
        u.setLessonId(lesson);
        u.setIsRight(right);
        u.setAnswer("a" + question);
        return u;
    }

    @Test
    public void userExamsAndAnswersReplaceCountAndDeleteByExamExerciseLesson() {
        // The constructor arguments are exam id, date text, right-answer count, time worked and
        // complete status, as the later gets and searches show. The second insert replaces the
        // first, so the right count reads 30.
        assertEquals(9001, UserExamsSql.insert(new UserExams(9001, "17-12-2026", 10, 120, 0), ctx));
        UserExamsSql.insert(new UserExams(9001, "17-12-2026", 30, 600, 1), ctx);
        assertEquals(30, UserExamsSql.get(9001, ctx).getQuestionIsRight());
        // A missing exam gives examId -1 here, not 0 as in the other tables.
        assertEquals(-1, UserExamsSql.get(9999, ctx).getExamId());
        UserExams uf = new UserExams();
        uf.setExamId(9001);
        // The filter without a complete status finds nothing, because the stored row now has
        // status 1; setting 1 finds it.
        assertEquals(0, UserExamsSql.search(uf, ctx).size());
        uf.setCompleteStatusId(1);
        assertEquals(1, UserExamsSql.search(uf, ctx).size());
        assertTrue(UserExamsSql.getAll(ctx).size() >= 1);
        assertEquals(1, UserExamsSql.update(new UserExams(9001, "", 31, 610, 1), ctx));
        assertEquals(610, UserExamsSql.get(9001, ctx).getTimeWork());
        // Updating an id that does not exist changes 0 rows.
        assertEquals(0, UserExamsSql.update(new UserExams(9999, "", 0, 0, 0), ctx));
        assertEquals(1, UserExamsSql.delete(new UserExams(9001, "", 0, 0, 0), ctx));

        UserQuestionAnswersSql.insert(answer(9001, 9001, 9001, 9001, 1), ctx);
        UserQuestionAnswersSql.insert(answer(9002, 9001, 9001, 0, 0), ctx);
        UserQuestionAnswersSql.insert(answer(9003, 9001, 9002, 0, 1), ctx);
        UserQuestionAnswersSql.insert(answer(9004, 9002, 9003, 9001, 1), ctx);
        // Rows: q9001 (exam 9001, exercise 9001, lesson 9001, right), q9002 (exam 9001, exercise
        // 9001, wrong), q9003 (exam 9001, exercise 9002, right), q9004 (exam 9002, exercise 9003,
        // lesson 9001, right). Exam 9001 has 2 right (q9001, q9003), and lesson 9001 has 2 right
        // (q9001, q9004).
        assertEquals(2, UserQuestionAnswersSql.countQuestionIsRightByExamId(9001, ctx));
        assertEquals(2, UserQuestionAnswersSql.countQuestionIsRightByLessonId(9001, ctx));
        // Inserting q9002 again replaces its row, since rows are keyed by question id, so the exam
        // count rises to 3 instead of a fourth row appearing.
        UserQuestionAnswersSql.insert(answer(9002, 9001, 9001, 0, 1), ctx);
        assertEquals(3, UserQuestionAnswersSql.countQuestionIsRightByExamId(9001, ctx));
        assertEquals(0, UserQuestionAnswersSql.countQuestionIsRightByExamId(9999, ctx));

        UserQuestionAnswers f = new UserQuestionAnswers();
        f.setExamId(9001);
        f.setExerciseId(9001);
        f.setAnswer("a900");
        // All four answers contain "a900", but exam 9001 with exercise 9001 leaves only q9001 and
        // q9002.
        assertEquals(2, UserQuestionAnswersSql.search(f, ctx).size());
        UserQuestionAnswers u = UserQuestionAnswersSql.get(9003, ctx);
        u.setRightAnswer("b");
        assertEquals(1, UserQuestionAnswersSql.update(u, ctx));
        assertEquals("b", UserQuestionAnswersSql.get(9003, ctx).getRightAnswer());
        assertEquals(0, UserQuestionAnswersSql.get(9999, ctx).getQuestionId());

        // The exercise delete removes q9001 and q9002; the exam delete then finds only q9003, and
        // the lesson delete only q9004, since q9001 is already gone.
        assertEquals(2, UserQuestionAnswersSql.deleteByExercise(9001, ctx));
        assertEquals(1, UserQuestionAnswersSql.deleteByExam(9001, ctx));
        assertEquals(0, UserQuestionAnswersSql.deleteByExam(9001, ctx));
        assertEquals(1, UserQuestionAnswersSql.deleteByLesson(9001, ctx));
        UserQuestionAnswersSql.insert(answer(9005, 0, 0, 0, 0), ctx);
        assertEquals(1, UserQuestionAnswersSql.delete(answer(9005, 0, 0, 0, 0), ctx));
    }

    @Test
    public void irregularVerbsKeyedByInfinitive() {
        // An empty filter counts every verb, bundled ones included, so the test compares against
        // this starting count.
        int all = IrregularVerbsSql.search(new IrregularVerbs(), ctx).size();
        IrregularVerbs v = new IrregularVerbs();
        v.setInfinitive("zork");
        v.setPast("zorked");
        v.setPastParticiple("zorken");
        assertTrue(IrregularVerbsSql.insert(v, ctx) > 0);
        // Rows are keyed by infinitive: a second insert of "zork" returns 0.
        assertEquals(0, IrregularVerbsSql.insert(v, ctx));
        v.setInfinitive("zap");
        v.setPast("zipped");
        // v is reused: "zap" keeps the past participle "zorken", so both test rows share it and
        // the participle search returns 2.
        IrregularVerbsSql.insert(v, ctx);
        assertEquals(all + 2, IrregularVerbsSql.search(new IrregularVerbs(), ctx).size());

        IrregularVerbs f = new IrregularVerbs();
        f.setPastParticiple("zorken");
        assertEquals(2, IrregularVerbsSql.search(f, ctx).size());
        // Past "zork" is a substring of "zorked" but not of "zipped", so only the first row
        // matches; "we'nt" checks a quoted value that matches nothing.
        f.setPast("zork");
        assertEquals("zork", IrregularVerbsSql.search(f, ctx).get(0).getInfinitive());
        f.setPast("we'nt");
        assertEquals(0, IrregularVerbsSql.search(f, ctx).size());

        v.setMeaning("đập");
        assertEquals(1, IrregularVerbsSql.update(v, ctx));
        assertEquals("đập", IrregularVerbsSql.get("zap", ctx).getMeaning());
        assertEquals("", IrregularVerbsSql.get("no'such", ctx).getInfinitive());
        // v now names "zap", so the delete removes that row, and deleteList finds only "zork".
        assertEquals(1, IrregularVerbsSql.delete(v, ctx));
        assertEquals(1, IrregularVerbsSql.deleteList("'zork','zap'", ctx));
        assertEquals(all, IrregularVerbsSql.search(new IrregularVerbs(), ctx).size());
    }

    @Test
    public void english4kidsCategoriesSortedAndWordsCycleThroughTests() {
        for (int id = 9001; id <= 9002; id++) {
            Categories c = new Categories();
            c.setCategoryId(id);
            c.setParentCategoryId(9000);
            c.setCategoryENNane(id == 9001 ? "Animals" : "Colours");
            // Sort order is 2 for 9001 and 1 for 9002, the reverse of both id and name order, so
            // the search result below is ordered by sortOrder.
            c.setSortOrder(9003 - id);
            assertEquals(id, CategoriesSql.insert(c, ctx));
        }
        Categories cf = new Categories();
        cf.setParentCategoryId(9000);
        List<Categories> cats = CategoriesSql.search(cf, ctx);
        assertEquals(9002, cats.get(0).getCategoryId());
        assertEquals(9001, cats.get(1).getCategoryId());
        Categories c = CategoriesSql.get(9001, ctx);
        // A long of 14 digits round-trips unchanged.
        c.setLastTestTime(20261117225409L);
        assertEquals(1, CategoriesSql.update(c, ctx));
        assertEquals(20261117225409L, CategoriesSql.get(9001, ctx).getLastTestTime());
        assertEquals("", CategoriesSql.get(9999, ctx).getCategoryENNane());
        // Only 9001 is deleted here; 9002 stays as the category of the words below.
        assertEquals(1, CategoriesSql.delete(c, ctx));

        // Inserted as cat, ant, bee with ids 9001 to 9003; the search returns them sorted by
        // English word.
        String[] names = {"cat", "ant", "bee"};
        for (int i = 0; i < 3; i++) {
            Words w = new Words();
            w.setWordId(9001 + i);
            w.setCategoryId(9002);
            w.setENWord(names[i]);
            assertEquals(9001 + i, WordsSql.insert(w, ctx));
        }
        Words wf = new Words();
        wf.setCategoryId(9002);
        List<String> sorted = new ArrayList<>();
        for (Words w : WordsSql.search(wf, ctx)) sorted.add(w.getENWord());
        assertEquals(Arrays.asList("ant", "bee", "cat"), sorted);

        List<String> picked = new ArrayList<>();
        // Four picks give ant, bee, cat, then ant again. Each pick stamps a test time on the word,
        // which fits choosing the word tested least recently, with ties going alphabetically.
        for (int i = 0; i < 4; i++) picked.add(WordsSql.getNextForTest(9002, ctx).getENWord());
        assertEquals(Arrays.asList("ant", "bee", "cat", "ant"), picked);
        // Word 9002 is "ant", already picked, so its test time is no longer 0.
        assertNotEquals(0, WordsSql.get(9002, ctx).getLastTestTime());
        assertEquals("", WordsSql.getNextForTest(9999, ctx).getENWord());

        Words w = WordsSql.get(9001, ctx);
        w.setRightCounter(3);
        assertEquals(1, WordsSql.update(w, ctx));
        assertEquals(3, WordsSql.get(9001, ctx).getRightCounter());
        assertEquals(0, WordsSql.get(9999, ctx).getWordId());
        assertEquals(1, WordsSql.delete(w, ctx));
        // 2 because 9001 was deleted above; the category deleteList likewise finds only 9002.
        assertEquals(2, WordsSql.deleteList("9002,9003", ctx));
        assertEquals(1, CategoriesSql.deleteList("9001,9002", ctx));
    }
}
