/*
 * Saves an order template together with its charge bindings; the caller's isNew flag tells the
 * master-data repository whether to insert or update.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.model.OrderTemplate
import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import javax.inject.Inject

/** 新增或修改医嘱模板（含收费项目绑定）。 */
class SaveOrderTemplateUseCase @Inject constructor(private val repo: MasterDataRepository) {
    suspend operator fun invoke(template: OrderTemplate, isNew: Boolean) = repo.saveOrderTemplate(template, isNew)
}
