/*
 * Runs one step of a fling on a WheelView each time the timer fires, changing its totalScrollY and
 * posting message 1000 to its handler. The first run caps the starting speed at 2000 either way,
 * and each run after that moves the speed 20 closer to zero. When the wheel does not loop, a run
 * that passes the first or last item snaps to that end and reverses the speed. Once the speed is
 * 20 or less, the task cancels the scroll and posts message 2000 instead.
 */
package unnamed;

import java.util.TimerTask;

import team.okash.android.widget.pickerview.lib.WheelView;

public final class FlingTask extends TimerTask
{
    public final WheelView wheelView;

    public float currentVelocity;
    public final float initialVelocity;

    public FlingTask(WheelView wheelView, float initialVelocity)
    {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
        // Integer.MAX_VALUE marks that the first run has not happened yet, and that run replaces
        // it with the capped initial speed.
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run()
    {
        // First run: clamp the initial velocity to +/-2000
        if (this.currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    this.currentVelocity = 2000F;
                }
                else
                {
                    this.currentVelocity = -2000F;
                }
            }
            else {
                this.currentVelocity = initialVelocity;
            }
        }
        if (Math.abs(this.currentVelocity) >= 0.0F && Math.abs(this.currentVelocity) <= 20F) {
            this.wheelView.cancelScroll();
            this.wheelView.handler.sendEmptyMessage(2000);
        }
        else {
            // The speed is scaled into a pixel step with truncation toward zero; for example, a
            // speed of 1500 gives 1500 * 10 / 1000 = 15, which is subtracted from totalScrollY.
            int i = (int) (((this.currentVelocity * 10F) / 1000F));
            wheelView.totalScrollY -= i;
            if (!wheelView.isLoop) {
                float itemHeight = wheelView.itemHeight;
                float top = (-wheelView.initPosition) * itemHeight;
                float bottom = (wheelView.getItemsCount() - 1 - wheelView.initPosition)
                        * itemHeight;
                // Within a quarter item of an end, that bound is moved to the position before this
                // step (totalScrollY + i), so the check below can stop the wheel there.
                if (wheelView.totalScrollY - (itemHeight * 0.25) < top) {
                    top = wheelView.totalScrollY + i;
                } else if (wheelView.totalScrollY + (itemHeight * 0.25) > bottom) {
                    bottom = wheelView.totalScrollY + i;
                }

                // Bounce back when the scroll passes either end
                if (wheelView.totalScrollY <= top) {
                    // Setting 40 and then taking 20 off below leaves 20, so the next run stops the
                    // fling after one small step back.
                    currentVelocity = 40F;
                    wheelView.totalScrollY = ((int) top);
                } else if (wheelView.totalScrollY >= bottom) {
                    wheelView.totalScrollY = (int) (bottom);
                    currentVelocity = -40F;
                }
            }
            // Moving 20 toward zero on each run means a capped speed of 2000 gives 99 moving runs
            // before the speed reaches 20 and the fling stops.
            if (currentVelocity < 0.0F) {
                currentVelocity = (currentVelocity + 20F);
            } else {
                currentVelocity = (currentVelocity - 20F);
            }
            wheelView.handler.sendEmptyMessage(1000);
        }
    }
}
