/*
 * Splits a '+'-separated recipe argument such as "4*10+5*2" into its entries, checking each with
 * ListError as it is cut; getAdd returns the entries, or null once any entry fails, since parsing
 * stops there.
 */
package io.github.MelveTor.skyblockalchemist;

import java.util.ArrayList;
import java.util.List;

public class AddParaser {
    private List<String> rl = new ArrayList<String>();
    private int i;
    private int temp;
    private boolean error = false;
    private char c = '+';
    public AddParaser(String Origin) {
        temp = 0;
        for (i = 0; i < Origin.length(); i++) {
            if (Origin.charAt(i) == c) {
                if (new ListError(Origin.substring(temp,i)).getError()) {
                    error = true;
                    break;
                }
                rl.add(Origin.substring(temp,i));
                temp = i + 1;
            }
            // No '+' follows the final entry, so the last character closes it; for "4*10+5*2" this
            // adds "5*2".
            if (i == Origin.length() - 1) {
                if (new ListError(Origin.substring(temp,Origin.length())).getError()) {
                    error = true;
                    break;
                }
                rl.add(Origin.substring(temp,Origin.length()));
            }
        }
    }
    public List<String> getAdd() {
        if (error) return null;
        return rl;
    }
}
