/*
 * Supplies Quartz jobs: jobs in the "monitoring" group are built around a monitoring task, and all
 * other jobs are created by Quartz's default factory.
 */
package cylelor.utils.scheduling;

import cylelor.monitoring.MonitoringTaskFactory;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.simpl.SimpleJobFactory;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IntellimagoQuartzJobFactory implements JobFactory {
	
	@Autowired MonitoringTaskFactory mtFac;

	@Override
	public Job newJob(TriggerFiredBundle triggerFiredBundle, Scheduler scheduler) throws SchedulerException {

		
		JobDetail detail = triggerFiredBundle.getJobDetail();
		
		String groupId = detail.getKey().getGroup();
		String id = detail.getKey().getName();
		
		// SchedulingTool names each job with the taskId, so the job name is used as the task id
		// here; the default factory creates the job class through its no-argument constructor.
		if (groupId.equals("monitoring")) {				
			return new MonitoringJob(mtFac.buildTaskById(id));
		}
		return new SimpleJobFactory().newJob(triggerFiredBundle, scheduler);
	}

}
