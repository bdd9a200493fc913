package app.layers

import app.api.ApiService
import app.api.model.Colormap
import app.api.model.Product
import app.api.model.SlugType
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID

// Parameterized fetcher for a single colormap
class ColormapFetcher(
    private val repository: FieldRepository,
    private val fieldId: UUID,
    private val product: Product,
    private val zoomLevel: Int
) : (SlugType) -> Single<Colormap> {
    /**
     * Fetches one colormap of this product at the given zoom level; the slug is sent as its string
     * value and wrapped back with the returned layer data.
     */
    override fun invoke(slug: SlugType): Single<Colormap> {
        // With no auth provider, an empty token is sent rather than failing before the request.
        val token = ApiService.tokenProvider?.getToken() ?: ""
        return repository.client.fetchColormap(
            fieldId,
            product.code,
            slug.stringValue,
            zoomLevel,
            token
        )
            .subscribeOn(Schedulers.io())
            .map { layerCollection ->
                Colormap(slug, layerCollection.data)
            }
    }
}
