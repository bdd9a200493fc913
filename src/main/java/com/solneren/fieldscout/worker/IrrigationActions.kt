package com.solneren.fieldscout.worker

/**
 * What IrrigationWorker does with an irrigation; the name travels in the work data under "action".
 */
enum class IrrigationActions { CREATE, UPDATE, DELETE }
