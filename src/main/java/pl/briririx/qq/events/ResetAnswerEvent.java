/*
 * Event with no data; when LettersFragment's listener receives it, it clears the typed answer and
 * re-enables the letter buttons.
 */
package pl.briririx.qq.events;

public class ResetAnswerEvent extends GameEvent {
}
