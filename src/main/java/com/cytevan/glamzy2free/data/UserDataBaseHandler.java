/*
 * Stores face charts as rows of one SQLite table and turns those rows back into FaceChartModel
 * objects. The constructor only names the file, so openDataBase must run before any add, update,
 * delete or read, since all of them use the handle it keeps. addFaceChart writes the new row id
 * back into the model, and updateFaceChart and deleteFaceChart find the row by that id. toValues
 * is the one place a model becomes column values. getAllFaceCharts reads the columns back by
 * position, in the order onCreate declares them.
 */
package com.cytevan.glamzy2free.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytevan.glamzy2free.model.FaceChartModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's face charts in the app's own SQLite database. The helper creates its table
 * itself; no copy comes from assets.
 */
public class UserDataBaseHandler extends SQLiteOpenHelper
{

	private static String DB_NAME = "Glamzy2User.sqlite";

	private static final String TABLE = "face_charts";

	/**
	 * Null until openDataBase runs; every data method below dereferences it.
	 */
	private SQLiteDatabase myDataBase;

	public UserDataBaseHandler( Context context )
	{
		super( context, DB_NAME, null, 1 );
	}

	/**
	 * Opening the database once runs onCreate when the file is new.
	 */
	public void createDataBase() throws IOException
	{
		// The returned handle is dropped; only openDataBase keeps one in myDataBase.
		this.getWritableDatabase();
	}

	public void openDataBase() throws SQLException
	{
		myDataBase = this.getWritableDatabase();
	}

	@Override
	public void onCreate( SQLiteDatabase db )
	{
		// Column order matters: getAllFaceCharts reads by index, so id is 0, face_image is 1 and
		// was_modified is 11. Adding or moving a column here means changing those indexes too.
		db.execSQL( "CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, face_image TEXT, "
				+ "art_image TEXT, notes TEXT, title TEXT, date TEXT, modified TEXT, lash_image TEXT, "
				+ "lash_id TEXT, artist_name TEXT, products_used TEXT, was_modified INTEGER)" );
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{

	}

	/**
	 * Stores the chart and gives it the new row's id, which update and delete look it up by.
	 */
	public void addFaceChart( FaceChartModel fcm )
	{
		// insert returns the row id as a long. AUTOINCREMENT starts at 1 in an empty table, so the
		// first chart gets id 1.
		fcm.faceChartID = (int) myDataBase.insert( TABLE, null, toValues( fcm ) );
	}

	public void updateFaceChart( FaceChartModel fcm )
	{
		// Every column is written from the model, so a field left null in it becomes NULL in the
		// row. An id that matches no row changes nothing.
		myDataBase.update( TABLE, toValues( fcm ), "id=?", new String[] { String.valueOf( fcm.faceChartID ) } );
	}

	public void deleteFaceChart( FaceChartModel fcm )
	{
		myDataBase.delete( TABLE, "id=?", new String[] { String.valueOf( fcm.faceChartID ) } );
	}

	// Getting All Face Charts, oldest first
	public List<FaceChartModel> getAllFaceCharts()
	{
		List<FaceChartModel> faceChartList = new ArrayList<FaceChartModel>();

		Cursor cursor = myDataBase.rawQuery( "SELECT * FROM " + TABLE + " ORDER BY id ASC", null );

		// looping through all rows and adding to list
		if( cursor.moveToFirst() )
		{
			do
			{
				FaceChartModel fcm = new FaceChartModel();

				fcm.faceChartID = cursor.getInt( 0 );
				fcm.face_image = cursor.getString( 1 );
				fcm.art_image = cursor.getString( 2 );
				fcm.notes = cursor.getString( 3 );
				fcm.title = cursor.getString( 4 );
				fcm.date = cursor.getString( 5 );
				fcm.modified = cursor.getString( 6 );
				fcm.lash_image = cursor.getString( 7 );
				fcm.lash_id = cursor.getString( 8 );
				fcm.artist_name = cursor.getString( 9 );
				fcm.products_used = cursor.getString( 10 );
				// A NULL column stays null instead of becoming false, and any non-zero value reads
				// as true.
				fcm.wasModified = cursor.isNull( 11 ) ? null : cursor.getInt( 11 ) != 0;

				faceChartList.add( fcm );
			} while( cursor.moveToNext() );
		}
		// This is also reached when the table is empty, so the cursor is closed and an empty list
		// is returned.
		cursor.close();

		return faceChartList;
	}

	/**
	 * The id is left out, so an insert lets SQLite choose it and an update never changes it.
	 */
	private ContentValues toValues( FaceChartModel fcm )
	{
		ContentValues values = new ContentValues();
		values.put( "face_image", fcm.face_image );
		values.put( "art_image", fcm.art_image );
		values.put( "notes", fcm.notes );
		values.put( "title", fcm.title );
		values.put( "date", fcm.date );
		values.put( "modified", fcm.modified );
		values.put( "lash_image", fcm.lash_image );
		values.put( "lash_id", fcm.lash_id );
		values.put( "artist_name", fcm.artist_name );
		values.put( "products_used", fcm.products_used );
		values.put( "was_modified", fcm.wasModified );
		return values;
	}
}
