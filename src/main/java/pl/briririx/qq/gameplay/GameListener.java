/*
 * Callbacks a game uses for timing, hints and results; GameService reposts each as bus events.
 */
package pl.briririx.qq.gameplay;

public interface GameListener {


	void timeIsUp();

	void showHint(int i);

	void timeChanged(long timeLeft, long totalTime);

	void questionStarted();

	void questionResult(boolean isAnswerCorrect, int points);

	

}
