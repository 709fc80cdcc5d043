/*
 * Stores error-note records in a local SQLite table and reads them back by page. Every insert,
 * update, delete and query opens the database into the shared db field and closes it before
 * returning, so no connection stays open between calls. Rows are scoped by login name: the update,
 * delete and query statements all filter on login_name. Queries return ErrorNote beans built from
 * fixed column positions, so those readers depend on the column order in the CREATE statement.
 */
package com.prinorex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prinorex.bean.ErrorNote;
import com.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class ErrorNoteDbHelper extends SQLiteOpenHelper{
    
    public static final String DATABASE_NAME = "errorN501.db";
    /**
     * onUpgrade has an empty body, so raising this number leaves an existing table exactly as it
     * is.
     */
    public static final int DATABASE_VERSION = 1;
    
    /**
     * Each method reassigns this and then closes it, so between calls it holds a closed database.
     */
    private SQLiteDatabase db = null ;
    /**
     * Column order here fixes the positions the readers use: _id 0, the four image paths 1–4,
     * remarks 5, error_reason 6, review_time 7, grade_year 8, subject 9, print_flag 10, add_time
     * 11, login_name 12. The type constants below can be used before their declaration because
     * they are static final compile-time constants.
     */
    private final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + ErrorNoteColumn.TABLE_NAME + " ( " +
            ErrorNoteColumn._ID + " INTEGER PRIMARY KEY, " +
            ErrorNoteColumn.TITLE_IMG_PATH_1 + TEXT_TYPE + COMMA_SEP +
            ErrorNoteColumn.TITLE_IMG_PATH_2 + TEXT_TYPE + COMMA_SEP +
            ErrorNoteColumn.ANSWER_IMG_PATH_1 + TEXT_TYPE + COMMA_SEP +
            ErrorNoteColumn.ANSWER_IMG_PATH_2 + TEXT_TYPE + COMMA_SEP +
            ErrorNoteColumn.REMARKS + TEXT_TYPE + COMMA_SEP +
            ErrorNoteColumn.ERROR_REASON + TEXT_TYPE + COMMA_SEP +
            ErrorNoteColumn.REVIEW_TIME + TEXT_TYPE + COMMA_SEP +
            ErrorNoteColumn.GRADE_YEAR + TEXT_TYPE + COMMA_SEP +
            ErrorNoteColumn.SUBJECT + TEXT_TYPE + COMMA_SEP + 
            ErrorNoteColumn.PRINT_FLAG + INTEGER_TYPE + COMMA_SEP + 
            ErrorNoteColumn.ADD_TIME + TEXT_TYPE + COMMA_SEP + 
            ErrorNoteColumn.LOGIN_NAME + TEXT_TYPE + 
            " )";
    
    /**
     * Each type starts with a space so that concatenation yields "subject TEXT" and not
     * "subjectTEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    
    public ErrorNoteDbHelper(Context context) {
        // The file is not opened here; it is created on the first getWritableDatabase or
        // getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL( SQL_CREATE_ENTRIES );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The default SQLiteOpenHelper.onDowngrade throws, so forwarding here makes a lower
        // version number run the same empty body instead of failing.
        onUpgrade(db, oldVersion, newVersion);
    }
    
    
    /**
     * Adds one row. The stored login name comes from bean.getLoginName().
     */
    public void insertNew( ErrorNote bean , String login_name ){
        db = getWritableDatabase();
        
        // _id is not listed, so SQLite assigns the row a new rowid. The column list and the value
        // list must stay in the same order, because the placeholders are filled by position.
        String sql = " insert into " + ErrorNoteColumn.TABLE_NAME +
            "( " + ErrorNoteColumn.TITLE_IMG_PATH_1 + " , " + ErrorNoteColumn.TITLE_IMG_PATH_2 + " , " + ErrorNoteColumn.ANSWER_IMG_PATH_1 + " , " + ErrorNoteColumn.ANSWER_IMG_PATH_2 
            + " , " + ErrorNoteColumn.REMARKS + " , " + ErrorNoteColumn.ERROR_REASON 
            + " , " + ErrorNoteColumn.REVIEW_TIME + " , " + ErrorNoteColumn.GRADE_YEAR 
            + " , " + ErrorNoteColumn.SUBJECT + " , " + ErrorNoteColumn.PRINT_FLAG 
            + " , " + ErrorNoteColumn.ADD_TIME + " , " + ErrorNoteColumn.LOGIN_NAME + " ) "+
            " values( " +
            "?" + " , "  +
            "?" + " , "  +
            "?" + " , "  +
            "?" + " , "  +
            "?" + " , "  +
            "?" + " , "  +
            "?" + " , "  +
            "?" + " , "+
            "?" + " , "  +
            0 + "  , "  +
            "?" + ", " +
            "?"  +
            "  )";

        try{
            // Eleven values for eleven placeholders, in column-list order. print_flag is left out
            // because the statement writes 0 itself. The optional image paths and remarks go in as
            // they are, so a null one is stored as SQL NULL.
            db.execSQL( sql , new Object[]{
                    String.valueOf( bean.getTitleImgPath1() ),
                    bean.getTitleImgPath2(),
                    bean.getAnswerImgPath1(),
                    bean.getAnswerImgPath2(),
                    bean.getRemarks(),
                    String.valueOf( bean.getErrorReason() ),
                    String.valueOf( bean.getReviewTime() ),
                    String.valueOf( bean.getGradeYear() ),
                    String.valueOf( bean.getSubject() ),
                    String.valueOf( bean.getAddTime() ),
                    String.valueOf( bean.getLoginName() ) } );
        }catch( SQLException e ){
            // A failed insert is only logged. The method still logs the SQL and closes the
            // database, and the caller gets no sign of the failure.
            e.printStackTrace();
            Log.i("err" , "insert failed");
        }
        Log.i("sql insertNew", sql);
        db.close();
    }
    
    /**
     * Marks one note as printed by setting print_flag to 1. The id is written into the SQL as a
     * number, and the login name is bound. If either does not match a row, nothing changes and no
     * error is raised.
     */
    public void updatePrintFlag( ErrorNote bean , String login_name ){
        db = getWritableDatabase();
    
        String sql = " update " + ErrorNoteColumn.TABLE_NAME +
            " set " + ErrorNoteColumn.PRINT_FLAG + " = 1 "+
            "  where  " + ErrorNoteColumn._ID + "=" + bean.getId() +  " and "  + " " + ErrorNoteColumn.LOGIN_NAME + " = " + "? "
            + " ";
    
        try{
            // The bound value is the bean's login name.
            db.execSQL( sql , new Object[]{ String.valueOf( bean.getLoginName() ) } );
        }catch( SQLException e ){
            e.printStackTrace();
            Log.i("err" , "insert failed");
        }
           Log.i("sql insertNew", sql);
           db.close();
    }
    
    /**
     * Rewrites every column except _id, print_flag and login_name for the row matching the bean's
     * id and login name.
     */
    public void updateErrorNote( ErrorNote bean , String login_name ){
        db = getWritableDatabase();
        
        String sql = " update " + ErrorNoteColumn.TABLE_NAME +
            " set " +
            ErrorNoteColumn.TITLE_IMG_PATH_1 + " = " + "?" + " , "  +
            ErrorNoteColumn.TITLE_IMG_PATH_2 + " = " + "?" + " , "  +
            ErrorNoteColumn.ANSWER_IMG_PATH_1 + " = " + "?" + " , "  +
            ErrorNoteColumn.ANSWER_IMG_PATH_2 + " = " + "?" + " , "  +
            ErrorNoteColumn.REMARKS + " = " + "?" + " , "  +
            ErrorNoteColumn.ERROR_REASON + " = " + "?" + " , "  +
            ErrorNoteColumn.REVIEW_TIME + " = " + "?" + " , "  +
            ErrorNoteColumn.GRADE_YEAR + " = " + "?" + " , "+
            ErrorNoteColumn.SUBJECT + " = " + "?" + " , "  +
            ErrorNoteColumn.ADD_TIME + " = " + "?" +
            " where  " + ErrorNoteColumn._ID + " = " + bean.getId() + " and "  + " " + ErrorNoteColumn.LOGIN_NAME + " = " + "? "
            + " ";
        
        try{
            // Ten values fill the SET placeholders in order. The eleventh, the bean's login name,
            // fills the placeholder in the WHERE clause.
            db.execSQL( sql , new Object[]{
                    String.valueOf( bean.getTitleImgPath1() ),
                    bean.getTitleImgPath2(),
                    bean.getAnswerImgPath1(),
                    bean.getAnswerImgPath2(),
                    bean.getRemarks(),
                    String.valueOf( bean.getErrorReason() ),
                    String.valueOf( bean.getReviewTime() ),
                    String.valueOf( bean.getGradeYear() ),
                    String.valueOf( bean.getSubject() ),
                    String.valueOf( bean.getAddTime() ),
                    String.valueOf( bean.getLoginName() ) } );
        }catch( SQLException e ){
            e.printStackTrace();
            Log.i("err" , "insert failed");
        }
            Log.i("sql insertNew", sql);
            db.close();
    }
    
    /**
     * Deletes the note with this id only if its login_name equals the login_name argument.
     */
    public void deleteErrorNote( long errorNoteId , String login_name ){
        db = getWritableDatabase();
        
        String sql = "delete from "+ErrorNoteColumn.TABLE_NAME +" where " 
        + " " + ErrorNoteColumn._ID + " = " + errorNoteId +
        " and "  + " " + ErrorNoteColumn.LOGIN_NAME + " = " + "? "
        + " ";
        
        try{
            // String.valueOf turns a null login name into the text "null", which only matches a
            // row storing that same text.
            db.execSQL( sql , new Object[]{ String.valueOf( login_name ) } );
        }catch( SQLException e ){
            e.printStackTrace();
            Log.i("err" , "delete failed");
        }
            Log.i("sql insertNew", sql);
            db.close();
    }
    
    /**
     * Zero-based page read that appends to the caller's list and returns that same list, so
     * successive calls can build up one list. For example, if PAGE_SIZE were 10, StartPage 2 gives
     * offset 20 and fetches rows 21–30 of the newest-first order.
     */
    public List<ErrorNote> getAllErrorCollectionsForPrint( int StartPage , String subject , String login_name , List<ErrorNote> arrayList ){
        db = this.getReadableDatabase();
        int pageIndex = (StartPage) * Constants.PAGE_SIZE;

        // SQLite reads "limit a , b" as offset a and count b. Ordering by _id descending puts the
        // rows with the largest ids first.
        String sql = " select  * from  " + ErrorNoteColumn.TABLE_NAME + " where " + ErrorNoteColumn.SUBJECT + " = ? " 
                + " and  " + ErrorNoteColumn.LOGIN_NAME + " = ? " +
                "  order by _id desc limit  " + pageIndex +" , " + Constants.PAGE_SIZE;
        Log.i("db 190", "=== startPage:" + pageIndex + "===sql:" + sql);
    
    
        Cursor c = db.rawQuery(sql, new String[]{ String.valueOf( subject ) , String.valueOf( login_name ) } );
    
        // At most PAGE_SIZE rows. With an empty result the loop body never runs, and the list
        // comes back unchanged.
        int count = c.getCount();// 总条数
    
        c.moveToFirst();
        for (int i = 0; i < count; i++) {
            
            ErrorNote note = new ErrorNote();
            
            // Indices 0–9 assume the column order of SQL_CREATE_ENTRIES, because select * returns
            // columns in table order. The last three fields are looked up by name instead.
            note.setId(c.getInt(0));
            note.setTitleImgPath1( c.getString(1) );
            note.setTitleImgPath2( c.getString(2) );
            note.setAnswerImgPath1( c.getString(3) );
            note.setAnswerImgPath2( c.getString(4) );
            note.setRemarks( c.getString(5) );
            note.setErrorReason( c.getString(6) );
            note.setReviewTime( c.getString(7) );
            note.setGradeYear( c.getString(8) );
            note.setSubject( c.getString(9) );
            note.setPrintFlag(c.getInt( c.getColumnIndex( ErrorNoteColumn.PRINT_FLAG) ) );
            note.setAddTime(c.getString( c.getColumnIndex( ErrorNoteColumn.ADD_TIME) ));
            note.setLoginName(c.getString( c.getColumnIndex( ErrorNoteColumn.LOGIN_NAME) ));
        
            //把错题添加到list集合中
            arrayList.add( note );
            c.moveToNext();//游标下移动到下一行
        }
    
        c.close();//关闭游标
        db.close();//关闭数据库
    
        return arrayList;
    }
    
    
    
    /**
     * One-based variant that returns a new list: StartPage 1 gives offset 0, and StartPage 3 gives
     * offset 2 × PAGE_SIZE.
     */
    public List<ErrorNote> getAllErrorCollectionsForPrint( int StartPage , String subject , String login_name ) {
        db = this.getReadableDatabase();
    
        // A fresh list per call, so pages are not accumulated here.
        List<ErrorNote> arrayList = new ArrayList<ErrorNote>();
    
        int pageIndex = ( StartPage - 1 ) * Constants.PAGE_SIZE;
    
        String sql = " select  * from  " + ErrorNoteColumn.TABLE_NAME + " where " + ErrorNoteColumn.SUBJECT + " = ? "
                + " and  " + ErrorNoteColumn.LOGIN_NAME + " = ? " +
                "  order by _id desc limit  " + pageIndex +" , " + Constants.PAGE_SIZE;
        Log.i("db 111", "=== startPage:" + pageIndex + "===sql:" + sql);
    
    
        Cursor c = db.rawQuery(sql, new String[]{ String.valueOf( subject ) , String.valueOf( login_name ) } );
    
        int count = c.getCount();// 总条数
    
        c.moveToFirst();
        for (int i = 0; i < count; i++) {
        
            ErrorNote note = new ErrorNote();
        
            note.setId(c.getInt(0));
            note.setTitleImgPath1( c.getString(1) );
            note.setTitleImgPath2( c.getString(2) );
            note.setAnswerImgPath1( c.getString(3) );
            note.setAnswerImgPath2( c.getString(4) );
            note.setRemarks( c.getString(5) );
            note.setErrorReason( c.getString(6) );
            note.setReviewTime( c.getString(7) );
            note.setGradeYear( c.getString(8) );
            note.setSubject( c.getString(9) );
            note.setPrintFlag(c.getInt( c.getColumnIndex( ErrorNoteColumn.PRINT_FLAG) ) );
            note.setAddTime(c.getString( c.getColumnIndex( ErrorNoteColumn.ADD_TIME) ));
            note.setLoginName(c.getString( c.getColumnIndex( ErrorNoteColumn.LOGIN_NAME) ));
        
            //把错题添加到list集合中
            arrayList.add( note );
            c.moveToNext();//游标下移动到下一行
        }
    
        c.close();//关闭游标
        db.close();//关闭数据库
    
        return arrayList;
    }



    
    /**
     * Same zero-based offset and query as the four-argument getAllErrorCollectionsForPrint, but it
     * fills and returns a new list. Rows are not filtered by print_flag.
     */
    public List<ErrorNote> getAllErrorCollections( int StartPage , String subject , String login_name ) {
        db = this.getReadableDatabase();
    
        List<ErrorNote> arrayList = new ArrayList<ErrorNote>();
    
        int pageIndex = (StartPage) * Constants.PAGE_SIZE;
    
        String sql = " select  * from  " + ErrorNoteColumn.TABLE_NAME + " where " + ErrorNoteColumn.SUBJECT + " = ? "
                + " and  " + ErrorNoteColumn.LOGIN_NAME + " = ? " +
                " order by _id desc limit  " + pageIndex +" , " + Constants.PAGE_SIZE;
        Log.i("db 190", "=== startPage:" + pageIndex + "===sql:" + sql);
    
    
        Cursor c = db.rawQuery(sql, new String[]{ String.valueOf( subject ) , String.valueOf( login_name ) } );
    
        int count = c.getCount();// 总条数
    
        c.moveToFirst();
        for (int i = 0; i < count; i++) {
        
            ErrorNote note = new ErrorNote();
        
            note.setId(c.getInt(0));
            note.setTitleImgPath1( c.getString(1) );
            note.setTitleImgPath2( c.getString(2) );
            note.setAnswerImgPath1( c.getString(3) );
            note.setAnswerImgPath2( c.getString(4) );
            note.setRemarks( c.getString(5) );
            note.setErrorReason( c.getString(6) );
            note.setReviewTime( c.getString(7) );
            note.setGradeYear( c.getString(8));
            note.setSubject( c.getString(9) );
            note.setPrintFlag(c.getInt( c.getColumnIndex( ErrorNoteColumn.PRINT_FLAG) ) );
            note.setAddTime(c.getString( c.getColumnIndex( ErrorNoteColumn.ADD_TIME) ));
            note.setLoginName(c.getString( c.getColumnIndex( ErrorNoteColumn.LOGIN_NAME) ));
        
            //把错题添加到list集合中
            arrayList.add( note );
            c.moveToNext();//游标下移动到下一行
        }
    
        c.close();//关闭游标
        // Closing here means each page read opens the database again on the next call.
        db.close();//关闭数据库
    
        return arrayList;
    }
}
