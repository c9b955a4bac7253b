package com.meltevik.ht.utils.formula;

/**
 * 数学符号。
 */
public interface MathSymbol {

    /**
     * 小数点
     */
    char DECIMAL_POINT = '.';
    /**
     * 正号
     */
    char POSITIVE_SIGN = '+';
    /**
     * 负号
     */
    char NEGATIVE_SIGN = '-';
    /**
     * 空白
     */
    char BLANK = ' ';
    /**
     * 左括号
     */
    char LEFT_BRACKET = '(';
    /**
     * 右括号
     */
    char RIGHT_BRACKET = ')';
    /**
     * 分隔符
     */
    char SEPARATOR = BLANK;
}
