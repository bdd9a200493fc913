/*
 * Tests LayerViewModel built from a logged-in api, a LayerDownloader and its own FieldRepository;
 * setup waits until loadFields reaches Success. The view model publishes currentField and
 * currentLayers as events, and the tests await these by their state. Each test checks one way a
 * layer request resolves: the field at a point, a product without data, a product the field lacks,
 * and a product with no colormaps.
 */
package app.layers2

import app.layers.FieldRepository
import app.layers.LayerDownloader
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import status.LoginState
import vmtest.StandInTest

class LayerViewModelTest : StandInTest() {
    private lateinit var viewModel: LayerViewModel

    @Before
    fun loadFields() {
        logIn()
        viewModel = LayerViewModel(api, LayerDownloader(context), FieldRepository(api))
        viewModel.fieldsRepository.loadFields()
        viewModel.fieldsRepository.fieldCollection.await { it?.state == LoginState.Success }
    }

    @Test
    fun loadFieldAtMakesTheParcelThereTheCurrentFieldWithItsProducts() {
        // This point lies in neither of the two fields already loaded; the field found there is
        // added to the collection, which grows to three.
        viewModel.loadFieldAt(LatLng(52.529, 5.710), 15)
        val field = viewModel.currentField.await { it?.state == LoginState.Success }!!.data!!
        assertEquals("Oostkavel", field.name)
        assertEquals(listOf("p13"), field.products!!.map { it.code })
        assertEquals(3, viewModel.fieldsRepository.fieldCollection.value!!.data!!.data.size)
    }

    @Test
    fun aProductWithoutDataFallsBackToP13() {
        val field = viewModel.fieldsRepository.fieldCollection.value!!.data!!.data.first()
        viewModel.loadLayerFromApi(field, "p30", 15)
        assertEquals("p13", viewModel.currentLayers.await { it?.state == LoginState.Success }!!.data!!.code)
    }

    @Test
    fun aProductTheFieldLacksIsAnErrorAndOneWithoutColormapsIsAskedOfTheServer() {
        val field = viewModel.fieldsRepository.fieldCollection.value!!.data!!.data.first()
        viewModel.loadLayerFromApi(field, "p40", 15)
        // A product the field does not have ends in Failure with the view model's own message, not
        // in a layer.
        assertEquals("Geen gegevens", viewModel.currentLayers.await { it?.state == LoginState.Failure }!!.message)

        val products = viewModel.fieldsRepository.loadProducts(field, 15).blockingGet().data
        // Every product's colormaps are emptied in this copy, so updateCurrentLayer has no layers
        // on hand for p21 and gets them from the server.
        val bare = field.copy(products = ArrayList(products.map { it.copy(meta = it.meta.copy(colormaps = arrayListOf())) }))
        viewModel.updateCurrentLayer(bare, "p21", 15)
        assertEquals("p21", viewModel.currentLayers.await { it?.state == LoginState.Success }!!.data!!.code)
    }
}
