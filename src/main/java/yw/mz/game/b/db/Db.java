package yw.mz.game.b.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db extends SQLiteOpenHelper {
    private static Db mDb;

    public static Db getInstance(Context context) {
        if (mDb == null){
            mDb = new Db(context);
        }
        return mDb;
    }

    public Db(Context context){
        super(context, "LJDbName1", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists ggTable1 (" +
                "id integer primary key autoincrement," +
                "ggid varchar(1000000)," +
                "style varchar(1000000)," +
                "vdPauseStatus varchar(1000000)," +
                "vdPich5Url varchar(1000000)," +
                "vdUrl varchar(1000000)," +
                "appName varchar(1000000)," +
                "appPackageName varchar(1000000)," +
                "movie_files varchar(1000000)," +
                "states varchar(2)" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
