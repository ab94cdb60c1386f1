/*
 * Reads and writes typed cache entries in the t_global_data table, and save keeps one row per key.
 * save looks up an existing row id by key and then either updates that row or inserts a new one.
 * findByKey rebuilds a CacheValue from the newest row for a key, and deleteByKey removes all rows
 * for it. Strings are stored Base64-encoded and dates as text in the inherited yyyy-MM-dd HH:mm:ss
 * format; database errors are caught and printed and become a -1, 0, false or null result.
 */
package org.cyritra.bloc.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import java.text.ParseException;
import java.util.Date;

/**
 * <p>数据库操作工具类</p>
 */
public class GlobalDataStore extends BaseDbStore {

    public GlobalDataStore(Context context) {
        super(context);
    }

    /**
     * Returns the new row id, or -1 for invalid input or when the insert fails or throws.
     */
    private long insert(CacheValue value) {
        if (value == null) {
            return -1;
        }
        if (TextUtils.isEmpty(value.getKey())) {
            return -1;
        }
        if (value.getDataType() == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("key", value.getKey());
        // Null or empty strings are stored as an empty string, which findByKey reads back as an
        // empty string rather than null.
        values.put("m_str", TextUtils.isEmpty(value.getStrValue())
                ? "": Base64.encodeToString(value.getStrValue().getBytes(), Base64.DEFAULT));
        // The boolean goes into the integer column as 1 or 0, matching the == 1 test in findByKey.
        values.put("m_boolean", value.getBooleanValue());
        values.put("m_int", value.getIntValue());
        values.put("m_long", value.getLongValue());
        values.put("m_float", value.getFloatValue());
        values.put("data_type", value.getDataType().getValue());
        values.put("m_date", value.getDateValue() != null
                ? dateFormat.format(value.getDateValue()) : null);
        long id = -1;
        try {
            id = database.insert("t_global_data", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Overwrites every column of the row whose id the caller set; returns the number of rows
     * changed, 0 if none matched or the update threw, and -1 for invalid input.
     */
    private int update(CacheValue value) {
        if (value == null) {
            return -1;
        }
        if (TextUtils.isEmpty(value.getKey())) {
            return -1;
        }
        if (value.getId() <= 0) {
            return -1;
        }
        if (value.getDataType() == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("key", value.getKey());
        values.put("m_str", TextUtils.isEmpty(value.getStrValue())
                ? "": Base64.encodeToString(value.getStrValue().getBytes(), Base64.DEFAULT));
        values.put("m_boolean", value.getBooleanValue());
        values.put("m_int", value.getIntValue());
        values.put("m_long", value.getLongValue());
        values.put("m_float", value.getFloatValue());
        values.put("data_type", value.getDataType().getValue());
        values.put("m_date", value.getDateValue() != null
                ? dateFormat.format(value.getDateValue()) : null);
        int count = 0;
        try {
            count = database.update("t_global_data", values,
                    "id= ? ", new String[]{String.valueOf(value.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the id of the first matching row, or -1 if there is none, its id is not positive, or
     * the query fails.
     */
    private long queryIdByKey(CacheValue value) {
        if (value == null) {
            return -1;
        }
        if (TextUtils.isEmpty(value.getKey())) {
            return -1;
        }
        String sql = "select * from t_global_data where key=?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{value.getKey()});
            //如果存在
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                if (id > 0) {
                    // The finally block still closes the cursor on this early return.
                    return id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 保存数据
     */
    public long save(CacheValue value) {
        if (value == null) {
            return -1;
        }
        if (TextUtils.isEmpty(value.getKey())) {
            return -1;
        }
        if (value.getDataType() == null) {
            return -1;
        }
        long id = queryIdByKey(value);
        // Existing key: e.g. id 7 is found, the row is updated in place and 7 is returned, or -1
        // if the update changed nothing.
        if (id > 0) { //update
            value.setId(id);
            return update(value) > 0 ?  id : -1;
        } else { //save
            return insert(value);
        }
    }

    /**
     * 根据key,删除数据
     */
    public boolean deleteByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        long result = -1;
        try {
            result = database.delete("t_global_data", "key = ?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any count above zero, e.g. 2 rows sharing the key, counts as success.
        return result > 0 ? true : false;
    }

    /**
     * 根据key, 查询
     */
    public CacheValue findByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Descending id order makes the newest row win if a key was ever stored twice.
        String sql = "select * from t_global_data where key=? order by id desc";
        CacheValue result = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{key});
            //如果存在
            if (cursor.moveToFirst()) {
                //临时变量赋值
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                String tmpKey = cursor.getString(cursor.getColumnIndex("key"));
                String strValue = cursor.getString(cursor.getColumnIndex("m_str"));
                if (!TextUtils.isEmpty(strValue)) {
                    // Decoding uses the platform default charset, the same one getBytes used when
                    // saving.
                    strValue = new String(Base64.decode(strValue.getBytes(), Base64.DEFAULT));
                }
                int isBoolean = cursor.getInt(cursor.getColumnIndex("m_boolean"));
                int intValue = cursor.getInt(cursor.getColumnIndex("m_int"));
                String dateStr = cursor.getString(cursor.getColumnIndex("m_date"));
                boolean booleanValue = isBoolean == 1 ? true : false;
                long longValue = cursor.getLong(cursor.getColumnIndex("m_long"));
                float floatValue = cursor.getFloat(cursor.getColumnIndex("m_float"));
                DataType dataType = DataType.fromValue(
                        cursor.getInt(cursor.getColumnIndex("data_type")));
                Date dateValue = null;
                try {
                    if (!TextUtils.isEmpty(dateStr)) {
                        // A date that does not match the format is logged and left null while the
                        // other fields are still returned.
                        dateValue = dateFormat.parse(dateStr);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                result = new CacheValue();
                result.setId(id);
                result.setKey(tmpKey);
                result.setStrValue(strValue);
                result.setBooleanValue(booleanValue);
                result.setIntValue(intValue);
                result.setDateValue(dateValue);
                result.setLongValue(longValue);
                result.setFloatValue(floatValue);
                result.setDataType(dataType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Stays null when the key is empty, has no row, or the query throws before the value is
        // built.
        return result;
    }

}
