package esa.isoc.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is a JScrollPane with an enhanced zooming functionality:
 * <ul>
 * <li>Zooming is done with the zoom buttons in the toolbar, the right mouse
 * button or the mouse wheel.</li>
 * <li>The area to display can be selected with the left mouse button.</li>
 * <li>Zooming out to displays smaller than 100% is prevented.</li>
 * <li>The view must implement the {@link Scalable} interface.</li>
 * </ul>
 * 
 */
public class ZoomPane extends JScrollPane implements MouseWheelListener,
    MouseListener, MouseMotionListener, ActionListener
{

  private JToolBar zoomButtons; 
  private JButton zoomInButton;
  private JButton zoomOutButton;
  private JLabel scaleDisplay;
  private JPopupMenu contextMenu;
  
  /**
   * Center of the displayed area in view coordinates; created lazily by getCenter.
   */
  private Point center;
  
  private double zoomStepSize = 1.25; // Default.
  private double zoomLevel = 1.0;
  private double maxZoomLevel = 1000.0;
  
  private Point zoomSelectStart, zoomSelectEnd;
  private boolean selectingZoom = false;

  private Stroke selectStroke = new BasicStroke(1, BasicStroke.CAP_SQUARE,
      BasicStroke.JOIN_MITER, 3, new float[] { 3f }, 0);
  
  private static final String CMD_ZOOM100="zoom100",CMD_ZOOMIN="zoomin",
                              CMD_ZOOMOUT="zoomout";
  
  private static Log log = LogFactory.getLog(ZoomPane.class);

  /**
   * Last view size applied at or below 100 %, used to avoid resizing the view on every repaint.
   */
  private int oldWidth = -1, oldHeight = -1;
  
  public ZoomPane() {
    super();
    initialize();
  }
  
  public ZoomPane(Component component)
  {
    super(component);
    initialize();
  }
  
  public void initialize()
  {
    
    // The mouse listeners go on the view; without a view yet (the no-argument constructor),
    // call initialize again once the view is set.
    setCorner(UPPER_LEFT_CORNER,  this.getZoomButtons());
    setCorner(LOWER_LEFT_CORNER,  this.getScaleDisplay());
    setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_ALWAYS);
    setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
    setBorder(null);
    if (getViewport().getView() != null)
    {
      getViewport().getView().addMouseWheelListener(this);
      getViewport().getView().addMouseListener(this);
      getViewport().getView().addMouseMotionListener(this);
    }
  }
  
  public JPopupMenu getContextMenu(){
    if (contextMenu == null){
      contextMenu = new JPopupMenu("Actions");
      
      JMenuItem m = new JMenuItem();
      m.setActionCommand(CMD_ZOOM100);
      m.setText("Zoom 100%");
      m.setToolTipText("Reset zoom level to 100%");
      m.addActionListener(this);
      contextMenu.add(m);
      
      m = new JMenuItem();
      m.setActionCommand(CMD_ZOOMIN);
      m.setText("Zoom In");
      m.setToolTipText("Increase the zoom level");
      m.addActionListener(this);
      contextMenu.add(m);

      m = new JMenuItem();
      m.setActionCommand(CMD_ZOOMOUT);
      m.setText("Zoom Out");
      m.setToolTipText("Decrease the zoom level");
      m.addActionListener(this);
      contextMenu.add(m);
    }
    return contextMenu;
  }
  
  public JLabel getScaleDisplay()
  {
    if (scaleDisplay == null) {
      scaleDisplay = new JLabel();
      scaleDisplay.setText(" 100 %");
    }
    return scaleDisplay;
  }
  
  /**
   * This method initializes zoomButtons	
   * 	
   * @return javax.swing.JToolBar	
   */
  public JToolBar getZoomButtons() {
  	if (zoomButtons == null){
  	  zoomButtons = new JToolBar();
  	  zoomButtons.add(getZoomInButton());
  	  zoomButtons.add(getZoomOutButton());
      zoomButtons.setBorder(null);
  	}
  	return zoomButtons;
  }
  
  public JButton getZoomInButton()
  {
    if (zoomInButton == null)
    {

      zoomInButton = new JButton();
      zoomInButton.setIcon(IconUtils.getGeneralIcon("ZoomIn", 24));
      zoomInButton.setActionCommand(CMD_ZOOMIN);
      zoomInButton.addActionListener(this);
    }
    return zoomInButton;
  }

  public JButton getZoomOutButton()
  {
    if (zoomOutButton == null)
    {
      zoomOutButton = new JButton();
      zoomOutButton.setIcon(IconUtils.getGeneralIcon("ZoomOut", 24));
      zoomOutButton.setActionCommand(CMD_ZOOMOUT);
      zoomOutButton.addActionListener(this);
    }
    return zoomOutButton;
  }

  public Point getCenter()
  {
    // The point is assigned before updateCenter, since updateCenter calls getCenter itself; the
    // reverse order would recurse endlessly.
    if (center == null){
      center = new Point();
      updateCenter();
    }
    return center;
  }

  public void setCenter(Point center)
  {
    this.center = center;
  }

  public double getZoomStepSize()
  {
    return zoomStepSize;
  }

  public void setZoomStepSize(double zoomStepSize)
  {
    this.zoomStepSize = zoomStepSize;
  }

  public double getZoomLevel()
  {
    return zoomLevel;
  }

  public void setZoomLevel(double zoomLevel)
  {
    // Larger values are silently ignored, leaving the zoom level unchanged.
    if (zoomLevel <= maxZoomLevel)
    {
      this.zoomLevel = zoomLevel;
    }
  }
  
  /**
   * Moves the display center to the 'center' location. 
   * 
   */
  public void moveToCenter()
  {
    double w = getViewport().getExtentSize().getWidth();
    // The scroll offset is clamped to [0, preferred size - extent], e.g. center 100 in a 300-wide
    // extent gives -50, clamped to 0.
    int pX = getCenter().x - (int)(w/2.0);
    if (pX < 0){
      pX = 0;
    }
    else if (pX > (getViewport().getView().getPreferredSize().getWidth() - w))
    {
      pX = (int) (getViewport().getView().getPreferredSize().getWidth() - w);

    }
    double h = getViewport().getExtentSize().getHeight();
    int pY = getCenter().y - (int)(h/2.0);
    if (pY < 0){
      pY = 0;
    }
    else if (pY > (getViewport().getView().getPreferredSize().getHeight() - h))
    {
      pY = (int) (getViewport().getView().getPreferredSize().getHeight() - h);

    }
    // The view is moved by the negated offset so the chosen point sits in the middle of the
    // viewport.
    getViewport().getView().setLocation(  -pX, -pY);
  }
  
  /**
   * Updates the stored center location to the viewport's currently displayed 
   * 'center' point. 
   * 
   * <p>This method is called automatically by {@code getCenter()} when no
   * center is stored yet.</p>
   * 
   */
  public void updateCenter(){
    double x = getViewport().getViewPosition().getX() +
      getViewport().getWidth()/2;
    double y = getViewport().getViewPosition().getY() +
      getViewport().getHeight()/2;
    getCenter().setLocation(x,y);
  }

  public double getMaxZoomLevel()
  {
    return maxZoomLevel;
  }

  public void setMaxZoomLevel(double maxZoomLevel)
  {
    this.maxZoomLevel = maxZoomLevel;
  }
  
  public void mouseWheelMoved(MouseWheelEvent e) {
    //JScrollPane comes with a functionality for scrolling through the
    // plot when rotating the mouse wheel. Instead we want zooming:
    //Reversed rotation is scrolling up
    if (e.getWheelRotation() < 0) 
    {
      // Zoom in
      zoom(zoomStepSize);
    }
    if (e.getWheelRotation() > 0) 
    {
      // Zoom out
      zoom(1/zoomStepSize);
    }
  }
  
  public void mouseClicked(MouseEvent e) {

    // Double click with left mouse does new centering
    if (e.getButton() == MouseEvent.BUTTON1)
    {
      if (e.getClickCount() > 1)
      {
        // Click coordinates are in view space, matching the stored center.
        getCenter().setLocation(e.getX(), e.getY());
        moveToCenter();
      }
    }

  }
  
  public void mouseEntered(MouseEvent e) { /*not needed*/ }
  
  public void mouseExited(MouseEvent e) {/*not needed*/ }
  
  public void mouseReleased(MouseEvent e) {
    if (e.getButton() == MouseEvent.BUTTON1)
    {
      if (selectingZoom)
      {
        selectingZoom = false;
        // Check area to zoom in.
        // If the selection is too small (beyond maxZoomFactor),
        // refresh the view to remove the marked area from the screen.
        if (zoomSelectionNotTooSmall(Math.abs(zoomSelectStart.x - zoomSelectEnd.x), 
            Math.abs(zoomSelectStart.y - zoomSelectEnd.y)))
        {
          // The new center is the middle of the selected rectangle
          int xCenter = (zoomSelectStart.x + zoomSelectEnd.x)/2;
          int yCenter = (zoomSelectStart.y + zoomSelectEnd.y)/2;
          getCenter().setLocation(xCenter, yCenter);
        	
          // Zoom factor that fits the selection into the viewport, e.g. a 400-wide viewport and
          // 100-wide selection give 4; the smaller of both axes keeps the whole selection visible.
          double xZoom = (double)getViewport().getWidth()/ Math.abs(zoomSelectStart.x - zoomSelectEnd.x );
          double yZoom = (double)getViewport().getHeight()/ Math.abs( zoomSelectStart.y - zoomSelectEnd.y );

        	// Zoom with the least magnification (ensure all selected stuff is visible)
          zoom(Math.min(xZoom, yZoom));
        }	
        else
        {	
          // Repaint the view after too small selection is canceled
          repaint();
        }
        
      }
    }
  }

  public void mousePressed(MouseEvent e) {
    // Show the popup menu and start zoom selection
    zoomSelectStart  = null;
    zoomSelectEnd = null;
    if (e.getButton() == MouseEvent.BUTTON1)
    {
      zoomSelectStart = new Point(e.getX(), e.getY());
      zoomSelectEnd = new Point(e.getX(), e.getY());
    }
    else if (e.getButton() == MouseEvent.BUTTON3)
    {
      getContextMenu().show(getViewport().getView(), e.getX(), e.getY());
    }
    
  }
  
  public void mouseDragged(MouseEvent e)
  {
    if (zoomSelectStart != null)
    {
      selectingZoom = true;
      zoomSelectEnd.setLocation(e.getX(), e.getY());
      // The rectangle is drawn straight onto the current graphics during the drag instead of
      // waiting for a repaint.
      Graphics g = getGraphics();
      paintChildren(g);
      g.dispose();
      setOpaque(false);
      g = getGraphics();
      paintComponent(g);
      g.dispose();
    }
  }

  public void mouseMoved(MouseEvent e){/*not needed*/}
  
  //--- ActionListener interface---
  
  public void actionPerformed(ActionEvent event) {
    
    if (CMD_ZOOM100.equals(event.getActionCommand()))
    {
      // Dividing by the current level returns the scale to exactly 1.0.
      zoom(1/getZoomLevel());
    }
    else if (CMD_ZOOMIN.equals(event.getActionCommand()))
    {
      zoom(zoomStepSize);
    }
    else if (CMD_ZOOMOUT.equals(event.getActionCommand()))
    {
      zoom(1/zoomStepSize);
    }
  }

  //--- Tweak the display of the zoom selection

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
   // the following code uses the width of the inset part of the ScrollPane  
    if ((zoomLevel <= 1) && (getViewport().getView() != null) && ((getViewport().getView().getSize().width != oldWidth)
    		|| (getViewport().getView().getSize().height != oldHeight)))
    {
     	((JComponent) getViewport().getView()).setSize(getViewport().getSize());
        ((JComponent) getViewport().getView()).setPreferredSize(getViewport().getSize());
    	oldWidth = getViewport().getView().getSize().width;
        oldHeight = getViewport().getView().getSize().height;
    }
    if (selectingZoom) 
    {
      Graphics2D g2 = (Graphics2D) getViewport().getView().getGraphics();
      int x1 = zoomSelectStart.x;
      int y1 = zoomSelectStart.y;
      int x2 = zoomSelectEnd.x;
      int y2 = zoomSelectEnd.y;
      
      // Corners are sorted so the rectangle has non-negative width and height whatever the drag
      // direction.
      if (x1 > x2)  
      {
        int xt = x1;
      	  	x1 = x2;
         	x2 = xt;
      }
      if ( y1 > y2) 
      {
       	 int yt = y1;
	     y1 = y2;
	     y2 = yt;
      }
      // Black marks a selection usable for zooming; gray marks one that would be ignored on
      // release.
      if (zoomSelectionNotTooSmall(x2 - x1, y2 - y1))
      {
        g2.setPaint(Color.black);
      } 
      else
      {
        g2.setPaint(Color.gray);
      }
      g2.setStroke(selectStroke);
      g2.drawRect(x1, y1, x2 - x1, y2 - y1);	
      g2.dispose();
    }
  }
  
  /*
   * In case of zoom >100% we can't directly compare the zoomFactor with the
   * minZoomFactor but have to use the scroll pane's viewport size and the size
   * of the plot to see, if the minimal size is reached.
   */
  public void zoom(double zoomFactor)
  {
	Component view = getViewport().getView();
    double newZoomLevel = getZoomLevel() * zoomFactor;
	// Above the maximum, the factor is recomputed so the level lands exactly on maxZoomLevel, e.g.
	// level 800, factor 2 and maximum 1000 give factor 1.25.
	if (newZoomLevel > maxZoomLevel)
	{
	  newZoomLevel = maxZoomLevel;
	  zoomFactor = newZoomLevel/getZoomLevel();
	}
	boolean tooSmall = false;
	// The estimated size includes the row and column headers, where the pane has them.
	int newWidth = (int) (zoomFactor * (view.getPreferredSize().getWidth() + (getRowHeader() == null ? 0 : getRowHeader().getWidth()))); 
    int newHeight = (int) (zoomFactor * (view.getPreferredSize().getHeight() + (getColumnHeader() == null ? 0 : getColumnHeader().getHeight())));
	// Zooming out that would shrink the content below the visible extent resets to 100 % instead.
	if ((zoomFactor < 1))
	{
	  if ((newWidth < getViewport().getExtentSize().getWidth()) || 
		  (newHeight < getViewport().getExtentSize().getHeight()))  
	  {
		tooSmall = true;

		log.debug("Lower limit of scale reached -- scale back to 100%.");
		  
		zoomFactor = 1 / zoomLevel;
		newZoomLevel = 1.0;
	  }
	}
	
	//Set new scale and center of view
	log.debug("Changing scale to " + newZoomLevel + "  (w, h) = ( " + newWidth + ", " + newHeight +")");
	
	setZoomLevel(newZoomLevel);
	
	// The stored center is scaled with the content so the same spot stays centered.
	getCenter().setLocation(getCenter().getX()*zoomFactor, getCenter().getY()*zoomFactor);
    
    //Trigger the actual scaling operation
	if (view instanceof Scalable)
	{
      ((Scalable)view).scale(zoomFactor);
	}
	else
	{
      if (log.isWarnEnabled())
      {
        log.warn("View does not implement the " + 
          Scalable.class.getName() + " interface " +
        		"(zooming disabled for this component)");
      }
	}
       
    // scale the headers if they implement the Scalable interface
	if (getColumnHeader() != null && getColumnHeader().getView() instanceof Scalable)
	{
      ((Scalable)getColumnHeader().getView()).scale(zoomFactor);
	}
	else
	{
      if (log.isWarnEnabled())
      {
        log.warn("ColumnHeader view does not implement the " + 
            Scalable.class.getName() + " interface " +
                  "(zooming disabled for this component)");
      }
	}

	if (getRowHeader() != null && getRowHeader().getView() instanceof Scalable)
	{
      ((Scalable)getRowHeader().getView()).scale(zoomFactor);
	}
	else
	{
      if (log.isWarnEnabled())
      {
        log.warn("RowHeader view does not implement the " + 
            Scalable.class.getName() + " interface " +
                  "(zooming disabled for this component)");
      }
	}
	moveToCenter();

	// Example: level 1.5625 displays " 156 %"; the value is truncated, not rounded.
	scaleDisplay.setText(" " + Integer.toString( (int) (getZoomLevel() * 1e2) ) + " %");
	// Zoom out stays disabled after hitting the lower limit until the next zoom that does not hit
	// it.
	getZoomOutButton().setEnabled(!tooSmall);
  }

  /*
   * Check if the given area would zoom to big
   * to be not rendered as completely white etc. (Based on the pixel size.)
   */
  private boolean zoomSelectionNotTooSmall(int w, int h)
  {
    //TODO Fix getMaxZoomLevel
    double wF = getViewport().getView().getPreferredSize().getWidth() / w;
    double hF = getViewport().getView().getPreferredSize().getHeight() / h;
    // The selection is rejected only when both axes would exceed the maximum zoom level.
    if (wF > getMaxZoomLevel() && hF > getMaxZoomLevel()){
      
      return false;
    }else {
      return true;
    }
  }

}
