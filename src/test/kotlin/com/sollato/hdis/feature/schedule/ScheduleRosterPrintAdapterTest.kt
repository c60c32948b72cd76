package com.sollato.hdis.feature.schedule

import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import androidx.test.core.app.ApplicationProvider
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.ScheduledPatient
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric has no native PDF writer, so this shadow gives PdfDocument a document and pages, keeps
 * each page's canvas (whose drawn text Robolectric records) and writes one line per page.
 */
@Implements(PdfDocument::class)
class RecordingPdfDocument {
    @RealObject private lateinit var real: PdfDocument

    @Implementation
    protected fun nativeCreateDocument(): Long = 1

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
        reflector(PdfDocumentReflector::class.java, real).startPage(info).also { pages += it.canvas }

    @Implementation
    protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        out.write("pages=${pages.size}".toByteArray())
    }

    @ForType(PdfDocument::class)
    interface PdfDocumentReflector {
        @Direct
        fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page
    }

    companion object {
        val pages = mutableListOf<Canvas>()
        private val backing = mutableListOf<Canvas>()

        /** A page's canvas gets the native id of a plain canvas that Robolectric knows. */
        @JvmStatic
        @Implementation
        protected fun nativeStartPage(document: Long, w: Int, h: Int, l: Int, t: Int, r: Int, b: Int): Long =
            Canvas().also { backing += it }.nativeCanvasWrapper
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingPdfDocument::class])
class ScheduleRosterPrintAdapterTest {

    private fun Canvas.texts(): List<String> = shadowOf(this).let { c -> (0 until c.textHistoryCount).map { c.getDrawnTextEvent(it).text } }

    /** Lays out and writes [rows]; answers the page count from layout and the written output. */
    private fun print(rows: List<ScheduledPatient>): Pair<Int, String> {
        RecordingPdfDocument.pages.clear()
        val adapter = ScheduleRosterPrintAdapter(ApplicationProvider.getApplicationContext(), "排班花名册", rows)
        val attributes = PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(PrintAttributes.Resolution("r", "r", 300, 300))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build()
        var info: PrintDocumentInfo? = null
        adapter.onLayout(null, attributes, null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(i: PrintDocumentInfo, changed: Boolean) { info = i }
        }, null)
        val out = File.createTempFile("roster", ".pdf")
        var written: List<PageRange>? = null
        // The descriptor is not closed itself: closing it reaches into java.io, which this JVM keeps closed.
        FileOutputStream(out).use { stream ->
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), ParcelFileDescriptor(stream.fd), null, object : PrintDocumentAdapter.WriteResultCallback() {
                override fun onWriteFinished(pages: Array<out PageRange>) { written = pages.toList() }
            })
        }
        assertEquals(listOf(PageRange.ALL_PAGES), written)
        return info!!.pageCount to out.readText()
    }

    /** SCH-10: the roster's rows are written page by page under the title and header; an empty shift says so. */
    @Test
    fun writesTheRosterPages() {
        val rows = (1..60).map { i ->
            ScheduledPatient("P${1000 + i}", "患者$i", "男", 60, "HD", i % 10, "4h0min", "A", i % 6 + 1, DialysisShift.Morning)
        }
        // A4 is 842 points high: (842 - 52) / 22 gives 35 rows a page, so 60 rows take 2 pages.
        assertEquals(2 to "pages=2", print(rows))
        val (first, second) = RecordingPdfDocument.pages.map { it.texts() }
        assertEquals("排班花名册  第1/2 页", first[0])
        assertTrue(first.containsAll(listOf("透析号", "姓名", "性别/年龄", "机号", "分区床位", "方式", "时长")))
        assertTrue(first.containsAll(listOf("P1001", "患者1", "男 60岁", "1", "A 2床", "HD", "4h0min")))
        // Machine 0 (none) prints as a dash.
        assertTrue(first.containsAll(listOf("P1010", "—")))
        assertEquals("排班花名册  第2/2 页", second[0])
        assertEquals(listOf("P1036", "P1060"), second.filter { it.startsWith("P") }.let { listOf(it.first(), it.last()) })

        assertEquals(1 to "pages=1", print(emptyList()))
        assertTrue("（本班次暂无排班患者）" in RecordingPdfDocument.pages.single().texts())
    }
}
