package app.draw;

import java.util.ArrayList;
import java.util.List;

import layout.ElementVisitor;
import layout.LayoutElement;
import layout.LayoutException;
import layout.TextSpan;
import layout.TextStyle;

import canvas.ContentCanvas;

/**
 * Horizontal rule: one stroke of width 1 at lineY across the full width, with a fixed height of
 * 55.
 */
public class SeparatorElement implements Renderer, LayoutElement {
    @Override
    public void draw(ContentCanvas canvas, float left, float bottom, float right, float top, float lineY) {
        // Saving and restoring state keeps the line width from carrying over to later drawing.
        canvas.saveState();
        float width = right - left;
        // The 100/100 factors keep the full width and the y offset is zero. For left 10 and right
        // 110, the line runs from x 10 to x 110 at y = lineY.
        float lineLength = (width * 100.0f) / 100.0f;
        float startX = left + ((width - lineLength) / 2.0f);
        float startY = lineY + ((0.0f / 100.0f) * 0.0f);
        canvas.setLineWidth(1.0f);
        canvas.moveTo(startX, startY);
        canvas.lineTo(startX + lineLength, startY);
        canvas.stroke();
        canvas.restoreState();
    }

    @Override
    public boolean accept(ElementVisitor visitor) {
        // A visitor's LayoutException is reported as false instead of thrown.
        try {
            return visitor.visit(this);
        } catch (LayoutException e) {
            return false;
        }
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getHeight() {
        return 55;
    }

    @Override
    public List createElements() {
        TextSpan element = new TextSpan(String.valueOf((char) 65532), new TextStyle());
        element.setAttribute("SEPARATOR", new Object[]{this, Boolean.TRUE});
        element.label = null;
        ArrayList list = new ArrayList();
        list.add(element);
        return list;
    }
}
