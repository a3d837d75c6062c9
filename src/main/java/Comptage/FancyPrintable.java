/*
 * Wraps another Printable so that each page first gets a snapshot of a Swing panel, then the
 * wrapped printable's output. The panel's border is removed, the panel is painted into an image,
 * and the image is drawn on the page. The wrapped printable then receives a page format whose
 * imageable area starts lower and is shorter by the same amount.
 */
package Comptage;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * The Class FancyPrintable.
 */
class FancyPrintable implements Printable {
  
  	/** The printable. */
  	private Printable printable;
  
  	/** The panel. */
  	private JPanel panel;
  
  	/**
  	 * Instantiates a new fancy printable.
  	 *
  	 * @param printable the printable
  	 * @param panel the panel
  	 */
  	public FancyPrintable(Printable printable, JPanel panel) {
    	this.printable = printable;
    	this.panel = panel;
  	}
  
  	/* (non-Javadoc)
  	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
  	 */
  	@Override
  	public int print(Graphics graphics, final PageFormat pageFormat, int pageIndex) throws PrinterException {
	    
    	panel.setBorder(null);
    	// This image is used only for its height: 169 / 2 in integer division gives an offset of
    	// 84.
    	final BufferedImage scaledImage = new BufferedImage(694, 169, BufferedImage.TYPE_INT_RGB);
    	// The panel needs a non-zero width and height, or the BufferedImage constructor throws
    	// IllegalArgumentException.
    	BufferedImage pi = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
    	panel.paintAll(pi.getGraphics());
	    
    	// Drawn at the graphics origin rather than the imageable origin, and before delegation.
    	graphics.drawImage(pi, 0, 0, null);
    	
    	PageFormat newPageFormat = new PageFormat() {
	      
      		/* (non-Javadoc)
      		 * @see java.awt.print.PageFormat#getImageableX()
      		 */
      		@Override
      		public double getImageableX() {
        		return pageFormat.getImageableX();
      		}
	      
      		/* (non-Javadoc)
      		 * @see java.awt.print.PageFormat#getImageableY()
      		 */
      		@Override
      		public double getImageableY() {
        		// With an imageable Y of 72, the wrapped printable starts at 156.
        		return pageFormat.getImageableY() + scaledImage.getHeight() / 2;
      		}
	      
      		/* (non-Javadoc)
      		 * @see java.awt.print.PageFormat#getImageableWidth()
      		 */
      		@Override
      		public double getImageableWidth() {
        		return pageFormat.getImageableWidth();
      		}
	      
      		/* (non-Javadoc)
      		 * @see java.awt.print.PageFormat#getImageableHeight()
      		 */
      		@Override
      		public double getImageableHeight() {
        		// With an imageable height of 648, only 564 remain.
        		return pageFormat.getImageableHeight() - scaledImage.getHeight() / 2;
      		}
    	};
    
    	// The snapshot is already drawn even when the wrapped printable reports NO_SUCH_PAGE.
    	if (printable.print(graphics, newPageFormat, pageIndex) == Printable.NO_SUCH_PAGE) {
      		return Printable.NO_SUCH_PAGE;
    	}
    	return Printable.PAGE_EXISTS;
  	}
}
