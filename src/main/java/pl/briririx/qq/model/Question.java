/*
 * Plain model holding a question's text, its answer and a list of hints.
 */
package pl.briririx.qq.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A quiz question: its text, the answer and the hints
 */
public class Question {

	private String question;

	private String answer;

	private List<String> hints = new ArrayList<String>();

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * Returns the list object itself, so hints are added through it; there is no setter and it
	 * starts empty, so it is never null.
	 */
	public List<String> getHints() {
		return hints;
	}
}
