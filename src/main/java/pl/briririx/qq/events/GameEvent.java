package pl.briririx.qq.events;

/**
 * Base class for game events
 */
public class GameEvent {
}
