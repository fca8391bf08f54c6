/*
 * Builds a panel that shows a printer name next to a button that opens the AWT print dialog. The
 * constructors all delegate to setComponents, which sets the shared RabbitLocale to the
 * RabbitLocaleJa instance and keeps private copies of the job and page attributes. It then sizes
 * the label to fit the widest installed print service name. When the user confirms the dialog,
 * selectPrinter shows the chosen printer in the label and notifies the listeners chained through
 * addChangeListener.
 */
package rabbit.util;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.JobAttributes;
import java.awt.LayoutManager;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintPane extends JPanel {

  private JFrame _frame;
  private String _jobTitle;
  private JobAttributes _jobAttr;
  private PageAttributes _pageAttr;

  private RenderingLabel _lPrinter;

  static final float _MM_PER_INCH = (float) 25.4;

  public final static int DEFAULT_INCH_HORIZONTAL_RESOLUTION = 72;
  public final static int DEFAULT_INCH_VERTICAL_RESOLUTION = 72;
  /**
   * Math.round(72 * 25.4 / 10) = Math.round(182.88) = 183, and the vertical value below is
   * computed the same way.
   */
  public final static int DEFAULT_CM_HORIZONTAL_RESOLUTION = Math.round((float)72*_MM_PER_INCH/(float)10);
  public final static int DEFAULT_CM_VERTICAL_RESOLUTION = Math.round((float)72*_MM_PER_INCH/(float)10);

  public static int RESOLUTION_UNIT_CM = 3;
  public static int RESOLUTION_UNIT_INCH = 4;

  /**
   * Starts as {72, 72, RESOLUTION_UNIT_INCH}, that is {72, 72, 4}.
   */
  int[] ranges = new int[]{72,72,RESOLUTION_UNIT_INCH};
  PageAttributes.PrintQualityType printQualityType=PageAttributes.PrintQualityType.NORMAL;

  /**
   * Head of the chain built by ChangeEventMulticaster; it stays null until a listener is added,
   * which is why selectPrinter checks it before notifying.
   */
  private ChangeListener _multiChangeListener;

  public PrintPane(JFrame frame, String title, JobAttributes jobAttr, PageAttributes pageAttr) {
    super();
    setComponents(frame, title, jobAttr, pageAttr);
  }
  public PrintPane(LayoutManager arg0, JFrame frame, String title, JobAttributes jobAttr, PageAttributes pageAttr) {
    super(arg0);
    setComponents(frame, title, jobAttr, pageAttr);
  }
  public PrintPane(boolean arg0, JFrame frame, String title, JobAttributes jobAttr, PageAttributes pageAttr) {
    super(arg0);
    setComponents(frame, title, jobAttr, pageAttr);
  }
  public PrintPane(LayoutManager arg0, boolean arg1, JFrame frame, String title, JobAttributes jobAttr, PageAttributes pageAttr) {
    super(arg0, arg1);
    setComponents(frame, title, jobAttr, pageAttr);
  }

  /**
   * Returns a clone, so callers cannot change the attributes that selectPrinter passes to the
   * print dialog. getPageAttributes below works the same way.
   */
  public JobAttributes getJobAttributes() {
    return (JobAttributes) this._jobAttr.clone();
  }
  public PageAttributes getPageAttributes() {
    return (PageAttributes) this._pageAttr.clone();
  }

  public void addChangeListener(ChangeListener listener) {
    this._multiChangeListener = ChangeEventMulticaster.add(this._multiChangeListener,listener);
  }
  public void removeChangeListener(ChangeListener listener) {
    this._multiChangeListener = ChangeEventMulticaster.remove(this._multiChangeListener,listener);
  }

  void setComponents(JFrame frame, String title, JobAttributes jobAttr, PageAttributes pageAttr) {
    RabbitLocale.setLocale(RabbitLocaleJa.getInstance());
    RabbitLocale locale = RabbitLocale.getInstance();

    // intialize data fields

    this._frame = frame;
    this._jobTitle = title;
    // The arguments are cloned, so choices made in the dialog update only this pane's copies. A
    // null jobAttr or pageAttr throws NullPointerException here.
    this._jobAttr = (JobAttributes) jobAttr.clone();
    this._pageAttr = (PageAttributes) pageAttr.clone();

    // create component panel

    PrinterJob pjobp = PrinterJob.getPrinterJob();
    PrintService[] perv = PrinterJob.lookupPrintServices();
    // getPrintService can return null when no default printer is available, so the label is
    // guarded below.
    PrintService runperv = pjobp.getPrintService();

    // Shows the current default service, or an empty label if the printer job has no print service.
    this._lPrinter = new RenderingLabel(runperv != null ? runperv.getName() : "");
    FontMetrics metrics = _lPrinter.getFontMetrics(_lPrinter.getFont());
    int labelLength = 0;
    // Widens the label to the widest service name, so it keeps its width when a different printer
    // is chosen. For example, names 80 and 120 pixels wide give a preferred width of 120. With no
    // services the width stays 0.
    for(int count=0,countE=perv.length;count<countE;count++) {
      System.out.println(count+"/"+countE+": PrintService ["+perv[count].getName()+"]");
      labelLength = Math.max(labelLength,metrics.stringWidth(perv[count].getName()));
    }
    Dimension dim = _lPrinter.getPreferredSize();
    dim.width = labelLength;
    _lPrinter.setPreferredSize(dim);
    RenderingButton bSelect = new RenderingButton(locale.selectPrinter());
    Insets insets = bSelect.getMargin();
    insets.bottom=2;
    insets.top=2;
    insets.right=2;
    insets.left=2;
    bSelect.setMargin(insets);
    bSelect.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent e){
	  selectPrinter();
	}
      });
    this.setLayout(new GridBagLayout());
    SetLayout.constraint(this,_lPrinter,0,0,1,1,1,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);
    SetLayout.constraint(this,bSelect,1,0,1,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);
  }

  void selectPrinter() {
    // The dialog updates _jobAttr and _pageAttr with the user's choices and returns null if the
    // user cancels, in which case nothing below runs.
    PrintJob pj = Toolkit
      .getDefaultToolkit()
      .getPrintJob(_frame, _jobTitle, _jobAttr, _pageAttr);
    if (pj != null) {//printerSelected
      System.out.println("JobAttr Copies[" + _jobAttr.getCopies() + "]");
      System.out.println("JobAttr DefaultSelection[" + _jobAttr.getDefaultSelection() + "]");
      System.out.println("JobAttr Destination[" + _jobAttr.getDestination() + "]");
      System.out.println("JobAttr Dialog[" + _jobAttr.getDialog() + "]");
      System.out.println("JobAttr FileName[" + _jobAttr.getFileName() + "]");
      System.out.println("JobAttr MaxPage[" + _jobAttr.getMaxPage() + "]");
      System.out.println("JobAttr MinPage[" + _jobAttr.getMinPage() + "]");
      System.out.println("JobAttr MultipleDocumentHandling[" + _jobAttr.getMultipleDocumentHandling() + "]");
      System.out.println("JobAttr PageRanges[" + _jobAttr.getPageRanges() + "]");
      System.out.println("JobAttr Printer[" + _jobAttr.getPrinter() + "]");
      System.out.println("JobAttr Sides[" + _jobAttr.getSides() + "]");
      System.out.println("JobAttr ToPage[" + _jobAttr.getToPage() + "]");
      System.out.println("PageAttr Color[" + _pageAttr.getColor() + "]");
      System.out.println("PageAttr Media[" + _pageAttr.getMedia() + "]");
      System.out.println("PageAttr OrientationRequested[" + _pageAttr.getOrientationRequested() + "]");
      System.out.println("PageAttr Origin[" + _pageAttr.getOrigin() + "]");
      System.out.println("PageAttr PrinterResolution[" + _pageAttr.getPrinterResolution() + "]");
      System.out.println("PageAttr PrintQuality[" + _pageAttr.getPrintQuality() + "]");
      // The printer name is read from the job attributes the dialog just updated. revalidate and
      // repaint then refresh the panel's display.
      this._lPrinter.setText(_jobAttr.getPrinter());
      this.revalidate();
      this.repaint();
      // notify the change listeners
      ChangeListener lst = this._multiChangeListener;
      if(lst!=null)
	lst.stateChanged(new ChangeEvent(PrintPane.this));
    }
  }
}
