/*
 * An interface whose implementers supply a single string tag.
 */
package unnamed;

public interface TagProvider {
    String getTag();
}
