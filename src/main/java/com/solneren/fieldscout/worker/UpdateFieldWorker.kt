/*
 * Pushes one queued field change to the server as a WorkManager job. The action name in input data
 * selects updateField, which sends only the field id, or modifyField, which also sends the name
 * and the fixed string "geojson". A missing action means MODIFY. Errors from either call become
 * retry, so WorkManager reruns the job with the same input.
 */
package com.solneren.fieldscout.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.api.ApiService
import factory.ChildWorkerFactory
import io.reactivex.Single
import java.util.UUID

class UpdateFieldWorker (
    private val apiService: ApiService,
    appContext: Context,
    params: WorkerParameters
) : RxWorker(appContext, params) {
    class Factory(private val apiService: ApiService) : ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
            return UpdateFieldWorker(apiService, appContext, params)
        }
    }

    override fun createWork(): Single<Result> {
        val action = inputData.getString("action")
        val parsedAction = action?.let{
            FieldUpdateActions.valueOf(it)} ?: FieldUpdateActions.MODIFY
        // This has no default, so a missing id reaches UUID.fromString as null and throws before
        // any Single is built.
        val fieldId = inputData.getString("fieldId")
        val fieldName = inputData.getString("name")

        return when(parsedAction){
            FieldUpdateActions.UPDATE -> {
                val token = ApiService.tokenProvider?.getToken() ?: ""
                apiService.updateField(UUID.fromString(fieldId), token)
                    .map {
                        Result.success()
                    }.onErrorReturn { Result.retry() }
            }
            FieldUpdateActions.MODIFY -> {
                val token = ApiService.tokenProvider?.getToken() ?: ""
                // A missing "name" throws here, and only on the MODIFY path.
                apiService.modifyField(UUID.fromString(fieldId), fieldName!!, "geojson", token)
                    .map {
                        Result.success()
                    }.onErrorReturn { Result.retry() }
            }
        }
    }
}
