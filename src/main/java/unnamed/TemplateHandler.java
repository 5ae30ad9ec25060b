package unnamed;

import java.util.Hashtable;

/**
 * A template is a theme file: it fills the current theme. Its images are named from the root of
 * the resources, as a template is read from a stream without a path.
 */
final class TemplateHandler extends StyleHandler {

	TemplateHandler() {
		super(Theme.getCurrent(), new Hashtable(), new ResourcePath("/"));
	}
}
