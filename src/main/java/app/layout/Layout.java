package app.layout;

import java.util.ArrayList;
import java.util.Stack;

import align.Alignment;
import geometry.Insets;

public class Layout {

	public int offsetX, offsetY;
	public int sizeX, sizeY;
	public float scaleX, scaleY;

	public int state = 1;
	public int index;
	public Alignment horizontalAlign = Alignment.FILL;
	public Alignment verticalAlign = Alignment.WRAP;
	public int spanX = 2;
	public int spanY = 1;
	public Stack<Layout> ancestors;

	public ArrayList <Element> children;
	public Insets padding;
	public Box border;
	public Frame frame;
	public EraseView extras;

	public Layout() {
		ancestors = new Stack<Layout>();
		children = new ArrayList <Element>();
		padding = new Insets(0, 0, 4);
		border = new Box();
		frame = new Frame();
		extras = new EraseView();
	}

	// shares all references of cp
	public Layout(Layout cp) {
		this.copyFrom(cp);
	}

	public void addChild(Element element) {
		/* reuse the first null slot before appending */
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) == null) {
				children.set(i, element);
				return;
			}
		}
		// Reached only when no null slot exists, so positions of existing children never shift.
		children.add(element);
	}

	public boolean isInactive() {
		return (state == 0);
	}

	public void copyFrom(Layout cp) {
		// Objects are aliased, not copied, so edits to children, padding, border, frame or
		// ancestors show in both layouts. Only the primitive fields are independent.
		this.ancestors = cp.ancestors;
		this.children = cp.children;
		this.padding = cp.padding;
		this.border = cp.border;
		this.frame = cp.frame;
		this.extras = cp.extras;

		this.horizontalAlign = cp.horizontalAlign;
		this.verticalAlign = cp.verticalAlign;
		this.spanX = cp.spanX;
		this.spanY = cp.spanY;
		this.index = cp.index;
		this.state = cp.state;
		this.offsetX = cp.offsetX;
		this.offsetY = cp.offsetY;
		this.sizeX = cp.sizeX;
		this.sizeY = cp.sizeY;
		this.scaleX = cp.scaleX;
		this.scaleY = cp.scaleY;
	}

	public float toNormalX(int x) {

		// Example: offsetX 10, sizeX 100, scaleX 2 and x 60 give 1.0. A sizeX of 0 yields Infinity
		// or NaN rather than an exception.
		return ((float) x - offsetX) * scaleX / sizeX;
	}

	/**
	 * Example: offsetY 0, sizeY 200, scaleY 1 and y 50 give 0.75.
	 */
	public float toNormalY(int y) {
		// y axis is flipped: offsetY maps to scaleY, offsetY + sizeY to 0
		return (1.0F - ((float) y - offsetY) / sizeY) * scaleY;
	}

}
