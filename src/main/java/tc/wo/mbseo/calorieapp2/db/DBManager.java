/*
 * Keeps dated calorie entries in calorie.db through a single shared helper that also holds the app
 * context for file paths. Entries are inserted with the date formatted as text, deleted by row key
 * and read back one calendar month at a time, as a list or grouped by day of month. importDB first
 * saves the current file to Downloads as calorie.db.back, then overwrites it with
 * Downloads/calorie.db.
 */
package tc.wo.mbseo.calorieapp2.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import tc.wo.mbseo.calorieapp2.models.datas.ScheduleData;
import tc.wo.mbseo.dordalio.utils.DateUtil;

public class DBManager extends BaseDBManager {

	private static DBManager instance;
	public final String TABLE_NAME = "CalorieDB";
	/**
	 * Columns are declared in the order idx, title, registe, calorie, and select reads them by the
	 * positions 0 to 3.
	 */
	public final String SQL_CREATE = "CREATE TABLE "+TABLE_NAME+"( "+
										"idx INTEGER PRIMARY KEY AUTOINCREMENT, "+
										"title TEXT, "+
										"registe date, "+ 
										"calorie Integer "+
									")";
	
	public final static String TABLE_FILE = "calorie.db";
	private Context context_;
	
	private DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		context_ = context;
	}

	public static DBManager getInstance(Context context){
		if(instance==null){
			instance = new DBManager(context, TABLE_FILE,null,1);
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
	
	public void insert(String title, Calendar calendar, int calorie){
		String query = "insert into "+TABLE_NAME+" ( title, registe, calorie ) values( ?, ?, ? )";
		SQLiteDatabase db = getReadableDatabase();
		// The date is stored as text in DateUtil's DB format, which select later parses back and
		// compares with strftime.
		db.execSQL(query, new Object[]{ title, DateUtil.dateFormat(calendar, DateUtil.DB_DATE_FORMAT), calorie });
		db.close();
	}

	public boolean exportDB(String target_file) {
		File data = this.context_.getDatabasePath(TABLE_FILE);
		File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		FileChannel source=null;
		FileChannel destination=null;
		File currentDB = data;
		File backupDB = new File(sd, target_file);
		boolean rs = false;
		
		try {
			source = new FileInputStream(currentDB).getChannel();
			destination = new FileOutputStream(backupDB).getChannel();
			destination.transferFrom(source, 0, source.size());
			source.close();
			destination.close();
			rs = true;
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			closeChannels(source, destination);
		}
		return rs;
	}

	public boolean importDB(){
		// Saves the current database before overwriting it, so an import can be undone from
		// Downloads/calorie.db.back; the result of this save is not checked.
		exportDB(TABLE_FILE+".back");

		boolean rs = false;
		File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		FileChannel source=null;
		FileChannel destination=null;
		File currentDB = this.context_.getDatabasePath(TABLE_FILE);
		File backupDB = new File(sd, TABLE_FILE);

		try {
			// If the external copy is missing or not writable, the live file is left untouched and
			// false is returned.
			if (backupDB.canWrite()) {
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
			closeChannels(source, destination);
		}
		return rs;
	}
	
	public void delete(int idx){
		String query = "DELETE FROM "+TABLE_NAME+" WHERE idx="+idx;
		execSQL(query);
	}
	
	public ArrayList<ScheduleData> select(Calendar calendar){
		ArrayList<ScheduleData> rs = new ArrayList<>();
		
		String registe= DateUtil.dateFormat(calendar, DateUtil.DB_DATE_FORMAT);
		// Matches rows in the same year and month as the given date, whatever the day; the
		// formatted date is written into the query text.
		String query = "SELECT * FROM "+TABLE_NAME+" where strftime('%Y',registe)=strftime('%Y','"+registe+"') and strftime('%m',registe)=strftime('%m','"+registe+"')";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if(cursor.moveToFirst()){
			while(!cursor.isAfterLast()){
				ScheduleData data = new ScheduleData();
				data.idx = cursor.getInt(0);
				data.title = cursor.getString(1);
				data.registe = DateUtil.parseDateFormat( cursor.getString(2), DateUtil.DB_DATE_FORMAT);
				data.calorie = cursor.getInt(3);
				
				rs.add(data);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return rs;
	}
	
	public HashMap<Integer,ArrayList<ScheduleData>> selectScheduleDataMap(Calendar calendar){
		// Returns this same helper, because the constructor is private and only getInstance
		// creates one.
		ArrayList<ScheduleData> datas = DBManager.getInstance(this.context_).select(calendar);
		HashMap<Integer,ArrayList<ScheduleData>> rs = new HashMap<>();
		for( ScheduleData data : datas ){
			// Groups entries by day of month: entries on the 3rd, 3rd and 15th give {3: [a, b],
			// 15: [c]}, and days without entries get no key.
			int day = data.registe.get(Calendar.DAY_OF_MONTH);
			ArrayList<ScheduleData> ls = rs.get(day);
			if(ls==null){
				ls = new ArrayList<>();
			}
			ls.add(data);
			rs.put(day, ls);
		}
		return rs;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
