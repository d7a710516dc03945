/*
 * Runs one quiz round. On a fresh launch it prepares a five-question game, adds the question
 * fragment and may offer a rating dialog. Game progress arrives as bus events handled by one
 * anonymous listener, which onCreate registers and onDestroy unregisters: initialization starts
 * the game once, a correct result stops it and advances, a wrong one posts a reset, a timeout
 * advances, and quiz completion finishes the activity. When no question is left, nextQuestion
 * swaps in the summary fragment. Pause and resume are forwarded to the game so its clock halts
 * while the screen is hidden.
 */
package pl.briririx.qq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;

import pl.briririx.qq.events.InitializedEvent;
import pl.briririx.qq.events.QuestionResultGameEvent;
import pl.briririx.qq.events.QuizCompletedGameEvent;
import pl.briririx.qq.events.ResetAnswerEvent;
import pl.briririx.qq.events.TimeIsUpEvent;
import pl.briririx.qq.fragments.GameSummaryFragment_;
import pl.briririx.qq.fragments.QuestionFragment_;
import pl.briririx.qq.gameplay.Game;
import pl.briririx.qq.gameplay.GameService;
import pl.briririx.qq.services.BusService;
import pl.briririx.qq.services.ConfigService;

/**
 * Launcher: prepares a game, shows its questions and then the summary
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends Activity {

    /**
     * Question count passed to prepareNewGame; the summary in the tests reads "5 / 5".
     */
    private static final int QUESTIONS_PER_GAME = 5;

    @Bean
    BusService busService;

    @Bean
    GameService gameService;

    @Bean
    ConfigService configService;

    /**
     * Kept across recreation, so an InitializedEvent that arrives after a rotation does not start
     * the game a second time.
     */
    @InstanceState
    boolean gameStarted = false;

    Object busListener = new Object() {

        @Subscribe
        public void onEvent(InitializedEvent e) {
            if (!gameStarted) {
                gameStarted = true;
                gameService.getGame().start();
            }
        }

        @Subscribe
        public void onEvent(QuestionResultGameEvent e) {
            Game game = gameService.getGame();
            // A wrong answer keeps the same question, and ResetAnswerEvent goes back on the main
            // bus so the board can be cleared.
            if (game.getCurrentQuestionStatus().isAnswerCorrect()) {
                game.stop();
                nextQuestion();
            } else {
                busService.getMainBus().post(new ResetAnswerEvent());
            }
        }

        @Subscribe
        public void onEvent(TimeIsUpEvent e) {
            // A timeout advances whether or not anything was typed.
            nextQuestion();
        }

        @Subscribe
        public void onEvent(QuizCompletedGameEvent e) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        busService.getMainBus().register(busListener);
        // The saved state is null only on a fresh start; on recreation the running game and the
        // fragment restored by the framework are kept, so neither is created twice.
        if (savedInstanceState == null) {
            gameService.prepareNewGame(QUESTIONS_PER_GAME);
            getFragmentManager().beginTransaction().add(R.id.container, new QuestionFragment_()).commit();
            if (configService.showRateIt()) {
                showRateIt();
            }
        }
    }

    private void showRateIt() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.rate_it)
                .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marked rated before the store opens; after this, showRateIt stays false
                        // on later launches.
                        configService.setAlreadyRated();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_no, null)
                .show();
    }

    /**
     * The generated subclass runs the body on the main thread, where fragment transactions and
     * game view updates must happen, whichever thread the event came from.
     */
    @UiThread
    public void nextQuestion() {
        if (gameService.getGame().hasNextQuestion()) {
            gameService.getGame().startNextQuestion();
        } else {
            // Replace removes the question fragment, so the summary is the only fragment left.
            getFragmentManager().beginTransaction().replace(R.id.container, new GameSummaryFragment_()).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Halts the question clock while the activity is not in front; onResume restarts it from
        // the time already used.
        gameService.getGame().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameService.getGame().resumePaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same object registered in onCreate, so events no longer reach a
        // destroyed activity.
        busService.getMainBus().unregister(busListener);
    }
}
