/*
 * Shows the end-of-quiz score and points and lets the player finish the quiz. Once views are
 * bound, it registers a listener on the main bus and fills the two text views from a result
 * computed from the current game. The finish button only posts a completion event, so whatever
 * reacts to it subscribes elsewhere on the bus. The listener is unregistered in onDestroy, which
 * pairs with the registration in afterViews.
 */
package pl.briririx.qq.fragments;

import android.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.briririx.qq.R;
import pl.briririx.qq.events.QuizCompletedGameEvent;
import pl.briririx.qq.events.ShowHintGameEvent;
import pl.briririx.qq.gameplay.GameResult;
import pl.briririx.qq.gameplay.GameService;
import pl.briririx.qq.services.BusService;

@EFragment(R.layout.fragment_summary)
public class GameSummaryFragment extends Fragment {

    @ViewById
    Button finishQuiz;

    @Bean
    BusService busService;

    @Bean
    GameService gameService;

    Object busListener = new Object() {

        @Subscribe
        public void onEvent(ShowHintGameEvent e) {
        }
    };

    @Click(R.id.finishQuiz)
    public void finishQuizClicked() {
        busService.getMainBus().post(new QuizCompletedGameEvent());
    }

    @AfterViews
    public void afterViews() {
        // Registration waits until views exist, and onDestroy undoes it, so the listener stays
        // registered only while the fragment is alive.
        busService.getMainBus().register(busListener);
        refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        busService.getMainBus().unregister(busListener);
    }

    @UiThread
    public void refreshView() {
        // The result is recomputed from the game on each refresh; the score reads "correct /
        // total", for example 7 correct out of 10 shows "7 / 10".
        GameResult gameResult = gameService.getGame().caluculateResult();

        score.setText("" + gameResult.getCorrectAnswers() + " / " + gameResult.getTotalQuestions());
        points.setText(gameResult.getPoints() + "");
    }

    @ViewById
    TextView score;

    @ViewById
    TextView points;
}
