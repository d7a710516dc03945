package pl.briririx.qq;

import java.lang.reflect.Field;

import pl.briririx.qq.gameplay.GameService_;
import pl.briririx.qq.services.BusService_;
import pl.briririx.qq.services.ConfigService_;

/**
 * Robolectric makes a new application for each test, but the singleton beans are static:
 * each test starts them anew, as a new process would.
 */
public class Beans {

    public static void reset() throws Exception {
        for (Class<?> bean : new Class<?>[]{BusService_.class, ConfigService_.class, GameService_.class}) {
            // This is the static field of each generated singleton. Nulling it makes getInstance_
            // build a new bean, and renaming it throws NoSuchFieldException.
            Field instance = bean.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
