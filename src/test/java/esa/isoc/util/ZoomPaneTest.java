/*
 * Drives ZoomPane through its zoom-in and zoom-out buttons, its context menu, and its step size
 * and maximum zoom settings, reading the results from its scale label and the Scalable views it
 * scales. The pane() helper wraps a 400x400 view in a 300x300 pane with a 20-pixel-wide row header
 * and a 20-pixel-high column header, then lays it out. Each test that uses it therefore starts at
 * 100 % with the view larger than the viewport. The asserts check that each zoom step reaches the
 * view and both headers with the same factor.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import org.junit.Test;

public class ZoomPaneTest {

    /** A view that records its scale and grows with it. */
    static class View extends JComponent implements Scalable {
        /**
         * Product of every factor passed to scale(), so it holds the cumulative zoom this
         * component has received.
         */
        double scale = 1.0;
        private final int width, height;

        View(int width, int height) {
            this.width = width;
            this.height = height;
            setPreferredSize(new Dimension(width, height));
        }

        public void scale(double factor) {
            scale *= factor;
            // The preferred size follows the cumulative scale, truncated to int, so a layout or
            // fit can be measured against it.
            setPreferredSize(new Dimension((int) (width * scale), (int) (height * scale)));
        }
    }

    private final View view = new View(400, 400);
    private final View rows = new View(20, 400);
    private final View columns = new View(400, 20);

    private ZoomPane pane() {
        ZoomPane pane = new ZoomPane(view);
        pane.setRowHeaderView(rows);
        pane.setColumnHeaderView(columns);
        pane.setSize(300, 300);
        pane.doLayout();
        return pane;
    }

    @Test
    public void zoomButtonsScaleViewAndHeaders() {
        ZoomPane pane = pane();
        // doClick(0) fires the button at once with no press delay. Two zoom-in clicks at the
        // default step give 1.25 × 1.25 = 1.5625.
        pane.getZoomInButton().doClick(0);
        pane.getZoomInButton().doClick(0);
        assertEquals(1.5625, view.scale, 1e-9);
        assertEquals(1.5625, rows.scale, 1e-9);
        assertEquals(1.5625, columns.scale, 1e-9);
        // The label shows the level as a whole percentage between a leading space and " %": 156.25
        // % appears as " 156 %".
        assertEquals(" 156 %", pane.getScaleDisplay().getText());
        // Zooming out divides by the same step: 1.5625 / 1.25 = 1.25, and zoom-out stays enabled
        // above 100 %.
        pane.getZoomOutButton().doClick(0);
        assertEquals(1.25, view.scale, 1e-9);
        assertEquals(" 125 %", pane.getScaleDisplay().getText());
        assertTrue(pane.getZoomOutButton().isEnabled());
    }

    @Test
    public void zoomIsCappedAndZoom100Resets() {
        ZoomPane pane = pane();
        // With a cap of 2.0, three clicks reach about 1.953. The fourth click would reach about
        // 2.44, so it is cut short and lands exactly on 2.0, for both the level and the view.
        pane.setMaxZoomLevel(2.0);
        for (int i = 0; i < 4; i++) {
            pane.getZoomInButton().doClick(0);
        }
        assertEquals(2.0, pane.getZoomLevel(), 1e-9);
        assertEquals(2.0, view.scale, 1e-9);
        assertEquals(" 200 %", pane.getScaleDisplay().getText());
        ((JMenuItem) pane.getContextMenu().getComponent(0)).doClick(0);
        assertEquals(1.0, pane.getZoomLevel(), 1e-9);
        assertEquals(1.0, view.scale, 1e-9);
        assertEquals(" 100 %", pane.getScaleDisplay().getText());
    }

    @Test
    public void zoomingOutBelowTheVisibleExtentReturnsTo100() {
        ZoomPane pane = pane();
        // One zoom-in at step 2.0 gives level 2.0. A zoom-out at step 8.0 would give 0.25, which
        // would shrink the view below the viewport, so the pane returns to exactly 1.0 and
        // disables zoom-out.
        pane.setZoomStepSize(2.0);
        pane.getZoomInButton().doClick(0);
        assertTrue(pane.getZoomOutButton().isEnabled());
        pane.setZoomStepSize(8.0);
        pane.getZoomOutButton().doClick(0);
        assertEquals(1.0, pane.getZoomLevel(), 1e-9);
        assertEquals(1.0, view.scale, 1e-9);
        assertEquals(" 100 %", pane.getScaleDisplay().getText());
        assertFalse(pane.getZoomOutButton().isEnabled());
    }

    @Test
    public void paneWithoutViewOrHeadersIsBuiltAndZooms() {
        ZoomPane pane = new ZoomPane();
        // Painting must work before any view is set. Here initialize() is called after
        // setViewportView, and the zoom buttons then reach the new view.
        pane.paintComponent(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
        pane.setViewportView(view);
        pane.initialize();
        pane.setSize(300, 300);
        pane.doLayout();
        pane.getZoomInButton().doClick(0);
        assertEquals(1.25, view.scale, 1e-9);
    }

    @Test
    public void at100PercentTheViewRefitsWhenOnlyTheWidthChanges() {
        ZoomPane pane = pane();
        Graphics g = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB).getGraphics();
        // At 100 %, painting sets the view's preferred size to the viewport size.
        pane.paintComponent(g);
        assertEquals(pane.getViewport().getSize(), view.getPreferredSize());
        // Only the width changes here. Both layouts run before the repaint, so the fit is compared
        // against the new viewport size.
        pane.setSize(400, 300);
        pane.doLayout();
        pane.getViewport().doLayout();
        pane.paintComponent(g);
        assertEquals(pane.getViewport().getSize(), view.getPreferredSize());
    }
}
