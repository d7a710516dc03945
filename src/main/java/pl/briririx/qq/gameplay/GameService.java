/*
 * Application-wide service that builds a game from distinct random questions and forwards the
 * game's callbacks to the main event bus. prepareNewGame must run before getGame returns anything
 * but null. Each listener callback becomes one bus event, and the points event also reads the
 * current game's running total.
 */
package pl.briririx.qq.gameplay;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import pl.briririx.qq.events.PointsEarnedGameEvent;
import pl.briririx.qq.events.QuestionChangeGameEvent;
import pl.briririx.qq.events.QuestionResultGameEvent;
import pl.briririx.qq.events.ShowHintGameEvent;
import pl.briririx.qq.events.TimeChangedGameEvent;
import pl.briririx.qq.events.TimeIsUpEvent;
import pl.briririx.qq.model.Question;
import pl.briririx.qq.services.BusService;

@EBean(scope=EBean.Scope.Singleton)
public class GameService {

	@Bean
	BusService busService;
	
	@Bean
	QuestionService questionService;
	
	private Game game = null;
	
	
	private GameListener gameListener = new GameListener() {
		@Override
		public void timeIsUp() {
			System.out.println("time's up");
			busService.getMainBus().post(new TimeIsUpEvent());
		}
		@Override
		public void showHint(int i) {
			System.out.println("show hint " + i);
			busService.getMainBus().post(new ShowHintGameEvent(i));
		}
		@Override
		public void timeChanged(long timeLeft, long totalTime) {
			busService.getMainBus().post(new TimeChangedGameEvent(timeLeft, totalTime));
		}
		@Override
		public void questionStarted() {
			busService.getMainBus().post(new QuestionChangeGameEvent());
		}
		@Override
		public void questionResult(boolean correct, int points) {
			busService.getMainBus().post(new QuestionResultGameEvent());
			// The points event is posted only for a positive score and carries the game's total
			// next to this question's points. It reads the field game, so it always refers to the
			// game prepared last.
			if(points > 0) busService.getMainBus().post(new PointsEarnedGameEvent(game.getPoints(),points));
		}
	};
		
	
	private Game generateGame(int questionCount){
		List<Question> questions = new ArrayList<Question>();
		Question q;
		// A question already in the list, judged by Question.equals, is redrawn rather than added,
		// so the result holds questionCount distinct questions.
		while(questions.size() < questionCount){
			q = questionService.randomQuestion();
			if(!questions.contains(q)) questions.add(q);
		}
		Game game = new Game();
		game.setQuestions(questions);
		game.resetStatus();
		return game;
	}
	
	
	/**
	 * Replaces any previous game, and the new game reports through the shared listener.
	 */
	public void prepareNewGame(int questionCount){
		game = generateGame(questionCount);
		game.setGameListener(gameListener);
	}


	public Game getGame() {
		return game;
	}

}
