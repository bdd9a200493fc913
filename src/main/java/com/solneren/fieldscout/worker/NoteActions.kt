package com.solneren.fieldscout.worker

/**
 * What NotesWorker does with a note; the name travels in the work data under "action".
 */
enum class NoteActions { CREATE, UPDATE, DELETE }
