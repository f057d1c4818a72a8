package tasks;

/**
 * One step of the first-start work that StartupService runs before the engine starts.
 */
public interface StartupTask {
    void execute();
}
