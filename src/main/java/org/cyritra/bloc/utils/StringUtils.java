package org.cyritra.bloc.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {

    /** True for null, "" and the text "null". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0 || "null".equals(text);
    }

    /** a / b rounded half up to the given number of decimals, as text: divide(1234, 1000.0, 2) is "1.23". */
    public static String divide(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).toPlainString();
    }
}
