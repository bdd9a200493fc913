package notes.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import app.api.model.FieldSite;
import app.fieldmap.MapFragment;
import app.language.LanguageDialog;
import app.ui.irrigation.IrrigationListDialogFragment;
import fields.FieldsDialogFragment;

import com.solneren.fieldscout.R;
import com.solneren.fieldscout.ui.authentication.FirstRunActivity;
import com.solneren.fieldscout.ui.irrigation.IrrigationEditActivity;
import com.solneren.fieldscout.ui.map.layouts.BottomSheet;
import com.solneren.fieldscout.ui.notes.NotesDialogFragment;

/**
 * One click listener serves several screens: the kind code set at construction picks the action,
 * and target must be the object that action expects, or the cast in onClick throws
 * ClassCastException. Most actions close a dialog, some after clearing a pending-selection flag;
 * one opens the language picker, one launches the irrigation editor, and one toggles map notes.
 */
public final class InfoClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public InfoClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean markersVisible = false;
        switch (this.kind) {
            // Kind 0 only dismisses the message dialog, and only if one is attached.
            case 0:
                MessageDialogFragment messageDialogFragment = (MessageDialogFragment) this.target;
                Dialog dialog = messageDialogFragment.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 1:
                FirstRunActivity firstRunActivity = (FirstRunActivity) this.target;
                // Kind 1 shows a new LanguageDialog under the tag "SelectLanguageDialog" in the
                // activity's fragment manager.
                new LanguageDialog().show(firstRunActivity.getSupportFragmentManager(), "SelectLanguageDialog");
                return;
            case 2:
                FieldsDialogFragment selectionDialogFragment = (FieldsDialogFragment) this.target;
                // Kind 2 clears the fragment's pending-selection flag first, then dismisses its
                // dialog.
                selectionDialogFragment.selectionPending = false;
                Dialog dialog2 = selectionDialogFragment.getDialog();
                if (dialog2 != null) {
                    dialog2.dismiss();
                    return;
                }
                return;
            case 3:
                IrrigationListDialogFragment irrigationListDialogFragment = (IrrigationListDialogFragment) this.target;
                FieldSite fieldSite = irrigationListDialogFragment.getSelectedField();
                // Kind 3 opens the editor only when a field is selected, passing the field id as a
                // string and an explicit null irrigation extra; the dialog is dismissed either
                // way.
                if (fieldSite != null) {
                    Context context = irrigationListDialogFragment.requireContext();
                    String uuid = fieldSite.getId().toString();
                    Intent intent = new Intent(context, IrrigationEditActivity.class);
                    intent.putExtra("intent_extra_field_id", uuid);
                    intent.putExtra("intent_extra_irrigation", (Parcelable) null);
                    irrigationListDialogFragment.startActivity(intent);
                }
                Dialog dialog3 = irrigationListDialogFragment.getDialog();
                if (dialog3 != null) {
                    dialog3.dismiss();
                    return;
                }
                return;
            case 4:
                BottomSheet bottomSheet = (BottomSheet) this.target;
                MapFragment mapFragment = bottomSheet.mapFragment;
                if (mapFragment != null) {
                    // Kind 4 takes the boolean returned by setMarkersVisible as the new state;
                    // with no map fragment it stays false, so the button shows the show text and
                    // icon.
                    if (mapFragment.setMarkersVisible(null)) {
                        markersVisible = true;
                    }
                }
                // True selects the hide text and icon, false the show pair; the icon is set as the
                // top compound drawable.
                bottomSheet.binding.buttonToggleNotes.setText(markersVisible ? bottomSheet.getContext().getString(R.string.button_notes_hide) : bottomSheet.getContext().getString(R.string.button_notes_show));
                bottomSheet.binding.buttonToggleNotes.setCompoundDrawablesWithIntrinsicBounds(null, markersVisible ? bottomSheet.getContext().getDrawable(R.drawable.ic_notes_hide) : bottomSheet.getContext().getDrawable(R.drawable.ic_notes_show), null, null);
                return;
            default:
                // Every other kind, 5 included, treats target as the notes dialog, clearing its
                // pending selection and then dismissing it.
                NotesDialogFragment notesDialogFragment = (NotesDialogFragment) this.target;
                notesDialogFragment.setSelectionPending(false);
                Dialog dialog4 = notesDialogFragment.getDialog();
                if (dialog4 != null) {
                    dialog4.dismiss();
                    return;
                }
                return;
        }
    }
}
