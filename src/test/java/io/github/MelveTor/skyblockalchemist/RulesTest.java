/*
 * Checks the plugin's three text parsers: a comma-separated declaration, a plus-joined material
 * list and the lookup of one id inside a declaration.
 */
package io.github.MelveTor.skyblockalchemist;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void declarationIsTheCountThenTheIds() {
        assertArrayEquals(new int[] {3, 13, 12, 82}, new DeclareParaser("13,12,82").getDeclare());
        // A trailing comma or a non-digit voids the whole declaration.
        assertNull(new DeclareParaser("13,12,").getDeclare());
        assertNull(new DeclareParaser("13,1a").getDeclare());
    }

    @Test
    void materialsAreIdTimesCountJoinedByPlus() {
        assertEquals(Arrays.asList("4*10", "3*5"), new AddParaser("4*10+3*5").getAdd());
        assertNull(new AddParaser("4*10+3*").getAdd());
        // An entry with no '*' voids the whole list.
        assertNull(new AddParaser("4*10+35").getAdd());
    }

    @Test
    void finderMatchesWholeEntriesOnly() {
        String d = "12,5,1,125";
        // Finder gives a start and an exclusive end, so "1" skips the 1 inside 12 and 125 and
        // matches only the whole entry at [5, 6].
        assertArrayEquals(new int[] {0, 2}, new Finder(d, "12").getIndex());
        assertArrayEquals(new int[] {3, 4}, new Finder(d, "5").getIndex());
        assertArrayEquals(new int[] {7, 10}, new Finder(d, "125").getIndex());
        assertArrayEquals(new int[] {5, 6}, new Finder(d, "1").getIndex());
        assertEquals(-1, new Finder(d, "7").getIndex()[0]);
        assertEquals(-1, new Finder("12,5", "2").getIndex()[0]);
    }
}
