/*
 * Tests FieldRepository against the api from the StandInTest base: loading the fields, loading a
 * field's products into the stored collection, and publishing a refused load. Results arrive
 * through the fieldCollection LiveData and are waited on with await until the state is Success or
 * Failure.
 */
package app.layers

import app.api.model.SlugType
import org.junit.Assert.assertEquals
import org.junit.Test
import status.LoginState
import vmtest.StandInTest

class FieldRepositoryTest : StandInTest() {
    /**
     * Logs in before loadFields so that the request carries a token; the refused-load test builds
     * its repository without logIn.
     */
    private fun loadedRepository() = FieldRepository(api).apply {
        logIn()
        loadFields()
        fieldCollection.await { it?.state == LoginState.Success }
    }

    @Test
    fun loadFieldsFillsTheFieldCollection() {
        assertEquals(listOf("Noordkavel", "Zuidkavel"), loadedRepository().fieldCollection.value!!.data!!.data.map { it.name })
    }

    @Test
    fun loadProductsStoresTheProductsWithTheirColormapsOnTheField() {
        val repository = loadedRepository()
        val field = repository.fieldCollection.value!!.data!!.data.first()
        repository.loadProducts(field, 15).blockingGet()
        // The await ends only once the first field in the collection has products, because
        // loadProducts updates the collection after the Single returns.
        val products = repository.fieldCollection.await { it?.data?.data?.first()?.products != null }!!.data!!.data.first().products!!
        assertEquals(listOf("p13", "p21", "p30"), products.map { it.code })
        assertEquals(setOf(SlugType.RELATIVE, SlugType.ABSOLUTE), products.first().colormaps!!.map { it.slug }.toSet())
        assertEquals(3, products.first().colormaps!!.first().layers.size)
    }

    @Test
    fun aRefusedLoadPublishesTheServersErrorText() {
        FieldRepository(api).run {
            loadFields()
            // Without logIn the server refuses the request, so the event carries no data but a
            // message that contains the server's error text.
            val event = fieldCollection.await { it?.state == LoginState.Failure }!!
            assertEquals(true, event.data == null && event.message!!.contains("token"))
        }
    }
}
