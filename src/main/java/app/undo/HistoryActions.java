/*
 * Undoes the latest history entry on the main activity. When the back stack is not empty and a
 * fragment tagged option_expand exists, undo acts on the open tool instead. It removes the last
 * signature stroke or cancels that panel, and leaves the history alone. Otherwise it drops
 * redundant action entries at the top, applies the top entry by its category, pops it, refreshes
 * the layers panel and repeats while the undone entry was tagged histKeepGoing. categoryOf gives
 * each HistoryType its element category by ordinal.
 */
package app.undo;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.LayersPanel;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;

import app.arrow.ShapeItem;
import app.arrow.SignaturePad;

import text.TextItem;

import java.util.Iterator;
import java.util.Map;

public class HistoryActions {

    /**
     * Each call handles one entry, so a group is undone by one recursive call per entry until the
     * group marker. With an empty history it only shows a toast.
     */
    public static void undo(LetterHeadMainActivity activity) {
        if (activity.historyManager.canUndo()) {
            Bundle peekEntry;
            HistoryType histType;
            boolean done = false;
            // Read from the top before anything is popped. When set, both merge passes are skipped
            // and the entry is applied as stored.
            boolean keepGoing = activity.historyManager.getLast().getBoolean("histKeepGoing");
            FragmentManager fm = activity.getSupportFragmentManager();
            int optionFragmentCount = fm.getBackStackEntryCount();
            // With an expanded option panel, the history is left untouched and the else branch at
            // the end acts on the open tool.
            if (optionFragmentCount != 0 && fm.findFragmentByTag("option_expand") != null) {
                done = true;
            }
            Bundle topEntry;
            HistoryType topType, peekType;
            String topRef, peekRef;
            if (!done) {
                if (!keepGoing) {
                    // Drops a geometry-only entry that repeats the one before it for the same element
                    if (activity.historyManager.getCount() >= 2) {
                        done = false;
                        // At most one duplicate is popped per undo. getPrevious cannot be null
                        // inside, because more than one entry remains. After a pop, the earlier
                        // entry controls the pair is the one restored below.
                        int maxLevel = 10;
                        int level = 0;
                        while (!done && level <= maxLevel
                                && activity.historyManager.getCount() > 1) {
                            level++;
                            // the loop makes a single pass
                            done = true;
                            topEntry = activity.historyManager.getLast();
                            topRef = topEntry.getString("histRef");
                            topType = (HistoryType) topEntry.getSerializable("histType");
                            // A group marker has neither ref nor type, so the pass stops here. The
                            // marker is then popped by the restore step, which finds nothing to
                            // apply.
                            if (topRef == null || topType == null) {
                                break;
                            }
                            // Entries without histGeo are never merged. continue ends the pass
                            // because done is already true.
                            if (!topEntry.getBoolean("histGeo")) {
                                continue;
                            }
                            if (topType == HistoryType.shape_action || topType == HistoryType.text_action) {
                                peekEntry = activity.historyManager.getPrevious();
                                if (peekEntry.getBoolean("histGeo")) {
                                    peekRef = peekEntry.getString("histRef");
                                    peekType = (HistoryType) peekEntry.getSerializable("histType");
                                    // topRef is known to be non-null here, so equals is called on
                                    // it even if peekRef is null.
                                    if (topRef.equals(peekRef) && topType.equals(peekType)) {
                                        // Conflict exists between topEntry and peekEntry
                                        activity.historyManager.pop();
                                    }

                                }
                            }
                        }
                    }

                    // Second pass: if the top action has the same key count and string form as the
                    // entry below, restoring it would give the same state, so it is popped first.
                    if (activity.historyManager.getCount() >= 2) {
                        done = false;
                        while (!done && activity.historyManager.getCount() > 1) {
                            // the loop makes a single pass
                            done = true;
                            topEntry = activity.historyManager.getLast();
                            topType = (HistoryType) topEntry.getSerializable("histType");
                            if (topType == null) {
                                break;
                            }
                            if (topType == HistoryType.text_action || topType == HistoryType.shape_action) {
                                peekEntry = activity.historyManager.getPrevious();
                                // peekEntry is not null because more than one entry remains. A
                                // marker below gives a null peekType, which differs from topType
                                // and ends the pass.
                                peekType = (HistoryType) peekEntry.getSerializable("histType");
                                if (peekType == topType) {
                                    // The key count is compared first, which is cheaper than
                                    // building both strings.
                                    if (topEntry.size() == peekEntry.size()
                                            && topEntry.toString().equals(peekEntry.toString())) {
                                        // Conflict exists between topEntry and peekEntry
                                        activity.historyManager.pop();
                                    }
                                } else {
                                    // Different types controls actions.. No conflict
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }

                // Whatever is on top after any merging is applied; its histData goes to the
                // matching restore call.
                topEntry = activity.historyManager.getLast();
                if (topEntry != null) {
                    histType = (HistoryType) topEntry.getSerializable("histType");
                    if (histType != null) {
                        String ref = topEntry.getString("histRef");
                        Bundle data = topEntry.getBundle("histData");
                        if (HistoryActions.categoryOf(histType) == EditHistory.ElementType.bg) {
                            // Background entries need no element lookup: the data goes to the
                            // activity, then applyEditState(true) follows.
                            activity.restoreBackgroundState(data);
                            activity.applyEditState(true);
                        } else if (HistoryActions.categoryOf(histType) == EditHistory.ElementType.text) {
                            // Looked up once for all three text kinds. It is null when no text
                            // with this ref is on the canvas, and then create and action entries
                            // are skipped.
                            TextItem textItem = activity.canvasView.findText(ref);
                            if (histType == HistoryType.text_create) {
                                if (textItem != null) {
                                    LayersPanel layers = activity.canvasView;
                                    // Searches the id-keyed map for the matching reference. The
                                    // loop breaks right after removing from the map it iterates,
                                    // so the iterator is not advanced after that change.
                                    Iterator iterator = layers.texts.entrySet().iterator();
                                    while(true) {
                                        if (!iterator.hasNext()) break;
                                        Map.Entry<Integer, TextItem> entry = (Map.Entry) iterator.next();
                                        int id = entry.getKey();
                                        if (layers.texts.get(id).reference.equals(ref)) {
                                            layers.removeView(layers.texts.get(id));//remove text view from canvas
                                            layers.texts.remove(layers.texts.get(id).itemId);//remove text from textViews
                                            if (id == layers.selectedTextId) {//deselect if it was the selected text
                                                layers.selectText(-1);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (histType == HistoryType.text_delete) {
                                if (data != null) {
                                    LayersPanel layers = activity.canvasView;
                                    int layerIndex = topEntry.getInt("histLayId");
                                    // Incrementing first gives the restored text a new id. For
                                    // example, with lastTextId 4 it is stored, given itemId and
                                    // selected under 5.
                                    layers.lastTextId++;
                                    // Rebuilt with the same reference, so older entries that name
                                    // this ref can find it again.
                                    TextItem restored = new TextItem(layers.getContext(), data, false, ref);
                                    layers.texts.put(layers.lastTextId, restored);
                                    restored.itemId = layers.lastTextId;
                                    // Both listeners point at the layers panel, so touches and
                                    // releases on the restored item reach it.
                                    restored.setTouchEventListener(layers);
                                    restored.setReleaseListener(layers);
                                    // The shape selection is cleared, so the restored text is
                                    // selected with no shape selected.
                                    layers.selectShape(-1);
                                    layers.selectText(layers.lastTextId);
                                    // A recorded index puts the item back at its place in the
                                    // child order; -1 appends it.
                                    if (layerIndex != -1) {
                                        layers.addView(restored, layerIndex);
                                    } else {
                                        layers.addView(restored);
                                    }
                                }
                            } else if (histType == HistoryType.text_action) {
                                if (data != null && textItem != null) {
                                    // Skipped when the item is no longer on the canvas or no data
                                    // was saved.
                                    textItem.applyState(data, false, false);
                                }
                            }
                        } else if (HistoryActions.categoryOf(histType) == EditHistory.ElementType.shape) {
                            // Mirrors the text branch, using shapes, lastShapeId and
                            // selectedShapeId in place of the text fields.
                            ShapeItem shapeItem = activity.canvasView.findShape(ref);
                            if (histType == HistoryType.shape_create) {
                                if (shapeItem != null) {
                                    LayersPanel layers = activity.canvasView;
                                    Iterator iterator = layers.shapes.entrySet().iterator();
                                    while(true) {
                                        if (!iterator.hasNext()) break;
                                        Map.Entry<Integer, ShapeItem> entry = (Map.Entry) iterator.next();
                                        int id = entry.getKey();
                                        if (layers.shapes.get(id).reference.equals(ref)) {
                                            layers.removeView(layers.shapes.get(id));
                                            layers.shapes.remove(layers.shapes.get(id).itemId);
                                            if (id == layers.selectedShapeId) {
                                                layers.selectShape(-1);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (histType == HistoryType.shape_delete) {
                                if (data != null) {
                                    LayersPanel layers = activity.canvasView;
                                    int layerIndex = topEntry.getInt("histLayId");
                                    // For example, with lastShapeId 2 the restored shape is stored
                                    // and selected under 3.
                                    layers.lastShapeId++;
                                    ShapeItem restored = new ShapeItem(layers.getContext(), data, false, ref);
                                    layers.shapes.put(layers.lastShapeId, restored);
                                    restored.itemId = layers.lastShapeId;
                                    restored.setTouchEventListener(layers);
                                    restored.setReleaseListener(layers);
                                    layers.selectText(-1);
                                    layers.selectShape(layers.lastShapeId);
                                    if (layerIndex != -1) {
                                        layers.addView(restored, layerIndex);
                                    } else {
                                        layers.addView(restored);
                                    }
                                }
                            } else if (histType == HistoryType.shape_action) {
                                // Applies the saved state to the shape still on the canvas;
                                // nothing happens if either is missing.
                                if (shapeItem != null && data != null) {
                                    shapeItem.applyState(data, false);
                                }
                            }
                        }
                    }
                }
                // Popped whether or not anything was applied, so an entry with no type, or whose
                // item is gone, is still used up.
                activity.historyManager.pop();
                // The layers panel shows the items as they are now.
                activity.canvasView.refreshLayers();
                // Recurses while the undone entry was tagged. The next call reads the tag of the
                // new top, and the group marker's false tag stops the chain once the marker is
                // popped.
                if (keepGoing) {
                    HistoryActions.undo(activity);
                }
            } else {
                SignaturePad pad = activity.signaturePad;
                boolean padHasStrokes = false;
                // Only a visible pad with at least one stroke counts; otherwise the open option
                // panel is cancelled.
                if (!pad.strokes.isEmpty() && pad.getVisibility() == View.VISIBLE) {
                    padHasStrokes = true;
                }
                if (padHasStrokes) {
                    if (!pad.strokes.isEmpty()) {
                        pad.strokes.removeLast();
                    }
                    // Redraws the pad so the removed stroke no longer shows.
                    pad.invalidate();
                } else {
                    LetterHeadControlsFragment controls = (LetterHeadControlsFragment) activity.getSupportFragmentManager().findFragmentByTag("option_expand");
                    if (controls != null) {
                        // Runs the panel's own cancel handler; the history is not touched.
                        controls.cancelButton.performClick();
                    }
                }

            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "No undo left", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Depends on HistoryType's declaration order: ordinals 0 to 2 are the text kinds, 3 to 5 the
     * shape kinds and 6 bg_action. Reordering or inserting constants changes the result, and any
     * other ordinal gives unspecified. A null histType throws, so callers check for null first.
     */
    public static EditHistory.ElementType categoryOf(HistoryType histType) {
        EditHistory.ElementType type = EditHistory.ElementType.unspecified;
        switch (histType.ordinal()) {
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
