/*
 * Writes catalog master data through CatalogApi: create, update and delete for consumables, charge
 * items, order templates and batches, plus spreadsheet import and template download. Every save
 * and delete goes through the private write helper. That helper runs safeApiCall once, with no
 * retry, discards the reply payload and reduces the outcome to success or the failure as given.
 * Import sends the file as a multipart part. The template download reads a raw body and maps HTTP
 * and I/O errors itself.
 */
package com.sollato.hdis.data.catalog.repository

import com.sollato.hdis.core.common.error.AppError
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.catalog.mapper.toDomain
import com.sollato.hdis.data.catalog.mapper.toDto
import com.sollato.hdis.data.catalog.mapper.toPath
import com.sollato.hdis.data.catalog.remote.CatalogApi
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.ImportResult
import com.sollato.hdis.domain.catalog.model.OrderTemplate
import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.JsonElement
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * MIME type given to every uploaded part, whatever the file name or bytes.
 */
private const val XLSX_MIME = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

/** 基础数据维护的实网实现；与 [CatalogRepositoryImpl] 共用同一个 [CatalogApi]。 */
class MasterDataRepositoryImpl @Inject constructor(
    private val api: CatalogApi,
) : MasterDataRepository {

    /**
     * isNew chooses create. Otherwise update addresses the record by consumable.code and sends the
     * same mapped body.
     */
    override suspend fun saveConsumable(consumable: Consumable, isNew: Boolean): AppResult<Unit> = write {
        if (isNew) api.createConsumable(consumable.toDto()) else api.updateConsumable(consumable.code, consumable.toDto())
    }

    /**
     * Same create-or-update choice as for consumables, keyed by the charge item's code.
     */
    override suspend fun saveChargeItem(item: ChargeItem, isNew: Boolean): AppResult<Unit> = write {
        if (isNew) api.createChargeItem(item.toDto()) else api.updateChargeItem(item.code, item.toDto())
    }

    /**
     * Same create-or-update choice, keyed by the template's code.
     */
    override suspend fun saveOrderTemplate(template: OrderTemplate, isNew: Boolean): AppResult<Unit> = write {
        if (isNew) api.createOrderTemplate(template.toDto()) else api.updateOrderTemplate(template.code, template.toDto())
    }

    /**
     * Batches have no flag: a blank stockCode, empty or whitespace only, means a new batch. For
     * example "" or " " calls createBatch, while "S01" calls updateBatch with "S01" in the path.
     */
    override suspend fun saveBatch(batch: ConsumableBatch): AppResult<Unit> = write {
        if (batch.stockCode.isBlank()) api.createBatch(batch.toDto()) else api.updateBatch(batch.stockCode, batch.toDto())
    }

    /**
     * Deletes are keyed by stock code for batches and by code for the other three kinds, and all
     * report only success or failure.
     */
    override suspend fun deleteBatch(stockCode: String): AppResult<Unit> = write { api.deleteBatch(stockCode) }

    override suspend fun deleteConsumable(code: String): AppResult<Unit> = write { api.deleteConsumable(code) }

    override suspend fun deleteChargeItem(code: String): AppResult<Unit> = write { api.deleteChargeItem(code) }

    override suspend fun deleteOrderTemplate(code: String): AppResult<Unit> = write { api.deleteOrderTemplate(code) }

    override suspend fun importCatalog(
        target: CatalogImportTarget,
        fileName: String,
        bytes: ByteArray,
    ): AppResult<ImportResult> {
        // The form field is named file and carries fileName. The whole byte array becomes the
        // request body.
        val part = MultipartBody.Part.createFormData("file", fileName, bytes.toRequestBody(XLSX_MIME.toMediaType()))
        // target.toPath chooses the path segment for the import. Only the success payload is
        // mapped to ImportResult.
        return when (val result = safeApiCall { api.importCatalog(target.toPath(), part) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }
    }

    /** 模板是文件本身而非信封，故不经 safeApiCall；错误按同样的分类返回。 */
    override suspend fun downloadImportTemplate(target: CatalogImportTarget): AppResult<ByteArray> =
        try {
            // use closes the response body after its bytes are read, and also when reading throws.
            AppResult.Success(api.importTemplate(target.toPath()).use { it.bytes() })
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops instead of becoming a failure
            // result.
            throw e
        } catch (e: HttpException) {
            // 错误体仍是信封：交给 safeApiCall 同样的解析取出 msg。
            safeApiCall<Unit> { throw e }.let { it as AppResult.Failure }
        } catch (e: IOException) {
            // I/O errors become a Network failure, with the built-in text when the exception has
            // no message. Exceptions that are neither HTTP nor I/O are not caught and reach the
            // caller.
            AppResult.Failure(AppError.Network(e.message ?: "网络连接失败"))
        }

    /**
     * safeApiCall runs the block. Success drops the JSON payload and yields Unit, and a Failure
     * passes through unchanged.
     */
    private suspend fun write(block: suspend () -> ApiResponse<JsonElement?>): AppResult<Unit> =
        when (val result = safeApiCall(block)) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }
}
