/*
 * Copies a prebuilt SQLite file from the app's assets into its data directory and keeps that copy
 * matched to DATABASE_VERSION. The constructor checks both the file's own stored version
 * (checkdatabase) and a version saved in preferences; if either differs, the file is deleted and
 * createDatabse copies it again and stamps both versions. instance() hands out one shared helper,
 * open() lazily opens the copied file read-write, and close() releases that connection along with
 * the helper's own.
 */
package com.sydeza.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteDBHelper  extends SQLiteOpenHelper{
	private static SqliteDBHelper sInstance;
	private static String DB_NAME="EnglishGradeNine.db";	
	private SQLiteDatabase myDatabase;
	private String DB_PATH="data/data/com.sydeza.grade9/";
	private Context context;
	private String TAG="SqliteDBHelper";
	private static final int DATABASE_VERSION = 15;
	public  SqliteDBHelper(Context context) {
		super(context, DB_NAME, null,DATABASE_VERSION);
		
		this.context=context;
		boolean isexist=this.checkdatabase();
		// A missing preference reads as 0, so a file whose preference was never written is treated
		// as stale and recopied.
		if(isexist&&PreferenceUtility.readInteger(context, "DATABASE_VERSION", 0)!=DATABASE_VERSION){
			Log.e(TAG, "SqliteDBHelper->Delete current version");
			//delete current version
			context.deleteDatabase(DB_NAME);
			isexist=false;	
			
		}
			if(!isexist)
			{
				createDatabse();
			}		
		
	}
	
		
	 public static synchronized  SqliteDBHelper instance(Context context) {
		 
	        if (sInstance == null) {
	            sInstance = new SqliteDBHelper( context);            
	        }
	 
	        return sInstance;
	    }
	
	public SqliteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
		super(context, name, factory, version);
	}
	
	public void createDatabse()
	{
		
		// Letting SQLiteOpenHelper create the database first makes the file and its directory
		// exist before copyDatabase overwrites them.
		this.getReadableDatabase();
		try {
			Log.e(TAG, "createDatabse");
			copyDatabase();			
			DB_PATH="data/data/"+context.getPackageName()+"/";
			myDatabase=SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,SQLiteDatabase.OPEN_READWRITE);
			if(myDatabase!=null&&myDatabase.isOpen())
			{
				// Stamping the file's version lets the next checkdatabase accept it instead of
				// deleting it.
				myDatabase.setVersion(DATABASE_VERSION);
				myDatabase.close();
			}
			// Reached only if the copy succeeded; after an IOException the preference stays stale,
			// so the next construction deletes the file and tries again.
			PreferenceUtility.writeInteger(context, "DATABASE_VERSION", DATABASE_VERSION);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
			
	}
	

	public SQLiteDatabase getMyDatabase() {
		return myDatabase;
	}


	 private void copyDatabase() throws IOException{
	 	
		 	context.getAssets();
		 	InputStream myInput = context.getAssets().open(DB_NAME);
		 	DB_PATH="data/data/"+context.getPackageName()+"/";
		 	OutputStream myOutput = null;
		 	try {
		 		myOutput = new FileOutputStream(DB_PATH+DB_NAME);

		 		byte[] buffer = new byte[1024];
		 		int length;
		 		// Copies 1024 bytes at a time until read reports no more data.
		 		while ((length = myInput.read(buffer))>0){
		 			myOutput.write(buffer, 0, length);
		 		}

		 		myOutput.flush();
		 	} finally {
		 		if (myOutput != null) myOutput.close();
		 		myInput.close();
		 	}

	 	}
	 
	public SQLiteDatabase open() {
		
		try {
			// Reuses the connection that checkdatabase left open on a current file, or one opened
			// by an earlier call.
			if(myDatabase==null||!myDatabase.isOpen())
			{
				DB_PATH="data/data/"+context.getPackageName()+"/";
				myDatabase=SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null,SQLiteDatabase.OPEN_READWRITE);
			}
			
		} catch (Exception e) {
			// Open failures are only printed, so callers can get null back.
			e.printStackTrace();
		}
		 
		 return myDatabase;
	 }

	@Override
	public synchronized void close() {
		// myDatabase is opened directly, not through SQLiteOpenHelper, so it must be closed
		// separately.
		if(myDatabase!=null&&myDatabase.isOpen())
			myDatabase.close();
		super.close();
	}
	
	// Returns true if a database file of the current version exists; an outdated file is deleted
	private boolean checkdatabase()
	{
		boolean result=false;
		try {
			Log.e(TAG, "checkdatabase");
			DB_PATH="data/data/"+context.getPackageName()+"/";
			String pathdb=DB_PATH+DB_NAME;
			File out=new File(pathdb);
			if(out.exists())
				result=true;
			else
			{
				return result;
			}
			
			// When the version matches, this connection stays open in myDatabase for open() to
			// reuse.
			myDatabase=SQLiteDatabase.openDatabase(pathdb, null,SQLiteDatabase.OPEN_READWRITE);
			if(myDatabase!=null&&myDatabase.isOpen())
			{
				int version=myDatabase.getVersion();
				if(version!=DATABASE_VERSION)
				{
					myDatabase.close();
					out.delete();
					Log.e(TAG, "checkdatabase->delete old");
					result=false;
				}
			}
					
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Any version change replaces the file with a fresh asset copy rather than migrating it.
		context.deleteDatabase(DB_NAME);
		createDatabse();
		
	}

	
}
