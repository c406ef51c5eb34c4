/*
 * Hides OverScroller behind a small abstract API. create always returns the private
 * implementation, which forwards each call unchanged to one OverScroller built from the given
 * context. As with OverScroller, callers fling and then call computeScrollOffset on every frame to
 * advance the position before reading getCurrX and getCurrY. It returns false once the motion has
 * ended, and forceFinished stops it early.
 */
package app.compat;

import android.content.Context;
import android.widget.OverScroller;

public abstract class ScrollerCompat{
    public static ScrollerCompat create(Context context){
        return new ScrollerCompatImpl(context);
    }
    public abstract boolean computeScrollOffset();
    /**
     * minX through maxY bound the final position, and overX and overY allow that many pixels of
     * overscroll past those bounds.
     */
    public abstract void fling(int startX,int startY,int velocityXInt ,int velocityYInt  ,int minX,int maxX ,int minY ,int maxY ,int overX,int overY);
    public abstract void forceFinished(boolean finished);
    public abstract int getCurrX();
    public abstract int getCurrY();
    /**
     * Holds the only scroller and keeps no state of its own, so all position and motion state
     * lives in the OverScroller.
     */
    private static class ScrollerCompatImpl extends ScrollerCompat {
        private OverScroller scroller;
        public ScrollerCompatImpl(Context context){
            scroller = new OverScroller(context);
        }
        @Override
        public boolean computeScrollOffset(){
            return scroller.computeScrollOffset();
        }
        @Override
        public void fling(int startX,int startY,int velocityXInt ,int velocityYInt  ,int minX,int maxX ,int minY ,int maxY ,int overX,int overY){
            scroller.fling(startX, startY, velocityXInt, velocityYInt, minX, maxX, minY, maxY, overX, overY);
        }
        @Override
        public void forceFinished(boolean finished){
            scroller.forceFinished(finished);
        }
        @Override
        public int getCurrX(){
            return scroller.getCurrX();
        }
        @Override
        public int getCurrY(){
            return scroller.getCurrY();
        }
    }
}
