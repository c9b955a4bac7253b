/*
 * Static string checks and formatting: an emptiness test, whole-string regular-expression checks
 * for phone, ID card and password text, and a currency formatter that shows zero for unparsable
 * input.
 */
package com.meltevik.ht.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @描述：字符串判断与格式化
 **/
public class StringUtil {

    /*
     * @描述：null 或 "" 都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /*
     * @描述：国内11位手机号，1开头，第二位3-9
     */
    public static boolean isMobile(String mobile) {
        // matches() must cover the whole string, so any surrounding spaces or extra digits give
        // false, and a null argument throws rather than returning false.
        return mobile.matches("1[3-9]\\d{9}");
    }

    /*
     * @描述：固定电话，可带3-4位区号（0开头）和 "-"，号码7-8位
     */
    public static boolean isFixedPhone(String phone) {
        return phone.matches("(0\\d{2,3}-?)?\\d{7,8}");
    }

    /*
     * @描述：15位或18位身份证号，18位的末位可为X
     */
    public static boolean isIdCard(String idCard) {
        return idCard.matches("\\d{15}|\\d{17}[0-9Xx]");
    }

    /*
     * @描述：密码为6-16位字母或数字
     */
    public static boolean isPassword(String password) {
        return password.matches("[A-Za-z0-9]{6,16}");
    }

    /*
     * @描述：只含数字或字母时为 true
     */
    public static boolean isNumAbc(String str) {
        return str.matches("[A-Za-z0-9]+");
    }

    /*
     * @描述：金额文本，前加"￥"，保留 scale 位小数（四舍五入）；null 或非数字按 0 显示
     */
    public static String spiltAmt(String amount, int scale) {
        BigDecimal value;
        try {
            // trim() lets padded text such as " 12.5 " parse, while null reaches the catch through
            // the NullPointerException.
            value = new BigDecimal(amount.trim());
        } catch (NullPointerException | NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        // For example "3.145" with scale 2 rounds HALF_UP to 3.15 and gives "￥3.15"; toPlainString
        // never uses exponent notation.
        return "￥" + value.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
