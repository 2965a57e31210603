/*
 * Callback interface reporting progress as a current amount out of a total, both as longs.
 */
package callback;

public interface ProgressListener {
    void onProgress(long current, long total);
}
