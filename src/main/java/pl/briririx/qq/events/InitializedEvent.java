package pl.briririx.qq.events;

/**
 * When initialized
 */
public class InitializedEvent {
}
