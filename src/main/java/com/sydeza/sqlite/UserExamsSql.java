/*
 * Reads and writes rows of the UserExams table through SqliteDBHelper, converting each row to and
 * from a UserExams object with five columns. getAll, get and search build SELECT strings and hand
 * them to getListFromSqlite, while insert, update, delete and deleteList write directly through
 * the handle from open(). Each method calls close on the helper in a finally block and rethrows
 * any exception unchanged.
 */
package com.sydeza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydeza.englishlib.UserExams;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class UserExamsSql {
    /**
     * Tag prefix for log lines; TABLENAME and IDCOLUMN are spliced into every SQL and WHERE string
     * below, so they must match the real table and key column.
     */
    public static String TAG = "UserExamsSql";
    public static String TABLENAME = "UserExams";
    public static String IDCOLUMN = "ExamId";

    /**
     * Turns every row of a SELECT returning the five columns below into a UserExams, reading
     * columns by name; an empty result gives an empty list, and the cursor is closed before the
     * helper whether the walk succeeds or throws.
     */
    public static List<UserExams> getListFromSqlite(String SqlString, Context context) {
        List<UserExams> list = new ArrayList<UserExams>();
        Cursor cursor = null;
        try {
            cursor = SqliteDBHelper.instance(context).open().rawQuery(SqlString, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UserExams userExams = new UserExams();
                    userExams.setExamId(cursor.getInt(cursor.getColumnIndex("ExamId")));
                    userExams.setCrDateTime(cursor.getString(cursor.getColumnIndex("CrDateTime")));
                    userExams.setQuestionIsRight(cursor.getInt(cursor.getColumnIndex("QuestionIsRight")));
                    userExams.setTimeWork(cursor.getInt(cursor.getColumnIndex("TimeWork")));
                    userExams.setCompleteStatusId(cursor.getInt(cursor.getColumnIndex("CompleteStatusId")));
                    list.add(userExams);
                    cursor.moveToNext();
                }
            }
            return list;
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) cursor.close();
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * With CONFLICT_REPLACE a row that clashes on a unique or primary key is deleted and replaced
     * by this one instead of the insert failing; the new row id is returned as int, or 0 when -1
     * is reported.
     */
    public static int insert(UserExams userExams, Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("ExamId", userExams.getExamId());
            values.put("CrDateTime", userExams.getCrDateTime());
            values.put("QuestionIsRight", userExams.getQuestionIsRight());
            values.put("TimeWork", userExams.getTimeWork());
            values.put("CompleteStatusId", userExams.getCompleteStatusId());
            long newRowId = SqliteDBHelper.instance(context).open().insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (newRowId != -1) {
                Log.i(TAG + " insert", "New row added, row id: " + newRowId);
                return (int) newRowId;
            } else {
                Log.i(TAG + " insert", "Something wrong");
                return 0;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Writes all five columns, ExamId included, to the row whose ExamId matches; since ExamId is
     * set to the value it is matched on, it does not change. Returns rows changed or 0.
     */
    public static int update(UserExams userExams, Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("ExamId", userExams.getExamId());
            values.put("CrDateTime", userExams.getCrDateTime());
            values.put("QuestionIsRight", userExams.getQuestionIsRight());
            values.put("TimeWork", userExams.getTimeWork());
            values.put("CompleteStatusId", userExams.getCompleteStatusId());
            int numOfAffectedRows = SqliteDBHelper.instance(context).open().update(TABLENAME, values, String.format(IDCOLUMN + " = %d", userExams.getExamId()), null);
            if (numOfAffectedRows > 0) {
                Log.i(TAG + " update", "Successful");
            } else {
                Log.i(TAG + " update", "Something wrong");
                return 0;
            }
            return numOfAffectedRows;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Deletes the row whose ExamId equals the object's; returns rows removed or 0.
     */
    public static int delete(UserExams userExams, Context context) {
        try {
            int numOfAffectedRows = SqliteDBHelper.instance(context).open().delete(TABLENAME, IDCOLUMN + " = " + userExams.getExamId(), null);
            if (numOfAffectedRows > 0) {
                Log.i(TAG + " delete", "Successful");
            } else {
                Log.i(TAG + " delete", "Something wrong");
                return 0;
            }
            return numOfAffectedRows;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * listId goes into the SQL unchanged and must be a comma-separated list such as "2,4", giving
     * "ExamId IN (2,4)"; returns rows removed or 0.
     */
    public static int deleteList(String listId, Context context) {
        try {
            int numOfAffectedRows = SqliteDBHelper.instance(context).open().delete(TABLENAME, IDCOLUMN + " IN (" + listId + ")", null);
            if (numOfAffectedRows > 0) {
                Log.i(TAG + " deleteList", "Successful");
            } else {
                Log.i(TAG + " deleteList", "Something wrong");
                return 0;
            }
            return numOfAffectedRows;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Returns every row, or an empty list for an empty table; there is no ORDER BY, so row order
     * is whatever SQLite returns.
     */
    public static List<UserExams> getAll(Context context) {
        List<UserExams> list = new ArrayList<UserExams>();
        try {
            String SqlString = "SELECT * FROM " + TABLENAME;
            list = getListFromSqlite(SqlString, context);
            return list;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * A missing id yields a new, empty UserExams rather than null.
     */
    public static UserExams get(int id, Context context) {
        UserExams userExam = new UserExams();
        try {
            List<UserExams> listGet = getListFromSqlite("SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + id, context);
            if (listGet.size() > 0) {
                userExam = listGet.get(0);
            }
            return userExam;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Only ExamId, CrDateTime and CompleteStatusId can filter, while QuestionIsRight and TimeWork
     * are ignored. ExamId filters above 0, CrDateTime by substring when non-empty (it must not be
     * null), and CompleteStatusId whenever it is 0 or more, so -1 means any status.
     */
    public static List<UserExams> search(UserExams userExam, Context context) {
        List<UserExams> list = new ArrayList<UserExams>();
        try {
            String SqlString = "SELECT * FROM " + TABLENAME;
            String strWhere = "";

            if (userExam.getExamId() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "ExamId = " + userExam.getExamId();
            }
            if (userExam.getCrDateTime().length() > 0) {
                if (strWhere.length() > 0) strWhere += " AND ";
                // Quotes are doubled so the value stays one SQL literal, and the % on each side
                // makes it a substring match.
                strWhere += "CrDateTime LIKE '%" + userExam.getCrDateTime().replace("'", "''") + "%'";
            }
            if (userExam.getCompleteStatusId() > -1) {
                if (strWhere.length() > 0) strWhere += " AND ";
                strWhere += "CompleteStatusId = " + userExam.getCompleteStatusId();
            }
            // A probe with ExamId 0, empty CrDateTime and CompleteStatusId 1 gives "SELECT * FROM
            // UserExams WHERE CompleteStatusId = 1"; with no conditions the whole table is read.
            if (strWhere.length() > 0)
                SqlString += " WHERE " + strWhere;

            list = getListFromSqlite(SqlString, context);
            return list;
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

}
