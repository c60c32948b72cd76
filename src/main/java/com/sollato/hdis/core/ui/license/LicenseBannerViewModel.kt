/*
 * Checks the license status once, when the view model is created, and publishes the outcome as a
 * nullable message flow that the banner collects.
 */
package com.sollato.hdis.core.ui.license

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.license.usecase.GetLicenseStatusUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 授权横幅：授权无效或校验被拒时给出提示文字；授权有效时为 null（不显示）。 */
@HiltViewModel
class LicenseBannerViewModel @Inject constructor(
    private val getLicenseStatus: GetLicenseStatusUseCase,
) : ViewModel() {

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    init {
        viewModelScope.launch {
            // The value stays null until the check returns, so nothing shows during loading. A
            // valid license keeps null, an invalid one with a blank message gets default text, and
            // a failed check gets the error text with a prefix.
            _message.value = when (val r = getLicenseStatus()) {
                is AppResult.Success ->
                    if (r.data.valid) null else r.data.message.ifBlank { "未检测到有效授权" }
                is AppResult.Failure -> "授权校验未通过：${r.error.asUiMessage()}"
            }
        }
    }
}
