/*
 * Event carrying the answer index that should go back to '_'; LettersFragment both posts and
 * handles it.
 */
package pl.briririx.qq.events;

public class UserClickedCGameEvent extends GameEvent {

    public int position;

    public UserClickedCGameEvent(int position) {
        this.position = position;
    }
}
