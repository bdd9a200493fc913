package notes.viewmodel

import app.api.model.IrrigationCollection
import timber.log.Timber

// Stamps every irrigation of the collection with the given sync time.
class SyncedAtStamper(private val syncedAt: Long) : Function1<IrrigationCollection, IrrigationCollection> {
    /**
     * Changes each item in place and returns the same collection instance. An empty data list
     * comes back untouched.
     */
    override fun invoke(irrigations: IrrigationCollection): IrrigationCollection {
        Timber.i("syncIrrigationWithBackend ${irrigations.data.size} irrigations")
        for (index in irrigations.data.indices) {
            // Get the current Irrigation object
            val irrigation = irrigations.data[index]

            // Set the syncedAt value
            irrigation.syncedAt = syncedAt

            // Update the Irrigation object in the list
            irrigations.data.set(index, irrigation)
        }
        
        return irrigations
    }
}
