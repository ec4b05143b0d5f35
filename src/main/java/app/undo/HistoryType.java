/*
 * Kinds of undo entry; categoryOf groups them by declaration order.
 */
package app.undo;

public enum HistoryType {
    text_action, text_create, text_delete, shape_action, shape_create, shape_delete, bg_action
}
