/*
 * Checks the game service and Game rules: questions loaded from the shipped CSV, distinct
 * questions in a new game, answers judged within a tolerance, and points that fall with each hint
 * shown. Each test resets the singleton beans and takes the service from the Robolectric
 * application.
 */
package pl.briririx.qq.gameplay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import pl.briririx.qq.Beans;
import pl.briririx.qq.model.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {

    GameService gameService;

    @Before
    public void setUp() throws Exception {
        Beans.reset();
        gameService = GameService_.getInstance_(RuntimeEnvironment.getApplication());
    }

    @Test
    public void questionsAreReadFromTheShippedCsv() {
        List<Question> questions = gameService.questionService.questions;
        assertEquals(8, questions.size());
        Question first = questions.get(0);
        assertEquals("Which city is the capital of Poland?", first.getQuestion());
        assertEquals("Warsaw", first.getAnswer());
        assertEquals(Arrays.asList("It is a capital city", "It lies on the Vistula",
                "It has a mermaid in its coat of arms", "Chopin lived there"), first.getHints());
        // The fifth question has three hints, so questions need not carry four.
        assertEquals(3, questions.get(4).getHints().size());
    }

    @Test
    public void newGameHasDistinctQuestions() {
        gameService.prepareNewGame(8);
        // A set of the same size as the requested count means no question was drawn twice.
        assertEquals(8, new HashSet<Question>(gameService.getGame().getQuestions()).size());
    }

    @Test
    public void answerIsJudgedWithinItsLevenshteinTolerance() {
        Game game = new Game();
        // For six letters one change passes and two fail: WARSAV is one substitution, WARZAV two.
        assertTrue(game.isAnswerCorrect("WARSAV", "WARSAW"));
        assertFalse(game.isAnswerCorrect("WARZAV", "WARSAW"));
        // For SHAKESPEARE, SHAKESBEAR is one substitution plus one missing letter, distance 2, and
        // passes. SHAKEZBEAR adds a third edit and fails.
        assertTrue(game.isAnswerCorrect("SHAKESBEAR", "SHAKESPEARE"));
        assertFalse(game.isAnswerCorrect("SHAKEZBEAR", "SHAKESPEARE"));
    }

    @Test
    public void rightAnswersEarnFiveToOnePointsByHintsShown() {
        gameService.prepareNewGame(6);
        Game game = gameService.getGame();
        for (int shown = 0; shown <= 4; shown++) {
            game.setCurrentQuestionNmb(shown);
            // Marks the first `shown` hints of question `shown` as seen before answering.
            Arrays.fill(game.getCurrentQuestionStatus().hintsShown, 0, shown, true);
            int before = game.getPoints();
            game.submitAnswer(game.getCurrentQuestion().getAnswer().toUpperCase());
            assertTrue(game.getCurrentQuestionStatus().isAnswerCorrect());
            assertEquals(5 - shown, game.getPoints() - before);
        }
        game.setCurrentQuestionNmb(5);
        game.submitAnswer("");
        assertFalse(game.getCurrentQuestionStatus().isAnswerCorrect());
        // The scores sum to 5+4+3+2+1 = 15, and the empty answer to question 5 adds nothing.
        assertEquals(15, game.getPoints());
    }
}
