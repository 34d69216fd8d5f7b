/*
 * Owns the app's single SQLite file, kept in a databases folder under the app files directory.
 * initialize makes the file exist, copying a bundled asset of the same name when it is missing,
 * opens it read-write, and runs a one-time setup of cached values keyed by a stored version code.
 * DAOs then call getInstance, openDatabase and release around each operation and use the public
 * database field directly. The file must already be in place, normally through initialize, before
 * openDatabase can succeed.
 */
package app.persistence;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tormerel.recipes.App;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.history.FavoriteCache;
import com.tormerel.recipes.sync.SyncClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper
{
	/**
	 * Static but assigned in the constructor, so it stays null until the first instance exists.
	 */
	public static String databaseDir;
	private static DatabaseHelper   instance;
	private static String           databaseName = "database-vi4.db";
	public SQLiteDatabase           database;
    private Context                 context;
    /**
     * Cache key of the stored version code that initialize compares with versionCode to decide
     * whether the one-time setup runs.
     */
    private String versionKey = "Cached_DB_VersionCode";
    private int versionCode = 1;   
    
    protected String versionFileName = "DBVersion.txt";
    
	public DatabaseHelper(){

        this.context = App.getAppContext();       
        ContextWrapper contextWrapper = new ContextWrapper(this.context);
        DatabaseHelper.databaseDir = contextWrapper.getFilesDir().getAbsolutePath()+"/databases/";
    
	}

    public static void resetDatabaseName(){databaseName = "database-vi4.db";}

    public String getDatabasePath(){
        return DatabaseHelper.databaseDir + DatabaseHelper.databaseName;
    }

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized DatabaseHelper getInstance()
	{
		if (DatabaseHelper.instance == null)
		{
			DatabaseHelper.instance = new DatabaseHelper();
		}
		return DatabaseHelper.instance;
	}

    /**
     * Returns true when the file already existed and false after a fresh copy; a failed copy is
     * rethrown as an Error, not as an IOException.
     */
    public boolean copyDatabaseIfMissing() throws IOException
    {
        boolean result = true;
        if (this.databaseExists() == false)
        {
            try
            {
                this.copyFromAssets();
                result = false;
            }
            catch (Exception e)
            {
                throw new Error("Error copying database");
            }
        }
        return result;
    }

    /**
     * Besides checking, creates the databases directory when the file is absent, so the copy that
     * follows has a place to write; mkdir creates only the last path level, and any exception
     * counts as absent.
     */
    private boolean databaseExists()
    {
        try
        {
            String myPath = DatabaseHelper.databaseDir + DatabaseHelper.databaseName;
            File file = new File(myPath);

            if (file.exists())
            {
                return true;
            }
            else
            {
                // Create the database directory if it does not already exist
                File dbDir = new File(DatabaseHelper.databaseDir);
                dbDir.mkdir();
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Copies the asset with the same name as the database, 1 KB at a time. A failed copy closes
     * both streams and removes the partial file, so the next start copies again.
     */
    private void copyFromAssets() throws IOException
    {
        try (InputStream is = this.context.getAssets().open(DatabaseHelper.databaseName);
             OutputStream os = new FileOutputStream(this.getDatabasePath()))
        {
            byte[] buffer = new byte[1024];
            int length;

            while ((length = is.read(buffer)) > 0)
            {
                os.write(buffer, 0, length);
            }
            os.flush();
        }
        catch (IOException e)
        {
            new File(this.getDatabasePath()).delete();
            throw e;
        }
    }

	/**
	 * Opens without the create flag, so the file must already exist; a null or closed handle is
	 * replaced, while an open one is reused.
	 */
	public SQLiteDatabase openDatabase() throws SQLException
	{
        if (this.database == null || (this.database != null && !this.database.isOpen())) {
            this.database = SQLiteDatabase.openDatabase(
                    this.getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
        }

        return this.database;
	}

    public void initialize(){

        File file = new File(DatabaseHelper.databaseDir + DatabaseHelper.databaseName);
        if (file.exists()){
            // A handle still open on a file of another name is closed first, so the current name
            // gets opened.
            if (this.database != null && !this.database.getPath().endsWith(DatabaseHelper.databaseName) && this.database.isOpen()) {
                this.database.close();
            }
            this.openDatabase();
        }else{
            try {
                // Only for the default file name is the last sync marker in the cache seeded,
                // before the copy.
                if (DatabaseHelper.databaseName.equalsIgnoreCase("database-vi4.db")){
                    CacheBase.getInstance().putString(SyncClient.lastSyncKey,"2019-02-20%2008:52:45.542199");
                }
                try{
                    if (this.database != null && !this.database.getPath().endsWith(DatabaseHelper.databaseName) && this.database.isOpen()) {
                        this.database.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.getInstance().copyDatabaseIfMissing();
                this.getInstance().openDatabase();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // -1 means no version stored yet, as on a first install or after the cache is cleared.
        int DBVcode = -1;
        try{
            DBVcode = CacheBase.getInstance().getInt(versionKey,-1);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // With versionCode 1 this holds only while the stored code is below 1, for example -1
            // on first run; the putInt below then stores 1, so later calls skip the block.
            if (DBVcode < versionCode && DBVcode < 1){
                List<String> favoriteKeys = FavoriteCache.getInstance().getFavoriteIds();
                if (favoriteKeys!= null) {
                    for (String key : favoriteKeys) {
                        FavoriteCache.getInstance().addFavorite(null, key);
                    }
                }

                // store the initial list of new category ids
                List<String> newCategoryIds = new ArrayList<String>();
                newCategoryIds.add("08f1ee1e-cbe6-4900-bed2-c8a593b413be");
                newCategoryIds.add("1ad2f294-82g2-4c46-a6bb-b3512ada6416");
                newCategoryIds.add("2a002b14-958c-4201-9f86-802557f80b65");
                newCategoryIds.add("1e44503e-7c1f-434e-bc7e-4d623d49b845");
                // Saved as a JSON array string under key_new_category.
                CacheBase.getInstance().putString("key_new_category", GsonHelper.createGson().toJson(newCategoryIds));
            }
            // Reached only when the setup above completes; an exception there skips it, so the
            // setup is tried again on the next call.
            CacheBase.getInstance().putInt(versionKey,versionCode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty body: the handle is not closed, and openDatabase reuses it on the next call.
     */
    public void release() throws SQLException
	{
	}
}
