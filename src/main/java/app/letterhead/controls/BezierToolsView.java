/*
 * Gives a panel of controls for editing bezier shapes, built from a layout plus views added in
 * code. The editor pushes the selected shape's state in through updatePointControls and
 * updateButtons. User input goes back out through onClick, the mode selector listener and the
 * separate listener objects, which find the shape with a selected node and write to it or call the
 * editor. Pressing rotate or scale saves the scroll position and swaps the main controls for a
 * secondary panel. That panel holds a slider created on first use. OK or cancel swaps the panels
 * back and restores the saved scroll position.
 */
package app.letterhead.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import app.arrow.BezierView;
import app.arrow.BezierShape;
import app.arrow.CurveSplitter;
import app.arrow.ShapeStyle;
import app.letterhead.listeners.ViewUtils;
import galsalor.letterheadmaker.letterheaddesigner.AppTheme;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadSegmentedSelector;

import java.util.ArrayList;

/**
 * Tool panel for editing bezier shapes. Every host-driven action casts the Host to BezierView,
 * so a Host must be a BezierView. Fill, stroke and cap controls exist only when not compact;
 * otherwise those fields stay null.
 */
public class BezierToolsView extends LinearLayout implements View.OnClickListener {

    /**
     * Marker type with no methods; every use casts it to BezierView.
     */
    public interface Host {

    }

    /**
     * Vertical offset of the enclosing ScrollView, saved by saveScroll before the secondary panel
     * opens and reused by restoreScroll when it closes.
     */
    public int scrollOffset = 0;

    public LetterHeadSegmentedSelector modeSelector;
    public ColorStrip previewView;

    /**
     * fillRow and strokeRow are the same views as the fill and stroke holders; updatePointControls
     * reads their visibility to decide which controls to refresh.
     */
    public View deleteButton, divideButton, scaleButton, rotateButton, uncloseButton, closeButton, fillRow, strokeRow;

    public ViewGroup navigationBar;

    /**
     * rotateBar and scaleBar stay null until the first rotate or scale click creates them; the
     * fill, stroke and cap controls stay null in compact mode.
     */
    public SliderBar scaleBar, fillOpacityBar, strokeWidthBar, strokeOpacityBar, rotateBar;
    public FillColorPicker fillColorPicker, strokeColorPicker;
    public LetterHeadSegmentedSelector capSelector;

    public ViewGroup mainControls, secondControls;
    public LinearLayout rotateControls, scaleControls;

    /**
     * Set once in the constructor; drops the add-point mode segment and the fill and stroke
     * sections, and keeps close and unclose hidden.
     */
    public boolean compact;

    /**
     * Copies the state of the shape at index into the controls; an index outside the list,
     * including any index on an empty list, returns without changing anything.
     */
    public void updatePointControls(int index, ArrayList<BezierShape> beziers) {

        if(index < 0 || index > beziers.size()-1) return;

        BezierShape current = beziers.get(index);

        // The preview shows a 1-based number, so index 0 displays as 1.
        previewView.setNumberToView(index+1);

        // Closing or opening a path needs at least two points.
        uncloseButton.setVisibility(current.points.size() > 1 && current.closed && !compact ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(current.points.size() > 1 && !current.closed && !compact ? View.VISIBLE : View.GONE);

        // Fill applies only to closed shapes; strokeRow's visibility is not changed here.
        fillRow.setVisibility(current.closed ? View.VISIBLE : View.GONE);

        ShapeStyle style = current.style;

        if(fillRow.getVisibility() == View.VISIBLE) {

            if(fillColorPicker != null) {
                fillColorPicker.setColorValues(style.fillMode, style.fillColor, style.fillSpec);
            }
            if(fillOpacityBar!=null) {

                // Converts alpha 0..255 to a truncated percentage, e.g. 128 gives 50 and 255 gives
                // 100.
                int opacity = (int) ((current.fillAlpha / 255f) * 100);
                fillOpacityBar.setBarValue(opacity);
            }
        }

        if(strokeRow.getVisibility() == View.VISIBLE) {

            if(strokeColorPicker!=null) {
                strokeColorPicker.setColorValues(style.strokeMode, style.strokeColor, style.strokeSpec);
            }

            if(strokeOpacityBar != null) {

                int opacity = (int) ((current.strokeAlpha / 255f) * 100);
                strokeOpacityBar.setBarValue(opacity);
            }
            if(strokeWidthBar != null) {
                strokeWidthBar.setBarValue(style.strokeWidth);
            }
            if(capSelector != null) {
                // Matches the cap selector's segment order: round 0, butt 1, square 2; any other
                // cap falls back to 0.
                int cap = style.strokeCap == Paint.Cap.SQUARE ? 2 : style.strokeCap == Paint.Cap.BUTT ? 1 : 0;
                capSelector.setSelected(cap);
            }
        }

        if(scaleBar!= null) {

            int value = current.scale;
            // Inverts ScaleListener's mapping: up to 100 uses (v-10)/2, so 10 gives 0 and 100
            // gives 45; above 100 uses (v+170)/6, so 400 gives 95. Integer division truncates, so
            // 105 gives 45.
            int barvalue = value <= 100 ? (value - 10) / 2 : (value + 170) / 6;

            scaleBar.setBarValue(barvalue);
        }
        if(rotateBar != null) {
            rotateBar.setBarValue(current.rotation);
        }
    }

    /**
     * The listeners created here read the constructor argument host, not the field, so they keep
     * the host passed in.
     */
    public BezierToolsView(Context context, Host host, boolean compact) {

        super(context);
        this.compact = compact;

        // The layout must be inflated before any findViewById below can find its views.
        LinearLayout.inflate(context, R.layout.letterhead_bezier_tools, this);

        this.host = host;

        previewView = new ColorStrip(context, 1, ContextCompat.getColor(context, R.color.blue_normal), null, false);
        previewView.highlightSelection = false;
        previewView.showNumber = true;
        previewView.invalidate();

        modeSelector = findViewById(R.id.bezierModes);

        ((ViewGroup)findViewById(R.id.bezier_cHolder)).addView(previewView);

        ViewGroup modeLabelH = findViewById(R.id.mode_labelH);
        modeLabelH.addView(new LabeledValueView(context, getContext().getString(R.string.bezier_mode), false, 0, 3));

        ViewGroup actionsLabelH = findViewById(R.id.actions_labelH);
        actionsLabelH.addView(new LabeledValueView(context, getContext().getString(R.string.actions_option), false, 0, 3));

        if(compact)
            modeSelector.addIconSegments(R.drawable.bezier_drag_point, R.drawable.bezier_move_shape);
        else
            modeSelector.addIconSegments(R.drawable.bezier_add_point, R.drawable.bezier_drag_point, R.drawable.bezier_move_shape);

        // Maps the selected segment to a mode. There are three segments (add, drag, move) normally
        // and two (drag, move) in compact mode. With no host, nothing happens.
        modeSelector.setListener(sel -> {

            BezierView.BezierMode mode = BezierView.BezierMode.moveB;

            if(host == null) return;

            if(!compact) {

                mode = sel == 2 ? BezierView.BezierMode.moveB : (sel == 0 ? BezierView.BezierMode.addP : BezierView.BezierMode.dragP);

            } else {

                mode = sel == 1 ? BezierView.BezierMode.moveB : BezierView.BezierMode.dragP;
            }

            ((BezierView)host).setCurrMode(mode);

        });

        // Fill and stroke sections are shown and filled only outside compact mode.
        if(!compact) {

            LinearLayout fillH = findViewById(R.id.bezier_fillH);
            fillH.setVisibility(View.VISIBLE);

            //Fill controls

            LabeledValueView fillOpacityLabel = new LabeledValueView(getContext(), getContext().getString(R.string.controls_opacity), true, 0, 2);

            // Opacity sliders work in percent, 0 to 100, starting fully opaque.
            fillOpacityBar = new SliderBar(getContext(), 0, 100, 100);
            fillColorPicker = new FillColorPicker(getContext(), true, 1, Color.WHITE, new PatternDrawables.FillSpec() );

            fillColorPicker.setOnColorChangeListener(new FillColorListener(this));

            fillOpacityBar.setNotifyValueChange(new FillOpacityListener(this, fillOpacityLabel));

            fillH.addView(fillOpacityLabel);
            fillH.addView(fillOpacityBar);
            fillH.addView(new LabeledValueView(getContext(), getContext().getString(R.string.fill_color), false, 0, 3));
            fillH.addView(fillColorPicker);

            LinearLayout strokeH = findViewById(R.id.bezier_strokeH);
            strokeH.setVisibility(View.VISIBLE);

            //Stroke controls

            LabeledValueView strokeWidthLabel = new LabeledValueView(getContext(), getContext().getString(R.string.option_label_stroke_width), true, BezierShape.DEFAULT_SIZE, 3);
            // Stroke width ranges from 0 to 20dp in pixels, starting at the shape's default size.
            strokeWidthBar = new SliderBar(getContext(), 0, ViewUtils.dpToPx(20), BezierShape.DEFAULT_SIZE);

            LabeledValueView strokeOpacityLabel = new LabeledValueView(getContext(), getContext().getString(R.string.controls_opacity), true, 100, 2);
            strokeOpacityBar = new SliderBar(getContext(), 0, 100, 100);

            strokeColorPicker = new FillColorPicker(getContext(), true, 1, Color.WHITE, new PatternDrawables.FillSpec() );

            strokeWidthBar.setNotifyValueChange(new StrokeWidthListener(this, strokeWidthLabel));

            strokeColorPicker.setOnColorChangeListener(new StrokeColorListener(this));

            strokeOpacityBar.setNotifyValueChange(new StrokeOpacityListener(this, strokeOpacityLabel));

            capSelector = new LetterHeadSegmentedSelector(getContext());
            // This segment order is what the cap index in updatePointControls and
            // CapSelectionListener rely on.
            capSelector.addIconSegments(R.drawable.cap_round, R.drawable.cap_butt, R.drawable.cap_square);
            capSelector.setListener(new CapSelectionListener(this));

            strokeH.addView(strokeWidthLabel);
            strokeH.addView(strokeWidthBar);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.bottomMargin = ViewUtils.dpToPx(10);
            strokeH.addView(capSelector, params);

            strokeH.addView(strokeOpacityLabel);
            strokeH.addView(strokeOpacityBar);
            strokeH.addView(new LabeledValueView(getContext(), getContext().getString(R.string.stroke_fill_color), false, 0, 3));
            strokeH.addView(strokeColorPicker);
        }

        uncloseButton = findViewById(R.id.bezier_unclose);
        closeButton = findViewById(R.id.bezier_close);

        // In compact mode only closeButton is hidden here; updatePointControls and updateButtons
        // keep both close and unclose hidden later.
        if(compact) {
            closeButton.setVisibility(GONE);
        }

        fillRow = findViewById(R.id.bezier_fillH);
        strokeRow = findViewById(R.id.bezier_strokeH);

        navigationBar = findViewById(R.id.bezier_navigationH);

        deleteButton = findViewById(R.id.bezier_n_delete);
        divideButton = findViewById(R.id.bezier_divide);
        scaleButton = findViewById(R.id.bezier_scale);
        rotateButton = findViewById(R.id.bezier_rotate);

        // Every ImageButton in the navigation bar routes to onClick, which dispatches by view id
        // and ignores ids without a case.
        for(int i=0; i<navigationBar.getChildCount(); i++) {

            if(navigationBar.getChildAt(i) instanceof ImageButton)
                navigationBar.getChildAt(i).setOnClickListener(this);
        }
        View[] views = new View[] {deleteButton, divideButton, closeButton, uncloseButton, scaleButton, rotateButton};

        for(int i=0; i< views.length; i++) {

            views[i].setOnClickListener(this);
        }

        ImageButton okButton = findViewById(R.id.bezierActionOK);
        ImageButton cancelButton = findViewById(R.id.bezierActionCancel);

        okButton.setColorFilter(AppTheme.iconColor);
        cancelButton.setColorFilter(AppTheme.iconColor);

        // OK and cancel both return to the main controls and the saved scroll position; OK enables
        // all handles on the editor, while cancel disables them.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainControls.setVisibility(View.VISIBLE);
                secondControls.setVisibility(View.GONE);
                restoreScroll();
                if(host != null) {
                    ((BezierView)host).setAllHandlesEnabled(true);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainControls.setVisibility(View.VISIBLE);
                secondControls.setVisibility(View.GONE);
                restoreScroll();
                if(host!=null) {
                    ((BezierView)host).setAllHandlesEnabled(false);
                }
            }
        });

        // These are assigned after the click listeners that use them, which works because the
        // listeners read the fields only when clicked.
        mainControls = findViewById(R.id.bezierMainControls);
        secondControls = findViewById(R.id.bezierSecondControls);
        rotateControls = findViewById(R.id.bezierRotateControls);
        scaleControls = findViewById(R.id.bezierScaleControls);
    }

    /**
     * Expects the ScrollView three parents up; a missing parent or a wrong type is caught, and
     * then nothing scrolls. The scroll is posted so it runs after the pending layout from the
     * panel swap.
     */
    public void restoreScroll() {

        ScrollView scroll = null;
        try {
            scroll = (ScrollView) getParent().getParent().getParent();
        } catch (Exception ignore) {
        }
        if (scroll != null) {
            ScrollView s = scroll;
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    s.smoothScrollTo(0, scrollOffset);
                }
            });
        }

    }
    /**
     * Tries the ScrollView three and then four parents up; if both fail, scrollOffset keeps its
     * previous value.
     */
    public final void saveScroll(){
        try {
            scrollOffset = ((ScrollView) getParent().getParent().getParent()).getScrollY();
        }
        catch (Exception e){
            try {
                scrollOffset = ((ScrollView) getParent().getParent().getParent().getParent()).getScrollY();
            }
            catch (Exception e1){

            }
        }

    }

    public BezierToolsView.Host host = null;

    @Override
    public void onClick(View v) {

        // Every action needs the editor, so clicks are ignored until a host is set.
        if(host == null) return;

        switch (v.getId()) {

            case R.id.bezier_add:

                BezierView editor = (BezierView) host;

                // While dragging with a page or item attached, creates a default shape inside its
                // bounds, preferring the page; otherwise it lays the shapes out again.
                if(editor.dragging && (editor.page != null || editor.item != null)) {
                    editor.createDefaultBezier(editor.page != null ? editor.page.getBoundsRect() : editor.item.getBoundsRect());
                } else {
                    editor.layoutBeziers(false);
                }

                break;

            case R.id.bezier_remove:

                ((BezierView) host).removeSelected();
                break;

            case R.id.bezier_n_delete:

                ((BezierView) host).cleanupSelected();
                break;

            case R.id.bezier_duplicate:

                ((BezierView) host).duplicateSelected();
                break;

            case R.id.bezier_unclose:
                editor = (BezierView) host;

                BezierShape shape = null;

                // Close and unclose act on the first shape with a selected node, then notify so
                // the buttons and controls refresh.
                for(BezierShape b : editor.beziers) {

                    if(b.selectedNode != null) {
                        shape = b;
                        break;
                    }
                }

                if(shape != null)
                    shape.setClosed(false);

                editor.notifyNodeSelected();
                editor.notifySelection();
                break;

            case R.id.bezier_close:
                editor = (BezierView) host;

                shape = null;

                for(BezierShape b : editor.beziers) {

                    if(b.selectedNode != null) {
                        shape = b;
                        break;
                    }
                }

                if(shape != null)
                    shape.setClosed(true);

                editor.notifyNodeSelected();
                editor.notifySelection();
                break;

            case R.id.bezier_divide:
                editor = (BezierView) host;
                // Splitting is done by a CurveSplitter, which the editor applies to the selection.
                editor.findSelected(new CurveSplitter(editor));
                break;

            case R.id.bezier_rotate:

                // Saves the scroll position before hiding the main controls, so restoreScroll can
                // return to it.
                saveScroll();

                scaleControls.setVisibility(GONE);
                rotateControls.setVisibility(VISIBLE);

                mainControls.setVisibility(View.GONE);
                secondControls.setVisibility(View.VISIBLE);

                String label = getContext().getString(R.string.controls_rotate);

                int min = -180;
                int max = 180;
                int startValue = 0;

                // A bar that already exists is reset to 0 degrees; otherwise the panel is cleared
                // and a -180..180 slider is built on first use.
                if(rotateBar != null) {
                    rotateBar.setBarValue(0);
                }
                else {

                    rotateControls.removeAllViews();

                    LabeledValueView rotationLabel = new LabeledValueView(getContext(), label, true, startValue, 1);

                    rotateBar = new SliderBar(getContext(), min, max, startValue);

                    rotateBar.setNotifyValueChange(new RotateListener(this, rotationLabel));

                    rotateControls.addView(rotationLabel);
                    rotateControls.addView(rotateBar);
                }
                break;

            case R.id.bezier_scale:

                saveScroll();

                scaleControls.setVisibility(VISIBLE);
                rotateControls.setVisibility(GONE);

                mainControls.setVisibility(View.GONE);
                secondControls.setVisibility(View.VISIBLE);

                label = getContext().getString(R.string.action_resize);

                min = 0;
                max = 95;
                startValue = 45;

                // Slider position 45 maps to scale 100 in ScaleListener (45*2+10), matching the
                // label's starting value of 100.
                if(scaleBar != null) {
                    scaleBar.setBarValue(45);
                }
                else {

                    scaleControls.removeAllViews();

                    LabeledValueView scaleLabel = new LabeledValueView(getContext(), label, true, 100, 2);

                    scaleBar = new SliderBar(getContext(), min, max, startValue);

                    scaleBar.setNotifyValueChange(new ScaleListener(this, scaleLabel));

                    scaleControls.addView(scaleLabel);
                    scaleControls.addView(scaleBar);
                }
                break;

            case R.id.bezier_next:

                editor = (BezierView) host;

                boolean invalidate = false;

                // Moves the selection from the selected shape to the last node of the next shape;
                // the last shape has no successor, so the loop stops one short.
                for(int i = 0; i<editor.beziers.size()-1; i++) {

                    BezierShape sh = editor.beziers.get(i);

                    if(sh.selectedNode != null) {

                        sh.selectedNode = null;

                        editor.beziers.get(i+1).selectLast();
                        invalidate = true;
                        break;
                    }
                }
                // Notifies only when the selection actually moved.
                if(invalidate)
                    editor.notifySelection();
                break;

            case R.id.bezier_prev:

                editor = (BezierView) host;

                invalidate = false;

                // Mirror of next: the loop stops above index 0, so selecting the first shape does
                // nothing.
                for(int i = editor.beziers.size()-1; i>0; i--) {

                    BezierShape sh = editor.beziers.get(i);

                    if(sh.selectedNode != null) {

                        sh.selectedNode = null;

                        editor.beziers.get(i-1).selectLast();

                        invalidate = true;
                        break;
                    }
                }
                if(invalidate)
                    editor.notifySelection();

                break;
        }
    }

    public void updateButtons(int size, boolean selectedCurved, boolean selectedClosed, boolean imageMode) {

        // Divide shows outside image mode when the selection is straight or closed; rotate, scale,
        // close and unclose need size above 1, and close and unclose also need non-compact mode.
        divideButton.setVisibility(!imageMode && (!selectedCurved || selectedClosed) ? View.VISIBLE : View.GONE);
        rotateButton.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        scaleButton.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(size > 1 && !selectedClosed && !compact ? View.VISIBLE : View.GONE);
        uncloseButton.setVisibility(size > 1 && selectedClosed && !compact ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects the matching segment and also applies the mode to the editor.
     */
    public void setMode(BezierView.BezierMode mode) {

        // Indexes follow the segment order: 0 add, 1 drag, 2 move, or in compact mode 0 drag, 1 move.
        int index = mode == BezierView.BezierMode.addP ? 0 : (mode == BezierView.BezierMode.dragP ? 1 : 2);
        modeSelector.setSelected(compact ? index - 1 : index);
        if(host!= null){
            ((BezierView)host).setCurrMode(mode);
        }
    }
}
