/*
 * Draws markers on the fragment's map for each list of notes it receives.
 */
package app.fieldmap

import com.solneren.fieldscout.model.Note

class NotesObserver(
    private val fragment: MapFragment
) : (List<Note>)-> Unit {
    override operator fun invoke(notes: List<Note>) {
        fragment.mapMarkerManager.addNoteMarkers(fragment.googleMap, notes)
    }
}
