/*
 * Event holding the one letter a user clicked, read back through getLetter.
 */
package pl.briririx.qq.events;

public class UserClickedLetterGameEvent extends GameEvent {

    private char letter;

    public UserClickedLetterGameEvent(char letter) {
        this.letter = letter;
    }

    public char getLetter() {
        return letter;
    }
}
