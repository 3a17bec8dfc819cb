/*
 * Turns a fling into one of four swipe directions: onFling takes the angle from the first to the
 * last touch point, getDirection maps it to a Direction, and the value onSwipe returns becomes the
 * fling's handled flag; velocities are ignored.
 */
package com.ralrovex.saleshoodlib.views.custom;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction{
        UP, DOWN, LEFT, RIGHT;

        /**
         * @param angle : angle of the swipe in degrees, in [0, 360)
         * @return the Direction
         */
        public static Direction get(double angle){
            // Lower bounds are inclusive and upper bounds exclusive, so exactly 45 is UP, exactly
            // 135 is LEFT and exactly 315 is RIGHT.
            if(inRange(angle, 45, 135)){
                return UP;
            }
            else if(inRange(angle, 0,45) || inRange(angle,315, 360)){
                return RIGHT;
            }
            else if(inRange(angle, 225, 315)){
                return DOWN;
            }
            else{
                return LEFT;
            }
        }

        private static boolean inRange(double angle, float init, float end){
            return (angle >= init) && (angle < end);
        }

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        Direction d = getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
        return onSwipe(d);
    }

    public boolean onSwipe(Direction direction){
        return false;
    }

    public Direction getDirection(float x1, float y1, float x2, float y2){
        double angle = getAngle(x1, y1, x2, y2);
        return Direction.get(angle);
    }


    public double getAngle(float x1, float y1, float x2, float y2) {

        // Using y1 - y2 makes upward positive on a screen whose y grows downward, and the two
        // 180-degree shifts cancel modulo 360, leaving [0, 360). Example: a straight upward swipe
        // gives atan2 = pi/2, so 270 + 180 = 450 and 450 % 360 = 90, which is UP.
        double rad = Math.atan2(y1-y2,x2-x1) + Math.PI;
        return (rad*180/Math.PI + 180)%360;
    }

}
