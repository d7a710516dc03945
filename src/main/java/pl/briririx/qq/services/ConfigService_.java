/*
 * Lazily builds the single ConfigService_ on the first getInstance_ call, assigns the application
 * field and then calls setup once. Later calls return the cached instance.
 */
package pl.briririx.qq.services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.briririx.qq.QQApplication_;

public final class ConfigService_
    extends ConfigService
{

    private Context context_;
    private static ConfigService_ instance_;

    private ConfigService_(Context context) {
        context_ = context;
    }

    public static ConfigService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is set to null during init and restored afterwards, the same way as in
            // BusService_.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ConfigService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // application is assigned before setup() is called, so the field already holds the
        // application instance when setup runs.
        application = QQApplication_.getInstance();
        setup();
    }

}
