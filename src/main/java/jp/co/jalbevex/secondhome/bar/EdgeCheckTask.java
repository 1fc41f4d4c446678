/*
 * Posted by TrackingView when its window becomes visible. It re-runs the overlay's edge
 * positioning along the axis that matches the configured edge. An edge value outside the four
 * names does nothing.
 */
package jp.co.jalbevex.secondhome.bar;

class EdgeCheckTask implements Runnable
{
    final TrackingView view;
    
    EdgeCheckTask(TrackingView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        if (view.home != null) {
            if (view.home.edge.equals("top") || view.home.edge.equals("bottom")) {
                view.home.moveVerticalTo(-10000);
            } else if (view.home.edge.equals("left") || view.home.edge.equals("right")) {
                view.home.moveHorizontalTo(-10000);
            }
        }        
    }
}
