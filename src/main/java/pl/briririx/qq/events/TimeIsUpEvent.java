/*
 * Event class with no data; subscribers react to its type alone.
 */
package pl.briririx.qq.events;

public class TimeIsUpEvent extends GameEvent {
}
