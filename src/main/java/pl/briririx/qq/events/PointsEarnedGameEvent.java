/*
 * Event that carries a running point total and the points just earned; both values are fixed at
 * construction and read back through getters.
 */
package pl.briririx.qq.events;

public class PointsEarnedGameEvent extends GameEvent {

    int actualPointsCount;

    int earnedPoints;

    public PointsEarnedGameEvent(int actualPointsCount, int earnedPoints) {
        this.actualPointsCount = actualPointsCount;
        this.earnedPoints = earnedPoints;
    }

    public int getActualPointsCount() {
        return actualPointsCount;
    }

    public int getEarnedPoints() {
        return earnedPoints;
    }
}
