/*
 * Mutable tally of correct, incorrect and total question counts plus points, all starting at zero
 * and exposed through plain getters and setters.
 */
package pl.briririx.qq.gameplay;

public class GameResult {
	/**
	 * The counters are package-private, so gameplay classes may also change them directly.
	 */
	int correctAnswers=0;
	int incorrectAnwers=0;
	int totalQuestions=0;
	private int points = 0;
	
	public int getCorrectAnswers() {
		return correctAnswers;
	}
	public void setCorrectAnswers(int correctAnswers) {
		this.correctAnswers = correctAnswers;
	}
	public int getIncorrectAnwers() {
		return incorrectAnwers;
	}
	public void setIncorrectAnwers(int incorrectAnwers) {
		this.incorrectAnwers = incorrectAnwers;
	}
	public int getTotalQuestions() {
		return totalQuestions;
	}
	public void setTotalQuestions(int totalQuestions) {
		this.totalQuestions = totalQuestions;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public int getPoints() {
		return points;
	}
}
