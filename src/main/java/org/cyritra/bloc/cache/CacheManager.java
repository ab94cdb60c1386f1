/*
 * Key-value cache front end over GlobalDataStore: one shared instance reads typed values by key
 * and writes them either directly or through a batched Editor. Each write builds a CacheValue
 * whose unused fields hold placeholders and whose data type marks the real field. Reads return the
 * stored field only when the type matches, and the caller's default otherwise. Editor batches live
 * in one reusable map that edit() empties, so a batch must be committed before edit() is called
 * again.
 */
package org.cyritra.bloc.cache;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

public class CacheManager {

    private static CacheManager instance;
    private GlobalDataStore     store;
    private Editor              editor;

    private CacheManager(Context context) {
        if(store == null || store.isReady()) {
            store = new GlobalDataStore(context);
        }
    }

    /**
     * Returns null for a null context; the first call builds the instance from the application
     * context, and later calls return that instance and ignore their context.
     */
    public static CacheManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Placeholders for the fields a value does not use; readers ignore them because they check the
     * data type first.
     */
    private CacheValue createEmptyValue() {
        CacheValue value = new CacheValue();
        value.setStrValue(null);
        value.setBooleanValue(false);
        value.setDateValue(null);
        value.setIntValue(-1);
        value.setLongValue(-1);
        value.setFloatValue(-1);
        value.setDataType(null);
        return value;
    }

    public long getLong(String key, long defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        CacheValue value = store.findByKey(key);
        // A row saved under another type, e.g. a string saved with setString and then read with
        // getLong, yields defValue.
        if (value != null && value.getDataType() == DataType.LONG) {
            return value.getLongValue();
        }
        return defValue;
    }

    /**
     * Reuses one Editor and drops anything still pending in it, so values put before another
     * edit() call and not yet committed are lost.
     */
    public Editor edit() {
        if(editor == null) {
            editor = new Editor();
        }
        editor.clear();
        return editor;
    }

    public class Editor{
        private HashMap<String, CacheValue> values;

        public Editor() {
            if(values == null) {
                values = new HashMap<>();
            } else {
                values.clear();
            }
        }

        public Editor putLong(String key, long value) {
            if(TextUtils.isEmpty(key)) {
                return this;
            }
            CacheValue val = createEmptyValue();
            val.setKey(key);
            val.setLongValue(value);
            val.setDataType(DataType.LONG);
            values.put(key, val);
            return this;
        }

        public Editor putString(String key, String value) {
            // Empty or null strings are skipped silently rather than stored.
            if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return this;
            }
            CacheValue val = createEmptyValue();
            val.setKey(key);
            val.setStrValue(value);
            val.setDataType(DataType.STRING);
            values.put(key, val);
            return this;
        }

        /**
         * Saves each pending value, then clears the batch. The result is true only when at least
         * one value was saved and none failed.
         */
        public boolean commit() {
            // Trace for three values saved, failed, saved: the result goes true, false, false,
            // because allSaved stays false after the first failure; with no values the loop never
            // runs and the result is false.
            boolean isSaveSuccess = false;
            boolean allSaved = true;
            Iterator<CacheValue> iterator = values.values().iterator();
            GlobalDataStore dataStore = store;
            while(iterator.hasNext()) {
                CacheValue value = iterator.next();
                if(value == null) {
                    continue;
                }
                if(dataStore.save(value) > 0) {
                    isSaveSuccess = allSaved;
                } else {
                    isSaveSuccess = allSaved = false;
                }
            }
            // The batch is emptied even when some saves failed, so failed values are not retried.
            values.clear();
            return isSaveSuccess;
        }

        public void clear() {
            if(values != null) {
                values.clear();
            }
        }
    }

    public boolean remove(String key) {
        if(TextUtils.isEmpty(key)) {
            return false;
        }
        // Deletes every row stored under the key; true only if at least one row was removed.
        return store.deleteByKey(key);
    }

    public boolean setString(String key, String value) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        CacheValue val = createEmptyValue();
        val.setKey(key);
        val.setStrValue(value);
        val.setDataType(DataType.STRING);
        return store.save(val) > 0;
    }

    public String getString(String key, String defValue) {
        if(TextUtils.isEmpty(key)) {
            return defValue;
        }
        CacheValue value = store.findByKey(key);
        if(value != null && value.getDataType() == DataType.STRING) {
            return value.getStrValue();
        }
        return defValue;
    }

}
