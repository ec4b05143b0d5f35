package app.layout;

import align.Alignment;

public class Box extends Element {

	public int width = 0;

	public int height = 1;
	public Alignment align = Alignment.WRAP;

	public Box() {
		// Kind 1 marks a Box. Frame uses 2, and the base default is 0.
		kind = 1;
	}
}
