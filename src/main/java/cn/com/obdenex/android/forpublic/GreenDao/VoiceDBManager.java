package cn.com.obdenex.android.forpublic.GreenDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local record of the chats' voice messages, looked up by tradeId and msgId: where the file is and
 * whether it was played. All values go to SQLite as bound parameters.
 */
public class VoiceDBManager {
    private static final String TABLE = "voice";
    private static final String WHERE_MESSAGE = "tradeId = ? AND msgId = ?";
    private static VoiceDBManager instance;
    private final VoiceOpenHelper helper;

    private VoiceDBManager(Context context) {
        helper = new VoiceOpenHelper(context.getApplicationContext());
    }

    public static synchronized VoiceDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceDBManager(context);
        }
        return instance;
    }

    public void insertVoice(Voice voice) {
        ContentValues values = toValues(voice);
        if (voice.getId() != null) {
            values.put("_id", voice.getId());
        }
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Rewrites the row with the voice's id.
     */
    public void updateVoice(Voice voice) {
        helper.getWritableDatabase().update(TABLE, toValues(voice), "_id = ?",
                new String[]{String.valueOf(voice.getId())});
    }

    /**
     * Drops this message's row, so the next showing of the message downloads its voice again.
     */
    public void deleteVoice(String tradeId, int msgId) {
        helper.getWritableDatabase().delete(TABLE, WHERE_MESSAGE, new String[]{tradeId, String.valueOf(msgId)});
    }

    /**
     * The stored state of this message's voice, 0 when there is no row.
     */
    public int queryVoice(String tradeId, int msgId) {
        Cursor cursor = queryMessage("state", tradeId, msgId);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The row id of this message's voice, null when there is no row.
     */
    public Long queryVoiceId(String tradeId, int msgId) {
        Cursor cursor = queryMessage("_id", tradeId, msgId);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The stored file path of this message's voice, "" when there is no row or no path.
     */
    public String queryVoicePath(String tradeId, int msgId) {
        Cursor cursor = queryMessage("path", tradeId, msgId);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    private Cursor queryMessage(String column, String tradeId, int msgId) {
        return helper.getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM " + TABLE + " WHERE " + WHERE_MESSAGE + " LIMIT 1",
                new String[]{tradeId, String.valueOf(msgId)});
    }

    private static ContentValues toValues(Voice voice) {
        ContentValues values = new ContentValues();
        values.put("tradeId", voice.getTradeId());
        values.put("msgId", voice.getMsgId());
        values.put("state", voice.getState());
        values.put("path", voice.getPath());
        return values;
    }

    private static class VoiceOpenHelper extends SQLiteOpenHelper {
        private static final String NAME = "voice.db";
        private static final int VERSION = 1;

        VoiceOpenHelper(Context context) {
            super(context, NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "tradeId TEXT, "
                    + "msgId INTEGER, "
                    + "state INTEGER, "
                    + "path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A cache only: files are downloaded again for a fresh table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
