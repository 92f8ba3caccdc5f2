package com.cytevan.glamzy2free.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cytevan.glamzy2free.model.BrandModel;
import com.cytevan.glamzy2free.model.BrushModel;
import com.cytevan.glamzy2free.model.LashModel;
import com.cytevan.glamzy2free.model.ProductModel;
import com.cytevan.glamzy2free.model.ProductTypeModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Ships a prebuilt SQLite file in assets, copies it into the app database folder on first use, and
 * reads from it.
 */
public class ProductDataBaseHandler extends SQLiteOpenHelper
{

	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.cytevan.glamzy2free/databases/";

	private static String DB_NAME = "Glamzy2Product.sqlite";

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Constructor takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public ProductDataBaseHandler( Context context )
	{

		// Version 1 with empty onCreate and onUpgrade means the helper never builds or migrates
		// tables. The whole schema comes from the copied asset, and raising the version will not
		// replace an existing copy.
		super( context, DB_NAME, null, 1 );
		this.myContext = context;
		DB_PATH = context.getDatabasePath( DB_NAME ).getParent() + "/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException
	{

		// An existing file is kept as is, so an updated asset is never copied over it.
		boolean dbExist = checkDataBase();

		if( dbExist )
		{
			// do nothing - database already exist
		}
		else
		{

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			// The getReadableDatabase call just above creates the databases folder and an empty
			// file. Without it, FileOutputStream could fail on a missing directory.
			try
			{

				copyDataBase();

			}
			catch( IOException e )
			{

				// A copy failure surfaces as an unchecked Error, not as the IOException declared.
				throw new Error( "Error copying database" );

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase()
	{
		SQLiteDatabase checkDB = null;

		try
		{
			String myPath = DB_PATH + DB_NAME;
			// Opening the file read-only serves as the existence probe. A missing or unreadable
			// file both count as absent.
			checkDB = SQLiteDatabase.openDatabase( myPath, null,
					SQLiteDatabase.OPEN_READONLY );
		}
		catch( SQLiteException e )
		{

			// database does't exist yet.
			Log.v( "DB", "database does't exist yet." );
		}

		if( checkDB != null )
		{

			checkDB.close();

		}

		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException
	{

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open( DB_NAME );

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream( outFileName );

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. The final partial buffer is
		// written with its real length.
		while( ( length = myInput.read( buffer ) ) > 0 )
		{
			myOutput.write( buffer, 0, length );
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException
	{

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// This fills myDataBase, which close() releases. The query methods open their own handle
		// through getWritableDatabase.
		myDataBase = SQLiteDatabase.openDatabase( myPath, null,
				SQLiteDatabase.OPEN_READONLY );

	}

	@Override
	public synchronized void close()
	{

		if( myDataBase != null )
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate( SQLiteDatabase db )
	{

	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{

	}
	
	// Getting All Brushes
	public List<BrushModel> getAllBrushes()
	{
		// Columns are read by position, so the asset's column order is part of this contract. An
		// empty table yields an empty list.
		List<BrushModel> brushList = new ArrayList<BrushModel>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM brushes ORDER BY brand_name DESC";
	 
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {
	        do {
	        	BrushModel bm = new BrushModel();

                // Integer.parseInt throws on a null or non-numeric id or brush_size cell.
                bm.id = Integer.parseInt(cursor.getString(0));
                bm.name = cursor.getString(1);
                bm.brush_image = cursor.getString(2);
                bm.brand_name = cursor.getString(3);
                bm.brush_size = Integer.parseInt(cursor.getString(4));

                brushList.add(bm);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	 
	    // return all
	    return brushList;
	}

    // Getting All Brands
    public List<BrandModel> getAllBrands()
    {
        List<BrandModel> brandList = new ArrayList<BrandModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM brands";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BrandModel bm = new BrandModel();

                bm.id = Integer.parseInt(cursor.getString(0));
                bm.name = cursor.getString(1);
                bm.brand_image = cursor.getString(2);

                brandList.add(bm);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return all
        return brandList;
    }

    // Getting All Product Types
    public List<ProductTypeModel> getAllProductTypes( String brand )
    {
        List<ProductTypeModel> productTypeList = new ArrayList<ProductTypeModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM product_type WHERE brand=? AND product_image IS NOT NULL ORDER BY category ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null brand into the text "null", which is then matched literally.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf( brand ) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do {
                ProductTypeModel ptm = new ProductTypeModel();

                ptm.id = Integer.parseInt(cursor.getString(0));
                ptm.name = cursor.getString(1);
                ptm.brand = cursor.getString(2);
                ptm.product_image = cursor.getString(3);
                // Column 4 is skipped. Display, category and shader come from columns 5, 6 and 7
                // respectively.
                ptm.product_display = cursor.getString(5);
                ptm.shader_name = cursor.getString(7);
                ptm.category = cursor.getString(6);

                productTypeList.add(ptm);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return all
        return productTypeList;
    }

    // Getting All Products
    public List<ProductModel> getAllProducts(String brand, String type, String productImage, String shaderName)
    {
        List<ProductModel> productList = new ArrayList<ProductModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM product WHERE brand_name=? AND type_name=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf( brand ), String.valueOf( type ) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {

            do
            {
                ProductModel pm = new ProductModel();

                pm.id = Integer.parseInt(cursor.getString(0));
                pm.name = cursor.getString(1);
                pm.rgb = cursor.getString(2);
                pm.brand_name = cursor.getString(3);
                pm.type_name = cursor.getString(4);
                // shader_name and product_image are taken from the arguments, not from the row, so
                // every returned product shares them.
                pm.shader_name = shaderName;
                pm.product_image = productImage;

                productList.add(pm);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return all
        return productList;
    }

    // Getting All Lashes
    public List<LashModel> getAllLashes(String brand)
    {
        List<LashModel> lashList = new ArrayList<LashModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM lashes WHERE brand_name=? ORDER BY name DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf( brand ) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst()){
            do {
                LashModel lm = new LashModel();

                // Column 0 is not read, so lash models keep their default id.
                lm.name = cursor.getString(1);
                lm.lash_image = cursor.getString(2);
                lm.brand_name = cursor.getString(3);
                lm.type_name = cursor.getString(4);

                lashList.add( lm );
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return all
        return lashList;
    }
}
