package app.layers

import androidx.lifecycle.MutableLiveData
import app.api.ApiService
import app.api.model.FieldCollection
import app.api.model.FieldSite
import app.api.model.ProductCollection
import io.reactivex.rxjava3.core.Single
import notes.viewmodel.LoginEvent
import java.util.UUID

/**
 * Holds the field collection shared by the loaders; they mutate its field list and republish it.
 */
class FieldRepository(val client: ApiService) {
    val fieldCollection: MutableLiveData<LoginEvent<FieldCollection>> = MutableLiveData()

    fun findField(id: UUID): FieldSite? =
        fieldCollection.value?.data?.data?.firstOrNull { it.id == id }

    /**
     * Fetches the field's products, then their colormaps at the given index; with no auth provider
     * an empty token is sent.
     */
    fun loadProducts(field: FieldSite,index:Int): Single<ProductCollection> {
        val token = ApiService.authProvider?.token() ?: ""

        return client.fetchFieldProducts(
            field.id,
            token
        )
            .flatMap { ProductCollectionLoader(this, field,index).invoke(it) }
    }
}
