/*
 * Runs one Robocode round between two Level02 robots and checks what the first one did. The
 * @BeforeClass method fights the battle with a listener instance, whose onTurnEnded fills static
 * fields that the test methods, run on other instances, read afterwards. Each turn's checks use
 * the bearing and power computed at the end of the previous turn.
 */
package suh.nano;

import static org.junit.Assert.*;

import java.io.File;
import java.util.*;
import org.junit.*;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.*;

/** Watches Level02 fight Level02 in the Robocode engine. */
public class Level02Test extends BattleAdaptor {
    /** Per turn both live: 1 if on the enemy's last bearing. */
    private static final StringBuilder gun = new StringBuilder(), radar = new StringBuilder();
    private static boolean forward, backward, hit;
    private static double powerError;
    /**
     * Bullet ids already checked, so each bullet's power is compared only once, on its first
     * snapshot.
     */
    private final Set<Integer> seen = new HashSet<>();
    /**
     * Starts as NaN, so on the first turn cos gives NaN, the comparison is false and both records
     * get 0.
     */
    private double power, bearing = Double.NaN;

    @BeforeClass
    public static void battle() {
        RobocodeEngine engine = new RobocodeEngine(new File("."));
        engine.addBattleListener(new Level02Test());
        engine.runBattle(new BattleSpecification(1, new BattlefieldSpecification(), engine.getLocalRepository("suh.nano.Level02*,suh.nano.Level02*")), "(200,300,90),(600,300,0)", true);
        engine.close();
    }

    @Override
    public void onTurnEnded(TurnEndedEvent e) {
        ITurnSnapshot turn = e.getTurnSnapshot();
        IRobotSnapshot me = turn.getRobots()[0], enemy = turn.getRobots()[1];
        for (IBulletSnapshot b : turn.getBullets()) {
            if (b.getOwnerIndex() == 0 && !b.isExplosion()) {
                hit |= b.getState() == BulletState.HIT_VICTIM;
                powerError += this.seen.add(b.getBulletId()) ? Math.abs(b.getPower() - this.power) : 0;
            }
        }
        // Records only while both robots live, so turns after a death are left out.
        if (me.getEnergy() > 0 && enemy.getEnergy() > 0) {
            forward |= me.getVelocity() > 0;
            backward |= me.getVelocity() < 0;
            gun.append(this.on(me.getGunHeading()));
            radar.append(this.on(me.getRadarHeading()));
        }
        double x = enemy.getX() - me.getX(), y = enemy.getY() - me.getY();
        // atan2(x, y) gives Robocode's heading convention: zero is north and angles grow
        // clockwise.
        this.bearing = Math.atan2(x, y);
        // For example, at distance 400 with energy 50 this gives min(3, 50, 0.75) = 0.75.
        this.power = Math.min(Math.min(3, me.getEnergy()), 300 / Math.hypot(x, y));
    }

    private int on(double heading) {
        // Counts as on target only within about 4.5e-5 radians of the bearing.
        return Math.cos(heading - this.bearing) > 1 - 1e-9 ? 1 : 0;
    }

    @Test
    public void movesBackAndForth() {
        assertTrue(forward && backward);
    }

    @Test
    public void locksRadar() {
        // After the radar first lands on the bearing, it may be off for one turn at a time, never
        // two in a row.
        assertFalse(radar.substring(radar.indexOf("1")).contains("00"));
    }

    @Test
    public void locksGunAndFires() {
        assertFalse(gun.substring(gun.indexOf("1")).contains("0"));
        assertTrue(hit && powerError < 1e-6);
    }
}
