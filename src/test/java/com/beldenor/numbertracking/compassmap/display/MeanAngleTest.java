/*
 * Captures MeanAngle.main's console output by swapping System.out for a UTF-8 buffer and restoring
 * it in finally. Then it checks that five samples are reported, each mean on its own line, padded
 * to twelve characters with six decimals.
 */
package com.beldenor.numbertracking.compassmap.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MeanAngleTest {

    @Test
    public void mainPrintsTheCircularMeanOfEachSample() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            MeanAngle.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String text = printed.toString("UTF-8");
        String n = System.lineSeparator();
        // A split limit of -1 keeps trailing empty parts, so the piece count minus one equals the
        // number of headings.
        assertEquals(5, text.split("The mean angle of ", -1).length - 1);
        assertTrue(text.contains("[10.0, 20.0, 30.0] is:" + n + "   20.000000" + n));
        // 370° wraps to 10°, and a single 180° stays 180° rather than turning into -180°.
        assertTrue(text.contains("[370.0] is:" + n + "   10.000000" + n));
        assertTrue(text.contains("[180.0] is:" + n + "  180.000000" + n));
    }
}
