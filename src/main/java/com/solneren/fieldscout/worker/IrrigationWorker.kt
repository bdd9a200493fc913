/*
 * Sends one queued irrigation change to the server as a WorkManager job. Input data carries an
 * action name, field and irrigation ids, an amount and a date. The action picks createIrrigation,
 * updateIrrigation or deleteIrrigation on ApiService, each called with the current token. A
 * successful response becomes success, and any error in the API stream becomes retry, so
 * WorkManager runs the job again with the same input. The nested Factory builds the worker with an
 * ApiService supplied from outside.
 */
package com.solneren.fieldscout.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.api.ApiService
import factory.ChildWorkerFactory
import io.reactivex.Single
import org.threeten.bp.LocalDate
import java.util.UUID

class IrrigationWorker(
    private val apiService: ApiService,
    appContext: Context,
    params: WorkerParameters
) : RxWorker(appContext, params) {
    class Factory(private val apiService: ApiService) : ChildWorkerFactory{
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
            return IrrigationWorker(apiService, appContext, params)
        }
    }

    override fun createWork(): Single<Result> {
        val action = inputData.getString("action")
        val parsedAction = action?.let{
            // A missing action falls back to UPDATE, while an unknown name makes valueOf throw.
            IrrigationActions.valueOf(it)} ?: IrrigationActions.UPDATE
        // Missing ids become empty strings, and UUID.fromString throws on these before any Single
        // exists, outside the onErrorReturn handling.
        val fieldId = inputData.getString("fieldId") ?: ""
        val irrigationId = inputData.getString("irrigationId") ?: ""
        // Only an Int stored under "amount" is used; a missing key or a value of another type
        // gives 0.
        val amount = inputData.keyValueMap["amount"] as? Int ?: 0
        val irrigatedAt = inputData.getString("irrigatedAt")
        // The date (e.g. 2024-01-31) is parsed only for CREATE and UPDATE; DELETE carries none.
        val parsedDate by lazy { LocalDate.parse(irrigatedAt) }
        return when(parsedAction){
            IrrigationActions.CREATE -> {
                // The token is fetched when the job runs, and an absent tokenProvider gives an
                // empty token.
                val token = ApiService.tokenProvider?.getToken() ?: ""
                apiService.createIrrigation(UUID.fromString(fieldId), UUID.fromString(irrigationId), amount, parsedDate, token)
                    .map {
                        // The response value is discarded; only completion matters.
                        Result.success()
                    }.onErrorReturn { Result.retry() }
            }
            IrrigationActions.UPDATE -> {
            val token = ApiService.tokenProvider?.getToken() ?: ""
            apiService.updateIrrigation(UUID.fromString(fieldId), UUID.fromString(irrigationId), amount, parsedDate, token)
                .map {
                    Result.success()
                }.onErrorReturn { Result.retry() }
            }
            IrrigationActions.DELETE -> {
            val token = ApiService.tokenProvider?.getToken() ?: ""
            // DELETE never reads parsedDate, so the lazy parse never runs for it.
            apiService.deleteIrrigation(UUID.fromString(fieldId), UUID.fromString(irrigationId), token)
                .map {
                    Result.success()
                }.onErrorReturn { Result.retry() }
            }
        }
    }

}
