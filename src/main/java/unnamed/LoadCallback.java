package unnamed;

/**
 * Receives what a DataLoader loaded; each loader's caller gives the callback it needs.
 */
public interface LoadCallback {
}
