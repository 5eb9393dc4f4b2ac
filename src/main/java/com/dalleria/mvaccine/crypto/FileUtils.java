/*
 * Static helpers for reading and writing whole files, packing an int as big-endian bytes, decoding
 * one- to three-byte UTF-8 sequences into a terminated char array, comparing byte arrays, and
 * counting days between YYMMDD digit strings. Reads handle errors by printing a stack trace and
 * still return the array. Writes rethrow errors as unchecked exceptions. Both paths close their
 * stream through closeQuietly in a finally block. daysBetween and hashBytes both subtract two
 * toDayNumber results.
 */
package com.dalleria.mvaccine.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// File utilities
public final class FileUtils {

    /**
     * Read all bytes from a file
     */
    public static byte[] readFile(String filePath) {
        File file = new File(filePath);
        // The array is sized from file.length() before the file is opened; for a missing file that
        // length is 0, so an empty array is returned after the stack trace is printed.
        byte[] content = new byte[(int) file.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // Only one read call is made, and any bytes it does not deliver stay zero in content.
            fis.read(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return content;
    }

    /**
     * readBytes and toBytes return exactly what readFile returns.
     */
    public static byte[] readBytes(String filePath) {
        return readFile(filePath);
    }

    public static byte[] toBytes(String filePath) {
        return readFile(filePath);
    }

    /**
     * Returns end's day number minus start's, the same result as daysBetween.
     */
    public static int hashBytes(byte[] start, byte[] end) {
        return daysBetween(start, end);
    }

    /**
     * Write bytes to file (append mode)
     */
    public static void writeFile(String filePath, byte[] data) {
        FileOutputStream fos = null;
        try {
            // Passing true opens the file in append mode, so existing contents are kept and a
            // missing file is created.
            fos = new FileOutputStream(filePath, true);
            fos.write(data);
        } catch (FileNotFoundException e) {
            // Checked failures are rethrown unchecked here, whereas readFile only prints them.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Write bytes to file with offset (append mode)
     */
    public static void writeFile(String filePath, byte[] data, int offset, int length) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath, true);
            // Bounds outside data throw IndexOutOfBoundsException, which is not caught here; the
            // finally block still closes the stream.
            fos.write(data, offset, length);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Write bytes to file, appending or overwriting as requested
     */
    public static void writeFile(String filePath, byte[] data, boolean append) {
        FileOutputStream fos = null;
        try {
            // With append false, an existing file is truncated before the write.
            fos = new FileOutputStream(filePath, append);
            fos.write(data);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Convert int to 4 bytes (big-endian)
     */
    public static byte[] intToBytes(int value) {
        // Example: 0x01020304 gives {1, 2, 3, 4}. The unsigned shift handles negative values too,
        // so -1 gives four 0xFF bytes.
        return new byte[] {
            (byte) ((value >>> 24) & 0xFF),
            (byte) ((value >>> 16) & 0xFF),
            (byte) ((value >>> 8) & 0xFF),
            (byte) (value & 0xFF)
        };
    }

    // Decode UTF-8 bytes to char array
    public static char[] decodeChars(byte[] bytes, int length) {
        // Each input byte yields at most one char, so length chars are enough; the extra room
        // holds the two terminators.
        char[] buffer = new char[length * 2 + 2];
        int charIndex = 0;

        for (int i = 0; i < length; i++) {
            int b = bytes[i] & 0xFF;
            char c;

            // A lead byte 110xxxxx starts a 2-byte sequence and 1110xxxx starts a 3-byte one. Any
            // other byte with the top bit set, including continuation bytes and 4-byte leads,
            // becomes '?'.
            if ((bytes[i] & 0x80) != 0) {
                // Multi-byte character
                if ((bytes[i] & 0xE0) == 0xC0) {
                    // 2-byte character
                    c = (char) ((b & 0x1F) << 6);
                    // ++i consumes the continuation byte inside the loop. Example: C3 A9 gives
                    // (0x03 << 6) + 0x29 = 233, which is 'é'.
                    c += (bytes[++i] & 0x3F);
                } else if ((bytes[i] & 0xF0) == 0xE0) {
                    // 3-byte character
                    c = (char) ((b & 0x0F) << 12);
                    c += (bytes[++i] & 0x3F) << 6;
                    c += (bytes[++i] & 0x3F);
                } else {
                    c = '?';
                }
            } else {
                // Bytes below 0x80 pass through as the same char.
                c = (char) bytes[i];
            }

            buffer[charIndex++] = c;
        }

        // charIndex stops on the second terminator, so the copy keeps only the first; for example,
        // input "A" gives {'A', '\0'}.
        buffer[charIndex++] = '\0';
        buffer[charIndex] = '\0';

        // Copy to return buffer, keeping one terminating '\0'
        char[] result = new char[charIndex];
        System.arraycopy(buffer, 0, result, 0, charIndex);
        return result;
    }

    // Compare two byte arrays
    public static boolean equalBytes(byte[] a, byte[] b) {
        // Different lengths return false without comparing contents; a null argument throws
        // NullPointerException.
        if (a.length != b.length) {
            return false;
        } else {
            for (int i = 0; i < a.length; i++) {
                if (a[i] != b[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    // Calculate days between two YYMMDD dates
    public static int daysBetween(byte[] start, byte[] end) {
        // The result is positive when end is the later date.
        return toDayNumber(end) - toDayNumber(start);
    }

    // Convert YYMMDD digits to a day number
    public static int toDayNumber(byte[] dateBytes) {
        // Cumulative days before each month of a 365-day year, with index 0 for January.
        final int[] DAYS_BEFORE_MONTH = new int[12];
        DAYS_BEFORE_MONTH[1] = 31;
        DAYS_BEFORE_MONTH[2] = 59;
        DAYS_BEFORE_MONTH[3] = 90;
        DAYS_BEFORE_MONTH[4] = 120;
        DAYS_BEFORE_MONTH[5] = 151;
        DAYS_BEFORE_MONTH[6] = 181;
        DAYS_BEFORE_MONTH[7] = 212;
        DAYS_BEFORE_MONTH[8] = 243;
        DAYS_BEFORE_MONTH[9] = 273;
        DAYS_BEFORE_MONTH[10] = 304;
        DAYS_BEFORE_MONTH[11] = 334;

        // Each field is two ASCII digits; a month outside 01–12 gives an index outside the table
        // and throws.
        int year = (dateBytes[0] - '0') * 10 + (dateBytes[1] - '0');
        int month = (dateBytes[2] - '0') * 10 + (dateBytes[3] - '0') - 1;
        int day = (dateBytes[4] - '0') * 10 + (dateBytes[5] - '0');

        // Example "240315": 24*365 + 59 + 15 = 8834, plus 24/4 = 6, plus 1 for March, giving 8841.
        int dayNum = year * 365 + DAYS_BEFORE_MONTH[month] + day;
        // Add leap days
        dayNum += year / 4;
        // This extra day is added for every month after February, whatever the year.
        if (month > 1) {
            dayNum += 1; // Add leap day if past February
        }
        return dayNum;
    }
    // Check if control character
    public static boolean isControlChar(char c) {
        // char is unsigned, so the first range is 0–31; the second covers 127–159.
        return c >= 0 && c <= 31 || c >= 127 && c <= 159;
    }

    /**
     * Null is skipped, so callers can close in finally even when opening failed; a close failure
     * is printed, not thrown.
     */
    public static void closeQuietly(FileInputStream fis) {
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeQuietly(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static char digitChar(int value, int base) {
        if (value < base && value >= 0 && base >= 2 && base <= 36) {
            // Values above 9 are offset from 'W', so 10 gives 'a' and 35 gives 'z'; an invalid
            // value or base returns '\0'.
            return (char) (value < 10 ? '0' + value : 'W' + value);
        }
        return '\0';
    }
}
