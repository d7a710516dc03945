/*
 * Per-question state: the expected answer, start time, elapsed time, correctness and which of up
 * to four hints have been shown.
 */
package pl.briririx.qq.gameplay;

import java.util.Date;

public class QuestionStatus {
	
	String answer;
	
	Date timeStarted;
	
	public long timePassed = 0;
	
	boolean answerCorrect = false;

	boolean[] hintsShown = new boolean[4];
	
	public QuestionStatus() {
		super();
		for(int i = 0;i<hintsShown.length;i++){
			hintsShown[i]=false;
		}
	}

	public boolean isAnswerCorrect() {
		return answerCorrect;
	}

	public void setAnswerCorrect(boolean answerCorrect) {
		this.answerCorrect = answerCorrect;
	}
	
	
}
