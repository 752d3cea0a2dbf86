/*
 * Finds target as a whole entry of a comma-separated string and reports its start and the index
 * just past it, for membership tests and for cutting the entry out.
 */
package io.github.MelveTor.skyblockalchemist;

public class Finder {
    private int[] x = new int[2];
    private int i, j;
    private boolean found = false;
    // Looks for target as a whole comma-separated entry in source; i becomes -1 if absent
    public Finder(String source, String target) {
        for (i = 0; i < source.length(); i++) {
            j = 0;
            if (source.charAt(i) == target.charAt(j)) {
                for (j = 1; j < target.length(); j++) {
                    try {
                        if (source.charAt(i+j) != target.charAt(j)) {
                            j = 0;
                            break;
                        }
                    } catch (IndexOutOfBoundsException e) {
                        j = 0;
                        break;
                    }
                }
            }
            // Partial entries are rejected: in "3,170" a match of "17" is followed by '0', and in
            // "3,117" it is preceded by '1'.
            if (j == target.length() && i + j != source.length() && source.charAt(i + j) != ',') j = 0;
            if (i != 0 && source.charAt(i - 1) != ',') j = 0;
            if (j == target.length()) {
                // j becomes the end index, so "17" in "3,17,42" gives {2, 4}.
                j = i + j;
                found = true;
                break;
            }
            if (found) break;
            if (i == source.length() - 1) {
                i = -1;
                break;
            }
        }
    }
    public int[] getIndex() {
        x[0] = i; x[1] = j;
        return x;
    }
}
