package yw.mz.game.b.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.constant;

public class DBTool {
    private Db dbs;
    private static DBTool dbTool;
    public static String stateIsPlay = "1";
    public static String stateNoPlay = "0";
    public static String stateNoFilePathNoPlay = "2";
    public static String noVideo = "Video is null";

    private DBTool(Context context){
        dbs = new Db(context);
    }

    public static DBTool getInstance(Context context){
        if (dbTool == null){
            dbTool = new DBTool(context);
        }
        return dbTool;
    }

    /*
向表中插入数据
     */
    public boolean insert(ContentValues mcv, String ggids){
        synchronized (dbs) {
            SQLiteDatabase db = dbs.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from ggTable1 where ggid =?", new String[]{ggids});
            if (cursor.getCount() > 0) {
                db.delete("ggTable1", "ggid=?", new String[]{ggids});
            }
            cursor.close();
            long rowId = db.insert("ggTable1", null, mcv);
            db.close();
            return rowId > 0;
        }
    }

    /*
 更新本地路径
 */
    public boolean updateFilePath(String moveFilePath, String id){
        synchronized (dbs) {
            SQLiteDatabase db = dbs.getWritableDatabase();
            ContentValues mcv = new ContentValues();
            mcv.put("movie_files", moveFilePath);
            int rows = db.update("ggTable1", mcv, "ggid=?", new String[]{id + ""});
            db.close();
            return rows > 0;
        }
    }

    public boolean updateState(String id, String states){
        synchronized (dbs) {
            SQLiteDatabase db = dbs.getWritableDatabase();
            ContentValues mcv = new ContentValues();
            mcv.put("states", states);
            int rows = db.update("ggTable1", mcv, "ggid=?", new String[]{id + ""});
            db.close();
            return rows > 0;
        }
    }

    public boolean deleteAll(){
        synchronized (dbs) {
            SQLiteDatabase db = dbs.getWritableDatabase();
            return db.delete("ggTable1", null, null) > 0;
        }
    }

    /**
     * 获取播放数据
     */
    public MZBeanData getDateToBean(){
        synchronized (dbs) {
            SQLiteDatabase db = dbs.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from ggTable1", null);
            MZBeanData iconBean;
            while (cursor.moveToNext()) {
                iconBean = new MZBeanData();
                String ggid = cursor.getString(cursor.getColumnIndex("ggid"));
                String style = cursor.getString(cursor.getColumnIndex("style"));
                String vdPauseStatus = cursor.getString(cursor.getColumnIndex("vdPauseStatus"));
                String vdPich5Url = cursor.getString(cursor.getColumnIndex("vdPich5Url"));
                String vdUrl = cursor.getString(cursor.getColumnIndex("vdUrl"));
                String appName = cursor.getString(cursor.getColumnIndex("appName"));
                String appPackageName = cursor.getString(cursor.getColumnIndex("appPackageName"));
                String movie_files = cursor.getString(cursor.getColumnIndex("movie_files"));
                String states = cursor.getString(cursor.getColumnIndex("states"));
                Debug.mPrintLog("======================================================查询数据是 end==========================================================");
                if (stateNoPlay.equals(states)) {//未播放
                    iconBean.setId(ggid);
                    iconBean.setStyle(style);
                    iconBean.setVdPauseStatus(vdPauseStatus);
                    iconBean.setVdPich5Url(vdPich5Url);
                    iconBean.setVdUrl(vdUrl);
                    iconBean.setAppName(appName);
                    iconBean.setAppPackageName(appPackageName);
                    iconBean.setMovie_files(movie_files);
                    iconBean.setStatess(states);
                    PubBean.getInstance().setGgId(iconBean);
                    cursor.close();
                    db.close();
                    return iconBean;
                }
            }
            cursor.close();
            db.close();
        }
        return null;
    }

    /**
     * 获取播放数据
     *
     * @param style 样式
     */
    public MZBeanData getDateToBean(int style){
        synchronized (dbs) {
            SQLiteDatabase db = dbs.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from ggTable1", null);
            MZBeanData iconBean;
            while (cursor.moveToNext()) {
                iconBean = new MZBeanData();
                String ggid = cursor.getString(cursor.getColumnIndex("ggid"));
                String style1 = cursor.getString(cursor.getColumnIndex("style"));
                String vdPauseStatus = cursor.getString(cursor.getColumnIndex("vdPauseStatus"));
                String vdPich5Url = cursor.getString(cursor.getColumnIndex("vdPich5Url"));
                String vdUrl = cursor.getString(cursor.getColumnIndex("vdUrl"));
                String appName = cursor.getString(cursor.getColumnIndex("appName"));
                String appPackageName = cursor.getString(cursor.getColumnIndex("appPackageName"));
                String movie_files = cursor.getString(cursor.getColumnIndex("movie_files"));
                String states = cursor.getString(cursor.getColumnIndex("states"));
                Debug.mPrintLog("======================================================查询数据是 end==========================================================");
                if (("" + style).equals(style1) && stateNoFilePathNoPlay.equals(states)) {//未播放和文件路径没下完的
                    iconBean.setId(ggid);
                    iconBean.setStyle(style1);
                    iconBean.setVdPauseStatus(vdPauseStatus);
                    iconBean.setVdPich5Url(vdPich5Url);
                    iconBean.setVdUrl(vdUrl);
                    iconBean.setAppName(appName);
                    iconBean.setAppPackageName(appPackageName);
                    iconBean.setMovie_files(movie_files);
                    iconBean.setStatess(states);
                    PubBean.getInstance().setGgId(iconBean);
                    cursor.close();
                    db.close();
                    return iconBean;
                }
            }
            cursor.close();
            db.close();
        }
        return null;
    }

    public boolean IfTwoInfors(Context mcontext){
        boolean ifTwo = false;
        int count = 0;
        File file = new File(constant.getMovePath(mcontext));
        if (file.exists()) {
            synchronized (dbs) {
                SQLiteDatabase db = dbs.getReadableDatabase();
                Cursor cursor = db.rawQuery("select * from ggTable1", null);
                while (cursor.moveToNext()&&count < 2) {
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("ggid")));
                    String movie_files = cursor.getString(cursor.getColumnIndex("movie_files"));
                    String states = cursor.getString(cursor.getColumnIndex("states"));
                    //判断是file 是否还存在
                    File movieFile = movie_files == null ? null : new File(movie_files);
                    if (movieFile != null && movieFile.exists()) {//文件存在
                        if (stateNoPlay.equals(states)) {//没播放
                            count++;
                        }
                    }
                }
                cursor.close();
                db.close();
                if (count >= 2){
                    ifTwo = true;
                }
            }
        }
        return ifTwo;
    }
    /**
     * 通过包名获取数据
     */
    public MZBeanData hasPackage(String packageNames){
        synchronized (dbs) {
            SQLiteDatabase db = dbs.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from ggTable1 where appPackageName = ?",new String[]{packageNames.trim()});
            MZBeanData iconBean;
            if (cursor.moveToNext()){
                iconBean = new MZBeanData();
                String ggid = cursor.getString(cursor.getColumnIndex("ggid"));
                String style = cursor.getString(cursor.getColumnIndex("style"));
                String vdPauseStatus = cursor.getString(cursor.getColumnIndex("vdPauseStatus"));
                String vdPich5Url = cursor.getString(cursor.getColumnIndex("vdPich5Url"));
                String vdUrl = cursor.getString(cursor.getColumnIndex("vdUrl"));
                String appName = cursor.getString(cursor.getColumnIndex("appName"));
                String appPackageName = cursor.getString(cursor.getColumnIndex("appPackageName"));
                String movie_files = cursor.getString(cursor.getColumnIndex("movie_files"));
                String states = cursor.getString(cursor.getColumnIndex("states"));
                Debug.mPrintLog("======================================================通过包名查询数据是 start"+
                            "==========================================================");
                Debug.mPrintLog("======================================================通过包名查询数据是 end"+
                        "==========================================================");
                iconBean.setId(ggid);
                iconBean.setStyle(style);
                iconBean.setVdPauseStatus(vdPauseStatus);
                iconBean.setVdPich5Url(vdPich5Url);
                iconBean.setVdUrl(vdUrl);
                iconBean.setAppName(appName);
                iconBean.setAppPackageName(appPackageName);
                iconBean.setMovie_files(movie_files);
                iconBean.setStatess(states);
                PubBean.getInstance().setGgId(iconBean);
                cursor.close();
                db.close();
                return iconBean;
            }else {
                cursor.close();
                db.close();
                return null;
            }
        }
    }
    public boolean remoeById(String id) {
        synchronized (dbs) {
            SQLiteDatabase db = dbs.getWritableDatabase();
            int res = db.delete("ggTable1", "ggid=?", new String[]{id});
            db.close();
            return res > 0;
        }
    }
}
