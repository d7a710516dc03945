package pl.briririx.qq.events;

/**
 * when user submited question
 */
public class UserSubmitedQuestionGameEvent extends GameEvent {
}
