/*
 * Time moves only when tick is called, so no task runs on its own, however short its delay, unlike
 * on a running server.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Part of the Paper server stand-in: one thread, so "async" tasks run on ticks like the others, in
 * the order they fall due.
 */
public class StubScheduler implements BukkitScheduler {

    private final StubServer server;
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public StubScheduler(StubServer server) {
        this.server = server;
    }

    private class Task implements BukkitTask {
        private final int id = nextId++;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = currentTick + Math.max(0, delay);
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period makes the task repeat every tick here, while CraftBukkit runs a task
        // with a negative period only once.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    /**
     * Runs every task that is due at the current tick, those that they schedule with no delay
     * included.
     */
    public void runDue() {
        while (true) {
            Task task = tasks.stream()
                    .filter(it -> it.nextRun <= currentTick)
                    .min(Comparator.<Task>comparingLong(it -> it.nextRun).thenComparingInt(it -> it.id))
                    .orElse(null);
            if (task == null) {
                return;
            }
            if (task.period < 0) {
                tasks.remove(task);
            } else {
                task.nextRun = currentTick + task.period;
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                server.print("Task #" + task.id + " of " + task.plugin.getName() + " failed: " + e);
            }
        }
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            runDue();
        }
    }

    void cancelTasks(Plugin plugin) {
        new ArrayList<>(tasks).stream().filter(it -> it.plugin == plugin).forEach(Task::cancel);
    }
}
