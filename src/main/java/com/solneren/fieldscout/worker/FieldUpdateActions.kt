package com.solneren.fieldscout.worker

/**
 * What UpdateFieldWorker does with a field; the name travels in the work data under "action".
 */
enum class FieldUpdateActions { UPDATE, MODIFY }
