/*
 * Builds the option panels for the page background, the background effects and the drawing tools
 * in the controls fragment, chosen by edit code; show returns false for codes it does not handle.
 * Background and effect panels snapshot the background so cancel can restore it. Tool panels set
 * the fragment's onDone and onCancel actions instead. The shape, arrow and signature tools finish
 * through placeOverlay, which renders the tool's view into a bitmap at twice its size, trims it,
 * saves it as a project file and puts it on the page as an image. The static helpers build the
 * labelled pickers, sliders and switches used by each branch, and wire each one straight to a
 * setter.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.io.File;
import java.io.IOException;

import app.arrow.ColorPickOverlay;
import app.arrow.ArrowView;
import app.arrow.BezierView;
import app.arrow.DrawView;
import app.arrow.SignaturePad;
import app.arrow.ShapeGeometry;
import app.arrow.ShapeItem;
import app.arrow.ShapeView;
import app.letterhead.controls.FillColorPicker;
import app.letterhead.controls.BezierToolsView;
import app.letterhead.controls.GradientBackgroundDrawable;
import app.letterhead.controls.HorizontalScrollContainer;
import app.letterhead.controls.LabeledValueView;
import app.letterhead.controls.PresetItemView;
import app.letterhead.controls.PresetsPanelView;
import app.letterhead.controls.RemoveColorToolView;
import app.letterhead.controls.ShapeChooser;
import app.letterhead.controls.SliderBar;
import app.letterhead.controls.ToggleOptionView;
import app.letterhead.listeners.ViewUtils;
import cropstate.CropOptions;
import cropstate.ImageSource;
import editor.BitmapTrimmer;
import editor.CanvasItem;
import editor.ProjectFiles;
import galsalor.letterheadmaker.letterheaddesigner.LayersPanel;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.PageSettingsListener;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;
import galsalor.letterheadmaker.letterheaddesigner.R;
import text.TextItem;

/**
 * The option panels of the background and image tools: 40 the page's colour or gradient, 41 the
 * gradient presets, 42 the server's backgrounds, 43 its stickers, 53 to 56 the effects (vignette,
 * noise, stripes, colour adjustments; cancel puts the background back as the panel found it);
 * -60 the shape, -84 the arrow (Done draws them onto the page as an image that keeps their data),
 * -82 the Bezier mask of the selected item, -83 remove a colour, -30 the signature, -31 drawing.
 */
public class ToolOptionsPanel {
    /** A slider's value as it moves. */
    public interface ValueSink {
        /**
         * bar calls this on every progress change, whether or not the user made it.
         */
        void set(int value);
    }

    /** Builds the panel for editFor into the fragment; false when it is not a tools panel. */
    public static boolean show(final LetterHeadControlsFragment fragment, int editFor) {
        final LetterHeadMainActivity activity = fragment.activity;
        final Context context = fragment.rootView.getContext();
        LinearLayout layout = fragment.controlsLayout;
        // && binds tighter than ||, so codes 40, 41, 42 and 53 to 56 get the snapshot; 43
        // (stickers) does not.
        if (editFor == 40 || editFor == 41 || editFor == 42 || editFor >= 53 && editFor <= 56) {
            final Bundle before = new Bundle();
            activity.saveBackgroundState(before);
            fragment.onCancel = new Runnable() {
                @Override
                public void run() {
                    activity.restoreBackgroundState(before);
                    // The saved background is put back first, and then the edit state is applied
                    // again.
                    activity.applyEditState(true);
                }
            };
        }
        CropOptions page = activity.backgroundState;
        final PageSettingsListener pageListener = new PageSettingsListener(activity);
        if (editFor == 40) {
            fragment.titleView.setText(R.string.page_color);
            // Picker mode 2 is used when the page's cropMode is 2, otherwise 1. The start colour
            // is read from maxSize only when cropMode is 1; otherwise it is white.
            FillColorPicker picker = new FillColorPicker(context, true, page.cropMode == 2 ? 2 : 1, page.cropMode == 1 ? page.maxSize : Color.WHITE, page.getFrameOptions());
            picker.setOnColorChangeListener(pageListener);
            layout.addView(picker);
        } else if (editFor == 41) {
            fragment.titleView.setText(R.string.page_gradient);
            HorizontalScrollContainer presets = new HorizontalScrollContainer(context);
            // Each row holds the three FillSpec arguments: a kind first, then two ARGB colours.
            int[][] gradients = {{1, 0xFFB5BB7B, 0xFF3A6367}, {2, 0xFFFDE68A, 0xFFF97316}, {2, 0xFFBFDBFE, 0xFF1E3A8A},
                    {1, Color.WHITE, 0xFF9CA3AF}, {3, Color.WHITE, 0xFF60A5FA}};
            for (int[] gradient : gradients) {
                final PatternDrawables.FillSpec spec = new PatternDrawables.FillSpec(gradient[0], gradient[1], gradient[2]);
                PresetItemView tile = new PresetItemView(context, fragment.dpToPx(50), fragment.dpToPx(65), 0, true);
                GradientBackgroundDrawable fill = new GradientBackgroundDrawable(tile);
                fill.gradient = spec;
                tile.image.setImageDrawable(fill);
                tile.setImage(null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tapped preset goes through the same listener as the page colour panel,
                        // as mode 2 with colour 0 and the preset's spec.
                        pageListener.onColorChanged(2, 0, spec);
                    }
                });
                presets.addItem(tile, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            layout.addView(presets);
        } else if (editFor == 42 || editFor == 43) {
            fragment.titleView.setText(editFor == 42 ? R.string.backgrounds : R.string.stickers);
            final boolean backgrounds = editFor == 42;
            final RadioGroup categories = new RadioGroup(context);
            categories.setOrientation(LinearLayout.HORIZONTAL);
            HorizontalScrollView names = new HorizontalScrollView(context);
            names.addView(categories);
            layout.addView(names);
            final PresetsPanelView tiles = new PresetsPanelView(context);
            layout.addView(tiles);
            // The first name comes checked (category 0 is shown): only another choice reloads.
            final int[] shown = {0};
            categories.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The radio buttons' ids serve as category indexes here. A value of -1, which
                    // RadioGroup sends when the check is cleared, is ignored, and so is the
                    // category already shown.
                    if (checkedId != shown[0] && checkedId >= 0) {
                        shown[0] = checkedId;
                        if (backgrounds) {
                            fragment.populateBackgroundOptions(tiles, checkedId, categories, false);
                        } else {
                            fragment.populateStickerOptions(tiles, checkedId, categories, false);
                        }
                    }
                }
            });
            if (backgrounds) {
                // The first load shows category 0 and passes in the group that receives the
                // category names.
                fragment.loadBackgroundCategories(tiles, 0, categories);
            } else {
                fragment.loadStickerCategories(tiles, 0, categories);
            }
        } else if (editFor == 53) {
            fragment.titleView.setText(R.string.effect_vignette);
            // The switch starts from the effect view's visibility; see toggle.
            layout.addView(toggle(context, R.string.effect_vignette, activity.vignetteView));
            FillColorPicker picker = new FillColorPicker(context, false, 1, activity.vignetteView.getVignetteColor(), null);
            picker.setOnColorChangeListener(new FillColorPicker.OnColorChangeListener() {
                @Override
                public void onColorChanged(int mode, int color, PatternDrawables.FillSpec spec) {
                    activity.vignetteView.setVignetteColor(color);
                }
            });
            layout.addView(picker);
            // Opacity here is an alpha from 0 to 255, unlike the 0 to 100 opacity sliders of the
            // shape and arrow tools.
            slider(layout, context.getString(R.string.controls_opacity), 0, 255, activity.vignetteView.getVignetteColorAlpha(), value -> activity.vignetteView.setVignetteAlpha(value));
        } else if (editFor == 54) {
            fragment.titleView.setText(R.string.effect_noise);
            layout.addView(toggle(context, R.string.effect_noise, activity.noiseBackground));
            slider(layout, context.getString(R.string.controls_opacity), 0, 255, activity.noiseBackground.getEffectAlpha(), value -> activity.noiseBackground.setEffectAlpha(value));
            slider(layout, context.getString(R.string.effect_repeat), 1, 50, activity.noiseBackground.getNumberToRepeat(), value -> activity.noiseBackground.setNumberToRepeat(value));
        } else if (editFor == 55) {
            fragment.titleView.setText(R.string.effect_stripes);
            layout.addView(toggle(context, R.string.effect_stripes, activity.stripesBg));
            slider(layout, context.getString(R.string.controls_opacity), 0, 255, activity.stripesBg.getEffectAlpha(), value -> activity.stripesBg.setEffectAlpha(value));
            slider(layout, context.getString(R.string.effect_repeat), 1, 50, activity.stripesBg.getNumberToRepeat(), value -> activity.stripesBg.setNumberToRepeat(value));
        } else if (editFor == 56) {
            fragment.titleView.setText(R.string.effect_adjust);
            // Brightness, contrast and saturation run from -100 to 100, and hue runs from -180 to
            // 180.
            slider(layout, context.getString(R.string.effect_brightness), -100, 100, activity.backgroundHolder.getBrightness(), value -> activity.backgroundHolder.setBrightness(value));
            slider(layout, context.getString(R.string.effect_contrast), -100, 100, activity.backgroundHolder.getContrast(), value -> activity.backgroundHolder.setContrast(value));
            slider(layout, context.getString(R.string.effect_saturation), -100, 100, activity.backgroundHolder.getSaturation(), value -> activity.backgroundHolder.setSaturation(value));
            slider(layout, context.getString(R.string.effect_hue), -180, 180, activity.backgroundHolder.getHue(), value -> activity.backgroundHolder.setHue(value));
        } else if (editFor == -60) {
            fragment.titleView.setText(R.string.shape_tool);
            final ShapeView shape = activity.shapeView;
            // savedState is the item being edited, or null for a new shape. It is read before
            // restore, then the original is hidden while the tool view shows it.
            final ShapeItem editing = shape.savedState;
            shape.restore();
            showWhileEditing(fragment, editing);
            LabeledValueView radiusLabel = label(context, R.string.shape_radius);
            LinearLayout radiusRow = new LinearLayout(context);
            radiusRow.setOrientation(LinearLayout.VERTICAL);
            // The radius slider gets its own vertical row, added after the chooser so it sits
            // below it; the chooser's listener receives the same label and slider.
            SliderBar radius = slider(radiusRow, radiusLabel, context.getString(R.string.shape_radius), 0, 100, 0, value -> shape.setBorderRadius(value));
            ShapeChooser chooser = new ShapeChooser(context, fragment.new ShapeSelectionListener(radiusLabel, radius));
            chooser.setCurrShape(shape.shape != null ? shape.shape.type : ShapeGeometry.ShapeType.rect);
            layout.addView(chooser);
            layout.addView(radiusRow);
            // The pickers and sliders start from defaults here; bindControls receives every widget
            // afterwards.
            FillColorPicker fill = picker(layout, R.string.fill_color, 1, Color.WHITE, null, (mode, color, spec) -> {
                if (mode == 2) {
                    shape.setFillGradient(spec);
                } else {
                    shape.setFillColor(color);
                }
            });
            LabeledValueView fillLabel = label(context, R.string.controls_opacity);
            SliderBar fillBar = slider(layout, fillLabel, context.getString(R.string.controls_opacity), 0, 100, 100, value -> shape.setOpacity(value));
            LabeledValueView widthLabel = label(context, R.string.option_label_stroke_width);
            SliderBar widthBar = slider(layout, widthLabel, context.getString(R.string.option_label_stroke_width), 0, 50, shape.style.strokeWidth, value -> shape.setStroke_width(value));
            FillColorPicker stroke = picker(layout, R.string.stroke_fill_color, 1, Color.BLACK, null, (mode, color, spec) -> {
                if (mode == 2) {
                    shape.setStroke_gradientFill(spec);
                } else {
                    shape.setStroke_colorFill(color);
                }
            });
            LabeledValueView strokeLabel = label(context, R.string.stroke_opacity);
            SliderBar strokeBar = slider(layout, strokeLabel, context.getString(R.string.stroke_opacity), 0, 100, 100, value -> shape.setStroke_alpha(value));
            LetterHeadSegmentedSelector cap = new LetterHeadSegmentedSelector(context);
            cap.addIconSegments(R.drawable.cap_round, R.drawable.cap_butt, R.drawable.cap_square);
            cap.setBackgroundColor(context.getResources().getColor(R.color.editor_bar));
            // Segment indexes follow the icon order: 0 round, 1 butt, 2 square.
            cap.setListener(index -> shape.setStrokeCap(index == 2 ? Paint.Cap.SQUARE : index == 1 ? Paint.Cap.BUTT : Paint.Cap.ROUND));
            layout.addView(cap);
            LabeledValueView blurLabel = label(context, R.string.stroke_blur);
            SliderBar blurBar = slider(layout, blurLabel, context.getString(R.string.stroke_blur), 0, 25, 0, value -> shape.setStroke_blur(value));
            shape.bindControls(chooser, radiusLabel, radius, fillLabel, fillBar, fill, widthLabel, widthBar, strokeLabel, strokeBar, stroke, cap, blurLabel, blurBar);
            // Done draws the shape with its rendering flag set, places it as kind 5, and stores
            // saveState() on the image so it can be edited again.
            fragment.onDone = () -> placeOverlay(activity, shape, () -> shape.setIsRendering(true), () -> shape.setIsRendering(false), 5, shape.saveState(), editing);
        } else if (editFor == -84) {
            fragment.titleView.setText(R.string.arrow_tool);
            final ArrowView arrow = activity.arrowView;
            final ShapeItem editing = arrow.savedState;
            // The head controls are built first because restoreState takes them as its argument.
            ArrowControls heads = new ArrowControls(context, arrow);
            arrow.restoreState(heads);
            showWhileEditing(fragment, editing);
            layout.addView(heads);
            slider(layout, context.getString(R.string.arrow_size), 1, 40, (int) arrow.arrowSize, value -> arrow.setArrowSize(value));
            slider(layout, context.getString(R.string.option_label_stroke_width), 0, 30, arrow.style.strokeWidth, value -> arrow.setStrokeWidth(value));
            // Each pick writes its mode, colour and spec to the arrow's style and redraws the
            // arrow.
            picker(layout, R.string.fill_color, arrow.style.fillMode, arrow.style.fillColor, arrow.style.fillSpec, (mode, color, spec) -> {
                arrow.style.fillMode = mode;
                arrow.style.fillColor = color;
                arrow.style.setFillSpec(spec);
                arrow.invalidate();
            });
            slider(layout, context.getString(R.string.controls_opacity), 0, 100, arrow.fillOpacity, value -> arrow.setFillOpacity(value));
            picker(layout, R.string.stroke_fill_color, arrow.style.strokeMode, arrow.style.strokeColor, arrow.style.strokeSpec, (mode, color, spec) -> {
                arrow.style.strokeMode = mode;
                arrow.style.strokeColor = color;
                arrow.style.setStrokeSpec(spec);
                arrow.invalidate();
            });
            slider(layout, context.getString(R.string.stroke_opacity), 0, 100, arrow.strokeOpacity, value -> arrow.setStrokeOpacity(value));
            // exporting is true only while placeOverlay draws the arrow, which is placed as kind 6
            // with its saved state.
            fragment.onDone = () -> placeOverlay(activity, arrow, () -> arrow.exporting = true, () -> arrow.exporting = false, 6, arrow.saveState(), editing);
        } else if (editFor == -83 && fragment.getCurrentShape() != null) {
            fragment.titleView.setText(R.string.remove_color);
            final ShapeItem shape = fragment.getCurrentShape();
            final Bundle before = shape.saveState();
            // The list gets at least one entry, white at amount 100, so the get(0) calls below
            // always have an element.
            if (shape.removedColors.isEmpty()) {
                shape.removedColors.add(new ShapeItem.ColorStop(Color.WHITE, 100));
                shape.onColorsChanged();
            }
            // The colour pick overlay is created once, kept on the activity and reused; it fills
            // the canvas frame and starts hidden.
            if (activity.colorPickOverlay == null) {
                activity.colorPickOverlay = new ColorPickOverlay(activity);
                activity.canvasFrame.addView(activity.colorPickOverlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            final ColorPickOverlay overlay = activity.colorPickOverlay;
            overlay.setVisibility(View.GONE);
            RemoveColorToolView tools = new RemoveColorToolView(context, shape.removedColors.get(0).color);
            LinearLayout options = new LinearLayout(context);
            options.setOrientation(LinearLayout.VERTICAL);
            LinearLayout pick = new LinearLayout(context);
            pick.setVisibility(View.GONE);
            Button use = new Button(context);
            use.setId(R.id.remCol_use);
            use.setText(R.string.remove_color_use);
            pick.addView(use);
            final LetterHeadControlsFragment.RemoveColorCallbacks callbacks = fragment.new RemoveColorCallbacks(tools, options, pick, shape.removedColors, tools);
            tools.setListener(callbacks);
            tools.showColorAt(shape.removedColors, 0);
            slider(options, context.getString(R.string.remove_color_amount), 0, 100, shape.removedColors.get(0).amount, value -> {
                // The index is checked against the list size before the amount is written into the
                // colour at the current index.
                if (tools.getCurrIndex() < shape.removedColors.size()) {
                    shape.removedColors.get(tools.getCurrIndex()).amount = value;
                    shape.onColorsChanged();
                }
            });
            // Use takes the overlay's current colour into the callbacks, then leaves pick mode:
            // the overlay and the Use row are hidden and the tools and options are shown again.
            use.setOnClickListener(v -> {
                callbacks.setColor(overlay.currentColor);
                overlay.setVisibility(View.GONE);
                pick.setVisibility(View.GONE);
                tools.setVisibility(View.VISIBLE);
                options.setVisibility(View.VISIBLE);
            });
            layout.addView(tools);
            layout.addView(options);
            layout.addView(pick);
            // Cancel restores the shape's snapshot, while Done only hides the overlay and keeps
            // the removed colours.
            fragment.onCancel = () -> {
                overlay.setVisibility(View.GONE);
                shape.applyState(before, false);
            };
            fragment.onDone = () -> overlay.setVisibility(View.GONE);
        } else if (editFor == -82) {
            fragment.titleView.setText(R.string.mask_tool);
            final BezierView bezier = activity.bezierView;
            // A shape target is kept in bezier.page; when none is set, the selected shape is
            // taken, and the selected text is used only when there is no shape.
            if (bezier.page == null) {
                bezier.page = fragment.getCurrentShape();
            }
            final CanvasItem target = bezier.page != null ? bezier.page : fragment.getCurrentText();
            if (target == null) {
                activity.showToast(context.getString(R.string.mask_select));
                // This returns true with a toast, so the code counts as handled even though
                // nothing is edited.
                return true;
            }
            if (bezier.page != null) {
                // The target's action is recorded before the mask changes.
                activity.recordShapeAction(bezier.page);
            } else {
                activity.recordTextAction((TextItem) target);
            }
            final Path before = target.bezierMask;
            final BezierToolsView tools = new BezierToolsView(context, bezier, true);
            bezier.setListener(new BezierView.Listener() {
                @Override
                public void onModeChanged(BezierView.BezierMode mode) {
                    tools.setMode(mode);
                }

                @Override
                public void onNodeStateChanged(int pointCount, boolean lastNodeSelected, boolean closed, boolean moveMode) {
                    tools.updateButtons(bezier.beziers.size(), !closed, closed, true);
                }

                @Override
                public void onBezierSelected(int index) {
                    tools.updatePointControls(index, bezier.beziers);
                }
            });
            // The text is passed only when the target is a text; bezier.page may be null.
            bezier.showItem(target instanceof TextItem ? (TextItem) target : null, bezier.page);
            bezier.updateMasks();
            layout.addView(tools);
            fragment.onCancel = () -> {
                target.bezierMask = before;
                target.invalidate();
            };
            fragment.onDone = () -> {
                // saveState may return null. When it does not, the target's bounds are added under
                // "BcR2". data is set either way, and a shape target becomes shapeType 4.
                Bundle mask = bezier.saveState(false);
                if (mask != null) {
                    mask.putStringArrayList("BcR2", ViewUtils.rectToList(target.getBoundsRect()));
                }
                target.data = mask;
                if (bezier.page != null) {
                    bezier.page.shapeType = 4;
                }
            };
        } else if (editFor == -30) {
            fragment.titleView.setText(R.string.signature);
            final SignaturePad pad = activity.signaturePad;
            pad.setVisibility(View.VISIBLE);
            activity.signatureHint.setVisibility(View.VISIBLE);
            strokeControls(layout, pad);
            // The signature is always placed as a new kind 3 image with no data; the hide and show
            // steps do nothing.
            fragment.onDone = () -> placeOverlay(activity, pad, () -> { }, () -> { }, 3, null, null);
        } else if (editFor == -31) {
            fragment.titleView.setText(R.string.draw);
            final DrawView drawing = activity.drawView;
            // The number of strokes at opening is kept, so cancel can drop only the strokes added
            // since, and hide the view when none remain.
            final int strokes = drawing.strokes.size();
            drawing.setVisibility(View.VISIBLE);
            drawing.setEnabled(true);
            strokeControls(layout, drawing);
            // The drawing stays on the page (the export draws it) but no longer takes the touches.
            fragment.onDone = () -> drawing.setEnabled(false);
            fragment.onCancel = () -> {
                while (drawing.strokes.size() > strokes) {
                    drawing.strokes.removeLast();
                }
                drawing.setVisibility(drawing.strokes.isEmpty() ? View.GONE : View.VISIBLE);
                drawing.setEnabled(false);
                drawing.invalidate();
            };
        } else {
            return false;
        }
        return true;
    }

    /** The colour and width of a pad's strokes. */
    public static void strokeControls(LinearLayout layout, final SignaturePad pad) {
        picker(layout, R.string.stroke_fill_color, 1, pad.paint.getColor(), null, (mode, color, spec) -> {
            pad.paint.setColor(color);
            pad.invalidate();
        });
        slider(layout, layout.getContext().getString(R.string.option_label_stroke_width), 1, 40, (int) pad.paint.getStrokeWidth(), value -> {
            pad.paint.setStrokeWidth(value);
            pad.invalidate();
        });
    }

    /** The item being edited hides under its tool until the panel closes. */
    public static void showWhileEditing(LetterHeadControlsFragment fragment, final ShapeItem editing) {
        // editing is null for a new item. This replaces any cancel action already set, and on
        // cancel the item reappears unless it is marked hidden.
        if (editing != null) {
            editing.setVisibility(View.INVISIBLE);
            fragment.onCancel = () -> editing.setVisibility(editing.hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** A labelled colour or gradient picker. */
    public static FillColorPicker picker(LinearLayout layout, int label, int mode, int color, PatternDrawables.FillSpec spec, FillColorPicker.OnColorChangeListener listener) {
        FillColorPicker picker = new FillColorPicker(layout.getContext(), true, mode, color, spec);
        picker.setOnColorChangeListener(listener);
        // The label above the picker shows no value, only its text.
        layout.addView(new LabeledValueView(layout.getContext(), layout.getContext().getString(label), false, 0, 3));
        layout.addView(picker);
        return picker;
    }

    /**
     * A valued label that starts at 0; bar sets its real value when the slider is made.
     */
    public static LabeledValueView label(Context context, int text) {
        return new LabeledValueView(context, context.getString(text), true, 0, 3);
    }

    /**
     * Draws a tool's overlay (its handles hidden between hide and show) at twice the page's scale,
     * trims it to what it drew and puts that on the page as an image of the given kind that keeps
     * the tool's data: in place of the item being edited, or as a new item.
     */
    public static void placeOverlay(LetterHeadMainActivity activity, View overlay, Runnable hide, Runnable show, int kind, Bundle data, ShapeItem editing) {
        LayersPanel canvas = activity.canvasView;
        if (editing != null) {
            // The edited item's visibility is restored before drawing, even when nothing is placed
            // later.
            editing.setVisibility(editing.hidden ? View.INVISIBLE : View.VISIBLE);
        }
        try {
            // The bitmap is twice the view's size, at least 1 by 1, so a view not yet laid out
            // still gets a valid bitmap; a 400 × 300 view gives 800 × 600.
            Bitmap full = Bitmap.createBitmap(Math.max(1, overlay.getWidth() * 2), Math.max(1, overlay.getHeight() * 2), Bitmap.Config.ARGB_8888);
            Canvas drawing = new Canvas(full);
            drawing.scale(2, 2);
            // The tool's handles are hidden only for this draw call.
            hide.run();
            overlay.draw(drawing);
            show.run();
            Rect box = BitmapTrimmer.findContentBounds(full);
            // A -1 edge means nothing was drawn, so nothing is saved or placed.
            if (box.left == -1 || box.top == -1 || box.right == -1 || box.bottom == -1) {
                return;
            }
            File file = ProjectFiles.getProjectFile(activity, ProjectFiles.newFileName("drawing"));
            ProjectFiles.saveBitmap(BitmapTrimmer.crop(full, box), file, 1);
            ImageSource source = new ImageSource(file.getPath());
            // The item is replaced only if it is still on the canvas; otherwise a new image is
            // added. Positions are halved back from the double scale: a box left of 200 and width
            // of 300 give x 100 and width 150.
            if (editing != null && canvas.shapes.containsValue(editing)) {
                activity.recordShapeAction(editing);
                editing.shapeType = kind;
                editing.applyCrop(source, 0, new RectF(0, 0, 100, 100), false, false);
                editing.width = box.width() / 2f;
                editing.height = box.height() / 2f;
                // Rotation is reset because the bitmap was drawn in the overlay's unrotated
                // coordinates.
                editing.setRotation(0);
                editing.setX(box.left / 2f);
                editing.setY(box.top / 2f);
                editing.updateLayout();
            } else {
                editing = canvas.addImage(kind, source, true, box.left / 2f, box.top / 2f, box.width() / 2f, box.height() / 2f);
            }
            // The tool's data goes on whichever item now holds the image, either the replaced one
            // or the new one.
            editing.data = data;
        } catch (IOException e) {
            // If saving fails, only a toast is shown.
            activity.showToast(activity.getString(R.string.error_saving));
        }
    }

    /** A switch that shows or hides an effect's view. */
    public static ToggleOptionView toggle(Context context, int label, final View effect) {
        ToggleOptionView toggle = new ToggleOptionView(context, effect.getVisibility() == View.VISIBLE, null);
        toggle.setToggleLabel(context.getString(label));
        toggle.toggle.setContentDescription(context.getString(label));
        // Unchecking uses GONE rather than INVISIBLE.
        toggle.setOnCheckedChange((button, checked) -> effect.setVisibility(checked ? View.VISIBLE : View.GONE));
        return toggle;
    }

    /** A labelled slider from min to max; its label says the value and the sink gets it. */
    public static SliderBar slider(LinearLayout layout, String label, int min, int max, int value, final ValueSink sink) {
        // The label starts showing the initial value, and the bar keeps it in step as the slider
        // moves.
        return slider(layout, new LabeledValueView(layout.getContext(), label, true, value, 3), label, min, max, value, sink);
    }

    public static SliderBar slider(LinearLayout layout, final LabeledValueView shown, String label, int min, int max, int value, final ValueSink sink) {
        SliderBar bar = bar(layout.getContext(), shown, label, min, max, value, sink);
        layout.addView(shown);
        layout.addView(bar);
        return bar;
    }

    /** A slider that says label; shown shows its value from the start and as it moves, and the sink gets it. */
    public static SliderBar bar(Context context, final LabeledValueView shown, String label, int min, int max, int value, final ValueSink sink) {
        SliderBar bar = new SliderBar(context, min, max, value);
        // The label is set here so it matches the slider before the first move; touch start and
        // stop are ignored.
        shown.setValue(value);
        bar.setContentDescription(label);
        bar.setNotifyValueChange(new SliderBar.ValueChangeListener() {
            @Override
            public void onStartTouch(SliderBar barView) {
            }

            @Override
            public void onProgressChanged(SliderBar barView, int value, boolean fromUser) {
                shown.setValue(value);
                sink.set(value);
            }

            @Override
            public void onStopTouch(SliderBar barView) {
            }
        });
        return bar;
    }
}
