package org.cyritra.bloc.cache;

/**
 * The kind of value a CacheValue holds, stored as its number in t_global_data.data_type.
 */
public enum DataType {
    STRING(1), BOOLEAN(2), DATE(3), INT(4), LONG(5), FLOAT(6);

    private final int value;

    DataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Null for a number that names no kind. */
    public static DataType fromValue(int value) {
        for (DataType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
