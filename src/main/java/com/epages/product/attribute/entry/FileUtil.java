package com.epages.product.attribute.entry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility class that provides path names used in products index.
 *
 */
public final class FileUtil {
    /**
     * extra capacity reserved for hex replacements
     */
    private static final int STRINGBUILDER_PADDING = 1 * 2 + 4 + 10;
    
    /**
     * Each escaped char becomes six chars: '/' gives "_002F_".
     */
    private static final String HEX_PADDING = "_%04X_";

    /**
     * set of chars to be replaced by hex codes
     */
    private static final Set<Character> REPLACE_CHARS = new HashSet<Character>(
            Arrays.asList('\\', '/', ':', '*', '?', '\"', '<', '>', '|', '&', '\'', '%', '#', '.'));

    private FileUtil() {
        // utility class
    }

    private static boolean hasToBeReplaced(char ch) {
        // Space, control chars and everything above 0x7F are always escaped; among the other ASCII
        // chars only the listed ones are.
        return (ch > ' ') ? (ch <= '\u007F' ? (REPLACE_CHARS.contains(ch)) : true) : true;
    }

    private static CharSequence pad(char val) {
        return String.format(HEX_PADDING, (int) val);
    }

    /**
     * Replaces the supplied <em>String</em> that represents a path by the path format used in the file system.
     * 
     * @param input
     *            Path as <em>String</em> to be changed
     * @return valid path as <em>String</em>
     */
    public static String convertPathChars(String input) {
        // Null is rejected with IllegalArgumentException rather than returned.
        if (input == null) {
            throw new IllegalArgumentException("input cannot be null");
        }

        int nextReplacePos = getNextPositionToChange(input, 0);

        if (nextReplacePos == -1) {
            // The same instance comes back when nothing needs escaping.
            return input;
        }
        
        int currentPos = 0;
        final int inputLength = input.length();
        StringBuilder b = new StringBuilder(inputLength + STRINGBUILDER_PADDING);

        while (currentPos < inputLength) {
            if (nextReplacePos == -1) {
                b.append(input.substring(currentPos));
                break;
            } else {
                b.append(input.substring(currentPos, nextReplacePos));
                // Each UTF-16 unit is escaped by itself, so a char outside the BMP yields two
                // escapes.
                b.append(pad(input.charAt(nextReplacePos)));
                currentPos = nextReplacePos + 1;
                nextReplacePos = getNextPositionToChange(input, currentPos);
            }
        }
        return b.toString();
    }
    
    private static int getNextPositionToChange(String input, int startPos) {
        for (int i = startPos; i < input.length(); i++) {
            if (hasToBeReplaced(input.charAt(i))) {
                return i;
            }
        }
        return -1;
    }
}
