/*
 * Quartz job that runs an already built monitoring task's report each time its trigger fires.
 */
package cylelor.utils.scheduling;

import cylelor.monitoring.MonitoringTask;

import org.quartz.Job;
import org.quartz.JobExecutionContext;

public class MonitoringJob implements Job {
	
	private MonitoringTask task;
	
	public MonitoringJob(MonitoringTask task) {
		this.task = task;
	}
	
	@Override
	public void execute(JobExecutionContext context) {
		task.report();
	}
	
}
