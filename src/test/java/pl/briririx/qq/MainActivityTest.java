/*
 * Plays MainActivity_ under Robolectric. Each test resets the singleton beans, builds a fresh
 * activity, drains the main looper and keeps the running game. Helpers read text views, find
 * letters in the 4×6 button grid, count blanks and type the right letters. moveClock pauses the
 * game, overwrites the time used, resumes, then sleeps and drains so the timer shows the new time.
 * The tests cover the first question, hint timing, the letter board, scoring, wrong answers and
 * timeouts, the summary, page arrows, recreation, pausing and the rating prompt.
 */
package pl.briririx.qq;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.briririx.qq.gameplay.Game;
import pl.briririx.qq.gameplay.GameService_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game, each of its parts played from the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity_> controller;
    MainActivity_ activity;
    /**
     * Taken from the game service singleton after each launch, so it is the game this activity
     * plays.
     */
    Game game;

    @Before
    public void setUp() throws Exception {
        // Fresh singletons keep a test from seeing the game, bus or launch count of an earlier
        // one.
        Beans.reset();
        launch();
    }

    @After
    public void tearDown() {
        controller.pause();
        // The pause comes before stop and destroy.
        idle(); // what the timer posted before the pause runs while the views stand
        controller.stop().destroy();
    }

    @Test
    public void launchShowsTheFirstQuestion() throws Exception {
        assertEquals(game.getQuestions().get(0).getQuestion(), text(R.id.question));
        assertEquals("0", text(R.id.points));
        // The wait lets the timer tick once, so the time label holds a value in seconds.
        Thread.sleep(100);
        idle();
        assertTrue(text(R.id.time).endsWith(" s"));
    }

    @Test
    public void clockShowsTheHintsInTime() throws Exception {
        // After 15.5 s the progress bar, in milliseconds, lies between 40,000 and 44,500. The
        // label rounds up: 44,200 gives "45 s".
        moveClock(15_500);
        int progress = ((ProgressBar) activity.findViewById(R.id.timeProgress)).getProgress();
        assertTrue(progress > 40_000 && progress <= 44_500);
        assertEquals((progress / 1000 + 1) + " s", text(R.id.time));
        assertEquals(1, pager().getCurrentItem());
        for (int i = 0; i < 3; i++) {
            TextView hint = activity.findViewById(new int[]{R.id.hint1, R.id.hint2, R.id.hint3}[i]);
            assertEquals(game.getCurrentQuestion().getHints().get(i), hint.getText().toString());
            assertEquals(View.VISIBLE, hint.getVisibility());
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hint4).getVisibility());
    }

    @Test
    public void letterBoardFillsBlanksAndPutsTheLastBack() {
        String start = text(R.id.answer);
        String answer = game.getCurrentQuestion().getAnswer().toUpperCase();
        // application.properties: difficultyLevel=50 leaves half of the letters shown
        assertEquals(answer.length() - answer.length() * 50 / 100, blanks(start));
        int blank = start.indexOf('_');
        Button letter = letterButton(answer.charAt(blank));
        letter.performClick();
        assertEquals(answer.charAt(blank), text(R.id.answer).charAt(blank));
        assertFalse(letter.isEnabled());

        // The cell at row 3, column 4 puts back the last letter and enables its button again.
        button(3, 4).performClick();
        idle();
        assertEquals(start, text(R.id.answer));
        assertTrue(letter.isEnabled());

        typeRightLetters(blanks(start));
        idle();
        assertTrue(game.getQuestionStatuses().get(0).isAnswerCorrect());
    }

    @Test
    public void rightAnswerScoresByHintsShownAndStartsTheNext() throws Exception {
        // With three hints shown at 15.5 s, the right answer earns 5 - 3 = 2 points.
        moveClock(15_500);
        typeRightLetters(blanks(text(R.id.answer)));
        idle();
        assertEquals("2", text(R.id.points));
        assertEquals(1, game.getCurrentQuestionNmb());
        assertEquals(game.getQuestions().get(1).getQuestion(), text(R.id.question));
        assertEquals("", text(R.id.hint1));
        assertEquals(game.getQuestions().get(1).getAnswer().length(), text(R.id.answer).length());
    }

    @Test
    public void wrongAnswerResetsTheBoardWhileTheTimeRunsOut() throws Exception {
        String start = text(R.id.answer);
        String right = game.getCurrentQuestion().getAnswer().toUpperCase().charAt(start.indexOf('_')) + "";
        Button wrong = button(0, 0);
        // Scans the grid in row order, with i giving row i/6 and column i%6, until a letter other
        // than the needed one is found.
        for (int i = 1; wrong.getText().toString().equals(right); i++) {
            wrong = button(i / 6, i % 6);
        }
        wrong.performClick();
        // After the wrong letter, pressing the cell at row 3, column 5 leaves the answer and
        // buttons as at the start and keeps question 0.
        button(3, 5).performClick();
        idle();
        assertEquals(start, text(R.id.answer));
        assertTrue(wrong.isEnabled());
        assertEquals(0, game.getCurrentQuestionNmb());

        // Using the whole question time triggers the timeout, which moves to question 1.
        moveClock(Game.TIME_PER_QUESTION);
        assertEquals(1, game.getCurrentQuestionNmb());
        assertEquals(game.getQuestions().get(1).getQuestion(), text(R.id.question));
    }

    @Test
    public void lastAnswerShowsTheSummaryAndFinishCloses() {
        for (int i = 0; i < game.getQuestions().size(); i++) {
            typeRightLetters(blanks(text(R.id.answer)));
            idle();
        }
        assertEquals("5 / 5", text(R.id.score));
        assertEquals(game.getPoints() + "", text(R.id.points));
        // Only the summary fragment remains after the last answer.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        activity.findViewById(R.id.finishQuiz).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arrowsSwitchThePages() {
        activity.findViewById(R.id.arrowRight).performClick();
        assertEquals(1, pager().getCurrentItem());
        activity.findViewById(R.id.arrowLeft).performClick();
        assertEquals(0, pager().getCurrentItem());
        activity.findViewById(R.id.goToHintsFragment).performClick();
        assertEquals(1, pager().getCurrentItem());
        // The hints page, the pager's second child, has its own button of that id, which returns
        // to page 0.
        pager().getChildAt(1).findViewById(R.id.goToHintsFragment).performClick();
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void recreatedScreenKeepsOnePairOfPagesAndOneClock() throws Exception {
        controller.pause();
        idle();
        // The clock is paused and its posted ticks are drained before the activity is rebuilt.
        // Exactly two pages and a single step from question 0 to 1 after one timeout show that
        // nothing was duplicated.
        controller.recreate();
        activity = controller.get();
        assertEquals(2, pager().getChildCount());
        moveClock(Game.TIME_PER_QUESTION);
        assertEquals(1, game.getCurrentQuestionNmb());
    }

    @Test
    public void pauseKeepsTheTimeLeft() throws Exception {
        moveClock(20_000);
        controller.pause();
        long timePassed = game.getCurrentQuestionStatus().timePassed;
        // The second spent paused must not count: the time used may grow by less than 1000 ms
        // across pause and resume.
        Thread.sleep(1000);
        controller.resume();
        game.pause();
        long timePassedAfter = game.getCurrentQuestionStatus().timePassed;
        assertTrue(timePassedAfter >= timePassed && timePassedAfter < timePassed + 1000);
    }

    @Test
    public void thirdLaunchAsksForARating() throws Exception {
        // setUp made the first launch; the second launch shows no dialog and the third does.
        tearDown();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tearDown();
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=pl.briririx.qq", intent.getDataString());
    }

    private void launch() {
        // setup() runs create, start and resume.
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        idle();
        game = GameService_.getInstance_(activity).getGame();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the current question's clock as if timePassed had gone by, and lets the timer tick. */
    private void moveClock(long timePassed) throws InterruptedException {
        game.pause();
        game.getCurrentQuestionStatus().timePassed = timePassed;
        game.resumePaused();
        // The sleep lets the timer thread tick, and idle runs the view updates it posted.
        Thread.sleep(300);
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.pager);
    }

    private Button button(int row, int col) {
        ViewGroup letters = activity.findViewById(R.id.lettersContainer);
        return (Button) ((ViewGroup) letters.getChildAt(row)).getChildAt(col);
    }

    private Button letterButton(char letter) {
        // Only enabled buttons match, so a letter already placed is not chosen twice.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 6; j++) {
                if (button(i, j).isEnabled() && button(i, j).getText().toString().equals(letter + "")) {
                    return button(i, j);
                }
            }
        }
        throw new AssertionError("no letter " + letter);
    }

    private int blanks(String text) {
        // Counts underscores by length difference: "W_RS_W" gives 6 - 4 = 2.
        return text.length() - text.replace("_", "").length();
    }

    private void typeRightLetters(int count) {
        String answer = game.getCurrentQuestion().getAnswer().toUpperCase();
        for (int i = 0; i < count; i++) {
            // Each click fills the leftmost blank, so the answer is read again before each letter.
            letterButton(answer.charAt(text(R.id.answer).indexOf('_'))).performClick();
        }
    }
}
