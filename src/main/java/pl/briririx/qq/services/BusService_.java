/*
 * Lazily builds the single BusService_ instance on the first getInstance_ call and runs setup once
 * through init_. Every later call returns the same object and therefore the same bus.
 */
package pl.briririx.qq.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusService_
    extends BusService
{

    private Context context_;
    private static BusService_ instance_;

    private BusService_(Context context) {
        context_ = context;
    }

    public static BusService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is set to null during construction and restored
            // afterwards, so init does not attach to whatever notifier was current.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Stores the application context rather than the caller's context, so the singleton
            // does not keep a reference to a shorter-lived context.
            instance_ = new BusService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        setup();
    }

}
