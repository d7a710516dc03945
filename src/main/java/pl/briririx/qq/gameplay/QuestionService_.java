/*
 * Each call builds a new, unshared QuestionService, injects the application and loads the CSV at
 * once.
 */
package pl.briririx.qq.gameplay;

import android.content.Context;

import pl.briririx.qq.QQApplication_;

public final class QuestionService_
    extends QuestionService
{

    private Context context_;

    private QuestionService_(Context context) {
        context_ = context;
        init_();
    }

    public static QuestionService_ getInstance_(Context context) {
        return new QuestionService_(context);
    }

    private void init_() {
        app = QQApplication_.getInstance();
        init();
    }

    /**
     * Rebinding reruns init, which rebuilds the whole question list from the asset.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
