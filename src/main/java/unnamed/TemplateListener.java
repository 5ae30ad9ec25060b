package unnamed;

/**
 * Told when a TemplateLoader has read a whole template.
 */
public interface TemplateListener {
	void templateLoaded();
}
