/*
 * One method answering a title as a string.
 */
package unnamed;

public interface Titled {
	String getTitle();
}
