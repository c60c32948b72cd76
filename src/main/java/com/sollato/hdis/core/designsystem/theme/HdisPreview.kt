package com.sollato.hdis.core.designsystem.theme

import androidx.compose.ui.tooling.preview.Preview

/** 平板横屏多预览：标准字号 + 大字号。 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
@Preview(name = "平板", widthDp = 1280, heightDp = 800, showBackground = true)
@Preview(name = "平板 · 大字号", widthDp = 1280, heightDp = 800, fontScale = 1.3f, showBackground = true)
annotation class HdisPreview
