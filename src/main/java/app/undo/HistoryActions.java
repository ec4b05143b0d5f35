package app.undo;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.LayersPanel;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;

import app.arrow.ShapeItem;
import app.arrow.GridPanel;

import text.TextItem;

import java.util.Iterator;
import java.util.Map;

/**
 * Applies the newest EditHistory entry back onto the main activity's canvas.
 */
public class HistoryActions {

    /**
     * Undoes one entry, or a whole group when entries carry histKeepGoing. With an empty history
     * only a toast is shown, even if an options panel is open.
     */
    public static void undo(LetterHeadMainActivity sp) {
        HistoryType text_action = HistoryType.text_action;
        HistoryType shape_action = HistoryType.shape_action;
        if (sp.historyManager.canUndo()) {
            Bundle peekEntry;
            HistoryType histType;
            boolean addCharVisible = false;
            // Read before anything is popped. It decides whether undo recurses into the next
            // entry.
            boolean keepGoing = sp.historyManager.getLast().getBoolean("histKeepGoing");
            FragmentManager fm = sp.getSupportFragmentManager();
            // An open option_expand fragment on the back stack switches undo to panel behaviour
            // and leaves the history untouched.
            int optionFragmentCount = fm.getBackStackEntryCount();
            if (optionFragmentCount != 0 && fm.findFragmentByTag("option_expand") != null) {
                addCharVisible = true;
            }
            Bundle topEntry;
            HistoryType topType, peekType;
            String topRef, peekRef;
            if (!addCharVisible) {
                if (!keepGoing) {
                    // Drops a geometry-only entry that repeats the one before it for the same element
                    if (sp.historyManager.getCount() >= 2) {
                        addCharVisible = false;
                        // At most one duplicate is popped per undo. getPrevious cannot be null
                        // inside, because more than one entry remains. After a pop, the earlier
                        // entry of the pair is the one restored below.
                        int maxLevel = 10;
                        int level = 0;
                        while (!addCharVisible && level <= maxLevel
                                && sp.historyManager.getCount() > 1) {
                            level++;
                            // the loop makes a single pass
                            addCharVisible = true;
                            topEntry = sp.historyManager.getLast();
                            topRef = topEntry.getString("histRef");
                            topType = (HistoryType) topEntry.getSerializable("histType");
                            if (topRef == null || topType == null) {
                                break;
                            }
                            // Entries without histGeo are never merged. continue ends the pass
                            // because addCharVisible is already true.
                            if (!topEntry.getBoolean("histGeo")) {
                                continue;
                            }
                            if (topType == shape_action || topType == text_action) {
                                peekEntry = sp.historyManager.getPrevious();
                                if (peekEntry.getBoolean("histGeo")) {
                                    peekRef = peekEntry.getString("histRef");
                                    peekType = (HistoryType) peekEntry.getSerializable("histType");
                                    if (topRef.equals(peekRef) && topType.equals(peekType)) {
                                        // Conflict exists between topEntry and peekEntry
                                        sp.historyManager.pop();
                                    }

                                }
                            }
                        }
                    }

                    if (sp.historyManager.getCount() >= 2) {
                        addCharVisible = false;
                        while (!addCharVisible && sp.historyManager.getCount() > 1) {
                            // the loop makes a single pass
                            addCharVisible = true;
                            topEntry = sp.historyManager.getLast();
                            topType = (HistoryType) topEntry.getSerializable("histType");
                            if (topType == null) {
                                break;
                            }
                            if (topType == text_action || topType == shape_action) {
                                peekEntry = sp.historyManager.getPrevious();
                                peekType = (HistoryType) peekEntry.getSerializable("histType");
                                if (peekType == topType) {
                                    if (topEntry.size() == peekEntry.size()
                                            && topEntry.toString().equals(peekEntry.toString())) {
                                        // Conflict exists between topEntry and peekEntry
                                        sp.historyManager.pop();
                                    }
                                } else {
                                    // Different types of actions.. No conflict
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }

                // The top entry's histData is applied to the element named by histRef. The entry
                // is popped afterwards in every case.
                topEntry = sp.historyManager.getLast();
                if (topEntry != null) {
                    histType = (HistoryType) topEntry.getSerializable("histType");
                    if (histType != null) {
                        String ref = topEntry.getString("histRef");
                        Bundle Data = topEntry.getBundle("histData");
                        if (HistoryActions.categoryOf(histType) == EditHistory.ElementType.bg) {
                            sp.restoreBackgroundState(Data);
                            sp.applyEditState(true);
                        } else if (HistoryActions.categoryOf(histType) == EditHistory.ElementType.text) {
                            TextItem txt = sp.canvasView.findText(ref);
                            if (histType == HistoryType.text_create) {
                                if (txt != null) {
                                    LayersPanel colView = sp.canvasView;
                                    Iterator iterator = colView.texts.entrySet().iterator();
                                    while(true) {
                                        if (!iterator.hasNext()) break;
                                        Map.Entry<Integer, TextItem> entry = (Map.Entry) iterator.next();
                                        int id = entry.getKey();
                                        // Only the first item with a matching ref is removed. The
                                        // break right after keeps the iterator from advancing over
                                        // a map it has just changed.
                                        if (colView.texts.get(id).reference.equals(ref)) {
                                            colView.removeView(colView.texts.get(id));//remove text view from canvas
                                            // Removing by viewId relies on each item's viewId
                                            // equalling its key in textViews, which text_delete
                                            // undo also keeps.
                                            colView.texts.remove(colView.texts.get(id).itemId);//remove text from textViews
                                            if (id == colView.selectedTextId) {//deselect if it was the selected text
                                                colView.selectText(-1);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (histType == HistoryType.text_delete) {
                                if (Data != null) {
                                    LayersPanel colView = sp.canvasView;
                                    // Bundle.getInt gives 0 when the key is absent. recordDelete
                                    // always stores it, with -1 meaning append at the end.
                                    int layerIndex = topEntry.getInt("histLayId");
                                    // The restored item gets a fresh id, lastTextId plus one, not
                                    // its former id. The same value serves as map key and viewId.
                                    colView.lastTextId++;
                                    TextItem restored = new TextItem(colView.getContext(), Data, false, ref);
                                    colView.texts.put(colView.lastTextId, restored);
                                    restored.itemId = colView.lastTextId;
                                    restored.setTouchEventListener(colView);
                                    restored.setReleaseListener(colView);
                                    // The restored text becomes the selection and any shape
                                    // selection is cleared.
                                    colView.selectShape(-1);
                                    colView.selectText(colView.lastTextId);
                                    if (layerIndex != -1) {
                                        colView.addView(restored, layerIndex);
                                    } else {
                                        colView.addView(restored);
                                    }
                                }
                            } else if (histType == text_action) {
                                // A text_action undo needs both the saved state and a live item.
                                // Otherwise the entry is only popped.
                                if (Data != null && txt != null) {
                                    txt.applyState(Data, false, false);
                                }
                            }
                        } else if (HistoryActions.categoryOf(histType) == EditHistory.ElementType.shape) {
                            // Shape undos mirror the text ones, using shapeViews, lastShapeId and
                            // selectedShapeId.
                            ShapeItem esv = sp.canvasView.findShape(ref);
                            if (histType == HistoryType.shape_create) {
                                if (esv != null) {
                                    LayersPanel colView = sp.canvasView;
                                    Iterator iterator = colView.shapes.entrySet().iterator();
                                    while(true) {
                                        if (!iterator.hasNext()) break;
                                        Map.Entry<Integer, ShapeItem> entry = (Map.Entry) iterator.next();
                                        int id = entry.getKey();
                                        if (colView.shapes.get(id).reference.equals(ref)) {
                                            colView.removeView(colView.shapes.get(id));
                                            colView.shapes.remove(colView.shapes.get(id).itemId);
                                            if (id == colView.selectedShapeId) {
                                                colView.selectShape(-1);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (histType == HistoryType.shape_delete) {
                                if (Data != null) {
                                    LayersPanel colView = sp.canvasView;
                                    int layerIndex = topEntry.getInt("histLayId");
                                    colView.lastShapeId++;
                                    ShapeItem restored = new ShapeItem(colView.getContext(), Data, false, ref);
                                    colView.shapes.put(colView.lastShapeId, restored);
                                    restored.itemId = colView.lastShapeId;
                                    restored.setTouchEventListener(colView);
                                    restored.setReleaseListener(colView);
                                    colView.selectText(-1);
                                    colView.selectShape(colView.lastShapeId);
                                    if (layerIndex != -1) {
                                        colView.addView(restored, layerIndex);
                                    } else {
                                        colView.addView(restored);
                                    }
                                }
                            } else if (histType == shape_action) {
                                if (esv != null && Data != null) {
                                    esv.applyState(Data, false);
                                }
                            }
                        }
                    }
                }
                // The pop always happens, even when nothing could be restored, so each call
                // consumes exactly one entry.
                sp.historyManager.pop();
                // The layers panel shows the items as they are now.
                sp.canvasView.refreshLayers();
                // Each recursive call pops one entry. A group ends at the first entry without the
                // flag, such as the beginGroup marker.
                if (keepGoing) {
                    HistoryActions.undo(sp);
                }
            } else {
                // With the options panel open, undo removes the grid's last stroke if the grid has
                // strokes and is visible. Otherwise it presses the panel's cancel button.
                GridPanel grid = sp.gridPanel;
                boolean IsValid = false;
                if (!grid.strokes.isEmpty() && grid.getVisibility() == View.VISIBLE) {
                    IsValid = true;
                }
                if (IsValid) {
                    GridPanel mask = sp.gridPanel;
                    if (!mask.strokes.isEmpty()) {
                        mask.strokes.removeLast();
                    }
                    mask.invalidate();
                } else {
                    // A fragment with that tag must be a LetterHeadControlsFragment, or this cast
                    // throws.
                    LetterHeadControlsFragment of = (LetterHeadControlsFragment) sp.getSupportFragmentManager().findFragmentByTag("option_expand");
                    if (of != null) {
                        of.cancelButton.performClick();
                    }
                }

            }
        } else {
            Toast.makeText(sp.getApplicationContext(), "No undo left", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps by ordinal, so it depends on the declaration order in HistoryType. An unmatched ordinal
     * yields unspecified, and undo then only pops the entry.
     */
    public static EditHistory.ElementType categoryOf(HistoryType hist) {
        EditHistory.ElementType type = EditHistory.ElementType.unspecified;
        switch (hist.ordinal()) {
            case 0:
            case 1:
            case 2:
                type = EditHistory.ElementType.text;
                break;
            case 3:
            case 4:
            case 5:
                type = EditHistory.ElementType.shape;
                break;
            case 6:
                type = EditHistory.ElementType.bg;
                break;
        }
        return type;
    }
}
