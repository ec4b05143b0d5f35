package app.layout;

import align.Alignment;

public class Frame extends Element {

	public int count = 0;
	public Alignment alignment = Alignment.FILL;

	public Frame() {
		// Kind 2 marks a Frame. Box uses 1, and the base default is 0.
		kind = 2;
	}
}
