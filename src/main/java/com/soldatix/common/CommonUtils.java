/*
 * Static helpers: picking a random array element, null-aware and int comparisons, turning a
 * throwable's message chain or full stack trace into text, and building numbered name lists.
 */
package com.soldatix.common;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CommonUtils {

    /**
     * MathUtils.random(int) includes its bound, so the index runs from 0 to length-1; for a
     * three-element array it is 0, 1 or 2.
     */
    public static <T> T random(T[] items) {
        return items[MathUtils.random(items.length - 1)];
    }

    /**
     * Identical references, including two nulls, compare equal. When nullGreater is true a null
     * sorts after every non-null value; otherwise it sorts before it.
     */
    public static <T extends Comparable<? super T>> int compare(T a, T b, boolean nullGreater) {
        if (a == b) return 0;
        if (a == null) return nullGreater ? 1 : -1;
        if (b == null) return nullGreater ? -1 : 1;
        return a.compareTo(b);
    }

    public static int compare(int a, int b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public static String fetchMessageStack(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (sb.length() > 0) sb.append("\n\t");
            sb.append(throwable.getMessage());

            // The loop stops at a missing cause or a throwable that names itself as its cause.
            // Each further message goes on a new tab-indented line, so a wrapper with one cause
            // gives "outer\n\tinner".
            if (throwable.getCause() == null || throwable.getCause() == throwable) {
                return sb.toString();
            }
            throwable = throwable.getCause();
        }
    }

    public static String obtainStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Creates an array of names that have a specified prefix.
     * e.g.: "item0", "item1", "item2", "item3"
     */
    public static Array<String> createNamesArray(String prefix, int size) {
        Array<String> array = new Array<>();
        for (int i = 0; i < size; i++) {
            array.add(prefix + i);
        }
        return array;
    }
}
