package com.sollato.hdis.feature.basicdata

/** Human noun for each delete target in the confirm sheet copy. */
enum class DeleteKind(val noun: String) { Consumable("耗材/药品"), Charge("收费项目"), Template("医嘱") }
