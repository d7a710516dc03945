/*
 * Lazily creates one GameService for the whole process, bound to the application context, and
 * injects the bus and question services.
 */
package pl.briririx.qq.gameplay;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.briririx.qq.services.BusService_;

public final class GameService_
    extends GameService
{

    private Context context_;
    private static GameService_ instance_;

    private GameService_(Context context) {
        context_ = context;
    }

    public static GameService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the instance is built and restored
            // afterwards, so the bean's setup does not register with whatever notifier was active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context ties the singleton to the app's lifetime rather than to the
            // caller's context.
            instance_ = new GameService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        busService = BusService_.getInstance_(context_);
        questionService = QuestionService_.getInstance_(context_);
    }

}
