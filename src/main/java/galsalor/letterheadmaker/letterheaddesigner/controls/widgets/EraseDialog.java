/*
 * Shows a full-screen dialog that edits a bitmap's erase masks, either by brushing strokes or by
 * selecting a region and removing it or its inverse, then writes the masks to the main activity's
 * current shape when OK is pressed. A LetterHeadImageEraseView owns the mask list
 * (masks.segments). The dialog starts it from the given PathData, changes it through undo, reset
 * and selection buttons, and hears back through onMaskCountChanged to enable or dim the undo
 * button. Seek bars set the brush size, blur and size-under values. Mode buttons swap the erase
 * panels for the selection panel.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.arrow.Mask;
import app.arrow.PathData;
import app.letterhead.listeners.ActivityHolderListener;
import app.letterhead.listeners.ViewUtils;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadZoomWidget;
import galsalor.letterheadmaker.letterheaddesigner.R;

import java.util.List;

/**
 * Acts as the erase view's EditListener, so count changes arrive in onMaskCountChanged. Also acts
 * as the shared click listener that onClick dispatches by view id.
 */
public class EraseDialog extends android.app.AlertDialog implements android.view.View.OnClickListener, LetterHeadImageEraseView.EditListener {

    public LetterHeadImageEraseView eraseView;
    public SeekBar radiusBar;
    public SeekBar blurBar;
    public View eraseButton;
    public View selectButton;
    public View rootView;
    public View erasePanel;
    public View selectionPanel;
    public View optionsPanel;
    public android.view.View undoButton;
    public android.view.View freeTypeButton;
    public android.view.View squareTypeButton;
    public android.view.View circleTypeButton;
    public android.view.View freeDeleteButton;
    public android.view.View removeSelectionButton;
    public android.view.View removeInvertButton;
    public SeekBar sizeUnderBar;
    public LetterHeadZoomWidget zoomWidget;
    public LetterHeadZoomButton zoomButton;

    /**
     * paths may be null or empty, which starts the undo button disabled at half alpha, the same
     * look onMaskCountChanged gives a zero count. eraseCallback must be an ActivityHolderListener,
     * because the OK handler casts it.
     */
    public EraseDialog(android.content.Context context, PathData paths, Bitmap bitmap, EraseCallback eraseCallback) {
        super(context);
        // Zero spacing on all four sides lets the inflated layout reach the dialog's edges.
        this.setView(rootView = getLayoutInflater().inflate(R.layout.letterhead_erase_bmp, null), 0, 0, 0, 0);
        undoButton = rootView.findViewById(R.id.erase_bmp_undo);
        if(paths == null || paths.segments.isEmpty()){
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.5f);
        }

        freeTypeButton = rootView.findViewById(R.id.sel_type_free);
        squareTypeButton = rootView.findViewById(R.id.sel_type_square);
        circleTypeButton = rootView.findViewById(R.id.sel_type_circle);
        freeTypeButton.setSelected(true);
        freeDeleteButton = rootView.findViewById(R.id.sel_free_delL);
        removeSelectionButton = rootView.findViewById(R.id.sel_remove_selection);
        removeInvertButton = rootView.findViewById(R.id.sel_remove_invert);

        // Passing this as the listener routes the view's mask count changes back into
        // onMaskCountChanged.
        eraseView = new LetterHeadImageEraseView(context, bitmap, this);

        ((android.view.ViewGroup) rootView.findViewById(R.id.erase_bmp_content)).addView(eraseView, 1);

        rootView.findViewById(R.id.erase_bmp_ok)
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The shape goes to recordShapeAction before setBmpPathMasks, so that call
                        // sees it with its old masks. With no current shape the edited masks are
                        // dropped, and the dialog closes in both cases.
                        PathData masks = eraseView.masks;
                        // This cast throws ClassCastException if the callback passed to the
                        // constructor is not an ActivityHolderListener.
                        ActivityHolderListener holder = (ActivityHolderListener) eraseCallback;
                        // Apply the edited masks to the shape currently selected in the editor
                        if (holder.activity.canvasView.getCurrentShape() != null) {
                            LetterHeadMainActivity activity = holder.activity;
                            activity.recordShapeAction(activity.canvasView.getCurrentShape());
                            holder.activity.canvasView.getCurrentShape().setBmpPathMasks(masks);
                        }
                        dismiss();
                    }
                });

        // The zoom widget wraps the content group that holds the erase view. The zoom button is
        // told of zoom changes, and its reset and toggle events are passed back to the widget.
        zoomWidget = rootView.findViewById(R.id.erase_zoomWidget);
        zoomButton = rootView.findViewById(R.id.erase_zoomButton);
        zoomWidget.setChild(rootView.findViewById(R.id.erase_bmp_content));
        zoomWidget.setNotifyOnChange(zoomButton);
        zoomButton.setZoomListener(new LetterHeadZoomButton.ZoomListener() {
            @Override
            public void onReset() {
                zoomWidget.resetZoom(false);
            }

            @Override
            public void onToggle(boolean active) {
                zoomWidget.setZoomEnabled(active);
            }
        });

        // The dialog opens in erase mode: erase and options panels shown, selection panel hidden.
        // The options panel may be absent from the layout, so every access to it is null-checked.
        selectionPanel = rootView.findViewById(R.id.erase_sel_panel);
        (erasePanel = rootView.findViewById(R.id.erase_panel1)).setVisibility(android.view.View.VISIBLE);
        optionsPanel = rootView.findViewById(R.id.erase_panel2);
        if (optionsPanel != null) optionsPanel.setVisibility(android.view.View.VISIBLE);

        selectionPanel.setVisibility(android.view.View.GONE);

        radiusBar = rootView.findViewById(R.id.erase_radius);
        sizeUnderBar = rootView.findViewById(R.id.erase_size_under);
        blurBar = rootView.findViewById(R.id.erase_blur);

        ((LetterHeadRadiusIndicator)rootView.findViewById(R.id.erase_radius_ind))
                .setRadius(eraseView.getCurrentEraserRadius() * 0.5f);

        // The bar's maximum is half of ViewUtils.dpToPx(40). If that returns 80, the maximum is
        // 40, so the view receives at most 80.
        radiusBar.setMax((int) (ViewUtils.dpToPx(40) / 2f));

        // This reads the eraserRadius field, while the indicator above uses
        // getCurrentEraserRadius().
        radiusBar.setProgress((int) (eraseView.eraserRadius * 0.5f));

        sizeUnderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraseView.setSizeUnder(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zero is raised to 1, so the indicator never gets radius 0 and the view never
                // gets 0. Progress 0 gives indicator 1 and eraser 2; progress 15 gives 15 and 30.
                if (progress <= 0)
                    progress = 1;

                ((LetterHeadRadiusIndicator)rootView.findViewById(R.id.erase_radius_ind))
                        .setRadius(progress);

                eraseView.setCurrentEraserRadius(progress * 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Blur progress goes unchanged to both the view's stroke blur and the indicator preview.
        blurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraseView.setCurrStrokeBlur(progress);
                ((LetterHeadRadiusIndicator)rootView.findViewById(R.id.erase_radius_ind))
                        .setBlur(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        eraseButton = rootView.findViewById(R.id.erase_erase);
        selectButton = rootView.findViewById(R.id.erase_sel);

        freeDeleteButton.setOnClickListener(this);
        freeTypeButton.setOnClickListener(this);
        squareTypeButton.setOnClickListener(this);
        circleTypeButton.setOnClickListener(this);

        eraseButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        removeSelectionButton.setOnClickListener(this);
        removeInvertButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);

        undoButton.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            @Override
            public boolean onLongClick(android.view.View v) {
                // A long press asks for confirmation, then clears every segment, redraws, and
                // reports masks.count() so the undo button's state follows.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(rootView.getContext());
                builder.setMessage(R.string.reset_image);
                builder.setNegativeButton(android.R.string.no, null);
                builder.setPositiveButton(android.R.string.yes, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        LetterHeadImageEraseView view = eraseView;
                        view.masks.segments.clear();
                        view.invalidate();
                        view.editListener.onMaskCountChanged(view.masks.count());
                    }
                });
                builder.show();
                return true;
            }
        });
        // Highlights erase mode to match the panels shown above.
        eraseButton.setSelected(true);

        // Masks are set only after all listeners and bars are wired; paths may still be null here.
        eraseView.setMasks(paths);

        LetterHeadImageErasePreviewer previewer = rootView.findViewById(R.id.erase_content);
        eraseView.setPreviewListener(previewer);
    }

    /**
     * A nonzero count enables undo and fades it to full alpha over 200 ms. Zero disables it and
     * fades it to half alpha.
     */
    @Override
    public void onMaskCountChanged(int count) {
        if (count != 0) {
            undoButton.setEnabled(true);
            undoButton.animate().alpha(1).setDuration(200).start();
        } else {
            undoButton.setEnabled(false);
            undoButton.animate().alpha(0.5f).setDuration(200).start();
        }
    }

    @Override
    public void onClick(View v) {
        LetterHeadImageEraseView.Shape free = LetterHeadImageEraseView.Shape.free;
        switch (v.getId()) {
            case R.id.erase_bmp_undo: {
                // Undo removes only the newest segment. With an empty list nothing is removed, but
                // the view still redraws and reports its count.
                LetterHeadImageEraseView view = eraseView;
                PathData masks = view.masks;
                // Drop the most recent mask segment
                if (masks.segments.size() > 0) {
                    List<Mask> segments = masks.segments;
                    segments.remove(segments.size() - 1);
                }
                view.invalidate();
                view.editListener.onMaskCountChanged(view.masks.count());
                break;
            }
            case R.id.erase_sel:
                // Acts only when the mode changes, so repeated taps do not reset the panels.
                // Entering select mode highlights the free type button and swaps the erase and
                // options panels for the selection panel.
                if(eraseView.mode != LetterHeadImageEraseView.Mode.select) {
                    eraseButton.setSelected(false);
                    selectButton.setSelected(true);
                    freeTypeButton.setSelected(true);
                    squareTypeButton.setSelected(false);
                    circleTypeButton.setSelected(false);
                    eraseView.setMode(LetterHeadImageEraseView.Mode.select);
                    selectionPanel.setVisibility(View.VISIBLE);
                    erasePanel.setVisibility(View.GONE);
                    if(optionsPanel != null)optionsPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.erase_erase:
                // Restores the panel layout used at construction. The selection type buttons keep
                // their highlight state.
                if(eraseView.mode != LetterHeadImageEraseView.Mode.erase) {
                    eraseButton.setSelected(true);
                    selectButton.setSelected(false);
                    eraseView.setMode(LetterHeadImageEraseView.Mode.erase);
                    selectionPanel.setVisibility(View.GONE);
                    erasePanel.setVisibility(View.VISIBLE);
                    if(optionsPanel != null)optionsPanel.setVisibility(View.VISIBLE);
                }
                break;
            // The three type buttons pass the chosen shape to the view.
            case R.id.sel_type_free:
                eraseView.setSelectionType(free);
                break;
            case R.id.sel_type_square:
                eraseView.setSelectionType(LetterHeadImageEraseView.Shape.square);
                break;
            case R.id.sel_type_circle:
                eraseView.setSelectionType(LetterHeadImageEraseView.Shape.circle);
                break;
            // applyMask(true) removes the inverse of the selection, and applyMask(false) removes
            // the selection itself.
            case R.id.sel_remove_invert:
                eraseView.applyMask(true);
                break;
            case R.id.sel_remove_selection:
                eraseView.applyMask(false);
                break;
            case R.id.sel_free_delL:
                // Only in free selection does this drop the last element of the path being drawn,
                // followed by a redraw.
                if(eraseView.shape == free) {
                    eraseView.currentPath.removeLast();
                    eraseView.invalidate();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getWindow() can return null, so the match-parent size and fullscreen flag are applied
        // only when a window exists.
        if(getWindow() != null) {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Declares no methods; the OK handler uses it only by casting it to ActivityHolderListener to
     * reach the activity.
     */
    public interface EraseCallback {
    }
}
