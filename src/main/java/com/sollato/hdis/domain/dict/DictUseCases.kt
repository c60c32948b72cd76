/*
 * Provides three one-call wrappers over the dictionary-admin repository, one per operation, so a
 * screen can inject only the action it uses.
 */
package com.sollato.hdis.domain.dict

import javax.inject.Inject

class ListDictTypesUseCase @Inject constructor(private val repo: DictAdminRepository) {
    suspend operator fun invoke() = repo.listTypes()
}

class ListDictItemsUseCase @Inject constructor(private val repo: DictAdminRepository) {
    suspend operator fun invoke(typeCode: String) = repo.listItems(typeCode)
}

/**
 * Whether this inserts or updates is decided by the input's nullable id.
 */
class SaveDictItemUseCase @Inject constructor(private val repo: DictAdminRepository) {
    suspend operator fun invoke(input: SaveDictItemInput) = repo.saveItem(input)
}
