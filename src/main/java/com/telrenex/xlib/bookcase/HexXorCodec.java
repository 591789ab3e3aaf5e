/*
 * Turns a string into an uppercase hex string and back again. encode XORs the string's bytes with
 * a fixed value and hex-encodes them; decode parses the hex and applies the same XOR, which undoes
 * it. For example, A is byte 0x41, which XORs to 0x53, so encode returns 53 and decode of 53
 * returns A.
 */
package com.telrenex.xlib.bookcase;

public class HexXorCodec {

    public static String encode(String string) {
        // Both directions use the platform default charset, so a string decodes correctly only
        // under the charset it was encoded with.
        byte[] byteArray = string.getBytes();
        byte[] xoredBytes = xorBytes(byteArray);
        return bytesToHex(xoredBytes);
    }

    public static String decode(String hexString) {
        byte[] byteArray = hexToBytes(hexString);
        byte[] xoredBytes = xorBytes(byteArray);
        return new String(xoredBytes);
    }

    private static byte[] hexToBytes(final String s) {
        if (s == null) {
            return null;
        } else if (s.length() == 0) {
            return new byte[0];
        } else {
            // Odd-length input loses its last character to the halving, lowercase digits parse
            // like uppercase, and a pair that is not hex throws NumberFormatException.
            final byte[] bytes = new byte[s.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
    }

    private static String bytesToHex(final byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            final char[] chars = "0123456789ABCDEF".toCharArray();
            final char[] hexChars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                final int v = bytes[i] & 0xFF;
                hexChars[i * 2] = chars[v >>> 4];
                hexChars[i * 2 + 1] = chars[v & 0x0F];
            }
            return new String(hexChars);
        }
    }

    // XORs every byte with 0x12 in place and returns the same array
    private static byte[] xorBytes(final byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            for (int i = 0, len = bytes.length; i < len; i++) {
                bytes[i] = (byte) (bytes[i] ^ 0x12);
            }
            return bytes;
        }
    }
}
