/*
 * Holds one t_global_data row: its id, its key, one slot per kind of value, and the DataType that
 * says which slot is meant. Nothing ties the slots to the type: each setter changes its own slot
 * whatever dataType says, so a reader picks the getter by getDataType.
 */
package org.cyritra.bloc.cache;

import java.util.Date;

/**
 * One row of t_global_data: a key and a value of the kind its DataType names.
 */
public class CacheValue {
    private long id;
    private String key;
    private String strValue;
    private boolean booleanValue;
    /**
     * The Date object is stored and returned as given, not copied.
     */
    private Date dateValue;
    private int intValue;
    private long longValue;
    private float floatValue;
    /**
     * This is null until it is set, and DataType.fromValue also gives null for a stored number
     * that names no kind.
     */
    private DataType dataType;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getStrValue() { return strValue; }
    public void setStrValue(String strValue) { this.strValue = strValue; }
    public boolean getBooleanValue() { return booleanValue; }
    public void setBooleanValue(boolean booleanValue) { this.booleanValue = booleanValue; }
    public Date getDateValue() { return dateValue; }
    public void setDateValue(Date dateValue) { this.dateValue = dateValue; }
    public int getIntValue() { return intValue; }
    public void setIntValue(int intValue) { this.intValue = intValue; }
    public long getLongValue() { return longValue; }
    public void setLongValue(long longValue) { this.longValue = longValue; }
    public float getFloatValue() { return floatValue; }
    public void setFloatValue(float floatValue) { this.floatValue = floatValue; }
    public DataType getDataType() { return dataType; }
    public void setDataType(DataType dataType) { this.dataType = dataType; }
}
