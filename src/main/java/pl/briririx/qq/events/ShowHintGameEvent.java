package pl.briririx.qq.events;

/**
 * asks to show hints up to the given index
 */
public class ShowHintGameEvent extends GameEvent {

    private int nmb;

    public ShowHintGameEvent(int nmb) {
        this.nmb = nmb;
    }

    public int getNmb() {
        return nmb;
    }

    public void setNmb(int nmb) {
        this.nmb = nmb;
    }
}
