/*
 * Holds one quiz round: its questions, a status per question, the running score and a repeating
 * timer that counts down each question. The caller sets the questions and listener, calls
 * resetStatus, then start; startNextQuestion advances while hasNextQuestion holds. Every 25 ms the
 * timer task, on the Timer's own thread, reveals hints by elapsed time, reports the time left and
 * ends the question at zero, all through the GameListener. submitAnswer scores the answer by edit
 * distance, with fewer points the more consecutive hints were revealed, and caluculateResult
 * totals the round.
 */
package pl.briririx.qq.gameplay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.briririx.qq.model.Question;

public class Game {

	
	
	public static final long TIME_PER_QUESTION = 1000 * 60;
	final int TIMER_FPS = 40;
	/**
	 * Elapsed milliseconds at which hints 0 to 3 appear: 1000, 6000, 15000 and 30000.
	 */
	final long[] HINTS_TIME = {1000,TIME_PER_QUESTION/10, TIME_PER_QUESTION/4, TIME_PER_QUESTION/2};
	/**
	 * Indexed by how many hints in a row from hint 0 were shown, so it has one more entry than
	 * there are hints.
	 */
	final int[] POINTS_PER_QUESTION = {5,4,3,2,1};
	/**
	 * List of questions
	 */
	List<Question> questions;
		
	/**
	 * Current question number
	 */
	int currentQuestionNmb;

	/**
	 * List of question statuses
	 */
	List<QuestionStatus> questionStatuses;
	
	GameListener gameListener;
	
	Timer timer = null;
	TimerTask timerTask = null;
	
	private boolean paused = false;

	private int points = 0;

	/**
	 * Needs questions set first; builds a fresh status for each question and returns to question
	 * 0.
	 */
	public void resetStatus() {
		currentQuestionNmb = 0;
		questionStatuses = new ArrayList<QuestionStatus>();
		for(int i=0; i < questions.size(); i++){
			questionStatuses.add(new QuestionStatus());
		}
	}
	
	public GameResult caluculateResult(){
		GameResult gameReult = new GameResult();
		for(QuestionStatus qs : getQuestionStatuses()){
			if(qs.isAnswerCorrect()){
				gameReult.setCorrectAnswers(gameReult.getCorrectAnswers() +1);
			}else{
				gameReult.setIncorrectAnwers(gameReult.getIncorrectAnwers() + 1);
			}
		}
		gameReult.setTotalQuestions( getQuestions().size());
		gameReult.setPoints(points);
		return gameReult;
	}
		
	
	/************ GETTERS AND SETTERS *******************/
	
	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	public int getCurrentQuestionNmb() {
		return currentQuestionNmb;
	}

	public void setCurrentQuestionNmb(int currentQuestion) {
		this.currentQuestionNmb = currentQuestion;
	}

	public List<QuestionStatus> getQuestionStatuses() {
		return questionStatuses;
	}

	public void setQuestionStatuses(List<QuestionStatus> questionStatuses) {
		this.questionStatuses = questionStatuses;
	}
	
	public GameListener getGameListener() {
		return gameListener;
	}

	public void setGameListener(GameListener gameListener) {
		this.gameListener = gameListener;
	}

	/****************** GAME FLOW **************************/
	
	/**
	 * @return true if another question exists.
	 */
	public boolean hasNextQuestion(){
		// E.g. with 10 questions, current number 8 gives true and 9 gives false.
		return (questions.size() > currentQuestionNmb+1);
	}
	
	
	/**
	 * Increase the question number and set time started
	 */
	public void startNextQuestion(){
		currentQuestionNmb = currentQuestionNmb+1;
		questionStatuses.get(currentQuestionNmb).timeStarted = new Date();
		start();
	}
	
	
	private void _start(){
		// Moves the start time back by the time already spent, so after a pause the countdown
		// continues from where it stopped rather than restarting.
		questionStatuses.get(currentQuestionNmb).timeStarted = new Date(new Date().getTime() - questionStatuses.get(currentQuestionNmb).timePassed);
		
		timer = new Timer();
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// Time left in ms, e.g. 20000 ms after the start gives 60000 - 20000 = 40000.
				long timeLeft = TIME_PER_QUESTION - (new Date().getTime() - questionStatuses.get(currentQuestionNmb).timeStarted.getTime());
				for(int i=0; i<4; i++){
					// Hint i appears once elapsed time reaches HINTS_TIME[i]; the hintsShown flag
					// keeps each hint from being announced twice.
					if((timeLeft <= TIME_PER_QUESTION - HINTS_TIME[i]) && !getCurrentQuestionStatus().hintsShown[i]){
						getCurrentQuestionStatus().hintsShown[i] = true;
						gameListener.showHint(i);
					}
				}
				if(timeLeft > 0){
					gameListener.timeChanged(timeLeft, TIME_PER_QUESTION);
				}else{
					gameListener.timeChanged(0, TIME_PER_QUESTION);
					// Stopping before timeIsUp records timePassed and cancels this timer, so the
					// task does not fire again for the finished question.
					_stop();
					gameListener.timeIsUp();
				}
			}
		};
		// Period is 1000 / 40 = 25 ms, with the first run immediate.
		timer.scheduleAtFixedRate(timerTask, 0, 1000 / TIMER_FPS);
	}
	
	/**
	 * set time started to current question and start timers
	 */
	public void start(){
		_start();
		// Unlike resume and resumePaused, a fresh start also tells the listener a question began.
		gameListener.questionStarted();
	}
	
	
	public void stop(){
		paused  = false;
		_stop();
	}
	
	/**
	 * sets time passed and kill the timer
	 */
	private void _stop(){
		// Saving the elapsed time here is what lets _start rebuild the start time on resume.
		questionStatuses.get(currentQuestionNmb).timePassed = new Date().getTime() - questionStatuses.get(currentQuestionNmb).timeStarted.getTime();
		if(timer!=null){
			timer.cancel();
			timer.purge();
			timerTask = null;
		}
	}
	
	public void endGame(){
		
	}
	
	/**
	 * Act as model. Return text and hints.
	 * @return current qusttion
	 */
	public Question getCurrentQuestion(){
		return questions.get(currentQuestionNmb);
	}
	
	
	/**
	 * Return current question status
	 */
	public QuestionStatus getCurrentQuestionStatus(){
		return questionStatuses.get(currentQuestionNmb);
	}
	

	
	/************ LIFECYCLE HOOKS **************************/
	
	public void resume(){
		_start();
	}
	
	/************ UTILS **********************************/
	
	/**
	 * Checks if player's answer is correct
	 * 
	 * @param answerGiven
	 * @param answerCorrect
	 * @return true if the distance is small enough
	 */
	public boolean isAnswerCorrect(String answerGiven, String answerCorrect) {
		int dist = minDistance(answerGiven, answerCorrect);
		System.out.println("isAnswerCorrect: " + dist);
		// Allowed edits grow with the correct answer's length: 9 chars allows 1, 25 chars allows
		// 3.
		return dist <= (answerCorrect.length()/10 + 1 );
	}
	
	
	public void submitAnswer(String text){
		getCurrentQuestionStatus().answer = text;
		int earnedPoints = 0;
		// The stored answer is upper-cased before comparison, and the given text is compared as
		// passed.
		if(isAnswerCorrect(text, getCurrentQuestion().getAnswer().toUpperCase())){
			getCurrentQuestionStatus().setAnswerCorrect(true);
			earnedPoints = calculateEarnedPoints();
			points += earnedPoints;
		}else{
			getCurrentQuestionStatus().setAnswerCorrect(false);
		}
		// Reports 0 points for a wrong answer.
		gameListener.questionResult(getCurrentQuestionStatus().isAnswerCorrect(), earnedPoints);
	}
	
	
	/**
	 * 5 points if no hints uncovered, 1 point if every hint uncovered.
	 * 
	 * @return earned points
	 */
	private int calculateEarnedPoints() {
		int i=0;
		// Stops at the first hint not shown, e.g. hints 0 and 1 shown gives i = 2 and 3 points;
		// all four shown gives i = 4 and 1 point.
		for(i=0; i<4; i++) 
			if(!getCurrentQuestionStatus().hintsShown[i]) break;
		return POINTS_PER_QUESTION[i];
	}


	/**
	 * Find Levenshtein distance
	 */
	public static int minDistance(String word1, String word2) {
        // dp[i][j] holds the edit distance between the first i chars of word1 and the first j of
        // word2, e.g. "CAT" and "CUT" give 1.
        int len1 = word1.length();
        int len2 = word2.length();
        // len1+1, len2+1, because finally return dp[len1][len2]
        int[][] dp = new int[len1 + 1][len2 + 1];
        for (int i = 0; i <= len1; i++) {
            dp[i][0] = i;
        }
        for (int j = 0; j <= len2; j++) {
            dp[0][j] = j;
        }
        //iterate though, and check last char
        for (int i = 0; i < len1; i++) {
            char c1 = word1.charAt(i);
            for (int j = 0; j < len2; j++) {
                char c2 = word2.charAt(j);
                //if last two chars equal
                if (c1 == c2) {
                    //update dp value for +1 length
                    dp[i + 1][j + 1] = dp[i][j];
                } else {
                    int replace = dp[i][j] + 1;
                    int insert = dp[i][j + 1] + 1;
                    int delete = dp[i + 1][j] + 1;
     
                    // Takes the smallest of replace, insert and delete.
                    int min = replace > insert ? insert : replace;
                    min = delete > min ? min : delete;
                    dp[i + 1][j + 1] = min;
                }
            }
        }
        return dp[len1][len2];
    }


	public void resumePaused() {
		// Restarts only a game that pause stopped, without a questionStarted callback.
		if(paused){
			paused = false;
			_start();
		}
	}


	public void pause() {
		// Pausing needs a live timer and no earlier pause, so repeated calls do not overwrite the
		// saved time.
		if(timer!= null && timerTask != null && !paused){
			paused = true;
			_stop();
		}
	}


	public int getPoints() {
		return points;		
	}
	
}
