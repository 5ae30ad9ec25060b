package unnamed;

/**
 * Decides which characters an input field takes.
 */
public interface CharFilter {
	boolean accept(int ch);
}
