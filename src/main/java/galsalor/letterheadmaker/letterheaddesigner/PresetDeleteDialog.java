/*
 * Asks the user to confirm deleting one preset from a presets panel, and is started as a Runnable.
 * Confirming passes the preset file to ViewUtils.markFile with the tag "deleted" and removes its
 * item view from the panel's container. When that leaves the container empty, the panel switches
 * to its empty state. Declining only closes the dialog.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.letterhead.listeners.ViewUtils;

import app.letterhead.controls.PresetItemView;
import app.letterhead.controls.PresetsPanelView;

import java.io.File;

public class PresetDeleteDialog implements Runnable {
    public final PresetsPanelView owner;
    public final File presetFile;
    public final PresetItemView itemView;

    public PresetDeleteDialog(PresetsPanelView owner, File presetFile, PresetItemView itemView) {
        this.owner = owner;
        this.presetFile = presetFile;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        String msg = this.owner.getContext().getString(R.string.preset_delete_confirm);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getContext());
        builder.setTitle(this.owner.getContext().getString(R.string.confirm_operation));
        builder.setMessage(msg);
        // A null listener leaves the No button with the dialog's default behaviour of closing.
        builder.setNegativeButton(android.R.string.no, null);
        builder.setPositiveButton(this.owner.getContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new File is built from the absolute path and tagged "deleted"; this class
                // makes no delete call itself.
                ViewUtils.markFile(new File(PresetDeleteDialog.this.presetFile.getAbsolutePath()), "deleted");
                // The view is removed before the child count is checked, so removing the last
                // preset brings the count to 0 and triggers the empty state.
                PresetDeleteDialog.this.owner.container.removeView(PresetDeleteDialog.this.itemView);
                // After the last item is removed, the list and header are hidden and the empty
                // placeholder is shown.
                if (PresetDeleteDialog.this.owner.container.getChildCount() == 0) {
                    PresetDeleteDialog.this.owner.scrollView.setVisibility(View.GONE);
                    PresetDeleteDialog.this.owner.progress.setVisibility(View.GONE);
                    PresetDeleteDialog.this.owner.holder.setVisibility(View.VISIBLE);
                }
            }
        });
        // The dialog is created rather than shown straight from the builder, so the show listener
        // can be attached before it appears.
        AlertDialog dialog = builder.create();
        // Dialog buttons exist only once the dialog is shown, so they are tinted here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface alertDialog) {
                // Both buttons get the accent colour from the owner's resources.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(PresetDeleteDialog.this.owner.getContext().getResources().getColor(R.color.colorAccent));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PresetDeleteDialog.this.owner.getContext().getResources().getColor(R.color.colorAccent));
            }
        });
        dialog.show();
    }
}
