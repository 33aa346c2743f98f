/*
 * Callbacks for progress counts, a finished response, and a success flag.
 */
package app.protocol;

public interface ResultListener {
    void onProgress(int progress, int progressMax);
    void onResult(ScsiResponse result);
    void onStatus(boolean success);
}
