package cylelor.monitoring;

/**
 * A monitoring task that is used in the scheduler.
 */
public interface MonitoringTask
{
    /**
     * Builds and sends this task's data on each scheduled run.
     */
    void report();
}
