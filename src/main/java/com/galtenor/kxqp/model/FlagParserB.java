package com.galtenor.kxqp.model;

/**
 * Reads a flag word written as digits in the given radix, such as "101" in radix 2.
 */
public class FlagParserB {

    /**
     * Throws NumberFormatException for text that is not a number in radix.
     */
    public static long parse(String text, int radix) {
        return Long.parseLong(text, radix);
    }
}
