package com.sollato.hdis.domain.catalog.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.catalog.model.CatalogFormOptions
import com.sollato.hdis.domain.catalog.model.MasterData

/** 目录读取：基础维护全量数据与表单选项。 */
interface CatalogRepository {
    suspend fun loadMasterData(): AppResult<MasterData>

    suspend fun loadFormOptions(): AppResult<CatalogFormOptions>

    // —— 医嘱录入 ——
}
