package com.zalbevia.pico.color;

public final class HexFormat {

    /**
     * Return a string of hex bytes "0x01 0x02 ..." for the given byte array.
     *
     * @param bytes Byte array to format into a hex string (cannot be null)
     *
     * @return Hex string.
     */
    public static String toHexString(final byte[] bytes) {
        // A null array throws NullPointerException here because bytes.length is read before
        // toPrefixedHex gets to check for null.
        return toPrefixedHex(bytes, 0, bytes.length);
    }

    /**
     * Return a string of hex bytes "0x01 0x02 ..." for a range of bytes in a byte array.
     *
     * @param bytes Byte array to format into a hex string (may be null)
     * @param offset Index in the byte array to begin.
     * @param length Quantity of bytes represented in the string.
     *
     * @return Hex string, or null if bytes is null.
     */
    public static String toPrefixedHex(final byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(bytes.length);
        // offset + length must not exceed bytes.length, or indexing throws. A length of zero
        // returns an empty string.
        for (int i = offset; i < (offset + length); ++i) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            // The 0xFF mask keeps negative bytes to two digits, so (byte) -1 prints as 0xFF rather
            // than 0xFFFFFFFF.
            builder.append(String.format("0x%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Return a string of hex bytes "01-02-..." for a range of bytes in a byte array.
     *
     * @param bytes Byte array to format into a hex string (may be null)
     * @param offset Index in the byte array to begin.
     * @param length Quantity of bytes represented in the string.
     *
     * @return Hex string, or null if bytes is null.
     */
    public static String toDashedHex(final byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(bytes.length);
        for(int i = offset; i < (offset + length); ++i) {
            if (builder.length() > 0) {
                builder.append("-");
            }
            // The same mask applies here, so bytes {0x0A, 0xFF} format as "0A-FF".
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }
}
