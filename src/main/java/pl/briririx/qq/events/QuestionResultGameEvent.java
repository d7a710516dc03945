package pl.briririx.qq.events;

/**
 * When question result is estimated
 */
public class QuestionResultGameEvent extends GameEvent {

}
