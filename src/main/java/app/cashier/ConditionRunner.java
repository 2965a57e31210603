/*
 * Runs a task and then opens the condition variable, so a thread blocked on it resumes even if the
 * task throws.
 */
package app.cashier;

import config.SdkConfig;

import android.os.ConditionVariable;

public final class ConditionRunner implements Runnable {
    public final Runnable task;
    public final ConditionVariable condition;

    public ConditionRunner(SdkConfig.Task task, ConditionVariable condition) {
        this.task = task;
        this.condition = condition;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } finally {
            condition.open();
        }
    }
}
