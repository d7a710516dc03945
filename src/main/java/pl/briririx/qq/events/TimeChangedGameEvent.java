/*
 * Event carrying a question's remaining and total time, both set by the constructor and read back
 * through the getters.
 */
package pl.briririx.qq.events;

/**
 * when the question's time left changed
 */
public class TimeChangedGameEvent extends GameEvent {

    long timeLeft;

    long totalTime;

    public TimeChangedGameEvent(long timeLeft, long totalTime) {
        this.timeLeft = timeLeft;
        this.totalTime = totalTime;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public long getTotalTime() {
        return totalTime;
    }
}
