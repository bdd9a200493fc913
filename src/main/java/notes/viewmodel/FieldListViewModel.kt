package notes.viewmodel

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import app.api.model.Irrigation
import app.data.dao.IrrigationDao
import app.layers.IrrigationRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel for fetching and storing irrigations in a local database. It helps separate the UI logic
 * from the data retrieval and storage logic
 *
 * UI logic: manage the visual state of the irrigations and react to user interactions.
 * Data retrieval and storage logic: fetching and storing irrigations from a local database.
 *
 * You are calling an asynchronous operation inside updateFieldIrrigation.
 * ViewModel provides a built-in coroutine scope viewModelScope to handle coroutines,
 * and lifecycle awareness, and avoid memory leaks etc.
 */
class FieldListViewModel (
    irrigationDao: IrrigationDao,
    private val apiService: ApiService,
) : ViewModel() {

    /**
     * clear() is called on this in onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * This is the last field passed to updateFieldIrrigation. The database sync reads it to
     * refresh the list, and null means no field has been loaded yet.
     */
    var fieldId: String? = null

    /**
     * The repository for interacting with irrigations.
     */
    val repository = IrrigationRepository(irrigationDao)

    /**
     * Expose irrigations stored locally
     *
     * Your ViewModel should use LiveData because it provides a convenient way to notify
     * your UI of changes in your data. LiveData is lifecycle-aware, which means it automatically
     * handles updates to your UI based on the lifecycle state of your activity or fragment.
     * This helps you avoid common issues like memory leaks or crashes caused by updating
     * the UI when it's not visible.
     *
     */
    val irrigations: MediatorLiveData<List<Irrigation>> =
        MediatorLiveData<List<Irrigation>>()

    /**
     * Called once, when the view model is cleared.
     */
    override fun onCleared() {
        Timber.i("IrrigationViewModel onCleared")
        // clear() disposes a running sync, so its handler cannot fire after the view model is
        // gone. The container stays usable after clear().
        disposables.clear()
    }

    /**
     * By calling viewModelScope.launch, you're creating a coroutine that runs within the context
     * of the viewModelScope.
     * This means that the coroutine you start when calling this method is tied to the lifecycle
     * of the ViewModel and will be automatically cancelled when the ViewModel is cleared.
     * This ensures that long-running operations are properly managed and can't cause memory leaks
     * or unexpected behavior.
     *
     * By using viewModelScope, you can easily manage asynchronous tasks within your ViewModel
     * without worrying about lifecycle management and resource cleanup.
     */
    fun updateFieldIrrigation(fieldId: String) {
        Timber.d("updateFieldIrrigation fieldId = $fieldId")

        // This is set before the launch, so a database sync that finishes meanwhile already
        // reloads this field. Two quick calls start two loads, and whichever finishes last sets
        // the LiveData.
        this.fieldId = fieldId
        // Use coroutines to fetch, and save data
        viewModelScope.launch {
            // Fetch data from this data source
            val data = repository.getByField(fieldId)
            // update LiveData
            irrigations.value = data
        }
    }

    /**
     * Insert and update do not reload the list; only delete reads the current field again.
     */
    fun insert(irrigation: Irrigation) {
        viewModelScope.launch { insertIrrigation(this@FieldListViewModel, irrigation) }
    }

    fun update(irrigation: Irrigation) {
        viewModelScope.launch { updateIrrigation(this@FieldListViewModel, irrigation) }
    }

    /**
     * The list is a one-shot load, so the current field is read again after the delete.
     */
    fun delete(irrigation: Irrigation) {
        viewModelScope.launch {
            deleteIrrigation(this@FieldListViewModel, irrigation)
            // This runs after the delete completes, in the same coroutine. With no field loaded
            // yet, nothing reloads.
            fieldId?.let { irrigations.value = repository.getByField(it) }
        }
    }

    /**
     * Pulls every irrigation from the server, stamps the sync time and stores them; a failure is ignored.
     */
    fun syncIrrigationWithBackend(context: Context) {
        // The sync time is taken once before the request, so every irrigation gets the same stamp.
        // Without a token provider an empty token is sent, and with no observeOn the handler runs
        // off the main thread.
        disposables.add(
            apiService.fetchIrrigations(ApiService.tokenProvider?.getToken() ?: "")
                .subscribeOn(Schedulers.io())
                .map(SyncedAtStamper(System.currentTimeMillis()))
                .subscribe(IrrigationDbSyncHandler(this, context), ErrorIgnorer)
        )
    }
}
