package suh.nano;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * <b>[Level 2] Locks onto others</b>
 * <p>
 * This robot does two things:<ul>
 * 
 * <li>A radar that keeps locked on the scanned enemy.</li>
 * 
 * <li>A gun manually controlled, so that it stays locked on the scanned enemy.</li>
 * 
 * </ul>
 */
public class Level02 extends AdvancedRobot {
    /**
     * The radar starts turning right without end, and the robot moves back
     * and forth in order to present a moving target...
     */
    @Override
    public void run() {

		/*
		 * Here, we make the robot's cannon independent of the robot's body,
		 * so that the cannon can turn without the body turning with it
		 */
		this.setAdjustGunForRobotTurn(true);

		/*
		 * Ask for as much freedom as possible for the radar, regarding its
		 * degrees of motion.
		 * 
		 * In effect, we make the radar turn in eternity until it finds
		 * someone
		 */
		this.setTurnRadarRight(Double.POSITIVE_INFINITY);

		// The blocking ahead() and back() calls let the pending radar turn and the turns, aims and
		// shots queued in onScannedRobot run while the robot moves, so the loop never needs to
		// end.
		while (true) {
		    /*
		     * The following moves the robot to both sides, toggling
		     * from one to another, and each time moving for only a small
		     * distance
		     */
		    this.ahead(100);
		    // Backing up by the same 100 units as ahead() returns the robot to where it started,
		    // so it keeps oscillating over one short stretch.
		    this.back(100);
		}
    }

    /**
     * The gun turns towards wherever the radar has detected a robot and fires
     */
    @Override
    public void onScannedRobot(final ScannedRobotEvent e) {
		/*
		 * Reverse the radar so that it sweeps back over the detected robot
		 */
		this.setTurnRadarLeft(this.getRadarTurnRemaining());

		/*
		 * Turn the gun in whatever direction we need to aim at the enemy
		 */
		this.setTurnGunRight(Utils.normalRelativeAngleDegrees(this.getHeading() + e.getBearing() - this.getGunHeading()));

		/*
		 * Fire with a power that varies according to the distance that has
		 * been measured to the enemy robot: the smaller it is, the more
		 * powerful we fire...
		 */
		this.setFire(300 / e.getDistance());
    }
}
