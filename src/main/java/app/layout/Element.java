package app.layout;

/**
 * Base for layout items; subclasses set kind to tell themselves apart.
 */
public class Element {
	public int kind = 0;
}
