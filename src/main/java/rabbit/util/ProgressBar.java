/*
 * Drives a JProgressBar through a begin, step and end cycle. nextProgress advances the value by a
 * step, and endProgress fills the bar, pauses WAIT_TIME milliseconds on the calling thread, then
 * resets it to 0.
 */
package rabbit.util;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

public class ProgressBar extends JProgressBar {
  public int WAIT_TIME = 100;
  protected int curProgress;
  protected int maxProgress;

  public ProgressBar() {
    super();
  }
  public ProgressBar(BoundedRangeModel arg0) {
    super(arg0);
  }
  public ProgressBar(int arg0) {
    super(arg0);
  }
  public ProgressBar(int arg0, int arg1) {
    super(arg0, arg1);
  }
  public ProgressBar(int arg0, int arg1, int arg2) {
    super(arg0, arg1, arg2);
  }

  public void beginProgress(int maxCount){
    this.curProgress = 1;
    // The count is offset by one: beginProgress(10) gives maximum 11 and value 1, so ten
    // nextProgress(1) calls reach 11.
    this.maxProgress = 1 + maxCount;
    setMinimum(0);
    setMaximum(this.maxProgress);
    setValue(1);
  }
  public void nextProgress(int step){
    setValue(this.curProgress+=step);
  }
  public void endProgress(){
    setValue(this.maxProgress);
    try{Thread.sleep(WAIT_TIME);} catch(InterruptedException e){}
    setValue(0);
  }
}
