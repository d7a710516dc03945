/*
 * Checks the rating prompt schedule, with each showRateIt call counting as one launch. Within the
 * first 18 calls it is true only on calls 3, 9 and 18. After setAlreadyRated it stays false for
 * the next nine calls.
 */
package pl.briririx.qq.services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.briririx.qq.Beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

    @Test
    public void rateItComesOnTheThirdAndEveryNinthLaunchUntilRated() throws Exception {
        Beans.reset();
        ConfigService configService = ConfigService_.getInstance_(RuntimeEnvironment.getApplication());
        for (int launch = 1; launch <= 18; launch++) {
            // The launch number in the message shows which call broke the schedule.
            assertEquals("launch " + launch, launch == 3 || launch == 9 || launch == 18, configService.showRateIt());
        }
        configService.setAlreadyRated();
        for (int launch = 19; launch <= 27; launch++) {
            assertFalse(configService.showRateIt());
        }
    }
}
