/*
 * Parses a comma-separated ID list into an int array that starts with the entry count; any entry
 * that is not an integer makes getDeclare return null.
 */
package io.github.MelveTor.skyblockalchemist;

public class DeclareParaser {
    private int i, temp, temp2, length;
    private boolean error = false;
    private char z = ',';
    private int[] y;
    public DeclareParaser(String x) {
        length = x.length();
        temp = 1;
        // Counting commas first sizes the array: n commas mean n + 1 entries.
        for (i = 0; i < length; i ++){
            if (z == x.charAt(i)) temp++;
        }
        // y[0] holds the number of declared IDs, the IDs follow
        y = new int[temp + 1];
        y[0] = temp;
        temp = 0; temp2 = 1;
        try {
        for (i = 0; i <length; i++) {
            if (z == x.charAt(i)) {
                y[temp2] = Integer.parseInt(x.substring(temp,i));
                temp = i + 1;
                temp2++;
            }
            // The final entry has no comma after it, so the last character closes it: "3,17"
            // yields {2, 3, 17}.
            if (i == length - 1) {
                y[temp2] = Integer.parseInt(x.substring(temp, i + 1));
            }
        }
        } catch (NumberFormatException e) {
            error = true;
        }
    }
    public int[] getDeclare() {
        if (!error) return y;
        else return null;
    }
}
