/*
 * Manages a SQLite database that ships as the asset Recipe.sqlite: on first use the asset is
 * copied into the app's data directory, and that copy is then opened read-write for reading
 * recipes, notes and bookmarks. Callers build an instance, call ensureDatabaseExists and then
 * openDatabase, run the query methods, and finish with close. The queries use the database field
 * set by openDatabase, not the handle managed by SQLiteOpenHelper. Each read method returns a new
 * list and catches errors instead of throwing them.
 */
package com.rennorix.parottarecipes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseUtil extends SQLiteOpenHelper{
    /**
     * onUpgrade compares the stored version against this value.
     */
    private static int DATABASE_VERSION = 1;
    private static String DATABASE_NAME = "Recipe.sqlite";
    /**
     * Ends in "/", so the file name can be appended directly, giving "<dataDir>/Recipe.sqlite".
     */
    private String databasePath;
    private Context context;
    String bookmarkTable = "bookmark";
    String notesTable = "notes";
    /**
     * Set by openDatabase. If opening failed or was never called, the query methods fail inside
     * their try and return an empty list, and isBookmarked returns false.
     */
    SQLiteDatabase database;

    public DatabaseUtil(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Failures while constructing are printed and swallowed, so the object still exists even
        // if the helper could not open its own database.
        try {
            this.context = context;
            this.databasePath = context.getApplicationInfo().dataDir + "/";
            // These open the database that the helper manages by name, which can trigger onCreate
            // or onUpgrade for that file.
            this.getReadableDatabase();
            this.getWritableDatabase();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only when the file is absent, so an existing copy is never replaced by the asset.
     */
    public final void ensureDatabaseExists(){
        try {
            String filePath = databasePath + DATABASE_NAME;
            File dbFile = new File(filePath);
            if (!dbFile.exists()) {
                try {
                    copyDatabaseFromAssets();
                } catch (IOException ex) {
                    // Error is not an Exception, so the outer catch does not stop it and it
                    // reaches the caller.
                    throw new Error("Error copying database");
                }
            }
        } catch (Exception e) {
            Log.d("Error in CreateDataBase", e.getMessage());
        }
    }

    /**
     * Streams the asset in 1024-byte chunks until read returns -1 at the end; for example, a
     * 2500-byte file is written as 1024, 1024 and 452 bytes.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        String outFileName = databasePath + DATABASE_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Opens the copied file read-write; if the file is missing, the failure is logged and database
     * keeps its previous value.
     */
    public final void openDatabase() {
        try {
            String myPath = databasePath + DATABASE_NAME;
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            Log.d("Error in OpenDataBase", e.getMessage());
        }
    }

    /**
     * Closes the handle from openDatabase and then the helper's own handle. It is synchronized,
     * like the query methods, so a close cannot run in the middle of a synchronized read.
     */
    public synchronized void close() {
        if (database != null)
            database.close();

        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("SQLiteDatabase", "OnCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // While DATABASE_VERSION is 1 this branch does not run. After the version is raised, it
        // only closes the database field's handle, opening it first when db is null, and changes
        // no schema.
        if (oldVersion < DATABASE_VERSION) {
            try {
                if (db == null) {
                    openDatabase();
                }
                try {
                    if (database != null)
                        database.close();
                } catch (Exception e) {
                    Log.d("Error in CloseDataBase", e.getMessage());
                }
            } catch (Exception e) {
                Log.d("Error in DB", e.getMessage());
            }
        }

    }

    /**
     * Reads every Recipes row. _id becomes id, and the image name gets the base prefix from
     * Constants.getImagePath. On any error the rows read so far are returned, possibly none,
     * instead of throwing.
     */
    public final synchronized ArrayList<HomeModel> getAllRecipes(){
        ArrayList<HomeModel> recipeList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Columns are found by name; getColumnIndex returns -1 for a missing column, the
            // getter then throws, and the catch below returns the rows read so far.
            cursor = database.rawQuery("select * from Recipes", null);
            if (cursor.moveToFirst()) {
                do {
                    HomeModel mModel = new HomeModel();
                    mModel.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    mModel.mName = cursor.getString(cursor.getColumnIndex("name"));
                    mModel.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    mModel.imageUrl = Constants.getImagePath(context, cursor.getString(cursor.getColumnIndex("image")));
                    mModel.mCategory = cursor.getString(cursor.getColumnIndex("category_name"));
                    mModel.instructions = cursor.getString(cursor.getColumnIndex("instruction"));
                    recipeList.add(mModel);
                } while (cursor.moveToNext());
            }
            // Both the normal path and the catch close the cursor, so each return leaves no cursor
            // open.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }

        return recipeList;
    }

    /**
     * Returns matching recipes, normally zero or one. Unlike getAllRecipes, imageUrl here is the
     * bare image name without the base prefix from Constants.
     */
    public final synchronized ArrayList<HomeModel> getRecipesById(int id){
        ArrayList<HomeModel> recipeList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("Recipes",
                    new String[] { "_id", "name", "duration", "image", "category_name", "instruction" },
                    "_id LIKE ? ",
                    new String[] {String.valueOf(id)},
                    null,
                    null,
                    null);
            if (cursor.moveToFirst()) {
                do {
                    HomeModel mModel = new HomeModel();
                    mModel.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    mModel.mName = cursor.getString(cursor.getColumnIndex("name"));
                    mModel.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    mModel.imageUrl = cursor.getString(cursor.getColumnIndex("image"));
                    mModel.mCategory = cursor.getString(cursor.getColumnIndex("category_name"));
                    mModel.instructions = cursor.getString(cursor.getColumnIndex("instruction"));
                    recipeList.add(mModel);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }

        return recipeList;
    }

    /**
     * Builds the query by appending the int id and reports whether at least one bookmark row has
     * that _id. It returns false both when no row is found and when the query fails.
     */
    public final boolean isBookmarked(int id) {
        Cursor cursor = null;
        try {
            String QUERY = "select * from " + bookmarkTable + " where _id = " + id;
            cursor = database.rawQuery(QUERY, null);
            if (cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Reads every notes row into a NotesModel with its name, two colour strings and content, in
     * the order the query returns them.
     */
    public final synchronized ArrayList<NotesModel> getAllNotes(){
        ArrayList<NotesModel> recipeList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "select * from " + notesTable;
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    NotesModel mModel = new NotesModel();
                    mModel.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    mModel.mName = cursor.getString(cursor.getColumnIndex("name"));
                    mModel.color = cursor.getString(cursor.getColumnIndex("color"));
                    mModel.colorSecondary = cursor.getString(cursor.getColumnIndex("colorsecondary"));
                    mModel.content = cursor.getString(cursor.getColumnIndex("content"));
                    recipeList.add(mModel);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }

        return recipeList;
    }

    /**
     * Reads only _id and name for each bookmark, which are the two values BookmarkAdapter shows.
     */
    public final synchronized ArrayList<BookmarkModel> getAllBookmarks(){
        ArrayList<BookmarkModel> recipeList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "select * from " + bookmarkTable;
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    BookmarkModel mModel = new BookmarkModel();
                    mModel.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    mModel.mName = cursor.getString(cursor.getColumnIndex("name"));
                    recipeList.add(mModel);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }

        return recipeList;
    }
}
