/*
 * Caches doctor-side questions and per-question reply drafts in a local SQLite file, question.db,
 * kept under the app's data directory. Question objects are flattened into column values on the
 * way in and rebuilt from a cursor row on the way out, with the image list stored as a JSON
 * string. Inserts of questions and drafts replace by QuestionId: the old row is deleted before the
 * new one goes in, so each question and each draft has at most one row. All instance methods share
 * one open helper, and once close() runs, the methods that reach the database can no longer be
 * used.
 */
package com.welrenix.doctor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.library.entity.Department;
import com.welrenix.library.entity.ImageInfo;
import com.welrenix.library.entity.Question;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionRecord implements Serializable {

    /**
     * Names of the database file and its two tables; the helper builds the absolute path from
     * DB_NAME, and the SQL strings embed the table names.
     */
    private static String DB_NAME = "question.db";
    private static String TABLE_QUESTION = "question";
    private static String TABLE_DRAFT = "draft";
    /**
     * Schema version passed to the helper; changing it makes onUpgrade drop and recreate both
     * tables, losing every cached question and draft.
     */
    private static final int VERSION = 2;

    /**
     * Opened in the constructor and set to null by close(); every database method dereferences it,
     * so none of them may run after close().
     */
    private SQLiteOpenHelper mOpenHelper;

    private Context mContext;
    private Gson mGson;

    public QuestionRecord(Context context) {

        mContext = context;
        mOpenHelper = new QuestionDBHelper(mContext);
        mGson = new Gson();
    }

    /**
     * Column names shared by both tables, plus the DDL that creates and drops them; fromCursor and
     * getContentValues look columns up by these names, so a rename only needs to change the
     * constant.
     */
    public static final class QuestionDBInfo {
        public static final String COL_ID = "_id";
        public static final String COL_QuestionId = "QuestionId";
        public static final String COL_UserId = "UserId";
        public static final String COL_DoctorId = "DoctorId";
        public static final String COL_DepartmentId = "DepartmentId";
        public static final String COL_Status = "Status";
        public static final String COL_IsClosed = "IsClosed";
        public static final String COL_IsReported = "IsReported";
        public static final String COL_IsShow = "IsShow";
        public static final String COL_PatientGender = "PatientGender";
        public static final String COL_LastPreId = "LastPreId";
        public static final String COL_HavePrescribed = "HavePrescribed";
        public static final String COL_IsReplied = "IsReplied";
        public static final String COL_UnReadQuantity = "UnReadQuantity";
        public static final String COL_IsRepetition = "IsRepetition";
        public static final String COL_SUB_UID = "SubUserId";
        public static final String COL_IsApplead = "IsApplead";
        public static final String COL_IsAllocation = "IsAllocation";
        public static final String COL_PAY = "Pay";
        public static final String COL_IsFirstQuestion = "IsFirstQuestionId";
        public static final String COL_ImgInfo = "ImgInfo";
        public static final String COL_PatientAge = "PatientAge";
        public static final String COL_PatientName = "PatientName";
        public static final String COL_Diagnosis = "Diagnosis";
        public static final String COL_NickName = "NickName";
        public static final String COL_Description = "Description";
        public static final String COL_CreateTime = "CreateTime";
        public static final String COL_UpdateTime = "UpdateTime";
        public static final String COL_ClaimTime = "ClaimTime";
        public static final String COL_DraftTime = "DraftTime";
        public static final String COL_DraftContent = "DraftContent";
        public static final String COL_VoiceInfo = "VoiceInfo";
        public static final String COL_VoiceLength = "VoiceLength";
        public static final String COL_UserHead = "UserHead";
        public static final String COL_QuestionTimeLineText = "QuestionTimeLineText";
        public static final String COL_UserHeadUrl = "HeadUrl";


        /**
         * QuestionId is UNIQUE, which is why insertQuestion deletes an existing row before
         * inserting, and SubUserId is NOT NULL. ClaimTime's declared type "long" gets numeric
         * affinity in SQLite, so whole values come back unchanged through getLong.
         */
        public static final String CREATE_QUESTION_SQL = "create table "
                + TABLE_QUESTION
                + " (" + COL_ID + " integer primary key autoincrement, "
                + COL_QuestionId + " integer UNIQUE,"
                + COL_UserId + " integer,"
                + COL_DoctorId + " integer,"
                + COL_DepartmentId + " integer,"
                + COL_Status + " integer,"
                + COL_IsClosed + " integer,"
                + COL_IsReported + " integer,"
                + COL_IsShow + " integer,"
                + COL_PatientGender + " integer,"
                + COL_LastPreId + " integer,"
                + COL_HavePrescribed + " integer,"
                + COL_IsReplied + " integer,"
                + COL_UnReadQuantity + " integer,"
                + COL_IsRepetition + " integer,"
                + COL_SUB_UID + " integer not null,"
                + COL_IsApplead + " integer,"
                + COL_IsAllocation + " integer,"
                + COL_PAY + " integer,"
                + COL_IsFirstQuestion + " integer,"
                + COL_ImgInfo + " text,"
                + COL_PatientAge + " text,"
                + COL_PatientName + " text,"
                + COL_Diagnosis + " text,"
                + COL_NickName + " text,"
                + COL_Description + " text,"
                + COL_CreateTime + " text,"
                + COL_UpdateTime + " text,"
                + COL_ClaimTime + " long,"
                + COL_VoiceInfo + " text,"
                + COL_VoiceLength + " integer,"
                + COL_UserHead + " text,"
                + COL_QuestionTimeLineText + " text,"
                + COL_UserHeadUrl + " text"
                + ");";

        /**
         * One draft per question: QuestionId is UNIQUE, and DraftContent is NOT NULL, matching
         * updateQuestionDraft's refusal to store empty text.
         */
        public static final String CREATE_DRAFT_SQL = "create table "
                + TABLE_DRAFT
                + " (" + COL_ID + " integer primary key autoincrement, "
                + COL_QuestionId + " integer UNIQUE,"
                + COL_DraftTime + " text,"
                + COL_DraftContent + " text not null"
                + ");";

        public static final String DROP_QUESTION_SQL = "drop table IF EXISTS " + TABLE_QUESTION;
        public static final String DROP_DRAFT_SQL = "drop table IF EXISTS " + TABLE_DRAFT;
    }

    /**
     * Builds a Question from the row the cursor currently points at. It does not move the cursor,
     * so callers must position it first, as getSelectedQuestion does with moveToFirst. Columns are
     * found by name, so their order in the query does not matter, but the cursor must include
     * every column read here, as a full-table query does.
     */
    public static Question fromCursor(Cursor cur) {
        Question qe = new Question();

        qe.QuestionId = getIntegerValue(cur, QuestionDBInfo.COL_QuestionId);
        qe.UserId = getIntegerValue(cur, QuestionDBInfo.COL_UserId);
        qe.DoctorId = getIntegerValue(cur, QuestionDBInfo.COL_DoctorId);
        qe.DepartmentId = getIntegerValue(cur, QuestionDBInfo.COL_DepartmentId);
        qe.Status = getIntegerValue(cur, QuestionDBInfo.COL_Status);
        qe.IsClosed = getIntegerValue(cur, QuestionDBInfo.COL_IsClosed);
        qe.IsReported = getIntegerValue(cur, QuestionDBInfo.COL_IsReported);
        qe.IsShow = getIntegerValue(cur, QuestionDBInfo.COL_IsShow);
        qe.PatientGender = getIntegerValue(cur, QuestionDBInfo.COL_PatientGender);
        qe.HavePrescribed = getIntegerValue(cur, QuestionDBInfo.COL_HavePrescribed);
        qe.IsReplied = getIntegerValue(cur, QuestionDBInfo.COL_IsReplied);
        qe.UnReadQuantity = getIntegerValue(cur, QuestionDBInfo.COL_UnReadQuantity);
        qe.IsRepetition = getIntegerValue(cur, QuestionDBInfo.COL_IsRepetition);
        qe.SubUserId = getIntegerValue(cur, QuestionDBInfo.COL_SUB_UID);
        qe.Pay = getIntegerValue(cur, QuestionDBInfo.COL_PAY);

        qe.PatientAge = getStringValue(cur, QuestionDBInfo.COL_PatientAge);
        qe.PatientName = getStringValue(cur, QuestionDBInfo.COL_PatientName);
        qe.NickName = getStringValue(cur, QuestionDBInfo.COL_NickName);
        qe.Description = getStringValue(cur, QuestionDBInfo.COL_Description);
        qe.CreateTime = getStringValue(cur, QuestionDBInfo.COL_CreateTime);
        qe.UpdateTime = getStringValue(cur, QuestionDBInfo.COL_UpdateTime);
        qe.QuestionTimeLineText = getStringValue(cur, QuestionDBInfo.COL_QuestionTimeLineText);


        qe.ClaimTime = getLongValue(cur, QuestionDBInfo.COL_ClaimTime);

        // ImgInfo holds a JSON array written by getContentValues; an empty or null string leaves
        // qe.ImgInfo at its default. A stored "null", which Gson writes for a null list, is not
        // empty, so it goes through fromJson and comes back as null.
        String ImageInfo = getStringValue(cur, QuestionDBInfo.COL_ImgInfo);
        if (!TextUtils.isEmpty(ImageInfo)) {
            qe.ImgInfo = new Gson().fromJson(ImageInfo, new TypeToken<ArrayList<ImageInfo>>() {
            }.getType());
        }
        qe.IsFirstQuestionId = getIntegerValue(cur, QuestionDBInfo.COL_IsFirstQuestion);
        qe.IsAppealed = getIntegerValue(cur, QuestionDBInfo.COL_IsApplead);
        qe.IsAllocation = getIntegerValue(cur, QuestionDBInfo.COL_IsAllocation);
        qe.VoiceInfo = getStringValue(cur, QuestionDBInfo.COL_VoiceInfo);
        qe.VoiceLength = getIntegerValue(cur, QuestionDBInfo.COL_VoiceLength);
        qe.UserHead = getStringValue(cur, QuestionDBInfo.COL_UserHead);
        qe.HeadUrl = getStringValue(cur, QuestionDBInfo.COL_UserHeadUrl);
        return qe;
    }

    /**
     * These helpers read one column of the current row by name; they share the cursor's position
     * and do no null or missing-column handling of their own.
     */
    private static String getStringValue(Cursor cur, String name) {
        return cur.getString(cur.getColumnIndex(name));
    }

    private static long getLongValue(Cursor cur, String name) {
        return cur.getLong(cur.getColumnIndex(name));
    }

    private static int getIntegerValue(Cursor cur, String name) {
        return cur.getInt(cur.getColumnIndex(name));
    }


    /**
     * Flattens a Question into column values for insertQuestion, with the same field set
     * fromCursor reads back. ImgInfo is first put as Gson JSON, so a null list is stored as the
     * text "null" rather than SQL NULL.
     */
    private ContentValues getContentValues(Question qe) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(QuestionDBInfo.COL_QuestionId, qe.QuestionId);
        contentValues.put(QuestionDBInfo.COL_UserId, qe.UserId);
        contentValues.put(QuestionDBInfo.COL_DoctorId, qe.DoctorId);
        contentValues.put(QuestionDBInfo.COL_DepartmentId, qe.DepartmentId);
        contentValues.put(QuestionDBInfo.COL_Status, qe.Status);
        contentValues.put(QuestionDBInfo.COL_IsClosed, qe.IsClosed);
        contentValues.put(QuestionDBInfo.COL_IsReported, qe.IsReported);
        contentValues.put(QuestionDBInfo.COL_IsShow, qe.IsShow);
        contentValues.put(QuestionDBInfo.COL_PatientGender, qe.PatientGender);
        contentValues.put(QuestionDBInfo.COL_HavePrescribed, qe.HavePrescribed);
        contentValues.put(QuestionDBInfo.COL_IsReplied, qe.IsReplied);
        contentValues.put(QuestionDBInfo.COL_UnReadQuantity, qe.UnReadQuantity);
        contentValues.put(QuestionDBInfo.COL_IsRepetition, qe.IsRepetition);
        contentValues.put(QuestionDBInfo.COL_SUB_UID, qe.SubUserId);
        contentValues.put(QuestionDBInfo.COL_PAY, qe.Pay);
        contentValues.put(QuestionDBInfo.COL_ImgInfo, mGson.toJson(qe.ImgInfo));

        contentValues.put(QuestionDBInfo.COL_PatientAge, qe.PatientAge);
        contentValues.put(QuestionDBInfo.COL_PatientName, qe.PatientName);
        contentValues.put(QuestionDBInfo.COL_NickName, qe.NickName);
        contentValues.put(QuestionDBInfo.COL_Description, qe.Description);
        contentValues.put(QuestionDBInfo.COL_CreateTime, qe.CreateTime);
        contentValues.put(QuestionDBInfo.COL_UpdateTime, qe.UpdateTime);
        contentValues.put(QuestionDBInfo.COL_QuestionTimeLineText, qe.QuestionTimeLineText);


        contentValues.put(QuestionDBInfo.COL_ClaimTime, qe.ClaimTime);

        // For a non-empty list the ImgInfo value is serialized again, and because the key is the
        // same it replaces the value put above.
        if (null != qe.ImgInfo && qe.ImgInfo.size() > 0) {
            String imgInfoJson = mGson.toJson(qe.ImgInfo, new TypeToken<ArrayList<Department>>() {
            }.getType());
            contentValues.put(QuestionDBInfo.COL_ImgInfo, imgInfoJson);
        }
        contentValues.put(QuestionDBInfo.COL_VoiceInfo, qe.VoiceInfo);
        contentValues.put(QuestionDBInfo.COL_VoiceLength, qe.VoiceLength);
        contentValues.put(QuestionDBInfo.COL_IsFirstQuestion, qe.IsFirstQuestionId);
        contentValues.put(QuestionDBInfo.COL_IsApplead, qe.IsAppealed);
        contentValues.put(QuestionDBInfo.COL_IsAllocation, qe.IsAllocation);
        contentValues.put(QuestionDBInfo.COL_UserHead, qe.UserHead);
        contentValues.put(QuestionDBInfo.COL_UserHeadUrl, qe.HeadUrl);
        return contentValues;
    }

    /**
     * Builds the values for one draft row; the time is stored as decimal text, e.g. 1500 becomes
     * "1500", which getDraftTime returns unchanged.
     */
    private ContentValues getContentValues(int qId, long time, String content) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(QuestionDBInfo.COL_QuestionId, qId);
        contentValues.put(QuestionDBInfo.COL_DraftTime, String.valueOf(time));
        contentValues.put(QuestionDBInfo.COL_DraftContent, content);
        return contentValues;
    }

    /**
     * Closes the helper and drops the reference. A second call does nothing because of the null
     * check, but any later query or write on this instance throws a NullPointerException.
     */
    public void close() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }

    /**
     * Returns a cursor over all columns of one table, which the caller must close. The selection
     * is passed through raw, so callers that build it by concatenation must keep it well-formed.
     */
    public Cursor queryQuestion(String selection, String[] selectionArgs) {
        return query(TABLE_QUESTION, null, selection, selectionArgs, null, null, null);
    }

    public Cursor queryDraft(String selection, String[] selectionArgs) {
        return query(TABLE_DRAFT, null, selection, selectionArgs, null, null, null);
    }

    /**
     * Passes its arguments straight to SQLiteDatabase.query; the database stays open after
     * returning because the cursor still reads from it.
     */
    public Cursor query(String name, String[] Columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        // Open the database.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor result = db.query(name, Columns, selection, selectionArgs, groupBy, having, orderBy);
        return result;
    }


    /**
     * Looks up a question by QuestionId; the UNIQUE constraint means at most one row matches, and
     * null is returned when none does. The cursor is closed here, so the returned Question holds
     * no reference to it.
     */
    public Question getSelectedQuestion(int qId) {
        Question data = null;
        Cursor cur = queryQuestion(QuestionDBInfo.COL_QuestionId + "=" + qId, null);
        if (cur.moveToFirst()) {
            data = fromCursor(cur);
        }
        cur.close();
        return data;
    }

    /**
     * Replaces any row with the same QuestionId by deleting and then inserting, since a plain
     * insert would conflict on the UNIQUE column; the new row gets a fresh _id. It uses the
     * caller's database and does not close it, so it can be called in a loop.
     */
    public void insertQuestion(SQLiteDatabase db, Question qe) {
        db.delete(TABLE_QUESTION, QuestionDBInfo.COL_QuestionId + "=" + qe.QuestionId, null);
        db.insert(TABLE_QUESTION, null, getContentValues(qe));
    }

    public void insertQuestion(Question qe) {
        if (qe == null) return;
        // getReadableDatabase normally hands back the same writable database as
        // getWritableDatabase, which is why writes go through it.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        insertQuestion(db, qe);
        db.close();
    }

    /**
     * A null or empty list returns without opening the database. Otherwise each element is
     * replaced in turn on a single database handle, with no enclosing transaction.
     */
    public void insertQuestionList(ArrayList<Question> list) {
        if (list == null || list.size() < 1) return;
        int len = list.size();
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        for (int i = 0; i < len; i++) {
            Question qe = list.get(i);
            insertQuestion(db, qe);
        }
        db.close();
    }

    public void removeQuestion(int qId) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        db.delete(TABLE_QUESTION, QuestionDBInfo.COL_QuestionId + "=" + qId, null);
        db.close();
    }


    /**
     * Empty or null content returns early, so an existing draft is kept; removeQuestionDraft is
     * the way to clear one. Otherwise the old draft for qId is deleted and replaced, e.g. calling
     * twice for question 7 leaves only the second text.
     */
    public void updateQuestionDraft(int qId, long time, String content) {
        if (TextUtils.isEmpty(content)) return;
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        db.delete(TABLE_DRAFT, QuestionDBInfo.COL_QuestionId + "=" + qId, null);
        db.insert(TABLE_DRAFT, null, getContentValues(qId, time, content));
        db.close();
    }


    public void removeQuestionDraft(int qId) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        db.delete(TABLE_DRAFT, QuestionDBInfo.COL_QuestionId + "=" + qId, null);
        db.close();
    }



    /**
     * Returns null for a negative qId without opening the database, and also null when no draft
     * row exists for it.
     */
    public String getQuestionDraft(int qId) {
        String draft = null;
        if (qId >= 0) {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            Cursor cursor = queryDraft(QuestionDBInfo.COL_QuestionId + "=" + qId, null);
            if (cursor.moveToFirst()) {
                draft = getStringValue(cursor, QuestionDBInfo.COL_DraftContent);
            }
            cursor.close();
            db.close();
        }
        return draft;
    }

    /**
     * Returns the stored time text, or "0" when qId is negative or no draft exists.
     */
    public String getDraftTime(int qId) {
        if (qId < 0) {
            return "0";
        }
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor cursor = queryDraft(QuestionDBInfo.COL_QuestionId + "=" + qId, null);
        String draftTime = "0";
        if (cursor.moveToFirst()) {
            draftTime = cursor.getString(cursor.getColumnIndex(QuestionDBInfo.COL_DraftTime));
        }
        cursor.close();
        db.close();
        return draftTime;
    }

    /**
     * Opens question.db at the absolute path built by the one-argument constructor and owns the
     * schema for both tables.
     */
    private class QuestionDBHelper extends SQLiteOpenHelper {

        public QuestionDBHelper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        /**
         * "<the app's data directory>/database/question.db", an absolute path, so the file is not placed
         * in the default databases folder.
         */
        public QuestionDBHelper(Context context) {
            this(context, context.getApplicationInfo().dataDir + "/database/" + DB_NAME);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Both tables are created together on first open, so a query on either one never finds
            // its table missing.
            db.execSQL(QuestionDBInfo.CREATE_QUESTION_SQL);
            db.execSQL(QuestionDBInfo.CREATE_DRAFT_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops both tables and rebuilds them empty; no data is migrated.
            db.execSQL(QuestionDBInfo.DROP_QUESTION_SQL);
            db.execSQL(QuestionDBInfo.DROP_DRAFT_SQL);
            onCreate(db);
        }

    }

}
