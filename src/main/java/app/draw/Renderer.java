package app.draw;

import canvas.ContentCanvas;

public interface Renderer {
    /**
     * Implementations draw within left–right and bottom–top; SeparatorElement draws its line at
     * lineY.
     */
    void draw(ContentCanvas canvas, float left, float bottom, float right, float top, float lineY);
}
