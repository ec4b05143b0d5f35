package galsalor.letterheadmaker.letterheaddesigner;

import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Gradient fills of backgrounds and shapes.
 */
public final class PatternDrawables {
    private PatternDrawables() {
    }

    /**
     * A gradient: type 1 runs top to bottom, 2 left to right, 3 from the centre out, through its
     * colours at their positions (0 to 1). serialize() and FillSpec(String) keep it in one string
     * "type;c1,c2,...;p1,p2,...".
     */
    public static class FillSpec {
        public int type = 1;
        public int[] colors;
        public float[] positions;

        public FillSpec() {
            this(1, 0xFFCCCCCC, 0xFF444444);
        }

        public FillSpec(int type, int start, int end) {
            this.type = type;
            colors = new int[]{start, end};
            positions = new float[]{0f, 1f};
        }

        /** A string that is not a serialized spec gives the default spec. */
        public FillSpec(String serialized) {
            this();
            try {
                String[] parts = serialized.split(";");
                String[] c = parts[1].split(","), p = parts[2].split(",");
                int[] newColors = new int[c.length];
                float[] newPositions = new float[c.length];
                for (int i = 0; i < c.length; i++) {
                    newColors[i] = Integer.parseInt(c[i]);
                    newPositions[i] = Float.parseFloat(p[i]);
                }
                type = Integer.parseInt(parts[0]);
                colors = newColors;
                positions = newPositions;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        public String serialize() {
            StringBuilder c = new StringBuilder(), p = new StringBuilder();
            for (int i = 0; i < colors.length; i++) {
                c.append(i > 0 ? "," : "").append(colors[i]);
                p.append(i > 0 ? "," : "").append(positions[i]);
            }
            return type + ";" + c + ";" + p;
        }

        public FillSpec copy() {
            FillSpec copy = new FillSpec(type, 0, 0);
            copy.colors = colors.clone();
            copy.positions = positions.clone();
            return copy;
        }

        public Shader createShader(RectF r) {
            if (type == 3) {
                return new RadialGradient(r.centerX(), r.centerY(), Math.max(1f, Math.max(r.width(), r.height()) / 2f),
                        colors, positions, Shader.TileMode.CLAMP);
            }
            return type == 2 ? createShader(r.left, r.centerY(), r.right, r.centerY())
                    : createShader(r.centerX(), r.top, r.centerX(), r.bottom);
        }

        /** Along the line from (x0, y0) to (x1, y1); type 3 is a circle around the first point. */
        public Shader createShader(float x0, float y0, float x1, float y1) {
            if (type == 3) {
                return new RadialGradient(x0, y0, Math.max(1f, (float) Math.hypot(x1 - x0, y1 - y0)),
                        colors, positions, Shader.TileMode.CLAMP);
            }
            return new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP);
        }
    }
}
