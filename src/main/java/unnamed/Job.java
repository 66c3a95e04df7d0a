/*
 * A task started by execute; setCallback returns the Job, so it can be chained straight into
 * execute().
 */
package unnamed;

/**
 * 任务接口
 */
public interface Job {
    Job setCallback(JobCallback callback);
    void execute();

    interface JobCallback {
        void onComplete();
    }
}
