package pl.briririx.qq.events;

/**
 * when question changed
 */
public class QuestionChangeGameEvent extends GameEvent {
}
