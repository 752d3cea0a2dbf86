/*
 * Checks the parsed declaration against the config and keeps the first problem found as a message;
 * a null declaration or any badly configured ID makes getStatus return true.
 */
package io.github.MelveTor.skyblockalchemist;

import org.bukkit.configuration.file.FileConfiguration;

public class Error {
    private boolean problem = false;
    private String error;
    private int i;
    public Error(int[] x, FileConfiguration cfg) {
        if (x == null) {
            problem = true;
            error = "The declaration part of config seems to be wrong. Please double check!";
        }
        if (!problem) {
           for(i = 1; i <= x[0]; i++) {
              // An ID fails when its Material list is empty, its ItemGet is 0 or missing, or any
              // Material entry is not "int*int"; the loop stops at the first failure.
              if (cfg.getStringList(Integer.toString(x[i]) + ".Material").isEmpty() || cfg.getInt(Integer.toString(x[i]) + ".ItemGet") == 0 || cfg.getStringList(Integer.toString(x[i]) + ".Material").stream().anyMatch(s -> new ListError(s).getError())) {
                  problem = true;
                  error = "Block " + x[i] + " may be wrongly configurated. Please double check!";
                  break;
              }
           }
        }
    }
    public boolean getStatus() {
        return problem;
    }
    public String getError() {
        return error;
    }
}
