/*
 * Stores bookmarked foods in a separate SQLite file through one shared helper. Rows are added with
 * bound values, removed by bookmark number and read back as an insertion-ordered map keyed by that
 * number, with an optional name-substring filter. exportDB and importDB copy the whole database
 * file between the app's databases folder and a calorie folder on external storage, using the base
 * helper's channel closer.
 */
package tc.wo.mbseo.calorieapp2.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

import tc.wo.mbseo.calorieapp2.models.datas.BookmarkData;

public class DBBookmarkManager extends SQLiteOpenHelper {

	private static DBBookmarkManager instance;
	public final String TABLE_NAME = "BookmarkDB";
	/**
	 * idx is the row key, while bookmark_idx has no uniqueness constraint and is the value that
	 * delete and the result map use.
	 */
	public final String SQL_CREATE = "CREATE TABLE "+TABLE_NAME+" ( "+
										"idx INTEGER PRIMARY KEY AUTOINCREMENT, "+
										"bookmark_idx Integer, "+
										"calorie_name TEXT, "+
										"calorie Integer, "+
										"user_nickname TEXT"+
										" )";
	
	public final static String TABLE_FILE = "bookmark.db";
	
	private DBBookmarkManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static DBBookmarkManager getInstance(Context context){
		// Only the first call's context is kept; later calls return the same helper whatever
		// context they pass.
		if(instance==null){
			instance = new DBBookmarkManager(context, TABLE_FILE,null,1);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(int bookmark_idx, String calorie_name, int calorie, String user_nickname){

		String query = "insert into "+TABLE_NAME+" ( bookmark_idx, calorie_name, calorie, user_nickname ) values( ? , ? , ? , ? )";
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL(query, new Object[]{ bookmark_idx, calorie_name, calorie, user_nickname });
		db.close();
	}

	public void delete(int bookmark_idx){
		// Removes every row with this bookmark number, not just one.
		String query = "DELETE FROM "+TABLE_NAME+" WHERE bookmark_idx="+bookmark_idx;
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL(query);
		db.close();
	}

	public Map<Integer,BookmarkData> select(){
		// With an empty name the pattern is just the two wildcards, so every row with a non-null
		// name matches.
		return select("");
	}

	public Map<Integer,BookmarkData> select(String calorie_name){
		Map<Integer,BookmarkData> rs = new LinkedHashMap<Integer, BookmarkData>();

		String query = "SELECT * FROM "+TABLE_NAME+" WHERE calorie_name like ?";
		SQLiteDatabase db = getReadableDatabase();
		// The name is wrapped in wildcards, so "rice" becomes "%rice%" and also matches "fried
		// rice"; by default SQLite's LIKE ignores the case of ASCII letters.
		Cursor cursor = db.rawQuery(query, new String[]{ "%"+calorie_name+"%" });
		if(cursor.moveToFirst()){
			while(!cursor.isAfterLast()){
				BookmarkData data = new BookmarkData();
				data.idx = cursor.getInt(cursor.getColumnIndex("idx"));
				data.bookmark_idx = cursor.getInt(cursor.getColumnIndex("bookmark_idx"));
				data.calorie_name = cursor.getString(cursor.getColumnIndex("calorie_name"));
				data.calorie = cursor.getInt(cursor.getColumnIndex("calorie"));
				data.user_nickname = cursor.getString(cursor.getColumnIndex("user_nickname"));
				// When two rows share a bookmark number, the later row's data replaces the earlier
				// one but keeps the first row's position in the map.
				rs.put(data.bookmark_idx, data);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return rs;
	}
	
	public boolean exportDB() {
		File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/calorie/");
		File data = Environment.getDataDirectory();
		FileChannel source=null;
		FileChannel destination=null;
		String currentDBPath = "/data/" + "tc.wo.mbseo.calorieApp2" + "/databases/" + TABLE_FILE;
		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd, TABLE_FILE);
		boolean rs = false;
		// The external folder is created first, so that opening the output file does not fail
		// because the directory is missing.
		if(!sd.exists()){
			sd.mkdirs();
		}

		try {
			source = new FileInputStream(currentDB).getChannel();
			destination = new FileOutputStream(backupDB).getChannel();
			// Copies into the new file from position 0 for the source's full length; true is
			// returned only if this copy and both closes complete.
			destination.transferFrom(source, 0, source.size());
			source.close();
			destination.close();
			rs = true;
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			BaseDBManager.closeChannels(source, destination);
		}
		return rs;
	}

	/**
	 * Overwrites the live database file with the external copy. It only runs when that folder is
	 * writable, and every failure is logged and returns false.
	 */
	public boolean importDB(){
		boolean rs = false;
		File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/calorie/");
		File data = Environment.getDataDirectory();
		FileChannel source=null;
		FileChannel destination=null;
		String currentDBPath = "/data/" + "tc.wo.mbseo.calorieApp2" + "/databases/" + TABLE_FILE;
		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd, TABLE_FILE);

		try {
			if (sd.canWrite()) {
				source = new FileInputStream(backupDB).getChannel();
				destination = new FileOutputStream(currentDB).getChannel();
				destination.transferFrom(source, 0, source.size());
				source.close();
				destination.close();

				rs = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			BaseDBManager.closeChannels(source, destination);
		}
		return rs;
	}


}
