/*
 * SQLite helper for the diarys table, with an autoincrement _id and NOT NULL date and content
 * text. An upgrade to any newer version drops the table and recreates it empty, discarding the
 * stored rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DiaryDbHelper extends SQLiteOpenHelper
{
	public DiaryDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS diarys (_id INTEGER PRIMARY KEY AUTOINCREMENT, date VARCHAR NOT NULL, content VARCHAR NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS diarys");
		onCreate(db);
	}
}
