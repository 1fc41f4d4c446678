package jp.co.jalbevex.secondhome.bar;

class RefreshRunnable implements Runnable {
    RefreshRunnable(RefreshTask task) {
        this.task = task;
    }
    final RefreshTask task;
    @Override
    public void run() {
        // A failing cancel is ignored. The timer and task fields are cleared regardless, and then
        // the grip is hidden again.
        try {
            if (task.owner.hideTimer!=null) {
                task.owner.hideTimer.cancel();
            }
        } catch(Exception ex) {
        }
        task.owner.hideTimer = null;
        task.owner.hideTask = null;
        task.owner.setUiShown(false);
    }
}
