package unnamed;

/**
 * Owner of a PatchDownloader: told when resources are ready, when the link closed, or on an error.
 */
public interface Commander {
    void onReady();

    void onExit(int code);

    void onError(int code, String detail);
}
