/*
 * Callback interface reporting an integer state change for the task named by a string id.
 */
package callback;

public interface StateListener {
    void onStateChanged(String taskId, int state);
}
