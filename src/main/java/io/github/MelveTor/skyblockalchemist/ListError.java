/*
 * Flags a material entry that is not two integers joined by '*', such as "5*64".
 */
package io.github.MelveTor.skyblockalchemist;

public class ListError {
    private boolean problem = false;
    private int i;
    public ListError(String listed) {
        try {
            // The scan stops before the last character, so a trailing '*' or no '*' at all counts
            // as a problem.
            for(i = 0; i < listed.length()-1; i++){
                if (listed.charAt(i) == '*') break;
                if (i == listed.length()-2) problem = true;
            }
            Integer.parseInt(listed.substring(0,i));
            Integer.parseInt(listed.substring(i+1));
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            problem = true;
        }
    }
    public boolean getError() {
        return problem;
    }
}
