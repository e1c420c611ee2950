/*
 * Wraps a single Quartz scheduler, created lazily the first time scheduleCronJob runs, with the
 * injected JobFactory installed before it starts. Jobs are keyed by task id and group, and
 * triggers by cron string and group. The schedules of a job are read back as cron expressions.
 * Scheduler errors are logged, not thrown.
 */
package cylelor.utils.scheduling;

import java.text.ParseException;
import java.util.ArrayList;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.spi.JobFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SchedulingTool {
	
	private final Logger log = LoggerFactory.getLogger(SchedulingTool.class);
	
	private Scheduler scheduler;
	private final JobFactory jobFactory;
	
	/**
	 * The injected factory is what lets the monitoring jobs receive their task instead of being
	 * built by reflection.
	 */
	public SchedulingTool(@Autowired JobFactory jobFactory) {
		this.jobFactory = jobFactory;
	}
	
	public boolean isActive() {
		try {
			return this.scheduler != null && this.scheduler.isStarted();
		} catch (SchedulerException e) {
			log.error(e.getMessage());
			return false;
		}
	}
		
	public void scheduleCronJob(String cronString, String taskId, String groupId, Class<? extends Job> clazz) {
		try {	
			// The scheduler is created and started on demand, so a later call reuses the same
			// instance.
			if (!isActive()) {
				start();
			} 
			
			JobDetail quartzJob = JobBuilder.newJob(clazz).withIdentity(taskId, groupId).build();
			// The trigger is named by the cron string within the group, so scheduling the same
			// cron in the same group again, or reusing a job key, makes scheduleJob throw a
			// SchedulerException that is only logged.
			Trigger quartzTrigger = TriggerBuilder.newTrigger().withIdentity(cronString, groupId).startNow().withSchedule(CronScheduleBuilder.cronSchedule(cronString)).build();
			
			scheduler.scheduleJob(quartzJob, quartzTrigger);
		} catch (SchedulerException e) {
			log.error(e.getMessage());
		}
	}
	
	/**
	 * Requires an earlier scheduleCronJob, because scheduler stays null until then.
	 */
	public void removeJob(String jobID, String groupID) {
		try {
			scheduler.deleteJob(new JobKey(jobID, groupID));
		} catch (SchedulerException e) {
			log.error(e.getMessage());
		}
	}
	
	public ArrayList<String> getSchedulesForJob(String jobID, String groupID){
		ArrayList<String> cronExps = new ArrayList<String>();
		try {
			for (Trigger trigger : scheduler.getTriggersOfJob(new JobKey(jobID, groupID)) ) {
				// The cast holds because this class creates only cron triggers.
				cronExps.add(((CronTrigger)trigger).getCronExpression());
			}
		} catch (SchedulerException e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
		
		return cronExps;
	}
	
	public boolean isScheduleActive(String cronString, String jobID, String groupID) {
		try {
			// isActive runs first, so the schedules are never read while scheduler is null.
			// Parsing through CronExpression compares against the same form the stored triggers
			// return, and an unparsable expression yields false.
			return isActive() && getSchedulesForJob(jobID, groupID).contains(new CronExpression(cronString).getCronExpression());
		} catch (ParseException e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	
	private void init() throws SchedulerException {

		this.scheduler = new StdSchedulerFactory().getScheduler();
		
		// The job factory must be set before start so that the first firing already goes through
		// it.
		this.scheduler.setJobFactory(jobFactory);
	}
	
	private void start() throws SchedulerException {
		if (scheduler == null) {
			init();
		}
		
		this.scheduler.start();
	}
	
}
