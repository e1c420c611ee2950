package cylelor.monitoring;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Basic factory for monitoring tasks.
 */
@SuppressWarnings("FieldCanBeLocal")
@Component
public class MonitoringTaskFactory
{
    private final Logger log = LoggerFactory.getLogger(MonitoringTaskFactory.class);

    @Autowired
    ApplicationContext context;

    /**
     * Create a new monitoring task.
     * The task will not be started, only created.
     * @param id The id of the task (see specific classes for the possible task names)
     * @return the monitoring task
     */
    public MonitoringTask buildTaskById(String id)
    {
        MonitoringTask task = null;

        // A null id throws NullPointerException here, before any case is tested.
        switch (id)
        {
            case BasicData.TASK_ID:
                // BasicData is prototype-scoped, so each call yields a fresh, fully injected
                // instance.
                task = context.getBean(BasicData.class);
                break;
            // Unknown ids are only logged and return null, so callers must check the result.
            default:
                log.error(String.format("Unknown task %s.", id));
                break;
        }

        return task;
    }
}
