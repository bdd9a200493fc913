package app.layers

import androidx.lifecycle.MutableLiveData
import app.api.ApiService
import app.api.model.FieldCollection
import app.api.model.FieldSite
import app.api.model.ProductCollection
import app.viewmodel.setLoading
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import status.LoginEvent
import java.util.UUID

/**
 * Holds the field collection shared by the loaders; they mutate its field list and republish it.
 */
class FieldRepository(val client: ApiService) {
    val fieldCollection: MutableLiveData<LoginEvent<FieldCollection>> = MutableLiveData()

    /**
     * Loads every field of the account into fieldCollection, marking it loading first.
     */
    fun loadFields() {
        setLoading(fieldCollection)
        client.fetchFields(ApiService.tokenProvider?.getToken() ?: "")
            .subscribeOn(Schedulers.io())
            .subscribe(FieldCollectionSaver(this), FieldLoadErrorHandler(this))
    }

    fun findField(id: UUID): FieldSite? =
        fieldCollection.value?.data?.data?.firstOrNull { it.id == id }

    /**
     * Fetches the field's products, then their colormaps at the given zoom level; with no auth provider
     * an empty token is sent.
     */
    fun loadProducts(field: FieldSite,zoomLevel:Int): Single<ProductCollection> {
        val token = ApiService.tokenProvider?.getToken() ?: ""

        return client.fetchFieldProducts(
            field.id,
            token
        )
            .flatMap { ProductCollectionLoader(this, field,zoomLevel).invoke(it) }
    }
}
