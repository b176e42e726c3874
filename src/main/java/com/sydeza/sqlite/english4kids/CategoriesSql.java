/*
 * Static data-access helpers for the Categories table, mapping rows to Categories objects and back
 * through the database returned by SqliteDBHelper.instance(context).open(). Reads all go through
 * getListFromSqlite, which maps each row by column name, while get and search only compose the SQL
 * for it. Insert, update and delete build ContentValues or WHERE strings and return a row id or an
 * affected count, with 0 meaning nothing happened. Each method opens the database itself and calls
 * the helper's close in its finally block, and search results are ordered by SortOrder.
 */
package com.sydeza.sqlite.english4kids;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.sydeza.englishlib.english4kids.Categories;
import com.sydeza.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoriesSql
{
    /**
     * Log tag prefix; each method appends its operation name.
     */
    public static String TAG = "CategoriesSql";
    public static String TABLENAME = "Categories";

    /**
     * Key column for update, delete, deleteList and get.
     */
    public static String IDCOLUMN = "CategoryId";

    /**
     * Runs pSql unchanged and builds one Categories per row from eleven columns looked up by name,
     * so the query must return all of them, as SELECT * on this table does. LastSelectTime and
     * LastTestTime are read with getLong, and the other columns with getInt or getString. An empty
     * result gives an empty list.
     */
    public static List<Categories> getListFromSqlite(String pSql, Context context)
    {
        List<Categories> list = new ArrayList<Categories>();
        Cursor cursor = null;
        try
        {
            cursor = SqliteDBHelper.instance(context).open().rawQuery(pSql, null);

            // An empty cursor skips the walk; otherwise rows are read from first to last, one
            // object each.
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while(cursor.isAfterLast() == false)
                {
                    Categories item = new Categories();
                    item.setCategoryId( cursor.getInt(cursor.getColumnIndex("CategoryId")) );
                    item.setParentCategoryId( cursor.getInt(cursor.getColumnIndex("ParentCategoryId")) );
                    item.setCategoryVNName( cursor.getString(cursor.getColumnIndex("CategoryVNName")) );
                    item.setCategoryENNane( cursor.getString(cursor.getColumnIndex("CategoryENNane")) );
                    item.setCategoryIcon( cursor.getString(cursor.getColumnIndex("CategoryIcon")) );
                    item.setCategorySound( cursor.getString(cursor.getColumnIndex("CategorySound")) );
                    item.setSelectCounter( cursor.getInt(cursor.getColumnIndex("SelectCounter")) );
                    item.setLastSelectTime( cursor.getLong(cursor.getColumnIndex("LastSelectTime")) );
                    item.setTestCounter( cursor.getInt(cursor.getColumnIndex("TestCounter")) );
                    item.setLastTestTime( cursor.getLong(cursor.getColumnIndex("LastTestTime")) );
                    item.setSortOrder( cursor.getInt(cursor.getColumnIndex("SortOrder")) );

                    list.add(item);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception ex)
        {
            // Rethrows unchanged, so the caller still sees the failure after the finally block has
            // released the cursor and helper.
            throw ex;
        }
        finally {
            // The cursor is closed before the helper; it is null if opening or querying threw.
            if (cursor != null) cursor.close();
            SqliteDBHelper.instance(context).close();
        }

        return list;
    }

    /**
     * Plain insert with no conflict strategy, including the CategoryId the caller has set. Returns
     * the new row id as an int, or 0 when SQLite reports -1, for example when a constraint rejects
     * the row. Unlike UserQuestionAnswersSql.insert, an existing conflicting row is not replaced.
     */
    public static int insert(Categories item, Context context)
    {
        int result = 0;
        try
        {
            ContentValues values = new ContentValues();
            values.put("CategoryId",item.getCategoryId());
            values.put("ParentCategoryId",item.getParentCategoryId());
            values.put("CategoryVNName",item.getCategoryVNName());
            values.put("CategoryENNane",item.getCategoryENNane());
            values.put("CategoryIcon",item.getCategoryIcon());
            values.put("CategorySound",item.getCategorySound());
            values.put("SelectCounter",item.getSelectCounter());
            values.put("LastSelectTime",item.getLastSelectTime());
            values.put("TestCounter",item.getTestCounter());
            values.put("LastTestTime",item.getLastTestTime());
            values.put("SortOrder",item.getSortOrder());
            long row = SqliteDBHelper.instance(context).open().insert(TABLENAME, null, values);

            if (row != -1) {
                result = (int) row;
                Log.i(TAG + " insert", "New row added, row id: " + row);
            } else
                Log.i(TAG + " insert", "Something wrong");
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }

        return result;
    }

    /**
     * Rewrites every column except CategoryId, which only selects the row through the clause
     * "CategoryId = <id>". Returns the number of rows changed, or 0 when no category has that id.
     */
    public static int update(Categories item, Context context)
    {
        int result = 0;
        try
        {
            ContentValues values = new ContentValues();
            values.put("ParentCategoryId",item.getParentCategoryId());
            values.put("CategoryVNName",item.getCategoryVNName());
            values.put("CategoryENNane",item.getCategoryENNane());
            values.put("CategoryIcon",item.getCategoryIcon());
            values.put("CategorySound",item.getCategorySound());
            values.put("SelectCounter",item.getSelectCounter());
            values.put("LastSelectTime",item.getLastSelectTime());
            values.put("TestCounter",item.getTestCounter());
            values.put("LastTestTime",item.getLastTestTime());
            values.put("SortOrder",item.getSortOrder());


            result = SqliteDBHelper.instance(context).open().update(TABLENAME, values, String.format(IDCOLUMN + " = %d", item.getCategoryId()), null);

            if (result > 0)
                Log.i(TAG + " update", "Successful");
            else {
                Log.i(TAG + " update", "Something wrong");
                result = 0;
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }

        return result;
    }

    /**
     * Only the item's CategoryId is used; returns the number of rows removed, 0 when none matched.
     */
    public static int delete(Categories item, Context context)
    {
        int result = 0;
        try
        {
            result = SqliteDBHelper.instance(context).open().delete(TABLENAME, IDCOLUMN + " = " + item.getCategoryId(), null);

            if (result > 0)
                Log.i(TAG + " delete", "Successful");
            else {
                Log.i(TAG + " delete", "Something wrong");
                result = 0;
            }
        }
        catch (Exception ex){
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * pListIds is placed inside IN (...) verbatim, so it must be comma-separated ids. For example,
     * "2,7" gives "CategoryId IN (2,7)". Returns how many of those categories existed and were
     * removed.
     */
    public static int deleteList(String pListIds, Context context)
    {
        int result = 0;
        try
        {
            result = SqliteDBHelper.instance(context).open().delete(TABLENAME, IDCOLUMN + " IN (" + pListIds + ")", null);

            if (result > 0)
                Log.i(TAG + " deleteList", "Successful");
            else {
                Log.i(TAG + " deleteList", "Something wrong");
                result = 0;
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Returns a fresh, unfilled Categories when the id is absent rather than null, so a miss has
     * to be spotted through the object's fields.
     */
    public static Categories get(int id, Context context)
    {
        Categories result = new Categories();
        try
        {
            List<Categories> list = getListFromSqlite("SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + id, context);

            if (list.size() > 0)
                result = list.get(0);
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return result;
    }

    /**
     * Query-by-example over all eleven fields: numeric fields above 0 and non-empty strings each
     * add an AND condition, and string ones are substring LIKE matches with single quotes doubled.
     * The four string getters must not return null, since length() is called on each. A zero value
     * cannot be searched for; a SelectCounter of 0, for instance, adds no filter at all.
     */
    public static List<Categories> search(Categories pCategories, Context context)
    {
        List<Categories> list = new ArrayList<Categories>();

        try{
            String sql = "SELECT * FROM " + TABLENAME;
            String where = "";

            if (pCategories.getCategoryId() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "CategoryId = " + pCategories.getCategoryId();
            }
            if (pCategories.getParentCategoryId() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "ParentCategoryId = " + pCategories.getParentCategoryId();
            }
            if (pCategories.getCategoryVNName().length() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "CategoryVNName LIKE '%" + pCategories.getCategoryVNName().replace("'", "''") + "%'";
            }
            if (pCategories.getCategoryENNane().length() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "CategoryENNane LIKE '%" + pCategories.getCategoryENNane().replace("'", "''") + "%'";
            }
            if (pCategories.getCategoryIcon().length() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "CategoryIcon LIKE '%" + pCategories.getCategoryIcon().replace("'", "''") + "%'";
            }
            if (pCategories.getCategorySound().length() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "CategorySound LIKE '%" + pCategories.getCategorySound().replace("'", "''") + "%'";
            }
            if (pCategories.getSelectCounter() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "SelectCounter = " + pCategories.getSelectCounter();
            }
            // The long time values are compared for exact equality, not as ranges, so only an
            // identical stored value matches.
            if (pCategories.getLastSelectTime() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "LastSelectTime = " + pCategories.getLastSelectTime();
            }
            if (pCategories.getTestCounter() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "TestCounter = " + pCategories.getTestCounter();
            }
            if (pCategories.getLastTestTime() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "LastTestTime = " + pCategories.getLastTestTime();
            }
            if (pCategories.getSortOrder() > 0)
            {
                if (where.length() > 0) where += " AND ";
                where += "SortOrder = " + pCategories.getSortOrder();
            }

            if (where.length() > 0) sql += " WHERE " + where;
            // Ordering is applied whether or not any filter was added, so an empty example returns
            // every category sorted by SortOrder; SQL gives no defined order among rows with equal
            // SortOrder.
            sql += " ORDER BY SortOrder ";

            list = getListFromSqlite(sql, context);
        }
        catch (Exception ex){
            throw ex;
        }
        finally {
            SqliteDBHelper.instance(context).close();
        }
        return list;
    }
}
