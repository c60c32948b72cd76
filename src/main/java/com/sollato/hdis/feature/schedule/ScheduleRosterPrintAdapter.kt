/*
 * Renders the roster as a paginated PDF table for the Android print framework. onLayout builds a
 * fresh PrintedPdfDocument and computes rowsPerPage and pageCount, which onWrite and drawPage
 * read. onWrite fails without a prior layout, and after writing it closes the document, so each
 * write needs its own layout.
 */
package com.sollato.hdis.feature.schedule

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument

import com.sollato.hdis.domain.schedule.model.ScheduledPatient

import java.io.FileOutputStream
import java.io.IOException

internal class ScheduleRosterPrintAdapter(
    private val context: Context,
    private val title: String,
    private val rows: List<ScheduledPatient>,
) : PrintDocumentAdapter() {

    /**
     * Replaced on each layout, and cleared after each write or cancel.
     */
    private var document: PrintedPdfDocument? = null
    private var rowsPerPage = 1
    private var pageCount = 1

    private val titlePaint = Paint().apply {
        color = Color.BLACK
        textSize = 15f
        isFakeBoldText = true
        isAntiAlias = true
    }
    private val headerPaint = Paint().apply {
        color = Color.DKGRAY
        textSize = 10f
        isFakeBoldText = true
        isAntiAlias = true
    }
    private val bodyPaint = Paint().apply {
        color = Color.BLACK
        textSize = 10f
        isAntiAlias = true
    }
    private val linePaint = Paint().apply {
        color = Color.LTGRAY
        strokeWidth = 1f
    }

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        extras: Bundle?,
    ) {
        // Layout can run again when attributes change, so the previous document is closed before
        // being replaced.
        document?.close()
        document = PrintedPdfDocument(context, newAttributes)
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }
        val content = document!!.pageContentRect
        // Rows that fit below the header block, never fewer than one; a content height of 700
        // gives (700 - 52) / 22 = 29.45, so 29 rows.
        rowsPerPage = ((content.height() - HEADER_BLOCK_HEIGHT) / ROW_HEIGHT).toInt().coerceAtLeast(1)
        // Ceiling division, e.g. 30 rows at 29 per page give 2 pages; an empty roster still gets
        // one page for the placeholder text.
        pageCount = if (rows.isEmpty()) 1 else (rows.size + rowsPerPage - 1) / rowsPerPage

        val info = PrintDocumentInfo.Builder("schedule_roster.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(pageCount)
            .build()
        // Content is reported as changed only when the attributes differ.
        callback.onLayoutFinished(info, oldAttributes != newAttributes)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback,
    ) {
        val doc = document ?: run {
            callback.onWriteFailed("layout 未就绪")
            return
        }
        repeat(pageCount) { pageIndex ->
            if (cancellationSignal?.isCanceled == true) {
                callback.onWriteCancelled()
                doc.close()
                document = null
                return
            }
            val page = doc.startPage(pageIndex)
            drawPage(page.canvas, doc.pageContentRect, pageIndex)
            doc.finishPage(page)
        }
        try {
            doc.writeTo(FileOutputStream(destination.fileDescriptor))
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: IOException) {
            callback.onWriteFailed(e.message)
        } finally {
            // The document is single-use, so it is dropped here; a later write fails until layout
            // runs again.
            doc.close()
            document = null
        }
    }

    private fun drawPage(canvas: Canvas, content: Rect, pageIndex: Int) {
        canvas.save()
        canvas.translate(content.left.toFloat(), content.top.toFloat())
        val width = content.width().toFloat()
        // The title baseline is 22, the header baseline is 44 and the rule is at 50, all within
        // HEADER_BLOCK_HEIGHT of 52.
        canvas.drawText("$title  第${pageIndex + 1}/$pageCount 页", 0f, 22f, titlePaint)
        drawTableRow(canvas, width, 44f, HEADERS, headerPaint)
        canvas.drawLine(0f, 50f, width, 50f, linePaint)

        // This selects the page's slice of rows, capped at rows.size; with 29 per page and 30
        // rows, page index 1 covers only index 29.
        val start = pageIndex * rowsPerPage
        val end = minOf(rows.size, start + rowsPerPage)
        // The placeholder's baseline of 74 is the first data-row baseline, 52 + 1 * 22.
        if (rows.isEmpty()) {
            canvas.drawText("（本班次暂无排班患者）", 0f, 74f, bodyPaint)
        }
        (start until end).forEachIndexed { idx, rowIndex ->
            drawTableRow(canvas, width, HEADER_BLOCK_HEIGHT + (idx + 1) * ROW_HEIGHT, rowCells(rows[rowIndex]), bodyPaint)
        }
        canvas.restore()
    }

    private fun drawTableRow(canvas: Canvas, width: Float, baseline: Float, cells: List<String>, paint: Paint) {
        // Each cell starts at the share of width taken by the weights before it; with a total of
        // 7.9, the second column starts at width * 1.4 / 7.9. There can be no more cells than
        // weights.
        val total = COLUMN_WEIGHTS.sum()
        var x = 0f
        cells.forEachIndexed { index, text ->
            canvas.drawText(text, width * x / total, baseline, paint)
            x += COLUMN_WEIGHTS[index]
        }
    }

    /**
     * Cells follow HEADERS order; a machine number of zero or less prints as a dash.
     */
    private fun rowCells(p: ScheduledPatient): List<String> = listOf(
        p.patientNo,
        p.name,
        "${p.gender} ${p.age}岁",
        p.machineNo.takeIf { it > 0 }?.toString() ?: "—",
        "${p.zoneCode} ${p.bedNo}床",
        p.mode,
        p.duration,
    )

    private companion object {
        // Also the base that drawPage lays the data rows from.
        const val HEADER_BLOCK_HEIGHT = 52f
        const val ROW_HEIGHT = 22f
        val HEADERS = listOf("透析号", "姓名", "性别/年龄", "机号", "分区床位", "方式", "时长")
        val COLUMN_WEIGHTS = floatArrayOf(1.4f, 1.1f, 1.2f, 0.7f, 1.3f, 1.0f, 1.2f)
    }
}
