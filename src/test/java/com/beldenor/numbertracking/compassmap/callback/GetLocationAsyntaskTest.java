/*
 * Drives the address task by hand, calling doInBackground and then onPostExecute directly, to
 * check that a web answer already given to the listener is not followed by a second entry.
 */
package com.beldenor.numbertracking.compassmap.callback;

import static com.beldenor.numbertracking.compassmap.display.CompassTests.PUNE_ADDRESS;
import static org.junit.Assert.assertEquals;

import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.WebReplacement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetLocationAsyntaskTest {

    @Test
    public void aWebAnswerBeforeThePlaceholderIsNotCoveredByIt() {
        WebReplacement.start();
        final List<String> shown = new ArrayList<>();
        GetLocationAsyntask task = new GetLocationAsyntask(RuntimeEnvironment.getApplication(), shown::add);

        // The Geocoder has nothing, so the web answers; here it does so before onPostExecute runs.
        String result = task.doInBackground(18.5204, 73.8567);
        // The test waits until the listener has its entry before running onPostExecute, so the
        // order under test is fixed instead of racing.
        Wait.until(() -> !shown.isEmpty());
        task.onPostExecute(result);
        assertEquals(1, shown.size());
        assertEquals(PUNE_ADDRESS, shown.get(0));
    }
}
