package pl.briririx.qq.events;

/**
 * when quiz is completed
 */
public class QuizCompletedGameEvent extends GameEvent {
}
