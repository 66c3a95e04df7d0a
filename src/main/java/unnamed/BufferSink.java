package unnamed;

/**
 * The sink a RequestBody2 writes to.
 */
public interface BufferSink {
}
