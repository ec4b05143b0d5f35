/*
 * Keeps a list of Bundle entries for undo, each holding an element reference, a HistoryType and,
 * for edits and deletes, the caller's saved data. The record methods build entries and hand them
 * to push, which tags grouped entries, caps the list and tells the host whether undo is available.
 * beginGroup turns on keepGoing so that later entries are undone together. HistoryActions reads
 * the entries from the end and pops them.
 */
package app.undo;

import android.os.Bundle;

import app.letterhead.listeners.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class EditHistory {
    public interface Host {
        /**
         * Called after each push and pop with whether any entry remains, including a group marker.
         */
        void setUndoEnabled(Boolean enabled);
    }

    /**
     * Oldest entry first; the last element is the next one undo applies.
     */
    public List<Bundle> entries = new ArrayList<>();
    public Host host;
    /**
     * Once true, each later push tags its entry with histKeepGoing, which makes
     * HistoryActions.undo go on to the entry below. In this class only beginGroup sets it.
     */
    public boolean keepGoing = false;

    public enum ElementType {
        text, shape, multiple, bg, unspecified
    }

    public String undoLabel = null;
    public String redoLabel = null;

    public EditHistory(Host owner) {
        host = owner;
    }

    public void recordEdit(Bundle histData, HistoryType histType, String ref) {
        Bundle entry = new Bundle();
        entry.putBundle("histData", histData);
        // histGeo is set only when histData holds true under this key; undo merges two adjacent
        // actions for one element only if both carry it.
        if (histData.getBoolean("8PDnq")) {
            entry.putBoolean("histGeo", true);
        }
        entry.putSerializable("histType", histType);
        entry.putString("histRef", ref);
        push(entry);
    }

    public void recordCreate(String ref, ElementType type) {
        // Any other element type adds no entry.
        if (type == ElementType.text || type == ElementType.shape) {
            Bundle entry = new Bundle();
            entry.putString("histRef", ref);
            entry.putSerializable("histType", type == ElementType.text ? HistoryType.text_create : HistoryType.shape_create);
            push(entry);
        }
    }

    public void recordDelete(Bundle histData, int layerIndex, String ref, ElementType type) {
        if (type == ElementType.text || type == ElementType.shape) {
            Bundle histEntry = new Bundle();
            histEntry.putString("histRef", ref);
            histEntry.putBundle("histData", histData);
            histEntry.putSerializable("histType", type == ElementType.text ? HistoryType.text_delete : HistoryType.shape_delete);
            // Undo reinserts the item at this child index, or appends it when the index is -1.
            histEntry.putInt("histLayId", layerIndex);
            push(histEntry);
        }
    }

    public final void push(Bundle entry) {
        if (keepGoing) {
            entry.putBoolean("histKeepGoing", true);
        }
        entries.add(entry);
        // Holds at most 150 entries: adding the 151st drops the oldest one at index 0.
        if (entries.size() > 150) {
            entries.remove(0);
        }
        updateUndoState();
    }

    public Bundle getPrevious() {
        if (entries.size() <= 1) {
            return null;
        } else {
            return entries.get(entries.size() - 2);
        }
    }

    public int getCount() {
        return entries.size();
    }

    public Bundle getLast() {
        if (entries.size() <= 0) {
            return null;
        }
        return entries.get(entries.size() - 1);
    }

    public boolean canUndo() {
        return entries.size() > 0;
    }

    /**
     * The marker is added directly, not through push, so it gets no cap check, no host update and
     * no tag. It has no histType, so undo applies nothing from it, and its false histKeepGoing
     * ends the chain of tagged entries above it.
     */
    public void beginGroup() {
        keepGoing = true;
        Bundle stopGroup = new Bundle(1);
        stopGroup.putBoolean("histKeepGoing", false);
        entries.add(stopGroup);
    }

    public void pop() {
        if (entries.size() > 0) {
            entries.remove(entries.size() - 1);
            updateUndoState();
        }
    }

    public final void updateUndoState() {
        if (host != null) {
            host.setUndoEnabled(entries.size() > 0);
        }
        // The label is the entry count followed by the string ViewUtils.randomString(3) returns.
        undoLabel = entries.size() + ViewUtils.randomString(3);
    }
}
