/*
 * Builds a letter-picking keyboard for the current question: the answer is shown with some
 * characters replaced by '_', and a grid of buttons offers the hidden characters in shuffled
 * order. Clicks travel through the main bus. A letter button posts an event whose handler fills
 * the first '_', the backspace cell posts the index to blank again, and pressing OK or filling the
 * last gap posts a submit event that hands the text to the game. Rows and buttons are inflated
 * once after views are bound. Each question change then rebuilds the cell grid and rewires the
 * buttons, while lastClickedButtons keeps the click history used for undo.
 */
package pl.briririx.qq.fragments;

import android.app.Fragment;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.briririx.qq.R;
import pl.briririx.qq.events.QuestionChangeGameEvent;
import pl.briririx.qq.events.ResetAnswerEvent;
import pl.briririx.qq.events.UserClickedCGameEvent;
import pl.briririx.qq.events.UserClickedLetterGameEvent;
import pl.briririx.qq.events.UserSubmitedQuestionGameEvent;
import pl.briririx.qq.gameplay.GameService;
import pl.briririx.qq.model.Question;
import pl.briririx.qq.services.BusService;
import pl.briririx.qq.services.ConfigService;

@EFragment(R.layout.fragment_letters)
public class LettersFragment extends Fragment {

    /**
     * 22 is the 24 grid cells minus the two control cells in the last row.
     */
    private static final int MAX_NUMBER_OF_LETTERS = 22;
    private static final int COLS_NUM = 6;
    private static final int ROWS_NUM = 4;
    @ViewById
    TextView answer;

    @Bean
    BusService busService;

    @Bean
    GameService gameService;

    @Bean
    ConfigService configService;
    @ViewById
    LinearLayout lettersContainer;

    /**
     * The answer with its gaps; resetAnswerText restores the visible answer from it, and it is
     * kept across saved instance state.
     */
    protected @InstanceState
    String startingAnswer;

    /**
     * One grid cell: x is the row, y is the column, letter is the character shown, and
     * letterNumber is the answer index that the cell filled on its last click. Equality compares
     * only the row and column.
     */
    public static class Cords implements Serializable {

        private static final long serialVersionUID = 1626322238383252352L;

        @Override
        public boolean equals(Object o) {
            Cords cords = (Cords) o;
            return x == cords.x && y == cords.y;
        }

        char letter;
        int letterNumber;
        int x;
        int y;
    }

    private final static String TAG = "LettersFragment";
    private final static Logger logger = Logger.getLogger(TAG);

    /**
     * Filled by createLetters and indexed [row][column], the same way as lettersCords.
     */
    Button[][] lettersButton = new Button[ROWS_NUM][COLS_NUM];

    LinearLayout[] rows = new LinearLayout[ROWS_NUM];

    /**
     * Clicked letter cells, newest last. Backspace pops from the end, and resetLetters disables
     * every cell still listed here.
     */
    @InstanceState
    ArrayList<Cords> lastClickedButtons = new ArrayList<>();

    /**
     * The hidden characters in shuffled order; cell [i][j] shows the character at index i*6+j.
     */
    private String lettersString;

    @InstanceState
    Cords[][] lettersCords = new Cords[ROWS_NUM][COLS_NUM];

    Random random = new Random();

    /**
     * Handles the events this fragment posts itself, so each button click is processed when the
     * bus delivers it.
     */
    Object busListener = new Object() {
        @Subscribe
        public void onEvent(QuestionChangeGameEvent e) {
            resetQuestion();
            resetAnswerText();
        }

        @Subscribe
        public void onEvent(UserSubmitedQuestionGameEvent e) {
            // Submits the text exactly as shown, including any '_' still left when OK is pressed
            // early.
            gameService.getGame().submitAnswer(answer.getText().toString());
        }

        @Subscribe
        public void onEvent(UserClickedCGameEvent e) {
            removeLastLetter(e.position);
        }

        @Subscribe
        public void onEvent(ResetAnswerEvent e) {
            resetAnswer();
        }

        @Subscribe
        public void onEvent(UserClickedLetterGameEvent e) {
            logger.info("UserClickedLetterGameEvent");
            String text = answer.getText().toString();
            logger.info("text: " + text);
            // Fills the leftmost gap. For example, "C_T_" with the letter A becomes "CAT_".
            text = text.replaceFirst("_", new String(new char[]{e.getLetter()}));
            logger.info("text: " + text);
            answer.setText(text);

            // Once the last gap is filled, the answer is submitted without waiting for OK.
            if(!text.contains("_")) {
                okClicked();
            }
        }
    };

    @AfterViews
    public void afterViews() {
        createRows();
        createLetters();
        busService.getMainBus().register(busListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        busService.getMainBus().unregister(busListener);
    }

    @Click(R.id.goToHintsFragment)
    public void onGoToHintsClicked() {
        busService.getMainBus().post(new GoToHintsEvent());
    }

    @Click(R.id.arrowRight)
    public void onArrowRightClicked() {
        busService.getMainBus().post(new GoToHintsEvent());
    }

    /**
     * The difficultyLevel property defaults to 100. The number of characters left visible is
     * length*level/100, capped at 22, and the remaining characters are hidden. For example, a
     * 10-character answer at level 70 keeps 7 and hides 3 random positions.
     */
    public void createCords() {
        System.out.println("createCords: ");
        System.out.println("question: " + gameService.getGame().getCurrentQuestion().getQuestion());
        System.out.println("answer: " + gameService.getGame().getCurrentQuestion().getAnswer());

        Question question = gameService.getGame().getCurrentQuestion();

        startingAnswer = gameService.getGame().getCurrentQuestion().getAnswer().toUpperCase();
        int difficultyLevel = Integer.parseInt(configService.getApplicationProperties().getProperty("difficultyLevel", "100"));
        int numberOfLetters = startingAnswer.length() * difficultyLevel / 100;
        numberOfLetters = numberOfLetters > MAX_NUMBER_OF_LETTERS ? MAX_NUMBER_OF_LETTERS : numberOfLetters;
        if (startingAnswer.length() > numberOfLetters) {
            for (int i = 0; i < startingAnswer.length() - numberOfLetters; i++) {
                startingAnswer = encloseLetter(startingAnswer);
            }
        }
        // The hidden characters are collected from the original answer at each '_' position in the
        // template.
        lettersString = "";
        for (int i = 0; i < startingAnswer.length(); i++) {
            if (startingAnswer.charAt(i) == '_') {
                lettersString += question.getAnswer().charAt(i);
            }
        }
        System.out.println("letters to guess: " + lettersString);
        // After shuffling, the characters are uppercased and any whitespace or '_' is removed.
        lettersString = shuffle(lettersString).toUpperCase().replaceAll("\\s+", "").replaceAll("_", "");
        for (int i = 0; i < ROWS_NUM; i++) {
            for (int j = 0; j < COLS_NUM; j++) {
                // Cells are filled in row-major order. For example, cell [1][2] gets index 8, and
                // cells past the end of the string get a space.
                int num = i * COLS_NUM + j;
                lettersCords[i][j] = new Cords();
                lettersCords[i][j].x = i;
                lettersCords[i][j].y = j;
                lettersCords[i][j].letter = num < lettersString.length() ? lettersString.charAt(num) : ' ';
            }
        }

        resetAnswerText();
    }

    // replaces one random, not yet hidden letter with '_'
    private String encloseLetter(String text) {
        int position;
        char letter;
        while (true) {
            position = random.nextInt(text.length());
            letter = text.charAt(position);

            if (letter != ' ' && letter != '_') {
                break;
            }
        }
        return text.substring(0, position) + "_" + text.substring(position + 1);
    }


    /**
     * The order matters: the history is cleared first, then createCords rebuilds lettersString and
     * lettersCords, which resetLetters reads when it rewires the buttons.
     */
    @UiThread
    public void resetQuestion() {

        lastClickedButtons.clear();
        createCords();
        resetLetters();
    }

    @UiThread
    public void resetLetters() {
        logger.info("resetLetters");
        logger.info("answer: " + lettersString);
        for (int i = 0; i < ROWS_NUM; i++) {
            for (int j = 0; j < COLS_NUM; j++) {
                final int num = i * COLS_NUM + j;
                // last button submits the answer, the one before it removes the last letter
                if (i == ROWS_NUM - 1 && j == COLS_NUM - 1) {
                    lettersButton[i][j].setText(Html.fromHtml("<b>" + "</b>"));
                    lettersButton[i][j].setVisibility(View.VISIBLE);
                    lettersButton[i][j].setEnabled(true);
                    lettersButton[i][j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View button) {
                            okClicked();
                        }
                    });
                } else if (i == ROWS_NUM - 1 && j == COLS_NUM - 2) {
                    lettersButton[i][j].setText(Html.fromHtml("<b>" + "</b>"));
                    lettersButton[i][j].setVisibility(View.VISIBLE);
                    lettersButton[i][j].setEnabled(true);
                    lettersButton[i][j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View button) {
                            // Undo pops the newest clicked cell, re-enables its button, and posts
                            // the index that cell filled so the character there becomes '_' again.
                            if (lastClickedButtons.size() > 0) {
                                Cords c = lastClickedButtons.get(lastClickedButtons.size() - 1);
                                lettersButton[c.x][c.y].setEnabled(true);
                                lastClickedButtons.remove(lastClickedButtons.size() - 1);
                                cClicked(c.letterNumber);
                            }
                        }
                    });
                } else if (num < lettersString.length()) {
                    lettersButton[i][j].setText(Html.fromHtml("<b>" + lettersCords[i][j].letter + "</b>"));
                    lettersButton[i][j].setEnabled(true);
                    lettersButton[i][j].setVisibility(View.VISIBLE);
                    final Cords c = lettersCords[i][j];
                    lettersButton[i][j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View button) {
                            button.setEnabled(false);
                            // The index is recorded before the letter event is handled, so it is
                            // the gap the letter will fill. For example, "C_T_" gives 1. If no gap
                            // is left, it is -1, which removeLastLetter ignores.
                            c.letterNumber = answer.getText().toString().indexOf('_');
                            lastClickedButtons.add(c);
                            // num indexes lettersString row-major, the same way lettersCords got
                            // its letter, so the posted character matches the label.
                            letterClicked(num);
                        }
                    });
                } else {
                    // Cells beyond the hidden characters are hidden and disabled so they cannot
                    // post anything.
                    lettersButton[i][j].setEnabled(false);
                    lettersButton[i][j].setVisibility(View.INVISIBLE);
                    lettersButton[i][j].setText("");
                }
            }
        }

        // The loop above enabled every letter cell, so cells still in the click history are
        // disabled again here.
        for (Cords c : lastClickedButtons) {
            lettersButton[c.x][c.y].setEnabled(false);
        }
    }

    /**
     * These three methods only post events; the listener above does the actual work when the bus
     * delivers them.
     */
    protected void okClicked() {
        busService.getMainBus().post(new UserSubmitedQuestionGameEvent());
    }

    protected void cClicked(int position) {
        busService.getMainBus().post(new UserClickedCGameEvent(position));
    }

    protected void letterClicked(int num) {
        busService.getMainBus().post(new UserClickedLetterGameEvent(lettersString.charAt(num)));
    }

    private void createRows() {
        logger.info("createRows");
        for (int i = 0; i < ROWS_NUM; i++) {
            // Each row is inflated without being attached and then added explicitly, so
            // lettersContainer gets exactly four rows.
            rows[i] = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.letter_row, lettersContainer, false);
            lettersContainer.addView(rows[i]);
        }
    }

    private void createLetters() {
        logger.info("createLetters");
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonWidth = size.x / (COLS_NUM + 1);
        int buttonHeight = buttonWidth;
        logger.info("buttons width: " + buttonWidth + ", height: " + buttonHeight);

        for (int i = 0; i < ROWS_NUM; i++) {
            for (int j = 0; j < COLS_NUM; j++) {
                Button button;
                // The last two cells of the bottom row use the OK and backspace layouts, matching
                // the cells that resetLetters wires to those actions.
                if (i == ROWS_NUM - 1 && j == COLS_NUM - 1) {
                    button = (Button) getActivity().getLayoutInflater().inflate(R.layout.button_ok, rows[i], false);
                } else if (i == ROWS_NUM - 1 && j == COLS_NUM - 2) {
                    button = (Button) getActivity().getLayoutInflater().inflate(R.layout.button_c, rows[i], false);
                } else {
                    button = (Button) getActivity().getLayoutInflater().inflate(R.layout.button_letter, rows[i], false);
                }
                rows[i].addView(button);
                lettersButton[i][j] = button;
            }
        }
    }

    public void resetAnswerText() {
        answer.setText(startingAnswer);
    }

    /**
     * Puts '_' back at the given index. For example, "CAT" with position 1 becomes "C_T". A
     * negative position leaves the text unchanged.
     */
    @UiThread
    protected void removeLastLetter(int position) {
        String text = answer.getText().toString();
        if (position >= 0) {
            text = text.substring(0, position) + "_" + text.substring(position + 1);
            answer.setText(text);
        }
    }

    /**
     * The history is cleared before resetLetters, so no cell gets disabled again; the text then
     * goes back to the template.
     */
    public void resetAnswer() {
        lastClickedButtons.clear();
        resetLetters();
        resetAnswerText();
    }

    /**
     * Each step removes a random character from the remaining ones, which produces a permutation;
     * an empty input returns an empty string.
     */
    public String shuffle(String input) {
        List<Character> characters = new ArrayList<Character>();
        for (char c : input.toCharArray()) {
            characters.add(c);
        }
        StringBuilder output = new StringBuilder(input.length());
        while (characters.size() != 0) {
            int randPicker = (int) (Math.random() * characters.size());
            output.append(characters.remove(randPicker));
        }
        return output.toString();
    }


    /**
     * Posted by both the hints button and the right arrow.
     */
    public static class GoToHintsEvent {

    }
}
