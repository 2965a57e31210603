/*
 * Declares an empty final class with no fields or methods.
 */
package placeholder.stub;

public final class Placeholder {
}
