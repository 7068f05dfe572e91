/*
 * Does decimal arithmetic on numeric strings through BigDecimal, avoiding binary floating-point
 * error. Each method parses both operands, applies one operation, rounds half up to remain places
 * and returns the string.
 */
package com.android.baseapp.payment;

import java.math.BigDecimal;

public class DecimalCalc {
    /**
     * 提供精确的加法运算。
     *
     * @param src1  被加数
     * @param src2  加数
     *
     * @return 结果
     */
    public static String add2(String src1, String src2, int remain) {
        // remain 0 is accepted and rounds to a whole number; only negatives throw. Unparseable
        // operands throw NumberFormatException from BigDecimal.
        if (remain < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal bd1 = new BigDecimal(src1);
        BigDecimal bd2 = new BigDecimal(src2);
        // e.g. 1.005 + 2 = 3.005, which rounds to "3.01" at remain 2.
        return bd1.add(bd2).setScale(remain, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param src1  被减数
     * @param src2  减数
     *
     * @return 结果
     */
    public static String subtract2(String src1, String src2, int remain) {
        if (remain < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal bd1 = new BigDecimal(src1);
        BigDecimal bd2 = new BigDecimal(src2);
        // e.g. 5 - 2.345 = 2.655, which rounds half up to "2.66" at remain 2.
        return bd1.subtract(bd2).setScale(remain, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param src1  被乘数
     * @param src2  乘数
     *
     * @return 结果
     */
    public static String multiply2(String src1, String src2, int remain) {
        if (remain < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal bd1 = new BigDecimal(src1);
        BigDecimal bd2 = new BigDecimal(src2);
        // e.g. 0.1 × 3 at remain 2 gives "0.30", since setScale pads trailing zeros.
        return bd1.multiply(bd2).setScale(remain, BigDecimal.ROUND_HALF_UP).toString();
    }
}
