package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.signing.Signer

/** 双签编辑界面状态。 */
data class DualCheckEditState(
    val form: DualCheckForm,
    val requireDualSign: Boolean,
    val signerOptions: List<Signer>,
    val currentUserId: String?,
    /** 当前登录用户姓名 */
    val currentUserName: String,
    val isSubmitting: Boolean,
    val error: String?,
)
