package com.ralrovex.common.threading;

/**
 * Where task bodies and continuations run. HandlerTaskScheduler posts to a Handler's thread,
 * ThreadPoolTaskScheduler to a shared thread pool.
 */
public abstract class TaskScheduler {

    private static final class Background {
        // Created on first use, so loading TaskScheduler touches no thread pool.
        static final TaskScheduler INSTANCE = new ThreadPoolTaskScheduler("background");
    }

    private final String name;

    protected TaskScheduler(String name) {
        this.name = name;
    }

    /**
     * The scheduler TaskFactory.startNew uses when none is given: a thread pool, so bodies may run
     * concurrently.
     */
    public static TaskScheduler backgroundContext() {
        return Background.INSTANCE;
    }

    public abstract void post(Runnable runnable);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }
}
