/*
 * Drives a progress bar through a begin, next, end sequence. beginProgress sets the range 0 to
 * max+1 and shows 1; for example, beginProgress(10) gives maximum 11, and nextProgress(5) then
 * shows 6. endProgress fills the bar, sleeps WAIT_TIME milliseconds on the calling thread and then
 * resets the bar to 0, even if the sleep is interrupted.
 */
package rabbit.util;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

public class RProgressBar extends JProgressBar
{
    public int	WAIT_TIME = 100;
    protected	int	curProgress;
    protected	int	maxProgress;
    
    public RProgressBar() {
    }
    public RProgressBar(BoundedRangeModel newModel) {
        super( newModel);
    }

    public RProgressBar(int orient) {
        super( orient);
    }

    public RProgressBar(int min, int max) {
        super( min, max);
    }

    public RProgressBar(int orient, int min, int max) {
        super( orient, min, max);
    }

    public void	beginProgress(int max)
    {
        this.curProgress = 1;
        this.maxProgress = max + 1;
        this.setMinimum( 0);
        this.setMaximum( this.maxProgress);
        this.setValue( 1);
    }
    public void	nextProgress( int count)
    {
        this.setValue( this.curProgress += count);
    }
    public void endProgress()
    {
        this.setValue( this.maxProgress);
        try{
            Thread.sleep( this.WAIT_TIME);
        }catch( InterruptedException ex){
        }
        this.setValue( 0);
    }
}
