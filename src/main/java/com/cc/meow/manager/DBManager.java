/*
 * Prepares the app's local SQLite database. On first init it checks whether the database file
 * under the fixed databases directory opens; if not, it copies a prebuilt database from the app
 * assets there, then opens it through xUtils DbUtils. The DbUtils handle is static and shared, so
 * getDB returns null until init has run once, and later init calls only update the stored context.
 * copyDataBase reads assets through that context, so init must have set it first.
 */
package com.cc.meow.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能： 本地数据库管理类<br>
 */
public class DBManager {

	private static DBManager instance;
	private static DbUtils db;
	private Context context;

	private static final String dbName = "miao.db";
	private static final String DATABASE_PATH = "/data/data/com.cc.meow/databases";
	private static final String databaseFilename = DATABASE_PATH + "/" + dbName;

	private DBManager() {
	}

	/**
	 * 功能：建立单例 <br>
	 * 
	 * @return DBManager <br>
	 */
	public static DBManager getInstance() {
		// Each call takes the class lock before testing, so concurrent first calls still create a
		// single instance.
		synchronized (DBManager.class) {
			if (instance == null) {
				instance = new DBManager();
			}
		}
		return instance;
	}

    /**
     * 描述：初始化方法<br>
     * 返回值类型：void <br>
     */
	public void init(Context context) {
		this.context = context;
        if (db == null) {
            // The asset copy runs only when the file can't be opened read-only, so an existing
            // database, including one the app has since changed, is never overwritten.
            if (!checkDataBase()) {
				copyDataBase();
			}
           db = DbUtils.create(context, DATABASE_PATH, dbName);
        }
	}

    /**
     * 功能：获取数据库连接 <br>
     * @return DbUtils <br>
     */
    public static DbUtils getDB(){
        return db;
    }


	/**
	 * 功能：判断数据库文件是否存在 <br>
	 * 
	 * @return boolean <br>
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			// Opening fails with SQLiteException when the file is missing or unreadable; the
			// exception is swallowed and leaves checkDB null, which the method reports as false.
			checkDB = SQLiteDatabase.openDatabase(databaseFilename, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	/**
	 * 功能：拷贝数据库文件 <br>
	 */
	public void copyDataBase() {
		File file = new File(DATABASE_PATH);
		if (!file.exists()) {
			file.mkdir();
		}
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(databaseFilename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		InputStream is = null;
		try {
			is = context.getAssets().open("basedata.db");
			byte[] buffer = new byte[8192];
			int count = 0;
			// read returns -1 at end of stream, so the loop copies in chunks of up to 8192 bytes
			// until the asset is exhausted.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
				os.flush();
			}
			Log.d("fff", "fff datafile copy ok");
		} catch (IOException e) {
			// 拷贝不成，不留半个库文件
			e.printStackTrace();
			new File(databaseFilename).delete();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
