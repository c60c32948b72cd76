/*
 * Thin injectable use cases for treatment sheets. Eight of them forward one call each to
 * TreatmentRepository, and three wrap the form-options cache. Arguments and results pass through
 * unchanged, so validation and error mapping happen outside these classes. Because the option use
 * cases name the concrete cache class, changing that implementation means editing their
 * constructors too.
 */
package com.sollato.hdis.domain.treatment

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.data.treatment.TreatmentOptionsCacheImpl
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** 加载某患者当日透析单（参数为透析号）。 */
class LoadTreatmentSheetUseCase @Inject constructor(private val repository: TreatmentRepository) {
    suspend operator fun invoke(patientId: String): AppResult<TreatmentSheet> = repository.getTreatmentSheet(patientId)
}

/** 已建透析单的患者透析号。 */
class ListSheetPatientNosUseCase @Inject constructor(private val repository: TreatmentRepository) {
    suspend operator fun invoke(): AppResult<Set<String>> = repository.getSheetPatientNos()
}

class AddTreatmentMonitoringUseCase @Inject constructor(private val repository: TreatmentRepository) {
    suspend operator fun invoke(input: AddTreatmentMonitoringInput): AppResult<Unit> = repository.addMonitoringRecord(input)
}

class SaveTreatmentPreEvalUseCase @Inject constructor(private val repository: TreatmentRepository) {
    suspend operator fun invoke(input: SaveTreatmentPreEvalInput): AppResult<Unit> = repository.savePreEval(input)
}

class SaveTreatmentPrescriptionUseCase @Inject constructor(private val repository: TreatmentRepository) {
    suspend operator fun invoke(input: SaveTreatmentPrescriptionInput): AppResult<Unit> = repository.savePrescription(input)
}

class SaveTreatmentPostEvalUseCase @Inject constructor(private val repository: TreatmentRepository) {
    suspend operator fun invoke(input: SaveTreatmentPostEvalInput): AppResult<Unit> = repository.savePostEval(input)
}

class SaveTreatmentDualCheckUseCase @Inject constructor(private val repository: TreatmentRepository) {
    /**
     * This wrapper does not check that checkerUserId and checkerCode are supplied together;
     * whatever the caller builds is saved as is.
     */
    suspend operator fun invoke(input: SaveTreatmentDualCheckInput): AppResult<Unit> = repository.saveDualCheck(input)
}

class SaveTreatmentSummaryUseCase @Inject constructor(private val repository: TreatmentRepository) {
    suspend operator fun invoke(input: SaveTreatmentSummaryInput): AppResult<Unit> = repository.saveSummary(input)
}

/**
 * 选项缓存的三个用例都注入同一个单例 [TreatmentOptionsCacheImpl]（Dagger 组件直接提供该实现，
 * 没有接口绑定）。
 */
class ObserveTreatmentFormOptionsUseCase @Inject constructor(private val cache: TreatmentOptionsCacheImpl) {
    operator fun invoke(): Flow<TreatmentFormOptions> = cache.options
}

class EnsureTreatmentFormOptionsLoadedUseCase @Inject constructor(private val cache: TreatmentOptionsCacheImpl) {
    /**
     * Returns nothing useful, so a failed load is invisible here. Callers that need the error must
     * use the refresh use case.
     */
    suspend operator fun invoke() = cache.ensureLoaded()
}

class RefreshTreatmentFormOptionsUseCase @Inject constructor(private val cache: TreatmentOptionsCacheImpl) {
    /**
     * Unlike ensure, this surfaces the AppResult so the caller can show a failure.
     */
    suspend operator fun invoke(): AppResult<Unit> = cache.refresh()
}
