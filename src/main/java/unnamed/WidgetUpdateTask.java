package unnamed;

/**
 * Names the one-minute widget update task that the Application registers with TaskScheduler while
 * a widget is placed; the task itself runs WidgetUpdater.update.
 */
public final class WidgetUpdateTask {
    private WidgetUpdateTask() {
    }
}
