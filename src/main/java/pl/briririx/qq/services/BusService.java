/*
 * Holds one Otto event bus as an annotation-managed singleton. The bus is created in setup after
 * injection and handed out by getMainBus.
 */
package pl.briririx.qq.services;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class BusService {

    Bus mainBus;

    @AfterInject
    public void setup() {
        // ThreadEnforcer.ANY lets register and post be called from any thread. mainBus stays null
        // until this runs.
        mainBus = new Bus(ThreadEnforcer.ANY);
    }


    public Bus getMainBus() {
        return mainBus;
    }

}
