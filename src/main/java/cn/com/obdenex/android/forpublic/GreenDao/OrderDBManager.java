/*
 * Keeps the order list in a local SQLite table so pages can be shown without a connection.
 * getInstance hands out one shared manager, whose OrderOpenHelper creates the database on first
 * use; every read and write opens the database through that helper. Rows are mapped column by
 * column to OrderBean and matched on tradeId. queryOrder lets a caller check for a row before
 * insertOrder, because the primary key rejects a tradeId that is already stored.
 */
package cn.com.obdenex.android.forpublic.GreenDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline cache of the order list, one row per tradeId, read page by page when there is no
 * network. All values go to SQLite as bound parameters.
 */
public class OrderDBManager {
    /**
     * OrderOpenHelper also uses this name to create and drop the table, so the name lives in one
     * place.
     */
    private static final String TABLE = "orders";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static OrderDBManager instance;
    private final OrderOpenHelper helper;

    private OrderDBManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold an activity in memory.
        helper = new OrderOpenHelper(context.getApplicationContext());
    }

    /**
     * synchronized so that two threads calling at the same time cannot each create a manager with
     * its own helper.
     */
    public static synchronized OrderDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrderDBManager(context);
        }
        return instance;
    }

    public void insertOrder(OrderBean order) {
        ContentValues values = new ContentValues();
        values.put("tradeId", order.getTradeId());
        values.put("type", order.getType());
        values.put("questionType", order.getQuestionType());
        values.put("state", order.getState());
        values.put("hasRead", order.getHasRead());
        values.put("content", order.getContent());
        values.put("createTime", order.getCreateTime());
        values.put("money", order.getMoney());
        values.put("category", order.getCategory());
        values.put("buySecond", order.getBuySecond());
        values.put("callSecond", order.getCallSecond());
        values.put("lawyerId", order.getLawyerId());
        values.put("lawyerName", order.getLawyerName());
        values.put("appellation", order.getAppellation());
        values.put("headUrl", order.getHeadUrl());
        // The primary key rejects a tradeId that is already stored. SQLiteDatabase.insert then
        // returns -1 instead of throwing, and the existing row stays unchanged.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteOrder(OrderBean order) {
        // Deleting an order whose tradeId is not stored removes nothing and raises no error.
        helper.getWritableDatabase().delete(TABLE, "tradeId = ?", new String[]{order.getTradeId()});
    }

    /**
     * True when an order with the same tradeId is already stored.
     */
    public boolean queryOrder(OrderBean order) {
        // SELECT 1 with LIMIT 1 tests whether the row exists without reading any of its columns.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + TABLE + " WHERE tradeId = ? LIMIT 1", new String[]{order.getTradeId()});
        try {
            // moveToFirst is false on an empty result, so an unknown tradeId gives false.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * One page of stored orders, newest first: page 0 holds the first pageSize orders.
     */
    public List<OrderBean> queryOrders(int page, int pageSize) {
        List<OrderBean> orders = new ArrayList<>();
        // The offset is page * pageSize. For example, page 2 with pageSize 10 skips 20 rows and
        // returns the 21st to 30th newest orders. A page past the end gives an empty list.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE + " ORDER BY createTime DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(pageSize), String.valueOf(page * pageSize)});
        try {
            while (cursor.moveToNext()) {
                OrderBean order = new OrderBean();
                // getColumnIndexOrThrow fails with IllegalArgumentException if a column is
                // missing, rather than reading a wrong index.
                order.setTradeId(cursor.getString(cursor.getColumnIndexOrThrow("tradeId")));
                order.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                order.setQuestionType(cursor.getInt(cursor.getColumnIndexOrThrow("questionType")));
                order.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                order.setHasRead(cursor.getInt(cursor.getColumnIndexOrThrow("hasRead")));
                order.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                order.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createTime")));
                order.setMoney(cursor.getDouble(cursor.getColumnIndexOrThrow("money")));
                order.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
                order.setBuySecond(cursor.getInt(cursor.getColumnIndexOrThrow("buySecond")));
                order.setCallSecond(cursor.getInt(cursor.getColumnIndexOrThrow("callSecond")));
                order.setLawyerId(cursor.getInt(cursor.getColumnIndexOrThrow("lawyerId")));
                order.setLawyerName(cursor.getString(cursor.getColumnIndexOrThrow("lawyerName")));
                order.setAppellation(cursor.getString(cursor.getColumnIndexOrThrow("appellation")));
                order.setHeadUrl(cursor.getString(cursor.getColumnIndexOrThrow("headUrl")));
                orders.add(order);
            }
        } finally {
            cursor.close();
        }
        // Never null; the list is empty when the page holds no rows.
        return orders;
    }

    /**
     * Sets state and read flag of the order with this tradeId.
     */
    public void updateOrder(String tradeId, int state, int hasRead) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("hasRead", hasRead);
        // No row changes when the tradeId is not stored; the order is not inserted here.
        helper.getWritableDatabase().update(TABLE, values, "tradeId = ?", new String[]{tradeId});
    }

    /**
     * Sets the lawyer's name and head picture of the order with this tradeId.
     */
    public void updateOrder(String tradeId, String lawyerName, String headUrl) {
        ContentValues values = new ContentValues();
        values.put("lawyerName", lawyerName);
        values.put("headUrl", headUrl);
        // Like the state update, this changes nothing if the tradeId has no row.
        helper.getWritableDatabase().update(TABLE, values, "tradeId = ?", new String[]{tradeId});
    }

    private static class OrderOpenHelper extends SQLiteOpenHelper {
        /**
         * Database file name, created in the app's private databases folder.
         */
        private static final String NAME = "order.db";
        /**
         * Raising this number makes onUpgrade run on the next open, which empties the cache.
         */
        private static final int VERSION = 1;

        OrderOpenHelper(Context context) {
            super(context, NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names must match the keys used by insertOrder and queryOrders, because rows
            // are read back by name.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "tradeId TEXT PRIMARY KEY, "
                    + "type INTEGER, "
                    + "questionType INTEGER, "
                    + "state INTEGER, "
                    + "hasRead INTEGER, "
                    + "content TEXT, "
                    + "createTime INTEGER, "
                    + "money REAL, "
                    + "category TEXT, "
                    + "buySecond INTEGER, "
                    + "callSecond INTEGER, "
                    + "lawyerId INTEGER, "
                    + "lawyerName TEXT, "
                    + "appellation TEXT, "
                    + "headUrl TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A cache only: a new schema starts empty and is filled again from the server.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            // The table is created again right after the drop, so the helper hands back a usable,
            // empty database.
            onCreate(db);
        }
    }
}
